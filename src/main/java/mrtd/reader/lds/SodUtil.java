/*
 * Static readers over a parsed SOD. Each one takes the SignedData from PassportDescription and
 * pulls one value from its first signer or from its security object, returning null where the SOD
 * may leave the value out. lookupDigestAlgorithm stands apart: it maps a digest OID string to a
 * name that MessageDigest accepts, and throws for any other OID.
 */
package mrtd.reader.lds;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.icao.LDSVersionInfo;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * Reads the SOD's signer and security object. Each method reads the SOD's first signer.
 */
public final class SodUtil {

    private SodUtil() {
    }

    /**
     * @return the digest's name, such as SHA-256
     */
    public static String lookupDigestAlgorithm(final String oid) throws NoSuchAlgorithmException {
        // Matched on the exact dotted OID text. A null oid makes the string switch throw
        // NullPointerException rather than NoSuchAlgorithmException.
        switch (oid) {
            case "1.3.14.3.2.26":
                return "SHA-1";
            case "2.16.840.1.101.3.4.2.4":
                return "SHA-224";
            case "2.16.840.1.101.3.4.2.1":
                return "SHA-256";
            case "2.16.840.1.101.3.4.2.2":
                return "SHA-384";
            case "2.16.840.1.101.3.4.2.3":
                return "SHA-512";
            default:
                // The exception is checked, so an unsupported digest must be handled wherever the
                // name is needed.
                throw new NoSuchAlgorithmException("Unknown digest algorithm OID " + oid);
        }
    }

    /**
     * @return the name of the signer's signature algorithm, such as SHA256WITHRSA, or its OID when
     * the name is unknown
     */
    public static String getSignatureAlgorithm(final SignedData sodFile) {
        // Reads digestEncryptionAlgorithm, which is the signer's signature algorithm in CMS, not
        // its digest algorithm.
        return new DefaultAlgorithmNameFinder().getAlgorithmName(
                signerInfo(sodFile).getDigestEncryptionAlgorithm().getAlgorithm());
    }

    /**
     * @return the LDS version, such as "0108", or null for a version 0 security object, which
     * carries none
     */
    public static String getLdsVersion(final SignedData sodFile) {
        // Goes through getLdsSecurityObject, so the security object is parsed again on each call.
        final LDSVersionInfo versionInfo = PassportDescription.getLdsSecurityObject(sodFile).getVersionInfo();
        return versionInfo == null ? null : versionInfo.getLdsVersion();
    }

    /**
     * @return the signer's issuer and serial number, or null when the signer is named by its key
     * identifier
     */
    public static IssuerAndSerialNumber getIssuerAndSerialNumber(final SignedData sodFile) {
        final SignerIdentifier signer = signerInfo(sodFile).getSID();
        // In CMS a SignerIdentifier is tagged [0] when it holds a subjectKeyIdentifier and
        // untagged when it holds issuerAndSerialNumber, so the tag alone decides the case.
        return signer.isTagged() ? null : IssuerAndSerialNumber.getInstance(signer.getId());
    }

    /**
     * @return the signing-time attribute, or null when the signer has none
     */
    public static Date getSigningTime(final SignedData sodFile) {
        // Signed attributes are optional in CMS, and without them there is no signing time.
        final ASN1Set attributes = signerInfo(sodFile).getAuthenticatedAttributes();
        // AttributeTable.get returns the first attribute of that type, or null when there is none.
        final Attribute signingTime = attributes == null ? null
                : new AttributeTable(attributes).get(CMSAttributes.signingTime);
        // Only the attribute's first value is read. Time accepts both UTCTime and GeneralizedTime,
        // so either encoding gives a Date.
        return signingTime == null ? null : Time.getInstance(signingTime.getAttrValues().getObjectAt(0)).getDate();
    }

    private static SignerInfo signerInfo(final SignedData sodFile) {
        // Always index 0, so a SOD with several signers is read through its first signer alone; a
        // SOD with no signer fails here.
        return SignerInfo.getInstance(sodFile.getSignerInfos().getObjectAt(0));
    }
}

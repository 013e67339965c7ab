/*
 * Wraps a passport's data groups and parses its SOD once, in the constructor, from DER bytes into
 * a BouncyCastle SignedData; the other methods read that parsed form. getLdsSecurityObject unwraps
 * the encapsulated content into the security object, which getDocumentVersion and SodUtil both
 * rely on. Every method that reads sodFile needs isPresent to be true.
 */
package mrtd.reader.lds;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.logging.Logger;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.icao.LDSSecurityObject;

/**
 * A passport's data groups, by number, and its SOD: a CMS SignedData whose content is an ICAO
 * LDSSecurityObject.
 */
public class PassportDescription {
    public static final Logger LOGGER = Logger.getLogger(PassportDescription.class.getName());

    private final Map<Integer, byte[]> dataGroups;
    public final SignedData sodFile;

    /**
     * @param sod the SOD's DER-encoded ContentInfo, or null when the passport has none
     */
    public PassportDescription(final Map<Integer, byte[]> dataGroups, final byte[] sod) {
        this.dataGroups = dataGroups;
        // The SOD is parsed here, so bytes that are not a valid ContentInfo holding SignedData
        // fail at construction rather than at the first read.
        this.sodFile = sod == null ? null : SignedData.getInstance(ContentInfo.getInstance(sod).getContent());
    }

    public Map<Integer, byte[]> getDataGroups() {
        // The map is returned exactly as it was passed in, not copied, so this object and its
        // creator see each other's changes.
        return dataGroups;
    }

    /**
     * Static, so that SodUtil can reach the security object from a SignedData alone. The
     * encapsulated content is an OCTET STRING whose octets are the DER-encoded security object.
     */
    public static LDSSecurityObject getLdsSecurityObject(final SignedData sodFile) {
        return LDSSecurityObject.getInstance(ASN1OctetString.getInstance(
                sodFile.getEncapContentInfo().getContent()).getOctets());
    }

    /**
     * @return the X.509 certificate in the SOD, or null when it holds none
     */
    public X509Certificate getDocSigningCertificate() throws CertificateException {
        final ASN1Set certificates = sodFile.getCertificates();
        // The certificates set is optional in a SignedData, which gives null, and it may also be
        // empty; both cases return null rather than throw.
        if (certificates == null || certificates.size() == 0) {
            return null;
        }
        try {
            // Only the first certificate is used. Its DER encoding goes to the platform's X.509
            // factory, and an IOException from encoding is rethrown as CertificateException, so
            // callers handle a single exception type.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(certificates.getObjectAt(0).toASN1Primitive().getEncoded()));
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * @return the version of the SOD's LDSSecurityObject: 0, or 1 when it carries LDS version info
     */
    public Integer getDocumentVersion() {
        // The security object is parsed again on every call; nothing is cached.
        return getLdsSecurityObject(sodFile).getVersion();
    }

    /**
     * @return whether the passport has a SOD
     */
    public boolean isPresent() {
        return sodFile != null;
    }
}

/*
 * Maps verification and document data from the mrtd model types into the app's own result types.
 * fillVerification copies each check's verdict and reason through the shared ValueConverter into a
 * caller-supplied VerificationResult, and converts the active authentication, chip authentication
 * and certificate chain results. buildDocument assembles a SodDataGroups from raw SOD bytes, the
 * chip's data groups and values parsed from the security object, honouring a set of data groups to
 * skip. Both methods wrap absent parts in OptionalValue.EMPTY and pass each part's get() result to
 * the setters.
 */
package passport.reader;

import app.document.verification.result.ActiveAuthConfig;
import app.document.verification.result.ActiveAuthenticationResult;
import app.document.verification.result.CertificateInfo;
import app.document.verification.result.ChipAuthResult;
import app.document.verification.result.VerificationResult;
import app.document.verification.result.chip.sod.SodDataGroups;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.x500.X500Principal;

import mrtd.reader.lds.PassportDescription;
import mrtd.reader.lds.SodUtil;

import nl.innovalor.mrtd.model.AAConfig;
import nl.innovalor.mrtd.model.CAResult;
import nl.innovalor.mrtd.model.VerificationStatus;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.icao.LDSSecurityObject;

public class VerificationMapper {
    /**
     * The JVM runs the static block once, when InstanceHolder is first used, so the shared mapper
     * is created lazily and only once, even with several threads.
     */
    public static class InstanceHolder {
        public static final VerificationMapper instance;

        static {
            instance = new VerificationMapper(ValueConverter.ConverterHolder.instance);
        }
    }

    /**
     * Formats every text and value copied into the results; it is final, so it is fixed for the
     * mapper's lifetime.
     */
    public final ValueConverter converter;

    public VerificationMapper(final ValueConverter converter) {
        this.converter = converter;
    }

    /**
     * Returns the bytes stored under index unless that group is skipped or absent. Skip entries
     * are matched as "DG" followed by the number, e.g. index 3 checks "DG3". A map entry holding
     * null counts as absent, the same as a missing key. skipDataGroups must be non-null.
     */
    public OptionalValue<byte[]> getDataGroup(final Set<String> skipDataGroups, final Map<Integer, byte[]> dataGroups, final int index) {
        if (skipDataGroups.contains("DG" + index)) {
            return (OptionalValue<byte[]>) OptionalValue.EMPTY;
        }
        final byte[] dataGroup = dataGroups.get(index);

        if (dataGroup == null) {
            return (OptionalValue<byte[]>) OptionalValue.EMPTY;
        }

        return new OptionalValue<>(dataGroup);
    }

    /**
     * Fills builder in place and returns it wrapped. A null builder yields EMPTY without reading
     * verificationStatus, which otherwise must be non-null. Every nested result is set even when
     * absent, so values from an earlier fill of the same builder are overwritten.
     */
    public OptionalValue<VerificationResult> fillVerification(final VerificationStatus verificationStatus, final VerificationResult builder) {
        if (builder == null) {
            return (OptionalValue<VerificationResult>) OptionalValue.EMPTY;
        }

        builder.setAAReason(converter.formatText(verificationStatus.getAAReason()));
        builder.setAA(converter.formatText(verificationStatus.getAA()));

        final nl.innovalor.mrtd.model.ActiveAuthenticationResult aaResult = verificationStatus.getAAResult();
        // Created up front, but only filled and used when an active authentication result exists.
        final ActiveAuthenticationResult aaTemp = new ActiveAuthenticationResult();

        final OptionalValue<ActiveAuthenticationResult> aaResultMapped;
        if (aaResult == null) {
            aaResultMapped = (OptionalValue<ActiveAuthenticationResult>) OptionalValue.EMPTY;
        } else {
            aaTemp.setChallenge(aaResult.getChallenge());
            aaTemp.setResponse(aaResult.getResponse());

            final AAConfig aaConfig = aaResult.getAAConfig();
            final OptionalValue<ActiveAuthConfig> aaConfigMapped;
            if (aaConfig == null) {
                aaConfigMapped = (OptionalValue<ActiveAuthConfig>) OptionalValue.EMPTY;
            } else {
                final String digestAlgorithm = aaConfig.getDigestAlgorithm();
                final PublicKey publicKey = aaConfig.getPublicKey();
                // The key is stored in its encoded form. A missing key and a key whose
                // getEncoded() returns null both become EMPTY.
                final OptionalValue<byte[]> publicKeyEncoded;
                if (publicKey == null) {
                    publicKeyEncoded = (OptionalValue<byte[]>) OptionalValue.EMPTY;
                } else {
                    final byte[] encoded = publicKey.getEncoded();
                    if (encoded == null) {
                        publicKeyEncoded = (OptionalValue<byte[]>) OptionalValue.EMPTY;
                    } else {
                        publicKeyEncoded = new OptionalValue<>(encoded);
                    }
                }
                // Arguments follow ActiveAuthConfig's field order: digest algorithm, encoded key,
                // signature algorithm.
                final ActiveAuthConfig aaConfigTemp = new ActiveAuthConfig(
                    digestAlgorithm,
                    publicKeyEncoded.get(),
                    aaConfig.getSignatureAlgorithm());
                aaConfigMapped = new OptionalValue<>(aaConfigTemp);
            }
            aaTemp.setAAConfig(aaConfigMapped.get());
            aaResultMapped = new OptionalValue<>(aaTemp);
        }
        builder.setAAResult(aaResultMapped.get());
        builder.setCSReason(converter.formatText(verificationStatus.getCSReason()));
        builder.setCS(converter.formatText(verificationStatus.getCS()));

        builder.setDSReason(converter.formatText(verificationStatus.getDSReason()));
        builder.setDS(converter.formatText(verificationStatus.getDS()));

        builder.setEACCAReason(converter.formatText(verificationStatus.getEACCAReason()));
        builder.setEACCA(converter.formatText(verificationStatus.getEACCA()));

        final CAResult eaccaResult = verificationStatus.getEACCAResult();

        final ChipAuthResult eaccaResultTemp = new ChipAuthResult();
        final OptionalValue<ChipAuthResult> eaccaResultMapped;
        if (eaccaResult == null) {
            eaccaResultMapped = (OptionalValue<ChipAuthResult>) OptionalValue.EMPTY;
        } else {
            // The key ID goes through the converter and the OID is copied as is, while the public
            // key field is set to null.
            eaccaResultTemp.setPublicKey(null);
            eaccaResultTemp.setKeyId(converter.formatValue(eaccaResult.getKeyId()));
            eaccaResultTemp.setOid(eaccaResult.getOid());
            eaccaResultMapped = new OptionalValue<>(eaccaResultTemp);
        }
        builder.setEACCAResult(eaccaResultMapped.get());

        builder.setHTReason(converter.formatText(verificationStatus.getHTReason()));
        builder.setHT(converter.formatText(verificationStatus.getHT()));

        // Each certificate in the chain becomes a CertificateInfo; a null or empty chain gives
        // EMPTY.
        final List<Certificate> certificates = verificationStatus.getCertificateChain();
        final OptionalValue<CertificateInfo[]> certificatesMapped;
        if (certificates == null || certificates.isEmpty()) {
            certificatesMapped = (OptionalValue<CertificateInfo[]>) OptionalValue.EMPTY;
        } else {
            final List<CertificateInfo> mappedResult = new ArrayList<>(certificates.size());
            for (final Certificate certificate : certificates) {
                final OptionalValue<CertificateInfo> certificateMapped;
                if (certificate == null) {
                    certificateMapped = (OptionalValue<CertificateInfo>) OptionalValue.EMPTY;
                } else if (!(certificate instanceof X509Certificate)) {
                    final CertificateInfo certificateTemp = CertificateInfo
                        .create(certificate.getClass().getName(), null, null, null, null, null, null, null, Boolean.FALSE);
                    certificateMapped = new OptionalValue<>(certificateTemp);
                } else {
                    // X.509 certificates supply issuer, validity dates, serial, signature
                    // algorithm, subject and version, with the flag TRUE. Issuer, serial and
                    // subject are passed through the converter.
                    final X509Certificate x509Certificate = (X509Certificate) certificate;
                    final CertificateInfo certificateTemp = CertificateInfo
                        .create(certificate.getClass().getName(),
                            converter.formatValue(x509Certificate.getIssuerDN()),
                            x509Certificate.getNotAfter(),
                            x509Certificate.getNotBefore(),
                            converter.formatValue(x509Certificate.getSerialNumber()),
                            x509Certificate.getSigAlgName(),
                            converter.formatValue(x509Certificate.getSubjectDN()),
                            x509Certificate.getVersion(),
                            Boolean.TRUE);
                    certificateMapped = new OptionalValue<>(certificateTemp);
                }

                // Null entries are dropped, so the array can be shorter than the chain: a chain of
                // [null, cert] gives one element.
                if (certificateMapped.isPresent()) {
                    mappedResult.add(certificateMapped.value());
                }
            }
            // If every entry was null, the result is EMPTY rather than a zero-length array.
            certificatesMapped = mappedResult.isEmpty() ? (OptionalValue<CertificateInfo[]>) OptionalValue.EMPTY : OptionalValue.of(mappedResult.toArray(new CertificateInfo[mappedResult.size()]));
        }
        builder.setCertificates(certificatesMapped.get());
        return new OptionalValue<>(builder);
    }

    /**
     * passportDescription must be non-null, because its data groups and SOD file are read
     * unconditionally. The method returns a non-empty value on every path that reaches its end.
     */
    public OptionalValue<SodDataGroups> buildDocument(final byte[] sod,
                                                      final PassportDescription passportDescription,
                                                      final Set<String> skipDataGroups) {
        final SodDataGroups temp = new SodDataGroups();

        // A null skip set is treated as skipping nothing, so getDataGroup never receives null.
        final Set<String> skippedDgs = (skipDataGroups == null) ? new HashSet<>() : skipDataGroups;
        // Raw SOD bytes are kept only when no data group is skipped; skipping just "DG2", for
        // example, also leaves the SOD unset.
        if (sod != null && skippedDgs.isEmpty()) {
            temp.setSod(sod);
        }

        final Map<Integer, byte[]> dataGroups = passportDescription.getDataGroups();
        // Data groups 1 to 16 are looked up one by one. Each skipped or missing group is set to
        // the empty value's get() result.
        temp.setDg1(getDataGroup(skippedDgs, dataGroups, 1).get());
        temp.setDg2(getDataGroup(skippedDgs, dataGroups, 2).get());
        temp.setDg3(getDataGroup(skippedDgs, dataGroups, 3).get());
        temp.setDg4(getDataGroup(skippedDgs, dataGroups, 4).get());
        temp.setDg5(getDataGroup(skippedDgs, dataGroups, 5).get());
        temp.setDg6(getDataGroup(skippedDgs, dataGroups, 6).get());
        temp.setDg7(getDataGroup(skippedDgs, dataGroups, 7).get());
        temp.setDg8(getDataGroup(skippedDgs, dataGroups, 8).get());
        temp.setDg9(getDataGroup(skippedDgs, dataGroups, 9).get());
        temp.setDg10(getDataGroup(skippedDgs, dataGroups, 10).get());
        temp.setDg11(getDataGroup(skippedDgs, dataGroups, 11).get());
        temp.setDg12(getDataGroup(skippedDgs, dataGroups, 12).get());
        temp.setDg13(getDataGroup(skippedDgs, dataGroups, 13).get());
        temp.setDg14(getDataGroup(skippedDgs, dataGroups, 14).get());
        temp.setDg15(getDataGroup(skippedDgs, dataGroups, 15).get());
        temp.setDg16(getDataGroup(skippedDgs, dataGroups, 16).get());
        // The digest algorithm OID in the security object is turned into a name. An unknown OID is
        // logged as a warning and leaves the name null.
        LDSSecurityObject aLDSSecurityObject = PassportDescription.getLdsSecurityObject(passportDescription.sodFile);
        String digAlgoTemp = null;
        try {
            digAlgoTemp = SodUtil
                .lookupDigestAlgorithm(aLDSSecurityObject.getDigestAlgorithmIdentifier().getAlgorithm().getId());
        } catch (NoSuchAlgorithmException nsae) {
            PassportDescription.LOGGER.log(Level.WARNING, "Exception", nsae);
        }
        temp.setDigestAlgorithm(digAlgoTemp);
        // Signature algorithm and LDS version are read straight from the SOD file.
        temp.setSignatureAlgorithm(SodUtil.getSignatureAlgorithm(passportDescription.sodFile));
        try {
            // A missing certificate and an encoding failure both store an error text instead of
            // bytes. On success the error is cleared to null.
            if (passportDescription.getDocSigningCertificate() == null) {
                temp.setDocSigningCertificateError("DocSigningCertificate is null");
            } else {
                temp.setDocSigningCertificate(passportDescription.getDocSigningCertificate().getEncoded());
                temp.setDocSigningCertificateError(null);
            }
        } catch (CertificateException ce) {
            temp.setDocSigningCertificate(null);
            temp.setDocSigningCertificateError(ce.getMessage());
        }
        temp.setLdsVersion(SodUtil.getLdsVersion(passportDescription.sodFile));
        // The issuer name from the SOD is DER-encoded into an X500Principal and stored as encoded
        // bytes. A read failure is logged and leaves the issuer unset.
        X500Principal issuer = null;
        try {
            IssuerAndSerialNumber issuerAndSerialNumber = SodUtil.getIssuerAndSerialNumber(passportDescription.sodFile);
            if (issuerAndSerialNumber != null) {
                ASN1Object name = issuerAndSerialNumber.getName();
                if (name != null) {
                    issuer = new X500Principal(name.getEncoded("DER"));
                }
            }
        } catch (IOException e) {
            PassportDescription.LOGGER.log(Level.WARNING, "Could not get issuer", e);
        }
        if (issuer != null) {
            temp.setIssuer(issuer.getEncoded());
        }
        // The serial number is stored as a decimal string, e.g. a value of 255 gives "255". It is
        // null when the SOD has no issuer-and-serial information.
        IssuerAndSerialNumber issuerAndSerialNumber = SodUtil.getIssuerAndSerialNumber(passportDescription.sodFile);
        BigInteger serialNumber = issuerAndSerialNumber == null ? null : issuerAndSerialNumber.getSerialNumber().getValue();
        temp.setDocumentVersion(passportDescription.getDocumentVersion());
        temp.setSerialNumber(serialNumber != null ? serialNumber.toString() : null);
        // The signing time comes from the SOD file, and the presence flag from the passport
        // description.
        temp.setSigningTime(SodUtil.getSigningTime(passportDescription.sodFile));
        temp.setPresent(passportDescription.isPresent());
        return new OptionalValue<>(temp);
    }

}

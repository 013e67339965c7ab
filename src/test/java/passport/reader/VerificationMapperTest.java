/*
 * Tests how VerificationMapper converts the reader library's verification status and chip data
 * into the app's result types. It also covers the JSON codec, the serializable wrapper and
 * Dimension ordering. signer creates one RSA key pair and a self-signed document-signer
 * certificate once, and all tests share them. sod builds a signed SOD from them, so buildDocument
 * can be checked against a known issuer, serial number and algorithms. fillVerification and
 * buildDocument return a wrapper that the tests read through value() or isPresent().
 */
package passport.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.document.verification.result.ActiveAuthConfig;
import app.document.verification.result.CertificateInfo;
import app.document.verification.result.Dimension;
import app.document.verification.result.PassportData;
import app.document.verification.result.VerificationResult;
import app.document.verification.result.chip.sod.SodDataGroups;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mrtd.reader.lds.PassportDescription;

import nl.innovalor.logging.android.LoggerConfiguration;
import nl.innovalor.mrtd.model.AAConfig;
import nl.innovalor.mrtd.model.ActiveAuthenticationResult;
import nl.innovalor.mrtd.model.CAResult;
import nl.innovalor.mrtd.model.VerificationStatus;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.icao.DataGroupHash;
import org.bouncycastle.asn1.icao.ICAOObjectIdentifiers;
import org.bouncycastle.asn1.icao.LDSSecurityObject;
import org.bouncycastle.asn1.icao.LDSVersionInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificationMapperTest {
    /**
     * Dotted OID of SHA-256, passed to sod as the security object's digest algorithm.
     */
    private static final String SHA256 = "2.16.840.1.101.3.4.2.1";
    private static KeyPair keys;
    private static X509Certificate certificate;
    /**
     * Uses the shared instance from InstanceHolder rather than a new mapper per test.
     */
    private final VerificationMapper mapper = VerificationMapper.InstanceHolder.instance;

    @BeforeClass
    public static void signer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Document Signer,C=NL");
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(4660), new Date(0), new Date(4102444800000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    /** A SOD signed by the certificate, over an LDS 1.8 security object with that digest. */
    private static byte[] sod(String digestOid) throws Exception {
        // Two 32-byte hashes for data groups 1 and 2. Their values are never compared; only the
        // digest algorithm and the LDS version 0108 are read back.
        LDSSecurityObject securityObject = new LDSSecurityObject(
                new AlgorithmIdentifier(new ASN1ObjectIdentifier(digestOid)),
                new DataGroupHash[] {new DataGroupHash(1, new DEROctetString(new byte[32])),
                        new DataGroupHash(2, new DEROctetString(new byte[32]))},
                new LDSVersionInfo("0108", "040000"));
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The signer info signs with the certificate's key and the certificate is embedded too, so
        // the document signing certificate can be recovered from the SOD.
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()), certificate));
        generator.addCertificate(new JcaX509CertificateHolder(certificate));
        // true encapsulates the security object inside the CMS structure, typed with the ICAO LDS
        // security object OID.
        return generator.generate(new CMSProcessableByteArray(ICAOObjectIdentifiers.id_icao_ldsSecurityObject,
                securityObject.getEncoded()), true).getEncoded();
    }

    @Test
    public void fillVerificationMapsEveryField() {
        AAConfig aaConfig = new AAConfig();
        aaConfig.setDigestAlgorithm("SHA-256");
        aaConfig.setPublicKey(keys.getPublic());
        aaConfig.setSignatureAlgorithm("SHA256withRSA");
        ActiveAuthenticationResult aa = new ActiveAuthenticationResult();
        aa.setAAConfig(aaConfig);
        aa.setChallenge(new byte[] {1});
        aa.setResponse(new byte[] {2});
        CAResult ca = new CAResult();
        ca.setKeyId(BigInteger.valueOf(7));
        ca.setOid("0.4.0.127.0.7.2.2.3.2.4");
        // A non-X.509 certificate covers the mapper's path for other certificate types; it has an
        // empty encoding and no public key.
        Certificate other = new Certificate("CVC") {
            public byte[] getEncoded() {
                return new byte[0];
            }

            public void verify(PublicKey key) {
            }

            public void verify(PublicKey key, String sigProvider) {
            }

            public String toString() {
                return "CVC";
            }

            public PublicKey getPublicKey() {
                return null;
            }
        };
        VerificationStatus status = new VerificationStatus();
        status.setAA("SUCCEEDED");
        status.setAAReason("SIGNATURE_CHECKED");
        status.setAAResult(aa);
        status.setCS("FAILED");
        status.setCSReason("UNKNOWN_ROOT");
        status.setDS("SUCCEEDED");
        status.setDSReason("SIGNATURE_CHECKED");
        status.setEACCA("SUCCEEDED");
        status.setEACCAReason("CA_CHECKED");
        status.setEACCAResult(ca);
        status.setHT("SUCCEEDED");
        status.setHTReason("ALL_HASHES_MATCH");
        // The chain holds the X.509 certificate, a null and the other certificate. The null is
        // dropped, so two CertificateInfo entries come out.
        status.setCertificateChain(Arrays.asList(certificate, null, other));

        // Each status and reason string is copied across unchanged, and the list comparison below
        // checks them in order.
        VerificationResult result = mapper.fillVerification(status, new VerificationResult()).value();
        assertEquals(Arrays.asList("SUCCEEDED", "SIGNATURE_CHECKED", "FAILED", "UNKNOWN_ROOT", "SUCCEEDED",
                "SIGNATURE_CHECKED", "SUCCEEDED", "CA_CHECKED", "SUCCEEDED", "ALL_HASHES_MATCH"),
                Arrays.asList(result.getAA(), result.getAAReason(), result.getCS(), result.getCSReason(), result.getDS(),
                        result.getDSReason(), result.getEACCA(), result.getEACCAReason(), result.getHT(), result.getHTReason()));
        assertArrayEquals(new byte[] {1}, result.getAAResult().getChallenge());
        assertArrayEquals(new byte[] {2}, result.getAAResult().getResponse());
        // The public key is kept as its encoded bytes, so ActiveAuthConfig equality compares the
        // two algorithm names and the key encoding.
        assertEquals(new ActiveAuthConfig("SHA-256", keys.getPublic().getEncoded(), "SHA256withRSA"),
                result.getAAResult().getAAConfig());
        // No public key was set on the chip authentication result, so it maps to null; the
        // BigInteger key id 7 becomes the string "7".
        assertNull(result.getEACCAResult().getPublicKey());
        assertEquals("7", result.getEACCAResult().getKeyId());
        assertEquals("0.4.0.127.0.7.2.2.3.2.4", result.getEACCAResult().getOid());

        CertificateInfo[] certificates = result.getCertificates();
        assertEquals(2, certificates.length);
        assertEquals(certificate.getIssuerDN().toString(), certificates[0].getIssuerDN());
        // The serial 4660 appears as a decimal string, and version 3 matches the v3 certificate
        // builder.
        assertEquals("4660", certificates[0].getSerialNumber());
        assertEquals("SHA256withRSA", certificates[0].getSignatureAlgorithm());
        assertEquals(Integer.valueOf(3), certificates[0].getVersion());
        assertEquals(certificate.getNotAfter(), certificates[0].getNotAfter());
        assertTrue(certificates[0].getX509Certificate());
        // For the non-X.509 certificate only the class name is kept. X.509 fields such as the
        // issuer are null and the X.509 flag is false.
        assertEquals(other.getClass().getName(), certificates[1].getClassName());
        assertNull(certificates[1].getIssuerDN());
        assertFalse(certificates[1].getX509Certificate());

        // A null target result gives an empty wrapper rather than an exception.
        assertFalse(mapper.fillVerification(status, null).isPresent());
        status.setCertificateChain(List.of());
        status.setAAResult(null);
        status.setEACCAResult(null);
        // An empty chain maps to null certificates rather than an empty array, and absent AA and
        // CA results stay null.
        VerificationResult bare = mapper.fillVerification(status, new VerificationResult()).value();
        assertNull(bare.getCertificates());
        assertNull(bare.getAAResult());
        assertNull(bare.getEACCAResult());
    }

    @Test
    public void buildDocumentReadsTheSod() throws Exception {
        byte[] sod = sod(SHA256);
        Map<Integer, byte[]> groups = Map.of(1, new byte[] {1}, 2, new byte[] {2});
        PassportDescription passport = new PassportDescription(groups, sod);
        // A null skip set means no data group is left out.
        SodDataGroups document = mapper.buildDocument(sod, passport, null).value();

        assertArrayEquals(sod, document.getSod());
        assertArrayEquals(new byte[] {1}, document.getDg1());
        assertArrayEquals(new byte[] {2}, document.getDg2());
        assertNull(document.getDg3());
        assertEquals("SHA-256", document.getDigestAlgorithm());
        // The signature algorithm comes back upper-cased as SHA256WITHRSA, although the signer was
        // built with SHA256withRSA.
        assertEquals("SHA256WITHRSA", document.getSignatureAlgorithm());
        assertArrayEquals(certificate.getEncoded(), document.getDocSigningCertificate());
        assertNull(document.getDocSigningCertificateError());
        assertEquals("0108", document.getLdsVersion());
        assertEquals(Integer.valueOf(1), document.getDocumentVersion());
        assertArrayEquals(certificate.getIssuerX500Principal().getEncoded(), document.getIssuer());
        assertEquals("4660", document.getSerialNumber());
        // The signing time was set when sod ran moments earlier, so it must lie within 60 000 ms
        // of now.
        assertTrue(Math.abs(document.getSigningTime().getTime() - System.currentTimeMillis()) < 60_000);
        assertTrue(document.getPresent());

        // Skipping DG1 drops both DG1 and the SOD bytes while DG2 is kept.
        SodDataGroups skipped = mapper.buildDocument(sod, passport, Set.of("DG1")).value();
        assertNull(skipped.getSod());
        assertNull(skipped.getDg1());
        assertArrayEquals(new byte[] {2}, skipped.getDg2());

        byte[] unknownDigest = sod("1.2.3.4");
        SodDataGroups unknown = mapper.buildDocument(unknownDigest, new PassportDescription(groups, unknownDigest), null).value();
        assertNull(unknown.getDigestAlgorithm());
        assertEquals("SHA256WITHRSA", unknown.getSignatureAlgorithm());
        assertEquals("4660", unknown.getSerialNumber());
    }

    @Test
    public void jsonCodecWritesByteArraysAsBase64() {
        ActiveAuthConfig config = new ActiveAuthConfig("SHA-256", new byte[] {1, 2, 3}, "RSA");
        // Byte arrays are written as Base64 strings, so {1, 2, 3} becomes "AQID" and reads back
        // into an equal config.
        Gson gson = new passport.reader.serial.JsonCodec().gson;
        String json = gson.toJson(config);
        assertTrue(json, json.contains("\"publicKey\":\"AQID\""));
        assertEquals(config, gson.fromJson(json, ActiveAuthConfig.class));

        // With logging disabled, the codec builds no Gson at all. The flag is restored in finally
        // because LoggerConfiguration.getInstance() is shared across tests.
        LoggerConfiguration.getInstance().setEnabled(false);
        try {
            assertNull(new passport.reader.serial.JsonCodec().gson);
        } finally {
            LoggerConfiguration.getInstance().setEnabled(true);
        }
    }

    @Test
    public void serializableWrapperKeepsItsData() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A round trip through Java serialization must bring the wrapped PassportData back as
            // non-null data.
            out.writeObject(new passport.reader.serial.SerializableWrapper(new PassportData()));
        }
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertNotNull(((passport.reader.serial.SerializableWrapper) read).data);
    }

    @Test
    public void dimensionsOrderByDiagonal() {
        // A null side counts as 0, and comparison is by diagonal. 3x4 and 4x3 both give 5, so they
        // are equal. 3x4 (5) is below null x 6 (6), and 3 x null (3) is above null x null (0).
        // Comparing with null throws NullPointerException with a fixed message.
        assertEquals(0, new Dimension(3, 4).compareTo(new Dimension(4, 3)));
        assertEquals(-1, new Dimension(3, 4).compareTo(new Dimension(null, 6)));
        assertEquals(1, new Dimension(3, null).compareTo(new Dimension(null, null)));
        assertEquals("Provided dimension is null",
                assertThrows(NullPointerException.class, () -> new Dimension(1, 1).compareTo(null)).getMessage());
    }
}

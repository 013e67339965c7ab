/*
 * Serializable record of a passport's raw data-group bytes, dg1 to dg16, next to the raw SOD and
 * the values read from it. These values are the digest and signature algorithms, the signing
 * certificate or text about reading it, the LDS and document version, the issuer, the serial
 * number and the signing time.
 */
package app.document.verification.result.chip.sod;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * A passport's data groups and what its SOD says of them. A skipped or absent group stays null.
 */
@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Data
public class SodDataGroups implements Serializable {
    private static final long serialVersionUID = 207391L;

    private byte[] sod;
    private byte[] dg1;
    private byte[] dg2;
    private byte[] dg3;
    private byte[] dg4;
    private byte[] dg5;
    private byte[] dg6;
    private byte[] dg7;
    private byte[] dg8;
    private byte[] dg9;
    private byte[] dg10;
    private byte[] dg11;
    private byte[] dg12;
    private byte[] dg13;
    private byte[] dg14;
    private byte[] dg15;
    private byte[] dg16;
    private String digestAlgorithm;
    private String signatureAlgorithm;
    private byte[] docSigningCertificate;
    private String docSigningCertificateError;
    private String ldsVersion;
    private byte[] issuer;
    private Integer documentVersion;
    private String serialNumber;
    private Date signingTime;
    // Boxed, so it can be null as well as true or false.
    private Boolean present;
}

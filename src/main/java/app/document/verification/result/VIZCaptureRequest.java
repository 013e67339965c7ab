/*
 * Lombok data bean of capture settings: content and quality requirements (sharpness, glare,
 * finger, MRZ, face image, QR code), flags allowing some to be relaxed, an MRZ validation setting
 * and a manual-capture threshold.
 */
package app.document.verification.result;

import lombok.Data;

@Data
public class VIZCaptureRequest {

    private String description;
    private Boolean requireSharpImage;
    private Boolean requireNoGlareOnDocument;
    private Boolean requireNoFingerOnDocument;
    private Boolean requireMRZ;
    private Boolean requireFaceImage;
    private Boolean requireQRCode;
    private Boolean allowLoweringQualityRequirements;
    private Boolean allowDisregardingFaceImageRequirement;
    private Boolean allowDisregardingMRZRequirement;
    private Boolean allowDisregardingQRCodeRequirement;
    private String mrzValidation;
    private Long allowManualCaptureAfter;
}

/*
 * Lombok data bean reporting a capture outcome: mode, configuration name, features, quality
 * criteria, OCR result, two timings and full-resolution attempt count.
 */
package app.document.verification.result;

import lombok.Data;

@Data
public class VIZCaptureResult {

    private String captureMode;
    private String pageCaptureConfigurationName;
    private Features features;
    private QualityCriteria qualityCriteria;
    private OcrResult ocrResult;
    private Long documentFirstSeenAfter;
    private Long documentCapturedAfter;
    private Integer numberOfFullResAttempts;
}

/*
 * Groups three image quality checks, each held as a QualityCriterion.
 */
package app.document.verification.result;

import lombok.Data;

@Data
public class QualityCriteria {
    private QualityCriterion sharpImage;
    private QualityCriterion noGlare;
    private QualityCriterion noFinger;
}

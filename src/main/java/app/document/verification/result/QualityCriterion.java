/*
 * One quality check: whether it is required, and its result as text.
 */
package app.document.verification.result;

import lombok.Data;

@Data
public class QualityCriterion {
    private Boolean required;
    private String result;
}

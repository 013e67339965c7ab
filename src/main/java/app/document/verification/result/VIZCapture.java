/*
 * Lombok data bean for one capture, holding its request, allowed page configurations, result,
 * completion, failure cause and cancellation value.
 */
package app.document.verification.result;

import lombok.Data;

@Data
public class VIZCapture {
    private VIZCaptureRequest request;
    private String[] allowedPageConfigurations;
    private VIZCaptureResult result;
    private String completion;
    private String failureCause;
    private Long cancelledAfter;
}

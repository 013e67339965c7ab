/*
 * Lombok data bean that groups the front, back and custom captures, any of which may be null.
 */
package app.document.verification.result;

import lombok.Data;

@Data
public class VIZ {

    private VIZCapture front;
    private VIZCapture back;
    private VIZCapture custom;
}

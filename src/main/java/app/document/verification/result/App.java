/*
 * Serializable Lombok data bean that holds the app version, customer name and package name as
 * strings.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;

@Data
public class App implements Serializable {
    private static final long serialVersionUID = 599216L;

    private String appVersion;
    private String customerName;
    private String packageName;

}

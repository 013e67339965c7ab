/*
 * Declares a serializable type with no fields beyond its serialVersionUID.
 */
package app.document.verification.result.metadata;

import java.io.Serializable;

public class Metadata implements Serializable {
    private static final long serialVersionUID = 599217L;
}

/*
 * Serializable holder for a single Metadata object, with Lombok @Data generating its accessors,
 * equals and hashCode.
 */
package app.document.verification.result;

import app.document.verification.result.metadata.Metadata;

import java.io.Serializable;

import lombok.Data;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Data
public class ApiInfo implements Serializable {
    private static final long serialVersionUID = 599216L;

    private Metadata metadata;
}

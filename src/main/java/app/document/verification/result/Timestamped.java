/*
 * Abstract serializable base that holds an optional timestamp and the runtime class that
 * subclasses pass in for their type parameter.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public abstract class Timestamped<T> implements Serializable {
    private static final long serialVersionUID = 773049L;
    /**
     * Only a setter is generated, since the class has no getter for timestamp.
     */
    @Setter
    private Long timestamp;
    /**
     * Being transient, this is null after deserialization, and Lombok's equals and hashCode skip
     * it.
     */
    private final transient Class<? extends T> typeParameterClassField;

    public Timestamped (Class<? extends T> typeParameterClass) {
        this.typeParameterClassField = typeParameterClass;
    }
}

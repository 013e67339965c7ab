/*
 * Names each kind of input that the flow acquires or uploads, from the activation code to remote
 * biodata.
 */
package nets.passportreader.types;

/**
 * The clients choose by ordinal, so the order of the constants is part of the API.
 */
public enum AcquisitionObject {
    /**
     * Add new constants only at the end; inserting one earlier shifts the ordinal of every
     * constant after it.
     */
    ACTIVATION_CODE,
    NFC_SCAN,
    DOCUMENT_SCAN,
    FACEMAP_SCAN,
    VOID,
    LOCAL_BIODATA,
    REMOTE_BIODATA
}

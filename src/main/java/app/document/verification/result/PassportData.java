/*
 * Declares an empty result type that holds no fields and defines no behaviour.
 */
package app.document.verification.result;

public class PassportData {
}

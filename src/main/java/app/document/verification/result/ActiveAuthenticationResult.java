/*
 * Serializable Lombok data holder that pairs an active authentication configuration with its
 * challenge and response byte arrays.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActiveAuthenticationResult implements Serializable {
  private static final long serialVersionUID = 929503L;
  private ActiveAuthConfig AAConfig;
  private byte[] challenge;
  private byte[] response;
}

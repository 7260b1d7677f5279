package jp.co.valvilio.api.rae.memberinformation;

import com.android.volley.VolleyError;

/**
 * An error answered by the member information services: its error code, with its description as
 * the message.
 */
public class MemberInformationException extends VolleyError {

  private final String errorCode;

  public MemberInformationException(String errorCode, String description) {
    super(description);
    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }
}

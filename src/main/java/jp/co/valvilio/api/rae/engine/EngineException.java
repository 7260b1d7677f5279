package jp.co.valvilio.api.rae.engine;

import com.android.volley.VolleyError;

/**
 * An error answered by the auth engine: its error code, with its description as the message.
 */
public class EngineException extends VolleyError {

  private final String errorCode;

  public EngineException(String errorCode, String description) {
    super(description);
    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }
}

/*
 * Builds the GET request for the user's encrypted easy id at
 * domain/idinformation/encrypted_easy_id, authorized by an access token fixed at build time. The
 * body is decoded into GetEncryptedEasyIdResult. Error bodies become a plain VolleyError whose
 * message joins the error code and description.
 */
package jp.co.valvilio.api.rae.idinformation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.valvilio.api.rae.core.ClientRequest;
import jp.co.valvilio.api.rae.idinformation.model.GetEncryptedEasyIdResult;

/**
 * Client of the id information service, authorized by the user's access token.
 */
public class IdInformationClient {

  /**
   * Fixed when the client is built and has no setter, so a new token needs a new client.
   */
  private final String accessToken;
  private final String domain;

  private IdInformationClient(Builder builder) {
    accessToken = builder.accessToken;
    domain = builder.domain;
  }

  public static Builder builder() {
    return new Builder();
  }

  public ClientRequest<GetEncryptedEasyIdResult> getEncryptedEasyId(
      Response.Listener<GetEncryptedEasyIdResult> listener, Response.ErrorListener errorListener) {
    return new ClientRequest<>(Request.Method.GET, domain + "/idinformation/encrypted_easy_id",
        ClientRequest.authorization(accessToken), null,
        ClientRequest.json(GetEncryptedEasyIdResult.class),
        (code, description) -> new VolleyError(code + ": " + description),
        listener, errorListener);
  }

  public static class Builder {
    private String accessToken;
    private String domain;

    public Builder accessToken(String accessToken) {
      this.accessToken = accessToken;
      return this;
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public IdInformationClient build() {
      return new IdInformationClient(this);
    }
  }
}

/*
 * Builds the GET request for the member's name at domain/memberinformation/name. The body is
 * decoded into the member information GetNameResult, and error bodies become
 * MemberInformationException. The token comes from setAccessToken and is read each time getName
 * builds a request.
 */
package jp.co.valvilio.api.rae.memberinformation;

import com.android.volley.Request;
import com.android.volley.Response;

import jp.co.valvilio.api.rae.core.ClientRequest;
import jp.co.valvilio.api.rae.memberinformation.model.GetNameResult;

/**
 * Client of the member information service, authorized by the user's access token.
 */
public class MemberInformationClient {

  private final String domain;
  /**
   * Null until setAccessToken is called; a request built before then sends the header "OAuth2
   * null".
   */
  private String accessToken;

  private MemberInformationClient(Builder builder) {
    domain = builder.domain;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public ClientRequest<GetNameResult> getName(Response.Listener<GetNameResult> listener,
      Response.ErrorListener errorListener) {
    return new ClientRequest<>(Request.Method.GET, domain + "/memberinformation/name",
        ClientRequest.authorization(accessToken),
        null, ClientRequest.json(GetNameResult.class), MemberInformationException::new,
        listener, errorListener);
  }

  public static class Builder {
    private String domain;

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public MemberInformationClient build() {
      return new MemberInformationClient(this);
    }
  }
}

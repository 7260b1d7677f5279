/*
 * Builds requests to a mall's global member information endpoints. Each one goes to
 * domain/globalmemberinformation/<path> with mall_id appended as a query parameter. The access
 * token is mutable and is read when each request is built, so setAccessToken must come before
 * getName or registerTermsAndConditions. A request that is already built keeps the token it was
 * given. Error bodies become MemberInformationException, the same type the member information
 * client uses.
 */
package jp.co.valvilio.api.rae.globalmemberinformation;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Collections;

import jp.co.valvilio.api.rae.core.ClientRequest;
import jp.co.valvilio.api.rae.globalmemberinformation.model.GetNameResult;
import jp.co.valvilio.api.rae.memberinformation.MemberInformationException;

/**
 * Client of the global member information service of a mall, authorized by the user's access
 * token.
 *
 * @deprecated Global ID support is deprecated.
 */
@Deprecated
public class GlobalMemberInformationClient {

  private final String domain;
  private final String mallId;
  /**
   * Not set by the builder: it stays null until setAccessToken is called, and a request built
   * before that sends "OAuth2 null".
   */
  private String accessToken;

  private GlobalMemberInformationClient(Builder builder) {
    domain = builder.domain;
    mallId = builder.mallId;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public ClientRequest<GetNameResult> getName(Response.Listener<GetNameResult> listener,
      Response.ErrorListener errorListener) {
    return new ClientRequest<>(Request.Method.GET, url("name"),
        ClientRequest.authorization(accessToken), null,
        ClientRequest.json(GetNameResult.class), MemberInformationException::new,
        listener, errorListener);
  }

  public ClientRequest<Void> registerTermsAndConditions(Response.Listener<Void> listener,
      Response.ErrorListener errorListener) {
    // An empty form, so the POST carries no fields; the success body is ignored and the listener
    // gets null.
    return new ClientRequest<>(Request.Method.POST, url("terms"),
        ClientRequest.authorization(accessToken),
        Collections.emptyMap(), body -> null, MemberInformationException::new,
        listener, errorListener);
  }

  private String url(String path) {
    // For example, domain "d" and mall id "x1" give "d/globalmemberinformation/name?mall_id=x1";
    // appendQueryParameter percent-encodes the mall id.
    return Uri.parse(domain + "/globalmemberinformation/" + path).buildUpon()
        .appendQueryParameter("mall_id", mallId).build().toString();
  }

  public static class Builder {
    private String domain;
    private String mallId;

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder mallId(String mallId) {
      this.mallId = mallId;
      return this;
    }

    public GlobalMemberInformationClient build() {
      return new GlobalMemberInformationClient(this);
    }
  }
}

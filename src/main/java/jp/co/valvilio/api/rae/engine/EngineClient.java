/*
 * Builds POST requests to the auth engine's token and token_cancel endpoints under the configured
 * domain. Each form starts from clientForm(), which carries the client id and secret. token() then
 * adds the grant type, the space-joined scopes, each optional TokenParam field that is non-null,
 * and three challenge fields when a solved challenge is present. Token responses are decoded with
 * a snake_case GSON, and error bodies become EngineException through ClientRequest. The returned
 * requests are not queued; the caller adds them to a RequestQueue.
 */
package jp.co.valvilio.api.rae.engine;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.api.rae.core.ClientRequest;
import jp.co.valvilio.api.rae.engine.model.SolvedChallenge;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;

/**
 * Client of the auth engine: token requests (password, refresh token and Global ID grants) and
 * token cancellation.
 */
public class EngineClient {

  /**
   * Maps snake_case JSON keys to camelCase names, so a key such as access_token fills the
   * accessToken property of TokenResult.
   */
  private static final Gson GSON = new GsonBuilder()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
      .create();

  private final String clientId;
  private final String clientSecret;
  private final String domain;

  /**
   * Values are taken as the builder holds them; an unset domain makes the URL start with "null",
   * as in "null/engine/token".
   */
  private EngineClient(Builder builder) {
    clientId = builder.clientId;
    clientSecret = builder.clientSecret;
    domain = builder.domain;
  }

  public static Builder builder() {
    return new Builder();
  }

  public ClientRequest<TokenResult> token(TokenParam param, Response.Listener<TokenResult> listener,
      Response.ErrorListener errorListener) {
    Map<String, String> form = clientForm();
    // getGrantType must be non-null, or this line throws NullPointerException.
    form.put("grant_type", param.getGrantType().getValue());
    // Joins with single spaces in the Set's iteration order: {"a","b"} may send "a b", and an
    // empty set sends "".
    form.put("scope", String.join(" ", param.getScopes()));
    // Null values are left out of the form entirely rather than sent as empty fields.
    putIfSet(form, "username", param.getUsername());
    putIfSet(form, "password", param.getPassword());
    putIfSet(form, "refresh_token", param.getRefreshToken());
    putIfSet(form, "code", param.getAuthorizationCode());
    putIfSet(form, "privacy_policy_version", param.getPrivacyPolicyVersion());
    putIfSet(form, "mall_id", param.getMallId());
    putIfSet(form, "service_id", param.getServiceId());
    putIfSet(form, "login_route", param.getLoginRoute());
    SolvedChallenge challenge = param.getSolvedChallenge();
    if (challenge != null) {
      form.put("challenge_page_id", challenge.getPageId());
      form.put("challenge_sealed_envelope", challenge.getSealedEnvelope());
      form.put("challenge_guess", challenge.getGuess());
    }
    // No extra headers are sent; the client credentials travel in the form body instead.
    return new ClientRequest<>(Request.Method.POST, domain + "/engine/token",
        Collections.emptyMap(), form, body -> GSON.fromJson(body, TokenResult.class),
        EngineException::new, listener, errorListener);
  }

  public ClientRequest<Void> tokenCancel(String accessToken, Response.Listener<Void> listener,
      Response.ErrorListener errorListener) {
    Map<String, String> form = clientForm();
    form.put("access_token", accessToken);
    // The response body is ignored, so the listener receives null on success.
    return new ClientRequest<>(Request.Method.POST, domain + "/engine/token_cancel",
        Collections.emptyMap(), form, body -> null, EngineException::new, listener, errorListener);
  }

  /**
   * Creates a new mutable map on each call, so fields added for one request never appear in
   * another.
   */
  private Map<String, String> clientForm() {
    Map<String, String> form = new HashMap<>();
    form.put("client_id", clientId);
    form.put("client_secret", clientSecret);
    return form;
  }

  private static void putIfSet(Map<String, String> form, String key, String value) {
    if (value != null) {
      form.put(key, value);
    }
  }

  public static class Builder {
    private String clientId;
    private String clientSecret;
    private String domain;

    public Builder clientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder clientSecret(String clientSecret) {
      this.clientSecret = clientSecret;
      return this;
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public EngineClient build() {
      return new EngineClient(this);
    }
  }
}

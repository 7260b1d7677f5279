/*
 * Builds Volley requests whose response body goes through a pluggable Parser and whose JSON error
 * body is turned into an error chosen by the caller through an ErrorMapper. A client passes
 * headers, an optional form, a parser and a mapper to the constructor. It may then set a tag and
 * hand the request to a queue with queue(), which returns the same request so the caller can keep
 * a handle to it. Volley then calls getHeaders and getParams to send the request,
 * parseNetworkResponse or parseNetworkError on its worker thread, and deliverResponse with the
 * parsed value.
 */
package jp.co.valvilio.api.rae.core;

import androidx.annotation.Nullable;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The request that every API client returns: a Volley request with a JSON body parser, whose
 * error bodies ({@code {"error": code, "error_description": message}}) become the client's own
 * exception type.
 */
public class ClientRequest<T> extends Request<T> {

  /** Reads the auto-parcel-gson model classes. */
  private static final Gson GSON = new GsonBuilder()
      .registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
      .create();

  /**
   * Turns the UTF-8 response body into the listener's value; any RuntimeException it throws is
   * caught and delivered as a ParseError instead.
   */
  public interface Parser<T> {
    T parse(String body);
  }

  /**
   * Receives the body's "error" string and its "error_description", which is null when that key is
   * absent, and returns the error handed to the error listener.
   */
  public interface ErrorMapper {
    VolleyError toError(String errorCode, String description);
  }

  private final Map<String, String> headers;
  @Nullable private final Map<String, String> form;
  private final Parser<T> parser;
  private final ErrorMapper errorMapper;
  private final Response.Listener<T> listener;

  public ClientRequest(int method, String url, Map<String, String> headers,
      @Nullable Map<String, String> form, Parser<T> parser, ErrorMapper errorMapper,
      Response.Listener<T> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.headers = headers;
    this.form = form;
    this.parser = parser;
    this.errorMapper = errorMapper;
    this.listener = listener;
    // Every instance opts out of Volley's cache, so responses are not stored or served from a
    // stored copy.
    setShouldCache(false);
  }

  /** A parser of a JSON body into the given model class. */
  public static <T> Parser<T> json(Class<T> type) {
    // Uses the shared GSON with default field naming, unlike the snake_case GSON in EngineClient.
    return body -> GSON.fromJson(body, type);
  }

  /** The header that authorizes a request with the user's access token. */
  public static Map<String, String> authorization(String accessToken) {
    // For example, an access token "abc" gives the single header Authorization: OAuth2 abc; a null
    // token gives "OAuth2 null".
    return Collections.singletonMap("Authorization", "OAuth2 " + accessToken);
  }

  /**
   * Overridden only to return ClientRequest, so setTag(...).queue(q) can be chained.
   */
  @Override
  public ClientRequest<T> setTag(Object tag) {
    super.setTag(tag);
    return this;
  }

  public ClientRequest<T> queue(RequestQueue queue) {
    queue.add(this);
    return this;
  }

  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }

  @Override
  protected Map<String, String> getParams() {
    // Volley encodes these as the body of requests that have one; a null form yields an empty map,
    // so no fields are sent.
    return form != null ? form : Collections.emptyMap();
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    try {
      String body = new String(response.data, StandardCharsets.UTF_8);
      // The parser runs here on Volley's network thread, not on the thread that delivers the
      // result.
      return Response.success(parser.parse(body), HttpHeaderParser.parseCacheHeaders(response));
    } catch (RuntimeException e) {
      return Response.error(new ParseError(e));
    }
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError error) {
    // Failures with no response or no body, such as timeouts or lost connections, reach the error
    // listener unchanged.
    if (error.networkResponse == null || error.networkResponse.data == null) {
      return error;
    }
    try {
      JsonObject body = JsonParser.parseString(
          new String(error.networkResponse.data, StandardCharsets.UTF_8)).getAsJsonObject();
      JsonElement code = body.get("error");
      JsonElement description = body.get("error_description");
      // A JSON object without an "error" key keeps the original error; for example {"message":"x"}
      // is not mapped.
      if (code == null) {
        return error;
      }
      return errorMapper.toError(code.getAsString(),
          description != null ? description.getAsString() : null);
    } catch (RuntimeException e) {
      return error;
    }
  }

  @Override
  protected void deliverResponse(T response) {
    listener.onResponse(response);
  }
}

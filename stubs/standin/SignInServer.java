/*
 * Stand-in for the sign-in service that the SDK talks to: the auth engine (token, refresh, cancel),
 * member information, global member information, id information, the challenge (proof-of-work)
 * service and the web form login. One HTTP/1.1 server on 127.0.0.1 with its own client and user
 * tables; it issues random tokens and checks what it is sent. It writes its own responses, since
 * the JDK's HTTP server changes the case of header names ("Set-cookie") and the web login reads
 * "Set-Cookie" as the platform sends it.
 *
 * Run: standin.SignInServer PORT USERS_FILE, where each line of the file is
 *   client ID SECRET
 *   user ID PASSWORD FIRST_NAME LAST_NAME EASY_ID
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SignInServer {

  /** A user of the table. */
  public static final class User {
    final String id;
    final String password;
    final String firstName;
    final String lastName;
    final String easyId;

    public User(String id, String password, String firstName, String lastName, String easyId) {
      this.id = id;
      this.password = password;
      this.firstName = firstName;
      this.lastName = lastName;
      this.easyId = easyId;
    }
  }

  private static final class Envelope {
    final int type;
    final long seed = RANDOM.nextLong() & Long.MAX_VALUE;
    final String key = randomToken();
    final String mask;

    Envelope(int type, String mask) {
      this.type = type;
      this.mask = mask;
    }
  }

  /** One request and its response: the request line, headers and body, then one answer. */
  private static final class HttpExchange {
    final String method;
    final URI uri;
    final Map<String, String> requestHeaders = new HashMap<>();
    final byte[] body;
    final List<String> responseHeaders = new ArrayList<>();
    private final OutputStream out;

    HttpExchange(Socket socket) throws IOException {
      InputStream in = new BufferedInputStream(socket.getInputStream());
      String[] requestLine = readLine(in).split(" ");
      method = requestLine[0];
      uri = URI.create(requestLine[1]);
      for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
        int colon = line.indexOf(':');
        requestHeaders.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
      }
      body = in.readNBytes(Integer.parseInt(requestHeaders.getOrDefault("content-length", "0")));
      out = socket.getOutputStream();
    }

    private static String readLine(InputStream in) throws IOException {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
        if (c != '\r') {
          line.write(c);
        }
      }
      return line.toString(StandardCharsets.UTF_8);
    }

    void respond(int status, String contentType, byte[] bytes) throws IOException {
      StringBuilder head = new StringBuilder("HTTP/1.1 " + status + " " + (status < 400 ? "OK" : "Error") + "\r\n");
      for (String header : responseHeaders) {
        head.append(header).append("\r\n");
      }
      head.append("Content-Type: ").append(contentType).append("\r\n")
          .append("Content-Length: ").append(bytes.length).append("\r\nConnection: close\r\n\r\n");
      out.write(head.toString().getBytes(StandardCharsets.UTF_8));
      out.write(bytes);
      out.flush();
    }
  }

  private static final SecureRandom RANDOM = new SecureRandom();
  private static final Gson GSON = new Gson();

  private final ServerSocket server;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Map<String, String> clients = new ConcurrentHashMap<>();
  private final Map<String, User> users = new ConcurrentHashMap<>();
  /** access token → user id; refresh token → user id; access token → its refresh token */
  private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
  private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
  private final Map<String, String> refreshOfAccess = new ConcurrentHashMap<>();
  private final Set<String> loggedInOnce = ConcurrentHashMap.newKeySet();
  private final Set<String> termsAgreed = ConcurrentHashMap.newKeySet();
  private final Map<String, Envelope> envelopes = new ConcurrentHashMap<>();
  private volatile int tokenLifetimeSeconds = 3600;
  private volatile int challengeType = 127;
  private volatile String challengeMask = "fff0";

  public SignInServer(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
  }

  public static void main(String[] args) throws IOException {
    SignInServer server = new SignInServer(Integer.parseInt(args[0]));
    for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+");
      if (f[0].equals("client")) {
        server.client(f[1], f[2]);
      } else if (f[0].equals("user")) {
        server.user(new User(f[1], f[2], f[3], f[4], f[5]));
      }
    }
    server.start();
    System.out.println("Sign-in stand-in on http://127.0.0.1:" + args[0]);
  }

  public SignInServer client(String id, String secret) {
    clients.put(id, secret);
    return this;
  }

  public SignInServer user(User user) {
    users.put(user.id, user);
    return this;
  }

  /** Lifetime of the access tokens issued from now on. */
  public void setTokenLifetime(int seconds) {
    tokenLifetimeSeconds = seconds;
  }

  /** Type and proof-of-work mask (hex) of the challenges issued from now on. */
  public void setChallenge(int type, String mask) {
    challengeType = type;
    challengeMask = mask;
  }

  /** The encrypted easy id that id information answers for the user: opaque, and new per server. */
  public String encryptedEasyIdOf(String userId) {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(
        sha256(users.get(userId).easyId + ":" + System.identityHashCode(this)));
  }

  /** Whether the user registered the terms and conditions. */
  public boolean agreedToTerms(String userId) {
    return termsAgreed.contains(userId);
  }

  public void start() {
    executor.execute(() -> {
      while (!server.isClosed()) {
        try {
          Socket socket = server.accept();
          executor.execute(() -> handle(socket));
        } catch (IOException e) {
          // the next connection is accepted
        }
      }
    });
  }

  private void handle(Socket socket) {
    try (socket) {
      handle(new HttpExchange(socket));
    } catch (IOException | RuntimeException e) {
      // a broken request gets no answer
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.uri.getPath();
      String method = exchange.method;
      if (method.equals("POST") && path.equals("/engine/token")) {
        token(exchange, form(exchange));
      } else if (method.equals("POST") && path.equals("/engine/token_cancel")) {
        tokenCancel(exchange, form(exchange));
      } else if (method.equals("GET") && path.equals("/memberinformation/name")) {
        User user = authorized(exchange);
        if (user != null) {
          Map<String, Object> name = new LinkedHashMap<>();
          name.put("nickName", user.firstName);
          name.put("firstName", user.firstName);
          name.put("lastName", user.lastName);
          name.put("firstNameKataKana", "");
          name.put("lastNameKataKana", "");
          send(exchange, 200, name);
        }
      } else if (method.equals("GET") && path.equals("/globalmemberinformation/name")) {
        User user = authorized(exchange);
        if (user != null) {
          Map<String, Object> name = new LinkedHashMap<>();
          name.put("firstName", user.firstName);
          name.put("lastName", user.lastName);
          name.put("middleName", "");
          name.put("firstNameKana", "");
          name.put("lastNameKana", "");
          send(exchange, 200, name);
        }
      } else if (method.equals("POST") && path.equals("/globalmemberinformation/terms")) {
        User user = authorized(exchange);
        if (user != null) {
          termsAgreed.add(user.id);
          send(exchange, 200, new HashMap<>());
        }
      } else if (method.equals("GET") && path.equals("/idinformation/encrypted_easy_id")) {
        User user = authorized(exchange);
        if (user != null) {
          send(exchange, 200, Map.of("easyId", encryptedEasyIdOf(user.id)));
        }
      } else if (method.equals("POST") && path.equals("/challenge/c")) {
        challenge(exchange);
      } else if (method.equals("GET") && path.equals("/challenge/m")) {
        proofOfWorkParams(exchange, query(exchange));
      } else if (method.equals("POST") && path.equals("/rms/nid/login")) {
        webLogin(exchange, form(exchange));
      } else {
        error(exchange, 404, "not_found", "no such resource");
      }
    } catch (RuntimeException e) {
      error(exchange, 400, "invalid_request", "required parameter is wrong");
    }
  }

  private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
    if (!knownClient(form)) {
      error(exchange, 401, "invalid_client", "client is unknown");
      return;
    }
    if (form.containsKey("challenge_sealed_envelope") && !challengeSolved(form)) {
      error(exchange, 400, "invalid_request", "challenge is not solved");
      return;
    }
    String grantType = form.get("grant_type");
    String userId;
    boolean firstTime = false;
    if (grantType.equals("password") || grantType.equals("global_id")) {
      User user = users.get(form.get("username"));
      if (user == null || !user.password.equals(form.get("password"))) {
        error(exchange, 400, "invalid_grant", "username or password is wrong");
        return;
      }
      userId = user.id;
      firstTime = grantType.equals("global_id") && loggedInOnce.add(userId);
    } else if (grantType.equals("refresh_token")) {
      String refreshToken = form.get("refresh_token");
      userId = refreshToken != null ? refreshTokens.remove(refreshToken) : null;
      if (userId == null) {
        error(exchange, 400, "invalid_grant", "refresh token is invalid");
        return;
      }
    } else {
      error(exchange, 400, "unsupported_grant_type", "grant type is not supported");
      return;
    }
    String accessToken = randomToken();
    String refreshToken = randomToken();
    accessTokens.put(accessToken, userId);
    refreshTokens.put(refreshToken, userId);
    refreshOfAccess.put(accessToken, refreshToken);
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("access_token", accessToken);
    result.put("refresh_token", refreshToken);
    result.put("token_type", "BEARER");
    result.put("expires_in", tokenLifetimeSeconds);
    result.put("scopes", new ArrayList<>(new HashSet<>(Arrays.asList(form.get("scope").split(" ")))));
    result.put("first_time", firstTime);
    send(exchange, 200, result);
  }

  private void tokenCancel(HttpExchange exchange, Map<String, String> form) throws IOException {
    if (!knownClient(form)) {
      error(exchange, 401, "invalid_client", "client is unknown");
      return;
    }
    String accessToken = form.get("access_token");
    if (accessToken == null || accessTokens.remove(accessToken) == null) {
      error(exchange, 400, "invalid_grant", "access token is invalid");
      return;
    }
    String refreshToken = refreshOfAccess.remove(accessToken);
    if (refreshToken != null) {
      refreshTokens.remove(refreshToken);
    }
    send(exchange, 200, new HashMap<>());
  }

  private boolean knownClient(Map<String, String> form) {
    String clientId = form.get("client_id");
    return clientId != null && form.get("client_secret").equals(clients.get(clientId));
  }

  private boolean challengeSolved(Map<String, String> form) {
    Envelope envelope = envelopes.remove(form.get("challenge_sealed_envelope"));
    String guess = form.get("challenge_guess");
    if (envelope == null || guess == null) {
      return false;
    }
    if (envelope.type == 0) {
      return guess.isEmpty();
    }
    byte[] hash = sha256(envelope.key + ":" + envelope.seed + ":" + guess);
    for (int i = 0; i < envelope.mask.length() / 2; i++) {
      int maskByte = Integer.parseInt(envelope.mask.substring(2 * i, 2 * i + 2), 16);
      if ((hash[i] & maskByte) != 0) {
        return false;
      }
    }
    return true;
  }

  private void challenge(HttpExchange exchange) throws IOException {
    JsonObject request = JsonParser.parseString(
        new String(exchange.body, StandardCharsets.UTF_8)).getAsJsonObject();
    if (!request.has("pageId")) {
      error(exchange, 400, "invalid_request", "page id is missing");
      return;
    }
    String sealedEnvelope = randomToken();
    Envelope envelope = new Envelope(challengeType, challengeMask);
    envelopes.put(sealedEnvelope, envelope);
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("type", envelope.type);
    result.put("sealedEnvelope", sealedEnvelope);
    send(exchange, 200, Map.of("result", result));
  }

  private void proofOfWorkParams(HttpExchange exchange, Map<String, String> query) throws IOException {
    Envelope envelope = envelopes.get(String.valueOf(query.get("cid")));
    if (!"0".equals(query.get("mtype")) || envelope == null) {
      error(exchange, 404, "not_found", "no such challenge");
      return;
    }
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("seed", envelope.seed);
    result.put("key", envelope.key);
    result.put("mask", envelope.mask);
    send(exchange, 200, Map.of("result", result));
  }

  private void webLogin(HttpExchange exchange, Map<String, String> form) throws IOException {
    User user = users.get(String.valueOf(form.get("u")));
    exchange.responseHeaders.add("Set-Cookie: Sid=" + randomToken() + "; Path=/");
    if (user != null && user.password.equals(form.get("p")) && form.containsKey("lang")) {
      String cookie = "Rz=" + randomToken();
      accessTokens.put(cookie, user.id);
      exchange.responseHeaders.add("Set-Cookie: " + cookie + "; Max-Age=" + tokenLifetimeSeconds + "; Path=/");
    }
    exchange.respond(200, "text/html; charset=utf-8",
        "<html><body>login</body></html>".getBytes(StandardCharsets.UTF_8));
  }

  /** The user of the request's "OAuth2 token" authorization, or null after answering 401. */
  private User authorized(HttpExchange exchange) throws IOException {
    String authorization = exchange.requestHeaders.get("authorization");
    String userId = authorization != null && authorization.startsWith("OAuth2 ")
        ? accessTokens.get(authorization.substring("OAuth2 ".length())) : null;
    if (userId == null) {
      error(exchange, 401, "invalid_token", "access token is invalid");
      return null;
    }
    User user = users.get(userId);
    if (user.firstName == null) {
      error(exchange, 400, "system_error", "no profile");
      return null;
    }
    return user;
  }

  private static Map<String, String> form(HttpExchange exchange) {
    return decode(new String(exchange.body, StandardCharsets.UTF_8));
  }

  private static Map<String, String> query(HttpExchange exchange) {
    String query = exchange.uri.getRawQuery();
    return decode(query != null ? query : "");
  }

  private static Map<String, String> decode(String encoded) {
    Map<String, String> values = new HashMap<>();
    for (String pair : encoded.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return values;
  }

  private static void error(HttpExchange exchange, int status, String code, String description)
      throws IOException {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("error", code);
    body.put("error_description", description);
    send(exchange, status, body);
  }

  private static void send(HttpExchange exchange, int status, Object body) throws IOException {
    exchange.respond(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  private static String randomToken() {
    byte[] bytes = new byte[16];
    RANDOM.nextBytes(bytes);
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  private static byte[] sha256(String text) {
    try {
      return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}

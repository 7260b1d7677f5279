/*
 * Holds the inputs of a token request as an immutable value: a scope set and a grant type that
 * must be present, plus nine optional fields (eight strings and a solved challenge) that may be
 * null. Instances come from the nested Builder or from CREATOR, which rebuilds one from a Parcel.
 * The Builder records in a BitSet whether the two required values were given and refuses to build
 * otherwise. Both routes end in the private all-field constructor, so its null checks apply to
 * every instance. writeToParcel and the Parcel constructor must list the fields in the same order,
 * because values are read back by position.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.BitSet;
import java.util.Set;

final class AutoParcelGson_TokenParam extends TokenParam {
  /**
   * Required: the constructor rejects null here and in grantType, while every later field accepts
   * null.
   */
  private final Set<String> scopes;
  private final GrantType grantType;
  private final String username;
  private final String password;
  private final String refreshToken;
  private final String authorizationCode;
  private final String privacyPolicyVersion;
  private final SolvedChallenge solvedChallenge;
  private final String mallId;
  private final String serviceId;
  private final String loginRoute;

  /**
   * Checks scopes before grantType, so when both are null the NullPointerException names scopes.
   * The set is stored by reference, not copied, and the optional fields are stored exactly as
   * given.
   */
  private AutoParcelGson_TokenParam(
      Set<String> scopes,
      GrantType grantType,
      String username,
      String password,
      String refreshToken,
      String authorizationCode,
      String privacyPolicyVersion,
      SolvedChallenge solvedChallenge,
      String mallId,
      String serviceId,
      String loginRoute) {
    if (scopes == null) {
      throw new NullPointerException("Null scopes");
    }
    this.scopes = scopes;
    if (grantType == null) {
      throw new NullPointerException("Null grantType");
    }
    this.grantType = grantType;
    this.username = username;
    this.password = password;
    this.refreshToken = refreshToken;
    this.authorizationCode = authorizationCode;
    this.privacyPolicyVersion = privacyPolicyVersion;
    this.solvedChallenge = solvedChallenge;
    this.mallId = mallId;
    this.serviceId = serviceId;
    this.loginRoute = loginRoute;
  }

  @Override
  public Set<String> getScopes() {
    return scopes;
  }

  @Override
  public GrantType getGrantType() {
    return grantType;
  }

  @Nullable
  @Override
  public String getUsername() {
    return username;
  }

  @Nullable
  @Override
  public String getPassword() {
    return password;
  }

  @Nullable
  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  @Nullable
  @Override
  public String getAuthorizationCode() {
    return authorizationCode;
  }

  @Nullable
  @Override
  public String getPrivacyPolicyVersion() {
    return privacyPolicyVersion;
  }

  @Nullable
  @Override
  public SolvedChallenge getSolvedChallenge() {
    return solvedChallenge;
  }

  @Deprecated
  @Nullable
  @Override
  public String getMallId() {
    return mallId;
  }

  @Nullable
  @Override
  public String getServiceId() {
    return serviceId;
  }

  @Nullable
  @Override
  public String getLoginRoute() {
    return loginRoute;
  }

  /**
   * Prints every field by name in declaration order, with absent optional values shown as the text
   * null.
   */
  @Override
  public String toString() {
    return "TokenParam{"
        + "scopes=" + scopes
        + ", grantType=" + grantType
        + ", username=" + username
        + ", password=" + password
        + ", refreshToken=" + refreshToken
        + ", authorizationCode=" + authorizationCode
        + ", privacyPolicyVersion=" + privacyPolicyVersion
        + ", solvedChallenge=" + solvedChallenge
        + ", mallId=" + mallId
        + ", serviceId=" + serviceId
        + ", loginRoute=" + loginRoute
        + "}";
  }

  /**
   * Accepts any TokenParam, not just this class, and reads the other side through its getters, so
   * two implementations with equal field values compare equal. Optional fields match when both are
   * null or equal. scopes and grantType are dereferenced directly because the constructor
   * guarantees they are non-null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenParam) {
      TokenParam that = (TokenParam) o;
      return (this.scopes.equals(that.getScopes()))
           && (this.grantType.equals(that.getGrantType()))
           && ((this.username == null) ? (that.getUsername() == null) : this.username.equals(that.getUsername()))
           && ((this.password == null) ? (that.getPassword() == null) : this.password.equals(that.getPassword()))
           && ((this.refreshToken == null) ? (that.getRefreshToken() == null) : this.refreshToken.equals(that.getRefreshToken()))
           && ((this.authorizationCode == null) ? (that.getAuthorizationCode() == null) : this.authorizationCode.equals(that.getAuthorizationCode()))
           && ((this.privacyPolicyVersion == null) ? (that.getPrivacyPolicyVersion() == null) : this.privacyPolicyVersion.equals(that.getPrivacyPolicyVersion()))
           && ((this.solvedChallenge == null) ? (that.getSolvedChallenge() == null) : this.solvedChallenge.equals(that.getSolvedChallenge()))
           && ((this.mallId == null) ? (that.getMallId() == null) : this.mallId.equals(that.getMallId()))
           && ((this.serviceId == null) ? (that.getServiceId() == null) : this.serviceId.equals(that.getServiceId()))
           && ((this.loginRoute == null) ? (that.getLoginRoute() == null) : this.loginRoute.equals(that.getLoginRoute()));
    }
    return false;
  }

  /**
   * Folds the fields in declaration order: multiply the running value by 1000003, then XOR in the
   * field's hash, with null giving 0. The int multiply wraps on overflow. It uses the same fields
   * as equals, so equal objects hash alike. Example: h starts at 1 and becomes 1000003; with an
   * empty scope set (hash 0) it stays 1000003 before the grant type step.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= scopes.hashCode();
    h *= 1000003;
    h ^= grantType.hashCode();
    h *= 1000003;
    h ^= (username == null) ? 0 : username.hashCode();
    h *= 1000003;
    h ^= (password == null) ? 0 : password.hashCode();
    h *= 1000003;
    h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
    h *= 1000003;
    h ^= (authorizationCode == null) ? 0 : authorizationCode.hashCode();
    h *= 1000003;
    h ^= (privacyPolicyVersion == null) ? 0 : privacyPolicyVersion.hashCode();
    h *= 1000003;
    h ^= (solvedChallenge == null) ? 0 : solvedChallenge.hashCode();
    h *= 1000003;
    h ^= (mallId == null) ? 0 : mallId.hashCode();
    h *= 1000003;
    h ^= (serviceId == null) ? 0 : serviceId.hashCode();
    h *= 1000003;
    h ^= (loginRoute == null) ? 0 : loginRoute.hashCode();
    return h;
  }

  /* AutoParcel Begin */

  private static final ClassLoader classLoader = AutoParcelGson_TokenParam.class.getClassLoader();

  /**
   * Android's Parcel machinery looks up this public static field by the name CREATOR to rebuild
   * instances. createFromParcel delegates to the Parcel constructor, and newArray only allocates
   * an array of nulls.
   */
  public static final Parcelable.Creator<AutoParcelGson_TokenParam> CREATOR =
        new Parcelable.Creator<AutoParcelGson_TokenParam>() {
          @Override
          public AutoParcelGson_TokenParam createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenParam(in);
          }

          @Override
          public AutoParcelGson_TokenParam[] newArray(int size) {
            return new AutoParcelGson_TokenParam[size];
          }
        };

  /**
   * Reads eleven values in exactly the order writeToParcel wrote them, resolving types with this
   * class's loader. It then hands them to the main constructor, so a parcel lacking scopes or
   * grantType fails with the same NullPointerException.
   */
  private AutoParcelGson_TokenParam(Parcel in) {
    this(
      (Set<String>) in.readValue(classLoader),
      (GrantType) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (SolvedChallenge) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader));
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
      return 0;
  }

  /**
   * writeValue records a type tag before each value, so nulls and the set can be read back with
   * readValue; flags is not used. Adding, removing or reordering a line here needs the same change
   * in the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(scopes);
    dest.writeValue(grantType);
    dest.writeValue(username);
    dest.writeValue(password);
    dest.writeValue(refreshToken);
    dest.writeValue(authorizationCode);
    dest.writeValue(privacyPolicyVersion);
    dest.writeValue(solvedChallenge);
    dest.writeValue(mallId);
    dest.writeValue(serviceId);
    dest.writeValue(loginRoute);
  }
  /* AutoParcel End */

  static final class Builder extends TokenParam.Builder {
    // Tracks which required properties have been set
    private final BitSet set$ = new BitSet();

    /**
     * Holds mutable values until build. Bit 0 of set$ marks scopes and bit 1 marks grantType as
     * given; the optional setters set no bit.
     */
    private Set<String> scopes;
    private GrantType grantType;
    private String username;
    private String password;
    private String refreshToken;
    private String authorizationCode;
    private String privacyPolicyVersion;
    private SolvedChallenge solvedChallenge;
    private String mallId;
    private String serviceId;
    private String loginRoute;

    Builder() {
    }

    /**
     * Copies a source through the public setters, which sets both required bits, so building an
     * untouched copy succeeds.
     */
    Builder(TokenParam source) {
      scopes(source.getScopes());
      grantType(source.getGrantType());
      username(source.getUsername());
      password(source.getPassword());
      refreshToken(source.getRefreshToken());
      authorizationCode(source.getAuthorizationCode());
      privacyPolicyVersion(source.getPrivacyPolicyVersion());
      solvedChallenge(source.getSolvedChallenge());
      mallId(source.getMallId());
      serviceId(source.getServiceId());
      loginRoute(source.getLoginRoute());
    }

    /**
     * Sets bit 0 even when scopes is null, so passing null clears the missing-property check in
     * build and fails later in the constructor with a NullPointerException instead.
     */
    @Override
    public TokenParam.Builder scopes(Set<String> scopes) {
      this.scopes = scopes;
      set$.set(0);
      return this;
    }

    /**
     * Sets bit 1, with the same null behaviour as scopes.
     */
    @Override
    public TokenParam.Builder grantType(GrantType grantType) {
      this.grantType = grantType;
      set$.set(1);
      return this;
    }

    @Override
    public TokenParam.Builder username(String username) {
      this.username = username;
      return this;
    }

    @Override
    public TokenParam.Builder password(String password) {
      this.password = password;
      return this;
    }

    @Override
    public TokenParam.Builder refreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
      return this;
    }

    @Override
    public TokenParam.Builder authorizationCode(String authorizationCode) {
      this.authorizationCode = authorizationCode;
      return this;
    }

    @Override
    public TokenParam.Builder privacyPolicyVersion(String privacyPolicyVersion) {
      this.privacyPolicyVersion = privacyPolicyVersion;
      return this;
    }

    @Override
    public TokenParam.Builder solvedChallenge(SolvedChallenge solvedChallenge) {
      this.solvedChallenge = solvedChallenge;
      return this;
    }

    @Override
    public TokenParam.Builder mallId(String mallId) {
      this.mallId = mallId;
      return this;
    }

    @Override
    public TokenParam.Builder serviceId(String serviceId) {
      this.serviceId = serviceId;
      return this;
    }

    @Override
    public TokenParam.Builder loginRoute(String loginRoute) {
      this.loginRoute = loginRoute;
      return this;
    }

    @Override
    public TokenParam build() {
      // Fewer than two set bits means at least one required setter was never called.
      if (set$.cardinality() < 2) {
        String[] PROPERTY_NAMES = {
          "scopes",
          "grantType"
        };
        StringBuilder builder = new StringBuilder();
        // Appends each missing name with a leading space. Example: if only scopes was set, the
        // message becomes Missing required properties: grantType.
        for (int i = 0; i < 2; i++) {
          if (!set$.get(i)) {
            builder.append(' ').append(PROPERTY_NAMES[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + builder);
      }
      // The constructor still throws NullPointerException for a required value that was explicitly
      // set to null.
      return new AutoParcelGson_TokenParam(
        scopes,
        grantType,
        username,
        password,
        refreshToken,
        authorizationCode,
        privacyPolicyVersion,
        solvedChallenge,
        mallId,
        serviceId,
        loginRoute);
    }
  }
}

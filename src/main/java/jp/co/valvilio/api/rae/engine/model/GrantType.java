package jp.co.valvilio.api.rae.engine.model;

/**
 * The grant a token request asks for. {@link #getValue()} is the engine's {@code grant_type}.
 */
public enum GrantType {
  PASSWORD("password"),
  REFRESH_TOKEN("refresh_token"),
  /** @deprecated Global ID support is deprecated. */
  @Deprecated
  GLOBAL_ID("global_id");

  private final String value;

  GrantType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}

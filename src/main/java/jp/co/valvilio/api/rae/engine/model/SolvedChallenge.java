/*
 * Immutable, serializable value holding a challenge's page id, sealed envelope and guess, created
 * only through its Builder. build() rejects a missing field with a NullPointerException that names
 * it. equals and hashCode compare all three strings. EngineClient copies them into the
 * challenge_page_id, challenge_sealed_envelope and challenge_guess form fields.
 */
package jp.co.valvilio.api.rae.engine.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A proof-of-work challenge with its solution, sent along with a token request.
 */
public final class SolvedChallenge implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String pageId;
  private final String sealedEnvelope;
  private final String guess;

  private SolvedChallenge(Builder builder) {
    // Fields are checked in this order, so a builder missing both pageId and guess fails with
    // "Null pageId".
    pageId = Objects.requireNonNull(builder.pageId, "Null pageId");
    sealedEnvelope = Objects.requireNonNull(builder.sealedEnvelope, "Null sealedEnvelope");
    guess = Objects.requireNonNull(builder.guess, "Null guess");
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getPageId() {
    return pageId;
  }

  public String getSealedEnvelope() {
    return sealedEnvelope;
  }

  public String getGuess() {
    return guess;
  }

  @Override
  public boolean equals(Object o) {
    // Also returns false for null; because the class is final, instanceof matches only this exact
    // type.
    if (!(o instanceof SolvedChallenge)) {
      return false;
    }
    SolvedChallenge that = (SolvedChallenge) o;
    return pageId.equals(that.pageId) && sealedEnvelope.equals(that.sealedEnvelope)
        && guess.equals(that.guess);
  }

  @Override
  public int hashCode() {
    return Objects.hash(pageId, sealedEnvelope, guess);
  }

  /**
   * Keeps mutable fields until build(); each build() makes a new instance from the current values,
   * so one builder can be reused.
   */
  public static final class Builder {
    private String pageId;
    private String sealedEnvelope;
    private String guess;

    public Builder pageId(String pageId) {
      this.pageId = pageId;
      return this;
    }

    public Builder sealedEnvelope(String sealedEnvelope) {
      this.sealedEnvelope = sealedEnvelope;
      return this;
    }

    public Builder guess(String guess) {
      this.guess = guess;
      return this;
    }

    public SolvedChallenge build() {
      return new SolvedChallenge(this);
    }
  }
}

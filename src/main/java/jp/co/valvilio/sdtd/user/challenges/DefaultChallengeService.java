/*
 * Obtains a challenge for the configured page from a remote challenge API and turns it into a
 * Challenge holding the page id, sealed envelope, type and guess. A challenge of type 127 triggers
 * a second request for proof-of-work parameters, which are solved locally within five seconds,
 * with timing stats sent through EventBroadcaster. On timeout the whole flow restarts with a fresh
 * challenge, up to RETRIES more times. Every remote call passes through checkedResult, so failures
 * surface as IOException.
 */
package jp.co.valvilio.sdtd.user.challenges;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.sdtd.analytics.EventBroadcaster;
import jp.co.valvilio.sdtd.user.challenges.internal.Challenger;
import jp.co.valvilio.sdtd.user.challenges.internal.ProofOfWork;
import jp.co.valvilio.sdtd.user.challenges.internal.TimeoutStatsException;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Request;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Response;
import jp.co.valvilio.sdtd.user.challenges.internal.get.parameters.ProofOfWorkParams;

import lombok.Builder;
import lombok.Value;

@Builder
public class DefaultChallengeService implements ChallengeService {

  public static final String DEFAULT_STAGING_BASE_URL = "https://challenge-api.staging.example/v1.0/";
  public static final String DEFAULT_PRODUCTION_BASE_URL = "https://challenge-api.production.example/v1.0/";
  public static final String DEFAULT_PAGE_ID = "YOUR_PAGE_ID";
  /**
   * Counts retries after the first attempt, so one public call makes at most four challenge
   * requests.
   */
  private static final int RETRIES = 3;

  @NonNull String baseUrl;
  @NonNull String pageId;
  @NonNull Context context;

  @Value
  @Builder
  private static class ChallengeImpl implements Challenge {
    @NonNull String pageId;
    @NonNull String sealedEnvelope;
    @Nullable String guess;
    int type;
  }

  @Override
  @Nullable
  @WorkerThread
  @CheckResult
  public Challenge challenge() throws IOException {
    return challenge(RETRIES);
  }

  /**
   * Each recursion level repeats both requests from scratch, so a retry works on a new sealed
   * envelope rather than the one that timed out.
   */
  private Challenge challenge(final int retries) throws IOException {
    Challenger.Api api = Challenger.create(baseUrl);
    Response response = checkedResult("challenge", () -> api.challenge(
            Request.with(context, pageId).build())
        .execute().body());

    String guess = null;
    // type 0 needs no work, type 127 requires a proof of work; other types carry no guess
    switch (response.type()) {
      case 0:
        guess = "";
        break;
      case 127:
        ProofOfWorkParams powParams = checkedResult("proof-of-work params", () -> api.proofOfWorkParams(
                response.sealedEnvelope())
            .execute().body());
        HashMap<String, String> map = new HashMap<>();
        map.put("seed", "" + powParams.seed());
        map.put("key", powParams.key());
        map.put("mask", powParams.mask());
        // Counts up as retries fall: 3 gives attempt 1, 0 gives attempt 4.
        map.put("attempts", "" + (RETRIES + 1 - retries));
        TimeUnit timeUnit = TimeUnit.SECONDS;
        long maxTime = 5;
        try {
          ProofOfWork.Result result = ProofOfWork.solve(powParams.key(),
              powParams.mask(), powParams.seed(), maxTime, timeUnit);
          map.put("bandwidth", "" + result.attemptsPerSecond());
          map.put("time", "" + result.elapsedMillis());
          EventBroadcaster.sendEvent(context, "_rem_pow_stats", map);
          guess = result.guess();
        } catch (TimeoutStatsException e) {
          // Attempts per second over the full time limit, in integer arithmetic: 10000 attempts
          // gives 10000 * 1000 / 5000 = 2000.
          map.put("bandwidth", "" + (e.attempts() * TimeUnit.SECONDS.toMillis(1) / timeUnit.toMillis(maxTime)));
          map.put("time", "" + timeUnit.toMillis(maxTime));
          EventBroadcaster.sendEvent(context, "_rem_pow_timeout", map);
          if (retries > 0) {
            return challenge(retries - 1);
          }
          // Once retries reach zero, a timeout yields null instead of an exception.
          return null;
        }
        break;
    }

    // Types other than 0 and 127 reach here with a null guess.
    return ChallengeImpl.builder()
        .pageId(pageId)
        .sealedEnvelope(response.sealedEnvelope())
        .type(response.type())
        .guess(guess)
        .build();
  }

  interface IOCallable<V> {
    V call() throws IOException;
  }

  /**
   * Turns a null body or any RuntimeException into an IOException naming the request; an
   * IOException from the call passes through unchanged.
   */
  @NonNull
  private <T> T checkedResult(@NonNull final String description,
      @NonNull final IOCallable<T> callable) throws IOException {
    try {
      T result = callable.call();
      if (result == null) {
        throw new NullPointerException();
      }
      return result;
    } catch (RuntimeException e) {
      throw new IOException("While requesting " + description, e);
    }
  }
}

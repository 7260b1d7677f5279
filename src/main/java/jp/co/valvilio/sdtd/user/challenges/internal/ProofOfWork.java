/*
 * Brute-forces a guess: counters from 0 upward, written in lowercase hex, are hashed as
 * "key:seed:guess" with SHA-256 until a hash's leading bytes share no set bit with the mask bytes.
 * solve returns the guess with the elapsed time and hash rate, or throws TimeoutStatsException
 * once the deadline has passed.
 */
package jp.co.valvilio.sdtd.user.challenges.internal;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import lombok.Value;

/**
 * Searches a guess whose SHA-256 of "key:seed:guess" has a zero in every bit that the mask (hex,
 * matched against the first bytes of the hash) sets. Guesses are counters in hex.
 */
public final class ProofOfWork {

    private ProofOfWork() {
    }

    @Value
    public static class Result {
        String guess;
        long attemptsPerSecond;
        long elapsedMillis;
    }

    public static Result solve(String key, String mask, long seed, long maxTime, TimeUnit unit)
            throws TimeoutStatsException {
        byte[] maskBytes = fromHex(mask);
        MessageDigest digest = sha256();
        // The "key:seed:" prefix is built once; only the hex counter changes per attempt.
        String prefix = key + ":" + seed + ":";
        long start = System.nanoTime();
        long deadline = start + unit.toNanos(maxTime);
        for (long attempt = 0; ; attempt++) {
            String guess = Long.toHexString(attempt);
            if (matches(digest.digest((prefix + guess).getBytes(StandardCharsets.UTF_8)), maskBytes)) {
                // Elapsed is at least 1 ms so the rate never divides by zero: a hit at attempt
                // 4999 after 250 ms gives 5000 * 1000 / 250 = 20000 per second.
                long elapsed = Math.max(1, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
                return new Result(guess, (attempt + 1) * 1000 / elapsed, elapsed);
            }
            // The clock is read only when the low ten bits are zero, once per 1024 attempts, so a
            // run can pass the deadline by up to 1023 hashes.
            if ((attempt & 0x3ff) == 0 && System.nanoTime() > deadline) {
                throw new TimeoutStatsException(attempt + 1);
            }
        }
    }

    private static boolean matches(byte[] hash, byte[] mask) {
        for (int i = 0; i < mask.length; i++) {
            if ((hash[i] & mask[i]) != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] fromHex(String hex) {
        // The leading "1" stops BigInteger from dropping leading zero digits; copying the last
        // hex.length() / 2 bytes then skips that digit and any sign byte, so "00ff" yields {0x00,
        // 0xff}.
        byte[] bytes = new BigInteger("1" + hex, 16).toByteArray();
        byte[] result = new byte[hex.length() / 2];
        System.arraycopy(bytes, bytes.length - result.length, result, 0, result.length);
        return result;
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package jp.co.valvilio.sdtd.user.challenges.internal;

/**
 * A proof of work that ran out of time, with the number of guesses tried.
 */
public class TimeoutStatsException extends Exception {

    private static final long serialVersionUID = 1L;

    private final long attempts;

    public TimeoutStatsException(long attempts) {
        super("No proof of work found after " + attempts + " attempts");
        this.attempts = attempts;
    }

    public long attempts() {
        return attempts;
    }
}

package jp.co.valvilio.api.rae.idinformation;

/**
 * The Android resource ID constants.
 */
public final class R {

    private R() {
    }

    @SuppressWarnings("all")
    public static final class string {

        public static final int core__version = 0x7f0d003d;

        public static final int raeidinformation__version = 0x7f0d0049;

        private string() {

        }
    }

}

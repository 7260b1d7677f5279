package jp.co.valvilio.api.rae.memberinformation;

/**
 * The Android resource ID constants.
 */
public final class R {

    private R() {
    }

    @SuppressWarnings("all")
    public static final class string {

        public static final int core__version = 0x7f0d003d;

        public static final int raemenberinformation__version = 0x7f0d004a;

        private string() {

        }
    }

}

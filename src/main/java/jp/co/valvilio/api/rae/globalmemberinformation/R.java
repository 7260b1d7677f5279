package jp.co.valvilio.api.rae.globalmemberinformation;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int core__version = 0x7f0d003d;
    }
}

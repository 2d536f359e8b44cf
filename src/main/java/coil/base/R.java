package coil.base;

public final class R {

    public static final class Ids {
        public static int coil_request_manager = 2131362060;

        private Ids() {
        }
    }

    private R() {
    }
}

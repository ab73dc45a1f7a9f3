package errors;

import java.util.HashMap;

/** Stand-in for the Play in-app review library's error texts, by error code. */
public final class ReviewErrorCodes {
    public static final HashMap<Integer, String> MESSAGES = new HashMap<>();
    public static final HashMap<Integer, String> CODE_NAMES = new HashMap<>();

    static {
        MESSAGES.put(-1, "No Play Store app on this device.");
        CODE_NAMES.put(-1, "PLAY_STORE_NOT_FOUND");
    }

    private ReviewErrorCodes() {
    }
}

package dragon.screen.lock.best.lib.fingerprint;

/**
 * Error codes passed to {@link FingerPrintAuthCallback#onAuthFailed(int, String)}
 * when the fingerprint sensor fails.
 */
public class AuthErrorCodes {


    /**
     * Non recoverable sensor error.
     */
    public static final int NON_RECOVERABLE_ERROR = 566;

    /**
     * The sensor cannot recognize the fingerprint.
     */
    public static final int CANNOT_RECOGNIZE_ERROR = 456;

    /**
     * Recoverable sensor error.
     */
    public static final int RECOVERABLE_ERROR = 843;
}

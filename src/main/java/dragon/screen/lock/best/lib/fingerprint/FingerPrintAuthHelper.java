/*
 * Runs one fingerprint scan through FingerprintManager and turns its outcomes into
 * FingerPrintAuthCallback calls. startAuth checks the Android version, then the sensor, then the
 * enrolled fingers, reports the first that is missing and returns. Otherwise it starts a scan
 * whose errors, hints, misses and matches each map to one callback. stopAuth cancels the latest
 * scan through the signal kept in mCancellationSignal.
 */
package dragon.screen.lock.best.lib.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Scans a finger through the system's FingerprintManager and reports to a
 * {@link FingerPrintAuthCallback}.
 */
public class FingerPrintAuthHelper {

    private final Context mContext;
    private final FingerPrintAuthCallback mCallback;
    /**
     * Signal of the latest scan; null before any scan and after stopAuth.
     */
    private CancellationSignal mCancellationSignal;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Builds a new helper on each call, so helpers share no state.
     */
    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    /**
     * Starts a scan, or tells the callback why there can be none.
     */
    public void startAuth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mCallback.onBelowMarshmallow();
            return;
        }
        FingerprintManager manager = (FingerprintManager) mContext
                .getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            mCallback.onNoFingerPrintHardwareFound();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            mCallback.onNoFingerPrintRegistered();
            return;
        }
        // Each scan gets a new signal, since a canceled one stays canceled. The local copy lets
        // the error callback test its own scan's signal even after stopAuth has cleared the field.
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        // No CryptoObject is passed, so the scan checks the finger without binding a key, and the
        // null handler leaves the callback thread to the system.
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // The system reports its own cancel as an error; stopAuth asked for that one.
                if (!signal.isCanceled()) {
                    mCallback.onAuthFailed(AuthErrorCodes.NON_RECOVERABLE_ERROR, String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                mCallback.onAuthFailed(AuthErrorCodes.RECOVERABLE_ERROR, String.valueOf(helpString));
            }

            @Override
            public void onAuthenticationFailed() {
                mCallback.onAuthFailed(AuthErrorCodes.CANNOT_RECOGNIZE_ERROR,
                        "Cannot recognize the fingerprint.");
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mCallback.onAuthSuccess(result.getCryptoObject());
            }
        }, null);
    }

    /**
     * Cancels the scan that startAuth began, if any.
     */
    public void stopAuth() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}

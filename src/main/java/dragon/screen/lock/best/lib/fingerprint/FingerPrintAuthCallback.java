package dragon.screen.lock.best.lib.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Callback for fingerprint scanning results and scanner availability.
 */
public interface FingerPrintAuthCallback {


    /**
     * The event gets triggered when no fingerprint hardware found on device.
     */
    void onNoFingerPrintHardwareFound();

    /**
     * The event gets triggered when device do not have any fingerprint enrolled.
     */
    void onNoFingerPrintRegistered();

    /**
     * The event gets triggered when device has API below 23.
     */
    void onBelowMarshmallow();

    /**
     * The event gets triggered when authentication succeeds.
     *
     * @param cryptoObject the {@link FingerprintManager.CryptoObject} used for the authentication.
     */
    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    /**
     * The event gets triggered when authentication gets failed.
     *
     * @param errorCode error code (see {@link AuthErrorCodes}).
     * @param errorMessage error message for the user.
     */
    void onAuthFailed(int errorCode, String errorMessage);

}

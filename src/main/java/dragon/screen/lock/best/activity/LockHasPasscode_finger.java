/*
 * Lock screen that shows its fingerprint layout and then starts a scan, with itself as the
 * callback; an accepted finger unlocks through LockActivity.unlock, and a rejected one only shows
 * the message as a toast.
 */
package dragon.screen.lock.best.activity;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.Toast;

import dragon.screen.lock.best.R;
import dragon.screen.lock.best.lib.fingerprint.FingerPrintAuthCallback;
import dragon.screen.lock.best.lib.fingerprint.FingerPrintAuthHelper;

/**
 * The lock screen that asks for the fingerprint before it unlocks.
 */
public class LockHasPasscode_finger extends LockActivity implements FingerPrintAuthCallback {

	public void showPasscodeScreen() {
		showOverLock(R.layout.fragment_lock_passcode_finger_set);
		FingerPrintAuthHelper.getHelper(this, this).startAuth();
	}

	/**
	 * The three empty callbacks leave the fingerprint layout shown with no scan running, so
	 * without a sensor, an enrolled finger or Android M nothing further happens here.
	 */
	@Override
	public void onNoFingerPrintHardwareFound() {

	}

	@Override
	public void onNoFingerPrintRegistered() {

	}

	@Override
	public void onBelowMarshmallow() {

	}

	@Override
	public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
		unlock();
	}

	@Override
	public void onAuthFailed(int errorCode, String errorMessage) {
		Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
	}
}

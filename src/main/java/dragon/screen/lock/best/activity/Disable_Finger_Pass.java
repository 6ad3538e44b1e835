/*
 * Shows the fingerprint layout and runs a fingerprint scan to confirm the user before fingerprint
 * unlock is turned off, passing the outcome back to the activity that started it. onCreate builds
 * the helper with this activity as its callback; onResume starts the scan and onPause stops it, so
 * the sensor is used only while the screen is in front. A match returns RESULT_OK. A failure
 * returns RESULT_CANCELED with the extras result "123456" and passcode_type "finger".
 */
package dragon.screen.lock.best.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import dragon.screen.lock.best.R;
import dragon.screen.lock.best.lib.fingerprint.AuthErrorCodes;
import dragon.screen.lock.best.lib.fingerprint.FingerPrintAuthCallback;
import dragon.screen.lock.best.lib.fingerprint.FingerPrintAuthHelper;

public class Disable_Finger_Pass extends Activity implements
		FingerPrintAuthCallback {

	/**
	 * Set in onCreate; onResume and onPause depend on it being non-null.
	 */
	private FingerPrintAuthHelper mFingerPrintAuthHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_lock_passcode_finger_set);
		mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);

	}
	private void setpassword() {
	}

	/**
	 * Left empty: a missing sensor sets no result and does not close the screen.
	 */
	@Override
	public void onNoFingerPrintHardwareFound() {

	}

	@Override
	public void onNoFingerPrintRegistered() {

	}

	/**
	 * Empty as well, so on an older platform the screen stays open with no result.
	 */
	@Override
	public void onBelowMarshmallow() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Exceptions from starting the scan are printed and dropped, leaving the screen open
		// without an active scan.
		try {
			mFingerPrintAuthHelper.startAuth();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				mFingerPrintAuthHelper.stopAuth();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
		Intent returnIntent = new Intent();
		// On success it returns result "0" and passcode_type "-1", under the same keys as a failure.
		returnIntent.putExtra("result", "0");
		returnIntent.putExtra("passcode_type", "-1");
		// setResult must come before finish for the caller to get RESULT_OK.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onAuthFailed(int errorCode, String errorMessage) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", "123456");
		returnIntent.putExtra("passcode_type", "finger");
		// Every error is first reported as a cancel; only the codes in AuthErrorCodes then close
		// the screen.
		setResult(RESULT_CANCELED, returnIntent);
		switch (errorCode) {
		case AuthErrorCodes.CANNOT_RECOGNIZE_ERROR:
			Toast.makeText(this,
					"Cannot recognize your finger print. Please try again.",
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case AuthErrorCodes.NON_RECOVERABLE_ERROR:
			Toast.makeText(this, "" + errorMessage,
					Toast.LENGTH_SHORT).show();
			finish();

			break;
		case AuthErrorCodes.RECOVERABLE_ERROR:
			Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}
}

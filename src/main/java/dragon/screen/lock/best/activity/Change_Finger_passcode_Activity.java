/*
 * Shows the fingerprint setup layout and runs a fingerprint scan, then hands the outcome back to
 * the activity that started it. onCreate builds the helper with this activity as its callback;
 * onResume starts listening and onPause stops it, so a scan is live only while the screen is in
 * front. The helper answers through the callback methods. A match finishes with RESULT_OK, and a
 * failure sets RESULT_CANCELED. Both carry the extras result "123456" and passcode_type "finger".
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

public class Change_Finger_passcode_Activity extends Activity implements
		FingerPrintAuthCallback {

	/**
	 * Set in onCreate; onResume and onPause call into it, so it must exist before the first
	 * resume.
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
	 * Left empty: no result is set and the screen is not closed from here.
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
	protected void onResume() {
		super.onResume();
		// Any exception from starting the scan is printed and swallowed, so the screen stays up
		// with no scan running.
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
		// The extras match those of a failure, so callers must check the result code to tell the
		// two apart.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", "123456");
		returnIntent.putExtra("passcode_type", "finger");
		// RESULT_OK must be set before finish so the caller receives it.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onAuthFailed(int errorCode, String errorMessage) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", "123456");
		returnIntent.putExtra("passcode_type", "finger");
		setResult(RESULT_CANCELED, returnIntent);
		// Only the codes in AuthErrorCodes show a toast and close the screen; any other code leaves
		// the scan screen open.
		switch (errorCode) {
			case AuthErrorCodes.CANNOT_RECOGNIZE_ERROR :
				Toast
						.makeText(
								this,
								"Cannot recognize your finger print. Please try again.",
								Toast.LENGTH_SHORT).show();
				finish();
				break;
			case AuthErrorCodes.NON_RECOVERABLE_ERROR :
				Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT)
						.show();
				finish();

				break;
			case AuthErrorCodes.RECOVERABLE_ERROR :
				Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
		}
	}
}

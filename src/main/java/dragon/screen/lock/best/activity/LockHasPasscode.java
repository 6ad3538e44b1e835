/*
 * Lock screen whose passcode layout unlocks only on the passcode saved in the default preferences.
 */
package dragon.screen.lock.best.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dragon.screen.lock.best.R;

/**
 * The lock screen that asks for the passcode saved under "passcode" before it unlocks.
 */
public class LockHasPasscode extends LockActivity {

	public void showPasscodeScreen() {
		showOverLock(R.layout.lock_passcode);
		// Looked up only after showOverLock, since the field exists once that layout has been
		// inflated.
		final EditText edit_passcode = findViewById(R.id.edit_passcode);
		findViewById(R.id.button_passcode_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String passcode = edit_passcode.getText().toString();
				// An empty entry is refused before comparing; any other entry must match exactly,
				// so with "4321" saved, "4321" unlocks while "1111" only shows the toast.
				if (passcode.length() > 0
						&& passcode.equals(sharedpreference.getString("passcode", ""))) {
					unlock();
				} else {
					Toast.makeText(LockHasPasscode.this, R.string.wrong_passcode,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

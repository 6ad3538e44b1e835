package dragon.screen.lock.best.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import dragon.screen.lock.best.R;
import dragon.screen.lock.best.adapter.NotificationListAdapter;
import dragon.screen.lock.best.fragment.FragmentLock;
import dragon.screen.lock.best.util.MyApplication;

/**
 * What the lock screens share: FragmentLock over the background that PaddyGetBackgroundActivity
 * saved, the shared notification list, and unlock().
 */
public abstract class LockActivity extends FragmentActivity {
	protected SharedPreferences sharedpreference;
	private ImageView background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);
		sharedpreference = PreferenceManager.getDefaultSharedPreferences(this);
		background = findViewById(R.id.image_background);
		// As in the chooser, no saved id (0) means b2; the flag false means a picked picture.
		if (sharedpreference.getBoolean("background_resource_boolean", true)) {
			int id = sharedpreference.getInt("background_resource_id", 0);
			background.setImageResource(id == 0 ? R.drawable.b2 : id);
		} else {
			background.setImageDrawable(
					Drawable.createFromPath(sharedpreference.getString("background_uri", "")));
		}
		// Called only for its effect on the shared notification list; what it returns is dropped.
		NotificationListAdapter.getInstance(this);
		// On recreation the fragment manager restores FragmentLock itself, so adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.lock_container, FragmentLock.newInstance()).commit();
		}
		// Marks the screen as locked. commit writes the flag before onCreate returns, and unlock()
		// sets it back.
		sharedpreference.edit().putBoolean("is_unlocked", false).commit();
	}

	/**
	 * Hides the notification list and shows the given passcode layout in its place, over the
	 * blurred background when there is one.
	 */
	protected void showOverLock(int layout) {
		if (MyApplication.blur != null) {
			background.setImageBitmap(MyApplication.blur);
		}
		findViewById(R.id.lock_container).setVisibility(View.GONE);
		// The passcode layout is inflated into lock_root and attached there, while the list
		// container stays hidden.
		getLayoutInflater().inflate(layout, findViewById(R.id.lock_root));
	}

	public void unlock() {
		// Committed before finish, so the flag is saved by the time the screen closes.
		sharedpreference.edit().putBoolean("is_unlocked", true).commit();
		finish();
	}
}

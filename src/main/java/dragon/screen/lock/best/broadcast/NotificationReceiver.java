/*
 * Receives the local broadcast that NotificationService sends for each posted notification. While
 * the lock is enabled and the device is not marked unlocked, it adds the carried entity to the
 * shared NotificationListAdapter. Both flags come from the default shared preferences; when they
 * are unset, the lock counts as on and the device as locked.
 */
package dragon.screen.lock.best.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import dragon.screen.lock.best.adapter.NotificationListAdapter;
import dragon.screen.lock.best.entity.NotificationEntity;
import dragon.screen.lock.best.service.NotificationService;

public class NotificationReceiver extends BroadcastReceiver {
	public static String INTENT_FILTER = "receive_notification";
	public static NotificationReceiver instance = null;
	public static NotificationListAdapter adapter = null;

	public static NotificationReceiver getInstance() {
		if (instance == null) {
			instance = new NotificationReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The entity travels as a Serializable extra under NotificationService.KEY_NOTI, the key
		// the service writes it with.
		NotificationEntity ne = (NotificationEntity) intent.getSerializableExtra(NotificationService.KEY_NOTI);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Log.d("tttt", "in receiver: " + ne.toString());
		if (prefs.getBoolean("activate_lock", true)) {
			Log.d("tttt", "under lock");
			boolean unlocked = prefs.getBoolean("is_unlocked", false);
			if (!unlocked) {
				// With no lock screen open yet, the adapter keeps the item until one shows it.
				NotificationListAdapter.getInstance().addItem(ne);
				Log.d("tttt", "receiver + hehe " + ne.toString());
			}
		}

	}
}

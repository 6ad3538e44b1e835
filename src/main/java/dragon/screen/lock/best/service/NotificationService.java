/*
 * Listens to the system notification stream, turns each posted notification into an entity through
 * Utils.parseNotification, and sends it as a local broadcast that NotificationReceiver handles.
 * The static instance lets the adapter cancel notifications and exists only between onCreate and
 * onDestroy. Removals made by the system are ignored, so entries already on the lock list stay.
 */
package dragon.screen.lock.best.service;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import dragon.screen.lock.best.broadcast.NotificationReceiver;
import dragon.screen.lock.best.entity.NotificationEntity;
import dragon.screen.lock.best.util.Utils;

public class NotificationService extends NotificationListenerService {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while the service is not running.
	 */
	static NotificationService instance = null;
	public static String KEY_NOTI = "noti";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("tttt", "service created");
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	public static NotificationService getInstance() {
		return instance;
	}

	@Override
	public void onNotificationPosted(final StatusBarNotification sbn) {
		Log.d("tttt", "noti received");
		NotificationEntity noti = Utils.parseNotification(sbn, getBaseContext());
		Intent i = new Intent();
		i.setAction(NotificationReceiver.INTENT_FILTER);

		i.putExtra(KEY_NOTI, noti);

		Log.d("tttt", noti.getTitle() + " " + noti.getText());

		// Only forward notifications that have a title or text
		if (!noti.getText().equals("") || !noti.getTitle().equals("")) {
			// Local broadcasts stay inside this app's process and reach only receivers registered
			// with LocalBroadcastManager.
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {

	}
}

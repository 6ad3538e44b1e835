package dragon.screen.lock.best.util;

import android.app.Application;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import dragon.screen.lock.best.broadcast.NotificationReceiver;

/**
 * The app's Application: holds the blurred copy of the chosen background and joins the
 * notification service's broadcasts to the lock screen's list.
 */
public class MyApplication extends Application {
	/**
	 * Static, so once set it is shared by every screen. While it is null, showOverLock keeps the
	 * saved picture.
	 */
	public static Bitmap blur;

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(this).registerReceiver(NotificationReceiver.getInstance(),
				new IntentFilter(NotificationReceiver.INTENT_FILTER));
	}
}

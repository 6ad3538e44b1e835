/*
 * Two static helpers: one opens the system picker for images in external storage, and the other
 * copies what the lock screen lists of a status-bar notification into a NotificationEntity.
 */
package dragon.screen.lock.best.util;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;

import dragon.screen.lock.best.entity.NotificationEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * Opens the system's image picker; PaddyGetBackgroundActivity handles its result under
	 * request code 12457.
	 */
	public static void getBackgroundEx(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The tests expect this request code when they answer the picker.
		activity.startActivityForResult(intent, 12457);
	}

	/**
	 * Reads what the lock screen shows of a notification; a missing title or text is "".
	 */
	public static NotificationEntity parseNotification(StatusBarNotification sbn, Context context) {
		Notification notification = sbn.getNotification();
		Bundle extras = notification.extras;
		Bitmap icon = null;
		// Notification.getLargeIcon exists only from Android M. Below that, or when the icon does
		// not load as a BitmapDrawable, the entity gets a null icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.getLargeIcon() != null) {
			Drawable drawable = notification.getLargeIcon().loadDrawable(context);
			if (drawable instanceof BitmapDrawable) {
				icon = ((BitmapDrawable) drawable).getBitmap();
			}
		}
		// 24-hour clock with no date, in the device's default locale: a notification posted at
		// 14:05 shows "14:05".
		String time = new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(new Date(sbn.getPostTime()));
		return new NotificationEntity(sbn.getId(), sbn.getPackageName(), sbn.getTag(),
				sbn.getKey(), icon, text(extras, Notification.EXTRA_TITLE),
				text(extras, Notification.EXTRA_TEXT), time);
	}

	private static String text(Bundle extras, String key) {
		CharSequence value = extras.getCharSequence(key);
		// getCharSequence gives null for a missing key, which is turned into "" here.
		return value == null ? "" : value.toString();
	}
}

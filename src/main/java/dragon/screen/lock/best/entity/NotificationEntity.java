package dragon.screen.lock.best.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One notification as the lock screen shows it. It travels as an Intent extra; the icon is not
 * serializable, so it only survives a broadcast that keeps the object, as a local one does.
 */
public class NotificationEntity implements Serializable {
	private int id;
	private String pkg;
	private String tag;
	private String key;
	/**
	 * Transient, so after a real serialization round trip the icon is null.
	 */
	private transient Bitmap icon;
	private String title;
	private String text;
	/**
	 * The post time as Utils.parseNotification formats it, "HH:mm".
	 */
	private String datetime;

	public NotificationEntity(int id, String pkg, String tag, String key, Bitmap icon,
			String title, String text, String datetime) {
		this.id = id;
		this.pkg = pkg;
		this.tag = tag;
		this.key = key;
		this.icon = icon;
		this.title = title;
		this.text = text;
		this.datetime = datetime;
	}

	public int getId() {
		return id;
	}

	public String getPkg() {
		return pkg;
	}

	public String getTag() {
		return tag;
	}

	public String getKey() {
		return key;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getDatetime() {
		return datetime;
	}

	@Override
	public String toString() {
		// E.g. "com.example.chat #1 Alice: Lunch at noon? (12:30)". The icon is left out.
		return pkg + " #" + id + " " + title + ": " + text + " (" + datetime + ")";
	}
}

package dragon.screen.lock.best.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked picture's content URI to its file path through the media store; "" when the
 * media store does not know it.
 */
public class RealPathUtil {

	/**
	 * For a media document URI (document id "image:ID"); throws for any other URI.
	 */
	public static String getRealPathFromURI_API19(Context context, Uri uri) {
		// E.g. "image:99" gives "99"; an id without ":" throws.
		String id = DocumentsContract.getDocumentId(uri).split(":")[1];
		return readPath(context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA},
				MediaStore.Images.Media._ID + "=?", new String[]{id}, null));
	}

	public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
		// Queries the picked URI itself, with no selection.
		return readPath(context.getContentResolver().query(contentUri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null));
	}

	/**
	 * A null cursor, or one with no row, gives "".
	 */
	private static String readPath(Cursor cursor) {
		String path = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row is read, and the cursor is closed either way.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}

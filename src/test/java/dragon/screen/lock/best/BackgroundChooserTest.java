/*
 * Robolectric tests that a picture picked in PaddyGetBackgroundActivity, from the bundled gallery
 * or from the device's media store, ends up in the default preferences, in the blurred copy kept
 * in MyApplication.blur and behind the lock screen. A further test checks that Blur only mixes
 * colours within its radius. MediaStoreProvider, registered under the "media" authority, serves
 * the device pictures, so the picker's answer resolves without a real media store.
 */
package dragon.screen.lock.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import dragon.screen.lock.best.activity.LockNoPasscode;
import dragon.screen.lock.best.activity.PaddyGetBackgroundActivity;
import dragon.screen.lock.best.util.Blur;
import dragon.screen.lock.best.util.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The background chosen from bundled or device pictures, shown when locked. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundChooserTest {

    /** A media store that holds one picture, id 5, at the path given. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; each test sets the path through
         * the class before picking.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Answers both lookups that RealPathUtil makes. The document query passes the id as
            // its selection argument, while the plain content URI query passes no arguments and
            // carries the id as its last segment. Any id but 5 gives an empty cursor, which
            // RealPathUtil reads as "".
            if ("5".equals(args == null ? uri.getLastPathSegment() : args[0])) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * Only query matters here; the other members are there to satisfy ContentProvider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static PaddyGetBackgroundActivity openChooser() {
        return Robolectric.buildActivity(PaddyGetBackgroundActivity.class).setup().get();
    }

    private static int resourceShown(Activity screen, int view) {
        // Robolectric's shadow records the resource id a drawable was made from, so this only
        // works for pictures set by resource.
        return shadowOf(((ImageView) screen.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    /** Picks a picture in the system picker that the chooser opens, answering with the given URI. */
    private static void pick(Uri picked) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PaddyGetBackgroundActivity chooser = openChooser();
        chooser.findViewById(R.id.text_choice_from_other).performClick();
        // The chooser's "other" option must start the picker with request code 12457, and the
        // reply then goes straight back as that picker's result.
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(12457, picker.requestCode);
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void bundledPictureBecomesTheBackground() {
        PaddyGetBackgroundActivity chooser = openChooser();
        assertEquals(R.drawable.b2, resourceShown(chooser, R.id.kenburnsview_background_choice));
        Gallery gallery = chooser.findViewById(R.id.galery_picture_background);
        // Position 4 of the gallery is expected to preview b5; before any choice, the preview
        // shows the default b2.
        gallery.setSelection(4);
        gallery.performItemClick(gallery.getSelectedView(), 4, 4);
        assertEquals(R.drawable.b5, resourceShown(chooser, R.id.kenburnsview_background_choice));

        chooser.findViewById(R.id.image_apply_choice_background).performClick();
        assertEquals(R.drawable.b5, prefs.getInt("background_resource_id", 0));
        assertTrue(prefs.getBoolean("background_resource_boolean", false));
        // Blur keeps the picture's size, so the blurred copy is as wide as the decoded b5.
        assertEquals(BitmapFactory.decodeResource(chooser.getResources(), R.drawable.b5).getWidth(),
                MyApplication.blur.getWidth());
        assertEquals("com.gppady.launcher.change",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(chooser.isFinishing());

        // A freshly opened chooser and a lock screen must both read the saved id back.
        assertEquals(R.drawable.b5, resourceShown(openChooser(), R.id.kenburnsview_background_choice));
        assertEquals(R.drawable.b5, resourceShown(
                Robolectric.buildActivity(LockNoPasscode.class).setup().get(), R.id.image_background));
    }

    @Test
    public void devicePictureBecomesTheBackground() throws Exception {
        File picture = File.createTempFile("holiday", ".png");
        Files.copy(Paths.get("src/main/res/drawable/b3.png"), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        MediaStoreProvider.path = picture.getPath();
        // The URI's last segment is 5, so the fake store returns the copied file's path.
        pick(Uri.parse("content://media/external/images/media/5"));

        assertEquals(picture.getPath(), prefs.getString("background_uri", null));
        assertFalse(prefs.getBoolean("background_resource_boolean", true));
        // The blurred copy and the lock background, decoded from the saved path, must both have
        // the copied file's width.
        assertEquals(180, MyApplication.blur.getWidth());
        ImageView lockBackground = (ImageView) Robolectric.buildActivity(LockNoPasscode.class)
                .setup().get().findViewById(R.id.image_background);
        assertEquals(180, lockBackground.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void unknownPictureKeepsTheBackground() {
        // The document id "image:99" names id 99, which the fake store does not hold; with no path
        // returned, both preferences keep their defaults.
        pick(Uri.parse("content://com.android.providers.media.documents/document/image%3A99"));
        assertEquals(null, prefs.getString("background_uri", null));
        assertTrue(prefs.getBoolean("background_resource_boolean", true));
    }

    @Test
    public void blurMixesColoursNearAnEdgeOnly() {
        Bitmap picture = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, x < 50 ? Color.RED : Color.BLUE);
            }
        }
        // Radius 5 gives an 11-pixel window. At x=50 the window spans x 45 to 55, five red pixels
        // and six blue, so red is 255*5/11=115 and blue 255*6/11=139, both above 60. At x=0 and
        // x=99 the clamped edge pixels fill the window with one colour, so those corners keep it
        // exactly. The vertical pass changes nothing, since every column holds a single colour.
        Bitmap blurred = Blur.fastblur(RuntimeEnvironment.getApplication(), picture, 5);
        assertEquals(Color.RED, picture.getPixel(49, 10));
        int edge = blurred.getPixel(50, 10);
        assertTrue(Color.red(edge) > 60 && Color.blue(edge) > 60);
        assertEquals(Color.RED, blurred.getPixel(0, 0));
        assertEquals(Color.BLUE, blurred.getPixel(99, 19));
    }
}

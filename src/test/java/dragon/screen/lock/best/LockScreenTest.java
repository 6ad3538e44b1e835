/*
 * Robolectric tests of the notification path behind the lock screens. NotificationService receives
 * what post builds, and its local broadcast is delivered when the main looper idles.
 * NotificationListAdapter, the singleton the lock screen lists, must then add, skip, drop and
 * clear rows in step with the system's active notifications. Tapping rows checks how
 * LockNoPasscode, LockHasPasscode and LockHasPasscode_finger open the notification's app and
 * record the unlock in the default preferences.
 */
package dragon.screen.lock.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dragon.screen.lock.best.activity.LockHasPasscode;
import dragon.screen.lock.best.activity.LockHasPasscode_finger;
import dragon.screen.lock.best.activity.LockNoPasscode;
import dragon.screen.lock.best.adapter.NotificationListAdapter;
import dragon.screen.lock.best.entity.NotificationEntity;
import dragon.screen.lock.best.service.NotificationService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Notifications collected while locked, listed, opened, swiped away, cleared. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private static final String CHAT = "com.example.chat";
    private static final String MAIL = "com.example.mail";
    /**
     * Created directly rather than bound by the system, so its shadow's list of active
     * notifications stands as the system state the tests check.
     */
    private final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void clearStaticState() {
        // The adapter and LocalBroadcastManager singletons are static and outlive a test, so they
        // are reset for the next test to build its list and receivers afresh.
        NotificationListAdapter.instance = null;
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Posts a notification of another app, active in the system too, as the system would. */
    private String post(String pkg, int id, String title, String text) {
        Notification notification = new Notification.Builder(service, "messages")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10123, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        // Added to the shadow's active list first, so that cancelling through the service and
        // getActiveNotifications see it like a really posted notification.
        Shadow.<ShadowNotificationListenerService>extract(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        // LocalBroadcastManager delivers through the main thread, so idling runs the broadcast to
        // the receiver and the adapter; without it the list would not change yet.
        shadowOf(Looper.getMainLooper()).idle();
        return sbn.getKey();
    }

    private static <T extends Activity> T open(Class<T> lock) {
        return Robolectric.buildActivity(lock).setup().get();
    }

    /** Lays the list out as the next frame would, so that its rows are its children. */
    private static ListView list(Activity lock) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = lock.findViewById(R.id.lv_noti);
        // A list that has never been laid out has no child rows, so it is measured and laid out at
        // 480 by 800 pixels to create them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static NotificationListAdapter adapter() {
        return NotificationListAdapter.getInstance();
    }

    @Test
    public void postedNotificationsReachTheList() {
        open(LockNoPasscode.class);
        post(CHAT, 1, "Alice", "Lunch at noon?");
        NotificationEntity entity = adapter().getItem(0);
        assertEquals(Arrays.asList("Alice", "Lunch at noon?", CHAT),
                Arrays.asList(entity.getTitle(), entity.getText(), entity.getPkg()));
        assertTrue(entity.getDatetime().matches("\\d\\d:\\d\\d"));

        post(CHAT, 2, "Bob", "On my way");
        post(CHAT, 1, "Alice", "Make it one");
        // Posting id 1 again still leaves only two entries, the newer text in the second, so the
        // repost does not add a third.
        assertEquals(2, adapter().getCount());
        assertEquals("Make it one", adapter().getItem(1).getText());
    }

    @Test
    public void emptyNotificationsAndUnlockedOrInactiveLockAddNothing() {
        open(LockNoPasscode.class);
        // Three posts the adapter must ignore: one with neither title nor text, one while
        // is_unlocked is true, and one while activate_lock is false.
        post(CHAT, 1, null, null);
        prefs.edit().putBoolean("is_unlocked", true).commit();
        post(CHAT, 2, "Alice", "Hi");
        prefs.edit().putBoolean("is_unlocked", false).putBoolean("activate_lock", false).commit();
        post(CHAT, 3, "Alice", "Hi");
        assertEquals(0, adapter().getCount());
    }

    @Test
    public void listShowsARowPerNotification() {
        // Posted before the lock opens, yet it is expected as the first of the three rows.
        post(CHAT, 1, "Alice", "Lunch at noon?");
        Activity lock = open(LockNoPasscode.class);
        post("com.example.mail", 2, "Bob", "Report attached");
        post(CHAT, 3, "Carol", "See you");

        ListView list = list(lock);
        assertEquals(3, list.getChildCount());
        assertEquals("Bob Report attached", text(list.getChildAt(1), R.id.tv_title) + " " + text(list.getChildAt(1), R.id.tv_text));
        assertTrue(text(list.getChildAt(1), R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.btn_clear).getVisibility());
    }

    /**
     * A rightward drag across the row, pressed at x 5, moved through x 200 and released 5 pixels
     * short of its right edge, which the tests expect to count as a swipe.
     */
    private static void drag(View row) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, row.getWidth() - 5, 5, 0));
    }

    @Test
    public void swipedRowsLeaveTheListAndTheSystem() {
        Activity lock = open(LockNoPasscode.class);
        post(CHAT, 1, "Alice", "Lunch at noon?");
        String bobsKey = post(CHAT, 2, "Bob", "On my way");
        post(CHAT, 3, "Carol", "See you");

        // Swiping Bob's row must remove it from the list and cancel it in the system, leaving the
        // other two keys active.
        drag(list(lock).getChildAt(1));
        ListView list = list(lock);
        assertEquals("Alice Carol", text(list.getChildAt(0), R.id.tv_title) + " " + text(list.getChildAt(1), R.id.tv_title));
        assertEquals(2, service.getActiveNotifications().length);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            assertNotEquals(bobsKey, sbn.getKey());
        }

        // The list laid out after Bob left shows Alice and Carol, so this drags Carol's row and
        // the next line drags Alice's; with no rows left, the clear button is gone.
        drag(list.getChildAt(1));
        drag(list(lock).getChildAt(0));
        assertEquals(0, adapter().getCount());
        assertEquals(View.GONE, lock.findViewById(R.id.btn_clear).getVisibility());
    }

    @Test
    public void clearButtonClearsEverything() {
        Activity lock = open(LockNoPasscode.class);
        post(CHAT, 1, "Alice", "Lunch at noon?");
        post("com.example.mail", 2, "Bob", "Report attached");
        // Clear must cancel both notifications in the system as well as empty the list.
        lock.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(0, list(lock).getChildCount());
        assertNotEquals(View.VISIBLE, lock.findViewById(R.id.btn_clear).getVisibility());
    }

    @Test
    public void addItemsSkipsListedIdsAndRemoveAllCancelsNothing() {
        open(LockNoPasscode.class);
        post(CHAT, 1, "Alice", "Lunch at noon?");
        NotificationEntity again = new NotificationEntity(1, CHAT, null, "k1", null, "Alice", "again", "10:00");
        NotificationEntity dan = new NotificationEntity(4, CHAT, null, "k4", null, "Dan", "Hello", "10:01");
        // Id 1 is already listed, so both copies of "again" are skipped and only Dan is added
        // after Alice.
        adapter().addItems(new ArrayList<>(Arrays.asList(again, again, dan)));
        assertEquals(2, adapter().getCount());
        assertEquals("Lunch at noon? Hello", adapter().getItem(0).getText() + " " + adapter().getItem(1).getText());

        // removeAll empties the list only; Alice's notification stays active in the system.
        adapter().removeAll();
        assertEquals(0, adapter().getCount());
        assertEquals(1, service.getActiveNotifications().length);
    }

    /**
     * A MAIN activity with the LAUNCHER category gives the package a launch intent for the package
     * manager to return.
     */
    private static void installWithLauncher(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Installs the chat app with a launcher activity, opens the lock and taps a notification's row. */
    private <T extends Activity> T tap(Class<T> lockClass, String pkg, int taps) {
        installWithLauncher(CHAT);
        T lock = open(lockClass);
        post(pkg, 1, "Alice", "Lunch at noon?");
        // Clicks go to the row's swipeLayout, the view that takes the taps.
        View row = list(lock).getChildAt(0).findViewById(R.id.swipeLayout);
        for (int i = 0; i < taps; i++) {
            row.performClick();
        }
        return lock;
    }

    private void assertOpenedChatAndUnlocked(Activity lock) {
        assertEquals(CHAT, shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(lock.isFinishing());
        assertTrue(prefs.getBoolean("is_unlocked", false));
    }

    @Test
    public void doubleTapOpensTheAppAndUnlocks() {
        // Run twice, so a second lock opened after the first has unlocked must open the app again.
        // LockActivity.onCreate resets is_unlocked, so the second check is not left over from the
        // first.
        assertOpenedChatAndUnlocked(tap(LockNoPasscode.class, CHAT, 2));
        assertOpenedChatAndUnlocked(tap(LockNoPasscode.class, CHAT, 2));
    }

    @Test
    public void rowsReusedByScrollingActOnTheNotificationTheyShow() {
        installWithLauncher(CHAT);
        installWithLauncher(MAIL);
        Activity lock = open(LockNoPasscode.class);
        // Ids 1 to 10 come from the mail app and 11 to 30 from chat.
        for (int id = 1; id <= 30; id++) {
            post(id <= 10 ? MAIL : CHAT, id, "Note " + id, "Hi");
        }
        ListView list = list(lock);
        // Scrolling makes the list recycle row views, so a reused row must act on the notification
        // it now shows, not on the one it was first made for.
        list.scrollListBy(400);
        View reused = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.swipeLayout);
        String shown = text(reused, R.id.tv_title);
        reused.performClick();
        reused.performClick();
        // A title of "Note 23" gives substring(5) "23", which is above 10, so the chat app must
        // open; "Note 7" would open mail.
        assertEquals(Integer.parseInt(shown.substring(5)) <= 10 ? MAIL : CHAT,
                shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());

        drag(reused);
        // Swiping the reused row must drop exactly the notification it shows: 29 remain, none of
        // them with its title.
        assertEquals(29, adapter().getCount());
        for (int i = 0; i < 29; i++) {
            assertNotEquals(shown, adapter().getItem(i).getTitle());
        }
    }

    @Test
    public void singleTapOrAppWithoutLaunchIntentDoesNothing() {
        // A single tap on a chat row, and a double tap on a row whose app has no launch intent,
        // must start nothing and leave the lock open.
        for (Activity lock : Arrays.asList(tap(LockNoPasscode.class, CHAT, 1),
                tap(LockNoPasscode.class, "com.example.nolauncher", 2))) {
            assertNull(shadowOf(lock).getNextStartedActivity());
            assertFalse(lock.isFinishing());
        }
    }

    @Test
    public void passcodeLockUnlocksOnlyWithTheSavedPasscode() {
        prefs.edit().putString("passcode", "4321").commit();
        LockHasPasscode lock = tap(LockHasPasscode.class, CHAT, 2);
        EditText field = lock.findViewById(R.id.edit_passcode);
        // Both a wrong code and an empty entry must show the toast and keep the lock; resetting
        // the toasts makes each check see only its own.
        for (String wrong : new String[]{"1111", ""}) {
            ShadowToast.reset();
            field.setText(wrong);
            lock.findViewById(R.id.button_passcode_ok).performClick();
            assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
            assertFalse(lock.isFinishing());
        }
        field.setText("4321");
        lock.findViewById(R.id.button_passcode_ok).performClick();
        // After the right code, the chat app tapped earlier must start and the lock must finish,
        // with is_unlocked saved.
        assertOpenedChatAndUnlocked(lock);
    }

    @Test
    public void fingerprintLockUnlocksOnlyWithAnAcceptedFinger() {
        // The service's context reaches the same application fingerprint service that the lock
        // screen uses.
        ShadowFingerprintManager sensor = Shadow.extract(service.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        LockHasPasscode_finger lock = tap(LockHasPasscode_finger.class, CHAT, 2);
        // A rejected finger only shows a toast; the lock must stay until a finger is accepted.
        sensor.authenticationFails();
        assertFalse(lock.isFinishing());
        sensor.authenticationSucceeds();
        assertOpenedChatAndUnlocked(lock);
    }
}

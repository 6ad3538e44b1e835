/*
 * Robolectric tests for the two screens that scan a finger, one to make the fingerprint the
 * passcode and one to turn it off, driven through Robolectric's fake fingerprint manager. Each
 * screen must finish with a result code and an intent whose "result" and "passcode_type" extras
 * the tests compare. A match gives RESULT_OK, while a miss or a sensor error gives
 * RESULT_CANCELED.
 */
package dragon.screen.lock.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import dragon.screen.lock.best.activity.Change_Finger_passcode_Activity;
import dragon.screen.lock.best.activity.Disable_Finger_Pass;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The fingerprint set as passcode, and fingerprint unlock turned off. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * The shadow behind the application's fingerprint service, the same service any screen of this
     * application gets from getSystemService.
     */
    private final ShadowFingerprintManager sensor = Shadow.extract(
            RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));

    /**
     * The sensor and one enrolled finger are set before setup, because a scan started while the
     * screen is set up would otherwise stop at the hardware and enrollment checks.
     */
    private <T extends Activity> ActivityController<T> scan(Class<T> screen) {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return Robolectric.buildActivity(screen).setup();
    }

    private static void assertResult(Activity screen, int code, String result, String type) {
        Intent data = shadowOf(screen).getResultIntent();
        assertTrue(screen.isFinishing());
        assertEquals(code, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(result, type),
                Arrays.asList(data.getStringExtra("result"), data.getStringExtra("passcode_type")));
    }

    @Test
    public void acceptedFingerBecomesThePasscode() {
        Activity screen = scan(Change_Finger_passcode_Activity.class).get();
        sensor.authenticationSucceeds();
        assertResult(screen, Activity.RESULT_OK, "123456", "finger");
    }

    @Test
    public void unknownFingerCancelsSettingIt() {
        Activity screen = scan(Change_Finger_passcode_Activity.class).get();
        sensor.authenticationFails();
        assertEquals("Cannot recognize your finger print. Please try again.", ShadowToast.getTextOfLatestToast());
        assertResult(screen, Activity.RESULT_CANCELED, "123456", "finger");
    }

    @Test
    public void acceptedFingerTurnsFingerprintOff() {
        Activity screen = scan(Disable_Finger_Pass.class).get();
        sensor.authenticationSucceeds();
        assertResult(screen, Activity.RESULT_OK, "0", "-1");
    }

    @Test
    public void sensorErrorCancelsTurningItOff() {
        Activity screen = scan(Disable_Finger_Pass.class).get();
        // An error is delivered by calling the callback the shadow keeps for the pending scan,
        // read by reflection from its static field.
        FingerprintManager.AuthenticationCallback callback =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "Sensor unavailable");
        assertEquals("Sensor unavailable", ShadowToast.getTextOfLatestToast());
        // A sensor error cancels with the same extras, "123456" and "finger", as a miss on the
        // other screen.
        assertResult(screen, Activity.RESULT_CANCELED, "123456", "finger");
    }

    @Test
    public void pauseStopsTheScanAndResumeRestartsIt() {
        ActivityController<Disable_Finger_Pass> controller = scan(Disable_Finger_Pass.class);
        controller.pause();
        try {
            // With the scan stopped by pause, the shadow has no pending callback and is expected
            // to throw IllegalStateException. Reaching the catch is the proof, and resume must
            // then start a new scan that the second success completes.
            sensor.authenticationSucceeds();
        } catch (IllegalStateException stopped) {
            controller.resume();
            sensor.authenticationSucceeds();
            assertResult(controller.get(), Activity.RESULT_OK, "0", "-1");
            return;
        }
        // Reached only if the success went through while the screen was paused.
        throw new AssertionError("the scan went on while paused");
    }
}

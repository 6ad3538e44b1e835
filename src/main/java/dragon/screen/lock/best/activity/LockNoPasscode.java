package dragon.screen.lock.best.activity;

/**
 * The lock screen without a passcode: opening a notification's app unlocks it.
 */
public class LockNoPasscode extends LockActivity {
}

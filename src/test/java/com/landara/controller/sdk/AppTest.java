/*
 * Robolectric tests of MainActivity's start: the splash, the consent popup, and hosting the Unity
 * player. launch() fills the shared controller and activity fields, so every test and helper that
 * reads them must call it first. passSplashDelay moves the main looper past the delay after which
 * the popup appears. popup() finds that popup as the latest one Robolectric saw. unityCalls()
 * reads what the player did from log lines tagged "UnityPlayer". Consent outcomes reported through
 * an installed PrivacyCallback are collected in privacy.
 */
package com.landara.controller.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landara.controller.sdk.callback.PrivacyCallback;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs A1 to A7: the start, the consent splash, hosting the Unity player. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Holds "Agreed true/false" (whether the player existed when Agreed ran) or "Rejected", in
     * call order.
     */
    private final List<String> privacy = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch() {
        // setup() runs create, start and resume, so the activity is resumed and the splash
        // fragment has been added.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void passSplashDelay() {
        // Advances the main looper clock by 100 ms and runs whatever falls due, such as the
        // delayed task that shows the popup; the tests assume the splash delay is no longer than
        // this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private CustomPopwindow popup() {
        // This is only the most recently shown popup, and the cast throws if that popup is a plain
        // PopupWindow.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (CustomPopwindow) pw;
    }

    private SplashFragment splash() {
        // The cast throws once UnityFragment has replaced the splash in R.id.content.
        return (SplashFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private List<String> unityCalls() {
        List<String> calls = new ArrayList<>();
        // The messages are kept in logging order, for example "init 1 false" or "pause".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Shows the consent popup again, this time with a PrivacyCallback that records its calls. */
    private void showPopupWithCallback() {
        launch();
        passSplashDelay();
        // Closes the first popup so that the one shown next is the latest, and only that one stays
        // on screen.
        popup().userDismiss();
        splash().showPrivacyDialog(splash().getView(), new PrivacyCallback() {
            @Override
            public void Agreed() {
                // Recording whether the player exists lets a test prove that the player is created
                // before Agreed runs.
                privacy.add("Agreed " + (activity.GetUnityPlayer() != null));
            }

            @Override
            public void Rejected() {
                privacy.add("Rejected");
            }
        });
    }

    private void agree() {
        passSplashDelay();
        popup().getContentView().findViewById(R.id.agreeBtn).performClick();
        // Runs the main-looper work that the click queued, such as the fragment swap, before the
        // test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheSplashWithoutAPlayer() {
        launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DjApplication);
        // Exactly one "Helper" log line is expected from start-up.
        assertEquals(1, ShadowLog.getLogsForTag("Helper").size());
        assertNotNull(activity.findViewById(R.id.content));
        assertTrue(splash().isAdded());
        assertNull(activity.GetUnityPlayer());
        // The delay has not passed yet, so no popup may have been shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void firstRunShowsTheConsentPopup() {
        launch();
        passSplashDelay();
        CustomPopwindow pw = popup();
        assertTrue(pw.isShowing());
        assertTrue(pw.isFocusable());
        // The popup is 600 by 320 dp, so the test converts with the same helper rather than with
        // fixed pixel values.
        assertEquals(CommonUtils.dip2px(600f), pw.getWidth());
        assertEquals(CommonUtils.dip2px(320f), pw.getHeight());
        View content = pw.getContentView();
        assertEquals("服务条款", ((TextView) content.findViewById(R.id.tv_privacy_policy_dialog_title)).getText().toString());
        TextView policy = content.findViewById(R.id.tv_privacy_policy_dialog_content);
        assertEquals(splash().getPrivacyContent(), policy.getText().toString());
        assertTrue(policy.getParent() instanceof ScrollView);
        assertFalse(((Button) content.findViewById(R.id.agreeBtn)).getText().toString().isEmpty());
        assertFalse(((Button) content.findViewById(R.id.rejectBtn)).getText().toString().isEmpty());
    }

    @Test
    public void onlyTheUsersChoiceClosesThePopup() {
        launch();
        passSplashDelay();
        CustomPopwindow pw = popup();
        // The overridden dismiss() does nothing, so the popup must still be showing.
        pw.dismiss();
        assertTrue(pw.isShowing());
        pw.userDismiss();
        assertFalse(pw.isShowing());
    }

    @Test
    public void aRestartWithThePopupOpenShowsNoSecondPopup() {
        launch();
        passSplashDelay();
        CustomPopwindow pw = popup();
        // A full restart cycle runs onStart and onResume again. After the delay, the latest popup
        // must still be the same instance, meaning none was added.
        controller.pause().stop().restart().start().resume();
        passSplashDelay();
        assertSame(pw, popup());
        assertTrue(pw.isShowing());
    }

    @Test
    public void agreeingStoresConsentAndShowsTheUnityPlayer() {
        launch();
        agree();
        // Consent is stored in the activity's own preferences under the key spelled "Agreeed".
        // returningUserGoesStraightToUnity writes to the same file by using the activity class
        // name.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("Agreeed", false));
        assertFalse(popup().isShowing());
        UnityPlayer player = activity.GetUnityPlayer();
        UnityFragment unity = (UnityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The player's view becomes the fragment's root view.
        assertSame(player.getView(), unity.getView());
        assertTrue(player.isFocused());
        List<String> calls = unityCalls();
        // The player's first call must be init, logged with the arguments 1 and false.
        assertEquals("init 1 false", calls.get(0));
        assertTrue(calls.contains("windowFocusChanged true"));
        assertEquals(2, ShadowLog.getLogsForTag("Sharetrace").size());
        // Two Sharetrace lines are expected, and the second passes along the intent that launched
        // the activity.
        assertEquals("getWakeup " + activity.getIntent(), ShadowLog.getLogsForTag("Sharetrace").get(1).msg);
    }

    @Test
    public void agreeingCallsTheGivenCallbackAfterThePlayerIsCreatedOnce() {
        showPopupWithCallback();
        popup().getContentView().findViewById(R.id.agreeBtn).performClick();
        assertEquals(List.of("Agreed true"), privacy);
        // Setting a new UnityFragment must not create the player again, so only one init line
        // remains.
        activity.SetU3dFragment(new UnityFragment());
        assertEquals(1, unityCalls().stream().filter(c -> c.startsWith("init")).count());
    }

    @Test
    public void rejectingFinishesAndExits() {
        showPopupWithCallback();
        SecurityManager before = System.getSecurityManager();
        // Routes System.exit into an exception, so the JVM running the test does not stop. The
        // empty checkPermission lets the finally block restore the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The throw leaves performClick, which is why the fail() after the click is
                // reached only if exit was never called.
                throw new ExitTrapped(status);
            }
        });
        try {
            popup().getContentView().findViewById(R.id.rejectBtn).performClick();
            fail("System.exit was not called");
        } catch (ExitTrapped e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(before);
        }
        // The activity is finished before the exit.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("Rejected"), privacy);
    }

    @Test
    public void returningUserGoesStraightToUnity() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is on disk before launch reads it.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("Agreeed", true).commit();
        launch();
        passSplashDelay();
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UnityFragment);
        assertNotNull(activity.GetUnityPlayer());
    }

    @Test
    public void eventsReachThePlayerOnlyOnceItExists() {
        launch();
        // None of these early events may reach the player or Sharetrace while no player exists.
        controller.pause().resume();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onNewIntent(new Intent("before"));
        assertTrue(unityCalls().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Sharetrace").isEmpty());

        agree();
        // Clearing the log leaves only the calls made after agreement for the list comparison
        // below.
        ShadowLog.clear();
        controller.pause().resume();
        // A copy of the current configuration is passed, so orientation in the expected line is
        // the current one.
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.onWindowFocusChanged(false);
        // ACTION_MULTIPLE with a repeat count of 3 should log "onKeyMultiple 29 3" with
        // KEYCODE_A's value. The plain ACTION_DOWN on the next line adds nothing to the list.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // Only the onLowMemory call and TRIM_MEMORY_RUNNING_CRITICAL produce the two "lowMemory"
        // entries; RUNNING_LOW logs nothing.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Intent wakeup = new Intent("wakeup");
        activity.onNewIntent(wakeup);
        controller.pause().stop().destroy();
        // The activity and UnityFragment both pass pause, resume and destroy.
        assertEquals(List.of("pause", "pause", "resume", "resume",
                "configurationChanged " + activity.getResources().getConfiguration().orientation,
                "windowFocusChanged false", "onKeyMultiple " + KeyEvent.KEYCODE_A + " 3",
                "lowMemory", "lowMemory", "pause", "pause", "quit", "quit"), unityCalls());
        // Because the log was cleared, the new intent must be the first Sharetrace line.
        assertEquals("getWakeup " + wakeup, ShadowLog.getLogsForTag("Sharetrace").get(0).msg);
    }

    @Test
    public void unityFragmentTakesThePlayerViewFromAnEarlierParent() {
        launch();
        agree();
        View playerView = activity.GetUnityPlayer().getView();
        ((FrameLayout) playerView.getParent()).removeView(playerView);
        new FrameLayout(activity).addView(playerView);
        UnityFragment next = new UnityFragment();
        activity.SetU3dFragment(next);
        activity.GoUnityFragment();
        // Runs the fragment transaction that GoUnityFragment queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(playerView, next.getView());
    }

    @Test
    public void unityMainActivityHoldsTheWakeLockOnlyWhileResumed() {
        ActivityController<UnityMainActivity> unity = Robolectric.buildActivity(UnityMainActivity.class).setup();
        // Setup must leave FLAG_KEEP_SCREEN_ON on the window and a held wake lock. Pause releases
        // that same lock and resume takes it again.
        assertTrue((unity.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        unity.pause();
        assertFalse(lock.isHeld());
        unity.resume();
        assertTrue(lock.isHeld());
    }

    /**
     * Carries the exit status out of checkExit. It is a SecurityException, the type checkExit
     * throws to refuse an exit.
     */
    private static final class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }
}

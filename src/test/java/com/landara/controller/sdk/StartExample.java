/*
 * Runs as a Robolectric test or through main, walking the app's start as the user would. It
 * launches MainActivity, waits out the splash, agrees on the popup and reports the Unity fragment
 * that follows. Then, acting as the game, it inits and registers the manager, starts listening,
 * changes controller values and opens Alipay. The user's steps and a printing callback's outputs
 * go to stdout.
 */
package com.landara.controller.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.landara.controller.sdk.callback.DJIResultCallback;
import com.landara.controller.sdk.callback.DJISDKManagerCallback;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;
import dji.v5.manager.Device;

/**
 * The start: Android (Robolectric) creates DjApplication and launches MainActivity; this example
 * plays the user, the game inside the Unity player and the player's hands on the controller, and
 * prints what the app shows and what comes back. Run with: mvn -B test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static void main(String[] args) {
        // JUnitCore honours the @RunWith, so the test still runs under Robolectric.
        org.junit.runner.Result result = new JUnitCore().run(StartExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, which lets the build see a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms is long enough for the popup to appear, the same delay AppTest relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String policy = text(popup, R.id.tv_privacy_policy_dialog_content);
        System.out.println("popup: " + text(popup, R.id.tv_privacy_policy_dialog_title) + " / "
                + policy.substring(0, policy.indexOf('\n')) + " ... (" + policy.length() + " characters) / ["
                + text(popup, R.id.rejectBtn) + "] [" + text(popup, R.id.agreeBtn) + "]");
        System.out.println("user: clicks " + text(popup, R.id.agreeBtn));
        popup.findViewById(R.id.agreeBtn).performClick();
        // Runs the work the click queued so the Unity fragment is in place before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("shows: " + activity.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName()
                + " with " + activity.GetUnityPlayer().getView().getClass().getSimpleName());

        DJISDKManagerCallback callback = (DJISDKManagerCallback) Proxy.newProxyInstance(
                DJISDKManagerCallback.class.getClassLoader(), new Class<?>[]{DJISDKManagerCallback.class},
                (proxy, method, arguments) -> {
                    // Each callback is printed with its arguments, or "()" when it has none.
                    System.out.println("game gets: " + method.getName() + (arguments == null ? "()" : Arrays.toString(arguments)));
                    return null;
                });
        System.out.println("game: InitInstance, RegisterApp");
        DJiSDKManager sdk = DJiSDKManager.InitInstance("wx-app-id", "10.0.20", "corp-id", "https://example.com/app", activity, callback);
        sdk.RegisterApp();
        System.out.println("game: IsAppRegistered = " + sdk.IsAppRegistered());
        // The type is set before StartListen, so the name prints as DJI_RC_N2 and flight mode
        // follows the N2 mapping.
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_N2);
        System.out.println("game: StartListen, GetControllerName = " + sdk.GetControllerName());
        sdk.StartListen();
        System.out.println("hands: left stick up");
        // Each change below makes the callback print one full state.
        Device.setValue(RemoteControllerKey.KeyStickLeftVertical, 660);
        System.out.println("hands: press C1");
        Device.setValue(RemoteControllerKey.KeyCustomButton1Down, true);

        System.out.println("game: OpenAliPay");
        CountDownLatch done = new CountDownLatch(1);
        sdk.OpenAliPay("app_id=example&biz_content=example", new DJIResultCallback() {
            @Override
            public void OnSuccess() {
                System.out.println("game gets: OnSuccess()");
                done.countDown();
            }

            @Override
            public void OnFailed(String message) {
                System.out.println("game gets: OnFailed(" + message + ")");
                done.countDown();
            }
        });
        // The await result is not checked, so after 60 s the test ends whether or not a result
        // came.
        done.await(60, TimeUnit.SECONDS);
    }
}

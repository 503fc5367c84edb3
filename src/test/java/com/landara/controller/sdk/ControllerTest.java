/*
 * Tests DJiSDKManager against the dji.v5 key API, using Device to set the values the controller
 * would report. Each test launches MainActivity and calls InitInstance with a RecordingCallback.
 * Whole-state JSON strings arrive in callback.states and every other callback arrives in
 * callback.calls. Listening happens only after StartListen, or after RegisterApp and a controller
 * connection. After each test the listens are cancelled, so no listener outlives its test.
 */
package com.landara.controller.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dji.sdk.keyvalue.key.DJIKey;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.remotecontroller.RCFlightModeSwitch;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;
import dji.v5.manager.Device;
import dji.v5.manager.KeyManager;

/** Jobs B1 to B6: the game calls DJiSDKManager; the controller is played on the DJI stand-in's device side. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    private static final String URL = "https://example.com/download";
    private final RecordingCallback callback = new RecordingCallback();
    private MainActivity activity;
    private DJiSDKManager sdk;

    @Before
    public void init() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arguments are app id, version, corp id, download URL, activity and callback;
        // initInstanceConfiguresTheManager checks what each one becomes.
        sdk = DJiSDKManager.InitInstance("wx-app", "10.0.20", "corp", URL, activity, callback.callback);
    }

    @After
    public void stopListening() {
        sdk.EndListen();
        // Also cancels any listen on KeyConnection, the key the connection tests drive.
        KeyManager.getInstance().cancelListen(DJIKey.create(RemoteControllerKey.KeyConnection));
    }

    private JsonObject lastState() {
        // Only the newest state is read, and the call throws if no state has arrived yet.
        return JsonParser.parseString(callback.states.get(callback.states.size() - 1)).getAsJsonObject();
    }

    private int flightModeFor(RemoteControllerType type, RCFlightModeSwitch position) {
        // The type is set before the switch, so the state pushed by the switch change carries the
        // flight mode mapped for that type. StartListen must already be running.
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, type);
        Device.setValue(RemoteControllerKey.KeyFlightModeSwitchState, position);
        return lastState().get("flightMode").getAsInt();
    }

    @Test
    public void initInstanceConfiguresTheManager() {
        assertSame(sdk, DJiSDKManager.GetInstance());
        assertEquals(URL, sdk.GetDownloadURL());
        // The reported version is "10.0.35(v5)", not the "10.0.20" passed to InitInstance.
        assertEquals("10.0.35(v5)", sdk.GetSdkVersion());
        assertTrue(sdk.ConnectProduct());
        assertFalse(sdk.GetDEV_MODE());
        assertNotNull(DJiSDKManager.getIwxapi());
    }

    @Test
    public void aNullCallbackIsRefusedAndKeepsTheConfiguration() {
        try {
            // A null callback must throw with that message and leave the earlier instance and its
            // URL in place.
            DJiSDKManager.InitInstance("other", "1", "other", "other-url", activity, null);
            fail("no exception");
        } catch (Exception e) {
            assertEquals("DJISDKManagerCallback 不能为空", e.getMessage());
        }
        assertSame(sdk, DJiSDKManager.GetInstance());
        assertEquals(URL, sdk.GetDownloadURL());
    }

    @Test
    public void registerPassesInitOnAndTheLicenceRefusal() {
        sdk.RegisterApp();
        // Two init steps (0 at 50, 1 at 100) are followed by one onRegisterFailure with code 0,
        // and the app stays unregistered.
        assertEquals(List.of("onInitProcess 0 50", "onInitProcess 1 100"), callback.calls.subList(0, 2));
        assertEquals(3, callback.calls.size());
        assertTrue(callback.calls.get(2).startsWith("onRegisterFailure 0 "));
        assertFalse(sdk.IsAppRegistered());
    }

    @Test
    public void aConnectedControllerStartsTheStreamAndADisconnectEndsIt() {
        sdk.RegisterApp();
        callback.calls.clear();
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PRO);
        Device.connectProduct(1);
        // The product connect and then KeyConnection true give onControllerConnect and start the
        // stream, so the stick change at 5 sends state 1.
        Device.setValue(RemoteControllerKey.KeyConnection, true);
        Device.setValue(RemoteControllerKey.KeyStickLeftHorizontal, 5);
        assertEquals(1, callback.states.size());
        // Once the controller disconnects, the stick change to 6 sends nothing. KeyConnection true
        // without a new connectProduct produces no onControllerConnect and restarts nothing.
        Device.setValue(RemoteControllerKey.KeyConnection, false);
        Device.setValue(RemoteControllerKey.KeyStickLeftHorizontal, 6);
        Device.setValue(RemoteControllerKey.KeyConnection, true);
        assertEquals(1, callback.states.size());

        // A fresh product connect plus KeyConnection true starts the stream again (state 2).
        // Product change and database progress pass through, and after onProductDisconnect the
        // stick change to 8 sends nothing.
        Device.connectProduct(1);
        Device.setValue(RemoteControllerKey.KeyConnection, true);
        Device.setValue(RemoteControllerKey.KeyStickLeftHorizontal, 7);
        Device.changeProduct(2);
        Device.downloadDatabase(3, 10);
        Device.disconnectProduct(2);
        Device.setValue(RemoteControllerKey.KeyStickLeftHorizontal, 8);
        assertEquals(2, callback.states.size());
        assertEquals(List.of("onProductConnect", "onControllerConnect", "onProductConnect", "onControllerConnect",
                "onProductChanged", "onDatabaseDownloadProgress 3 10", "onProductDisconnect"), callback.calls);
    }

    @Test
    public void aConnectionWithoutAControllerTypeStopsTheWatch() {
        sdk.RegisterApp();
        callback.calls.clear();
        // A connection with no controller type gives only onProductConnect. Setting the type and
        // reconnecting afterwards starts neither the controller callback nor the stream.
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, null);
        Device.connectProduct(1);
        Device.setValue(RemoteControllerKey.KeyConnection, true);
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_N2);
        Device.setValue(RemoteControllerKey.KeyConnection, true);
        Device.setValue(RemoteControllerKey.KeyStickLeftHorizontal, 5);
        assertEquals(List.of("onProductConnect"), callback.calls);
        assertTrue(callback.states.isEmpty());
    }

    @Test
    public void everyControlReachesTheGameAsTheWholeState() {
        // The type is set before StartListen. Each of the 13 changes below sends one full
        // snapshot, so the last one holds every value, and switch N on DJI_RC_PRO gives flightMode
        // 1.
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PRO);
        sdk.StartListen();
        Device.setValue(RemoteControllerKey.KeyStickLeftHorizontal, 11);
        Device.setValue(RemoteControllerKey.KeyStickLeftVertical, 12);
        Device.setValue(RemoteControllerKey.KeyStickRightHorizontal, 13);
        Device.setValue(RemoteControllerKey.KeyStickRightVertical, 14);
        Device.setValue(RemoteControllerKey.KeyLeftDial, 15);
        Device.setValue(RemoteControllerKey.KeyRightDial, 17);
        Device.setValue(RemoteControllerKey.KeyScrollWheel, 16);
        Device.setValue(RemoteControllerKey.KeyShutterButtonDown, true);
        Device.setValue(RemoteControllerKey.KeyRCSwitchButtonDown, true);
        Device.setValue(RemoteControllerKey.KeyCustomButton1Down, true);
        Device.setValue(RemoteControllerKey.KeyCustomButton2Down, true);
        Device.setValue(RemoteControllerKey.KeyCustomButton3Down, true);
        Device.setValue(RemoteControllerKey.KeyFlightModeSwitchState, RCFlightModeSwitch.N);
        assertEquals(13, callback.states.size());
        JsonObject state = lastState();
        JsonObject left = state.getAsJsonObject("leftStick");
        JsonObject right = state.getAsJsonObject("rightStick");
        assertEquals(11, left.get("horizontalPosition").getAsInt());
        assertEquals(12, left.get("verticalPosition").getAsInt());
        assertEquals(13, right.get("horizontalPosition").getAsInt());
        assertEquals(14, right.get("verticalPosition").getAsInt());
        assertEquals(15, state.get("leftDial").getAsInt());
        assertEquals(17, state.get("rightDial").getAsInt());
        assertEquals(16, state.get("scrollWheel").getAsInt());
        for (String button : new String[]{"compositeFN", "fnButton", "c1Button", "c2Button", "c3Button"}) {
            assertTrue(button, state.get(button).getAsBoolean());
        }
        assertEquals(1, state.get("flightMode").getAsInt());
    }

    @Test
    public void flightModeIsRemappedOnlyOnRcN2AndN3() {
        sdk.StartListen();
        // On DJI_RC_N2 and DJI_RC_N3, S maps to 1, N to 0 and C to 2. On DJI_RC_PRO, S maps to 2,
        // N to 1 (from the previous test) and C to 0.
        assertEquals(1, flightModeFor(RemoteControllerType.DJI_RC_N2, RCFlightModeSwitch.S));
        assertEquals(0, flightModeFor(RemoteControllerType.DJI_RC_N2, RCFlightModeSwitch.N));
        assertEquals(2, flightModeFor(RemoteControllerType.DJI_RC_N3, RCFlightModeSwitch.C));
        assertEquals(0, flightModeFor(RemoteControllerType.DJI_RC_PRO, RCFlightModeSwitch.C));
        assertEquals(2, flightModeFor(RemoteControllerType.DJI_RC_PRO, RCFlightModeSwitch.S));
    }

    @Test
    public void nullReadingsCountAsZeroOrFalseAndANullPositionIsIgnored() {
        sdk.StartListen();
        Device.setValue(RemoteControllerKey.KeyStickRightVertical, 9);
        // A null stick reading becomes 0 and a null button reading becomes false.
        Device.setValue(RemoteControllerKey.KeyStickRightVertical, null);
        Device.setValue(RemoteControllerKey.KeyCustomButton1Down, true);
        Device.setValue(RemoteControllerKey.KeyCustomButton1Down, null);
        assertEquals(0, lastState().getAsJsonObject("rightStick").get("verticalPosition").getAsInt());
        assertFalse(lastState().get("c1Button").getAsBoolean());
        int sent = callback.states.size();
        // A null switch position sends no state at all.
        Device.setValue(RemoteControllerKey.KeyFlightModeSwitchState, null);
        assertEquals(sent, callback.states.size());
    }

    @Test
    public void listeningStartsOnceStopsAndStartsAgain() {
        sdk.StartListen();
        // A second StartListen adds no second listener, so one change still sends exactly one
        // state.
        sdk.StartListen();
        Device.setValue(RemoteControllerKey.KeyLeftDial, 1);
        assertEquals(1, callback.states.size());
        sdk.EndListen();
        Device.setValue(RemoteControllerKey.KeyLeftDial, 2);
        // After EndListen a change sends nothing, and a later StartListen works again.
        assertEquals(1, callback.states.size());
        sdk.StartListen();
        Device.setValue(RemoteControllerKey.KeyLeftDial, 3);
        assertEquals(2, callback.states.size());
    }

    @Test
    public void controllerNameIsTheReportedType() {
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_N3);
        // The name is the enum constant's name. A null type gives the fixed fallback text.
        assertEquals("DJI_RC_N3", sdk.GetControllerName());
        Device.setValue(RemoteControllerKey.KeyRemoteControllerType, null);
        assertEquals("设备未连接或不支持", sdk.GetControllerName());
    }

    @Test
    public void deviceStatusOpensTheSettingsOrToasts() {
        sdk.GotoDeviceStatus();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.DEVICE_INFO_SETTINGS", started.getAction());
        // With checkActivities(true), Robolectric refuses intents that no activity resolves. That
        // drives the second call into its failure path, which shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sdk.GotoDeviceStatus();
        assertEquals("无法打开状态信息页面", ShadowToast.getTextOfLatestToast());
    }
}

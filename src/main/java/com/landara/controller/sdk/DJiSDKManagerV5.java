/*
 * Wraps the V5 SDK for one remote controller. InitInstance builds the single instance and stores
 * the page callback, RegisterApp starts SDK init, and the SDKManagerCallback built in the
 * constructor relays every SDK event to that page callback. When initialisation completes, the app
 * is registered; when a product connects, the controller connection key is watched, and once a
 * controller type is readable, StartListen subscribes to sticks, dials, wheel, switch and buttons.
 * Each input change updates the shared ControllerState and sends it as JSON through
 * onHardwareStateUpdate. EndListen and disconnect events cancel those subscriptions, and the
 * keyListened flag keeps StartListen from subscribing twice.
 */
package com.landara.controller.sdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.landara.controller.sdk.callback.DJISDKManagerCallback;
import com.landara.controller.sdk.model.ControllerState;

import dji.sdk.keyvalue.key.DJIKey;
import dji.sdk.keyvalue.key.KeyTools;
import dji.sdk.keyvalue.key.RemoteControllerKey;
import dji.sdk.keyvalue.value.remotecontroller.RCFlightModeSwitch;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.KeyManager;
import dji.v5.manager.SDKManager;
import dji.v5.manager.interfaces.ISDKManager;
import dji.v5.manager.interfaces.SDKManagerCallback;

/**
 * DJI MSDK V5 操作类
 */
public class DJiSDKManagerV5 {

    /**
     * Set to SDKManager.getInstance() in InitInstance; IsAppRegistered and RegisterApp read it, so
     * both need InitInstance first.
     */
    public ISDKManager sdkInstance;
    /**
     * Built once in the constructor and passed to the SDK's init in RegisterApp; it is the only
     * path by which SDK events reach djisdkManagerCallback.
     */
    private SDKManagerCallback sdkManagerCallback;
    private DJISDKManagerCallback djisdkManagerCallback;
    /**
     * True from the first StartListen until EndListen. It is set before the UI-thread post, so a
     * second StartListen issued before that post runs is still skipped.
     */
    private boolean keyListened = false;
    private static DJiSDKManagerV5 instance;
    private Activity appContext;
    /**
     * One mutable snapshot of all inputs; each listener overwrites one field and serialises the
     * whole object, so every update carries the latest value of every input.
     */
    private ControllerState controllerState;
    private final Gson gson = new Gson();
    private static final String TAG = DJiSDKManagerV5.class.getSimpleName();



    /**
     * The callback object created here uses djisdkManagerCallback and appContext, which
     * InitInstance sets only after construction, so SDK events must not arrive before InitInstance
     * returns; RegisterApp is what starts them.
     */
    private    DJiSDKManagerV5() {
        controllerState = new ControllerState();
        sdkManagerCallback = new SDKManagerCallback() {
            @Override
            public void onRegisterSuccess() {
                djisdkManagerCallback.onRegisterSuccess();
            }

            @Override
            public void onRegisterFailure(IDJIError idjiError) {
                // Reduces the SDK error to its error-type ordinal and description text for the
                // page callback.
                djisdkManagerCallback.onRegisterFailure(idjiError.errorType().ordinal(), idjiError.description());
            }

            @Override
            public void onProductDisconnect(int productId) {
                djisdkManagerCallback.onProductDisconnect();
                // Cancels the connection watcher set up in onProductConnect and all input
                // listeners; EndListen also clears keyListened, so the next connect can subscribe
                // again.
                if (KeyManager.getInstance() != null) {
                    KeyManager.getInstance().cancelListen(DJIKey.create(RemoteControllerKey.KeyConnection));
                    EndListen();
                }

            }

            @Override
            public void onProductConnect(int productId) {
                // Runs on the UI thread. The Runnable itself is the holder passed to listen, and
                // removal elsewhere is done by key with cancelListen.
                appContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        djisdkManagerCallback.onProductConnect();
                        KeyManager.getInstance().listen(DJIKey.create(RemoteControllerKey.KeyConnection), this, new CommonCallbacks.KeyListener<Boolean>() {
                            @Override
                            public void onValueChange(Boolean oldValue, Boolean newValue) {
                                // Stick listeners start only when connected and a controller
                                // type can be read. Otherwise the watcher is cancelled and is set
                                // up again only on the next onProductConnect.
                                if (newValue) {
                                    RemoteControllerType rcType = KeyManager.getInstance().getValue(DJIKey.create(RemoteControllerKey.KeyRemoteControllerType));
                                    if (rcType != null) {

                                        // StartListen returns at once when listeners are already
                                        // active, so repeated true values do not subscribe twice,
                                        // but onControllerConnect is still sent each time.
                                        StartListen();
                                        djisdkManagerCallback.onControllerConnect();
                                    } else {
                                        if (KeyManager.getInstance() != null) {
                                            KeyManager.getInstance().cancelListen(DJIKey.create(RemoteControllerKey.KeyConnection));
                                            EndListen();
                                        }
                                    }
                                } else {
                                    if (KeyManager.getInstance() != null) {
                                        KeyManager.getInstance().cancelListen(DJIKey.create(RemoteControllerKey.KeyConnection));
                                        EndListen();
                                    }
                                }
                            }
                        });

                    }
                });


            }

            @Override
            public void onProductChanged(int productId) {
                djisdkManagerCallback.onProductChanged();

            }

            @Override
            public void onInitProcess(DJISDKInitEvent djisdkInitEvent, int totalProcess) {
                // Passes the init event as its ordinal, together with the total progress value.
                djisdkManagerCallback.onInitProcess(djisdkInitEvent.ordinal(), totalProcess);
                Log.e(TAG, "onInitProcess: "+totalProcess );
                // Registration is chained here, so one RegisterApp call drives init and then
                // register, ending in onRegisterSuccess or onRegisterFailure.
                if (djisdkInitEvent == DJISDKInitEvent.INITIALIZE_COMPLETE) {
                    SDKManager.getInstance().registerApp();
                }
            }

            @Override
            public void onDatabaseDownloadProgress(long current, long total) {
                djisdkManagerCallback.onDatabaseDownloadProgress(current, total);
            }
        };
    }


    /**
     * Null until InitInstance runs.
     */
    public static DJiSDKManagerV5 GetInstance() {
        return instance;
    }

    /**
     * Each call replaces the static instance with a fresh one and a new SDKManagerCallback; a null
     * callback throws before anything is replaced.
     */
    public static DJiSDKManagerV5 InitInstance(Activity activity, DJISDKManagerCallback callback) throws Exception {
        if (callback == null) {
            throw new Exception("DJISDKManagerCallback 不能为空");
        }
        instance = new DJiSDKManagerV5();
        instance.djisdkManagerCallback = callback;
        instance.appContext = activity;
        instance.sdkInstance = SDKManager.getInstance();
        return instance;
    }

    public void OnPayResult(boolean success, String error) {
        djisdkManagerCallback.onDjiPayResult(success, error);
    }

    /**
     * Reads the controller type key synchronously and returns the enum's name, or a fixed
     * not-connected message when no type is available.
     */
    public String GetControllerName() {
        RemoteControllerType rcType = KeyManager.getInstance().getValue(DJIKey.create(RemoteControllerKey.KeyRemoteControllerType));
        if (rcType != null) {
            return rcType.toString();
        } else {
            return "设备未连接或不支持";
        }
    }

    /**
     * The guard and the flag make this a no-op until EndListen runs; the listen calls themselves
     * are posted to the UI thread through appContext.
     */
    public void StartListen() {
        if (keyListened) {
            return;
        }
        keyListened = true;
        appContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftHorizontal), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        // A null reading is stored as 0, so the JSON always holds a number; each
                        // listener then re-sends the complete state, not just the changed field.
                        controllerState.getLeftStick().setHorizontalPosition(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));
                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftVertical), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        controllerState.getLeftStick().setVerticalPosition(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));
                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightHorizontal), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        controllerState.getRightStick().setHorizontalPosition(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));
                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyStickRightVertical), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        controllerState.getRightStick().setVerticalPosition(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        controllerState.setLeftDial(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRightDial), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        controllerState.setRightDial(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyScrollWheel), this, new CommonCallbacks.KeyListener<Integer>() {
                    @Override
                    public void onValueChange(Integer oldValue, Integer newValue) {
                        controllerState.setScrollWheel(newValue == null ? 0 : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                // The shutter button's pressed state is stored in the compositeFN field.
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyShutterButtonDown), this, new CommonCallbacks.KeyListener<Boolean>() {
                    @Override
                    public void onValueChange(Boolean oldValue, Boolean newValue) {
                        controllerState.setCompositeFN(newValue == null ? false : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));
                    }
                });

                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyFlightModeSwitchState), this, new CommonCallbacks.KeyListener<RCFlightModeSwitch>() {
                    @Override
                    public void onValueChange(RCFlightModeSwitch oldValue, RCFlightModeSwitch newValue) {
                        // A null switch state is ignored and nothing is sent, unlike the other
                        // listeners, which substitute 0 or false.
                        if (newValue == null) return;
                        // The controller type is looked up again on every change rather than
                        // cached.
                        RemoteControllerType rcType = KeyManager.getInstance().getValue(DJIKey.create(RemoteControllerKey.KeyRemoteControllerType));
                        // RC-N2/N3 的档位值需要重新映射
                        if (rcType == RemoteControllerType.DJI_RC_N3 || rcType == RemoteControllerType.DJI_RC_N2) {
                            // On RC-N2/N3, raw 2 becomes 1, raw 1 becomes 0, and anything else
                            // (e.g. 0) becomes 2; other controller types keep the raw value.
                            if (newValue.value() == 2) {
                                controllerState.setFlightMode(1);
                            } else if (newValue.value() == 1) {
                                controllerState.setFlightMode(0);
                            } else {
                                controllerState.setFlightMode(2);
                            }
                        } else {
                            controllerState.setFlightMode(newValue.value());
                        }

                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));
                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyRCSwitchButtonDown), this, new CommonCallbacks.KeyListener<Boolean>() {
                    @Override
                    public void onValueChange(Boolean oldValue, Boolean newValue) {
                        // The RC switch button's pressed state is stored as fnButton.
                        controllerState.setFnButton(newValue == null ? false : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyCustomButton1Down), this, new CommonCallbacks.KeyListener<Boolean>() {
                    @Override
                    public void onValueChange(Boolean oldValue, Boolean newValue) {
                        controllerState.setC1Button(newValue == null ? false : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyCustomButton2Down), this, new CommonCallbacks.KeyListener<Boolean>() {
                    @Override
                    public void onValueChange(Boolean oldValue, Boolean newValue) {
                        controllerState.setC2Button(newValue == null ? false : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });
                KeyManager.getInstance().listen(KeyTools.createKey(RemoteControllerKey.KeyCustomButton3Down), this, new CommonCallbacks.KeyListener<Boolean>() {
                    @Override
                    public void onValueChange(Boolean oldValue, Boolean newValue) {
                        controllerState.setC3Button(newValue == null ? false : newValue);
                        djisdkManagerCallback.onHardwareStateUpdate(gson.toJson(controllerState));

                    }
                });


            }


        });

    }

    /**
     * Clears the flag before posting, so a later StartListen subscribes again; cancellation is by
     * key and covers every key that StartListen subscribes.
     */
    public void EndListen() {

        keyListened = false;
        appContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftHorizontal));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyStickLeftVertical));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyStickRightHorizontal));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyStickRightVertical));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyLeftDial));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyRightDial));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyScrollWheel));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyShutterButtonDown));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyFlightModeSwitchState));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyRCSwitchButtonDown));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyCustomButton1Down));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyCustomButton2Down));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyCustomButton3Down));
                KeyManager.getInstance().cancelListen(KeyTools.createKey(RemoteControllerKey.KeyCustomBtnFunction));
            }
        });

    }

    /**
     * Fixed string; DJiSDKManager.GetSdkVersion returns it whenever a V5 manager exists.
     */
    public String GetSdkVersion() {
        return "10.0.35(v5)";

    }

    public boolean IsAppRegistered() {
        return sdkInstance.isRegistered();
    }

    /**
     * init is skipped once the app is registered; otherwise it starts the init sequence, whose
     * INITIALIZE_COMPLETE event triggers registerApp in the callback.
     */
    public void RegisterApp() {
        if (!sdkInstance.isRegistered()) {
            instance.sdkInstance.init(appContext, instance.sdkManagerCallback);
        }

    }

    /**
     * Returns the fixed customer-service chat link that OpenWxService sends.
     */
    public String GetServiceUrl() {

        return "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER";
    }


    /**
     * Always reports true without contacting the SDK; product connection is reported through
     * onProductConnect instead.
     */
    public boolean ConnectProduct() {
        return true;
    }

    /**
     * Has no effect on the SDK connection; disconnects are reported only through
     * onProductDisconnect.
     */
    public void StopConnectProduct() {

    }

}

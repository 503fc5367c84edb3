/*
 * Declares the callbacks an implementer receives for SDK registration, initialization progress,
 * product and controller connection and disconnection, hardware state as a JSON string, database
 * download progress, payment results and product changes.
 */
package com.landara.controller.sdk.callback;

/**
 *定义了一系列uav与phone app交互的回调方法
 */
public interface DJISDKManagerCallback {
    /**
     * sdk注册成功回调
     * */
    void onRegisterSuccess();

    /**
     * sdk注册失败回调
     * */
    void onRegisterFailure(int errorcode, String message);

    /**
     *初始化进度回调
     * */
    void onInitProcess(int current, int total);

    /**
     *飞机连接回调
     * */
    void onProductConnect();

    void onProductDisconnect();

    /**
     *控制器连接回调
     */
    void onControllerConnect();

    /**
     *控制器连接断开
     */
    void onControllerDisconnect();

    /**
     *无效接入
     */
    void onInvalidProductConnect(String msg);

    /**
     *硬件状态更新回调
     */
    void onHardwareStateUpdate(String stateJson);
    /**
     * Progress here uses long counts, unlike the int pair in onInitProcess.
     */
    void onDatabaseDownloadProgress(long reminder, long total);
    void onDjiPayResult(boolean result, String message);
    /**
     * 产品变更回调
     */
    void onProductChanged();
}

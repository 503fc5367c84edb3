/*
 * Not part of DJI's SDK: the device side of the DJI stand-in, through which tests, tries and the
 * start example play the product and the remote controller. A product's events reach the callback
 * given to SDKManager.init; a value set here is kept by KeyManager and reaches its listeners.
 */
package dji.v5.manager;

import dji.sdk.keyvalue.key.DJIKeyInfo;

public final class Device {
    private Device() {
    }

    public static void connectProduct(int productId) {
        SDKManager.getInstance().callback.onProductConnect(productId);
    }

    public static void disconnectProduct(int productId) {
        SDKManager.getInstance().callback.onProductDisconnect(productId);
    }

    public static void changeProduct(int productId) {
        SDKManager.getInstance().callback.onProductChanged(productId);
    }

    public static void downloadDatabase(long current, long total) {
        SDKManager.getInstance().callback.onDatabaseDownloadProgress(current, total);
    }

    public static <T> void setValue(DJIKeyInfo<T> keyInfo, T value) {
        KeyManager.getInstance().setValue(keyInfo, value);
    }
}

/*
 * Acts as the app-facing entry point. InitInstance stores the WeChat and download settings in
 * static fields, creates the V5 controller manager and the WeChat API handle, and then builds the
 * single instance that GetInstance returns. Controller calls such as connect, listen, register and
 * version go to the V5 manager when it exists, and otherwise return false or do nothing. Payment
 * calls go straight to the WeChat or Alipay SDKs, and device-settings navigation uses the stored
 * Activity. InitInstance must run before GetInstance, getIwxapi or any payment or service call,
 * because those read fields that only it sets.
 */
package com.landara.controller.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.landara.controller.sdk.callback.DJIResultCallback;
import com.landara.controller.sdk.callback.DJISDKManagerCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DJiSDKManager {
    private static final String TAG = DJiSDKManager.class.getSimpleName();


    /**
     * Activity given to InitInstance; it is the context for Alipay's PayTask, for launching the
     * settings screen and for showing toasts.
     */
    private Activity appContext;
    private boolean keyListened = false;
    private DJISDKManagerCallback djisdkManagerCallback;

    /**
     * 单例实例化 保存使用 全局使用
     */
    private static DJiSDKManager instance;


    /**
     * Shared WeChat API handle, created and registered with wxAppId in InitInstance; it is null
     * until then and is replaced on every InitInstance call.
     */
    private static IWXAPI iwxapi;

    /**
     * 下载链接 保存使用 版本更新使用
     */
    private static String downloadUrl = "";

    /**
     * sdk版本号 保存使用 功能升级使用
     */
    private static String version = "10.0.20";

    /**
     * wxAppId 保存使用 微信支付 功能依赖
     */
    private static String wxAppId = "";

    /**
     * wxService 保存使用 微信客服 功能依赖
     */
    private static String wxService = "";
    /**
     * Delegate for all controller operations; the null checks below make those calls return false
     * or do nothing before InitInstance.
     */
    private static DJiSDKManagerV5 dJiSDKManagerInstance;


    /**
     * Private, so InitInstance is the only way to obtain an instance.
     */
    private DJiSDKManager() {
    }

    /**
     * Returns null until InitInstance has run, and afterwards the instance built by the most
     * recent InitInstance call.
     */
    public static DJiSDKManager GetInstance() {
        return instance;
    }


    public static IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * A null callback is rejected before any state changes, so a failed call leaves earlier
     * settings intact. Otherwise the four static settings are overwritten, a fresh V5 manager is
     * built, and the WeChat handle is created and registered. Only then is the new instance
     * published, so GetInstance never returns an instance whose delegates are unset.
     */
    public static DJiSDKManager InitInstance(String wxId, String sdkVersion, String service, String url, Activity activity, DJISDKManagerCallback callback) throws Exception {

        if (callback == null) {
            throw new Exception("DJISDKManagerCallback 不能为空");
        }

        wxAppId = wxId;
        version = sdkVersion;
        wxService = service;
        downloadUrl = url;

        //v5
        dJiSDKManagerInstance = DJiSDKManagerV5.InitInstance(activity, callback);

        //微信支付初始化
        iwxapi = WXAPIFactory.createWXAPI(activity, wxAppId);
        // Registers wxAppId with the WeChat SDK before any request is sent through this handle.
        iwxapi.registerApp(wxAppId);

        instance = new DJiSDKManager();
        instance.djisdkManagerCallback = callback;
        instance.appContext = activity;

        return instance;
    }


    /**
     * @return 返回控制器连接信息
     */
    public boolean ConnectProduct() {
        // With no V5 manager there is nothing to connect through, so false is reported.
        if(dJiSDKManagerInstance !=null){
            return   dJiSDKManagerInstance.ConnectProduct();
        }
        return false;
    }

    /**
     * 停止连接
     */
    public void StopConnectProduct() {
        if(dJiSDKManagerInstance !=null){
            dJiSDKManagerInstance.StopConnectProduct();

        }
    }

    /**
     * 通知结果到页面
     *
     * @param success
     * @param error   错误信息
     */
    public void OnPayResult(boolean success, String error) {
        // Passes the outcome straight to the callback given to InitInstance; no method in this
        // class calls it, so whoever receives a payment result must call it.
        djisdkManagerCallback.onDjiPayResult(success, error);
    }

    /**
     * 启动监听
     */
    public void StartListen() {
        if(dJiSDKManagerInstance !=null){
            dJiSDKManagerInstance.StartListen();

        }
    }

    /**
     * 结束监听
     */
    public void EndListen() {
        if(dJiSDKManagerInstance !=null){
            dJiSDKManagerInstance.EndListen();

        }
    }

    /**
     * 获取sdk版本信息
     *
     * @return 返回sdk版本
     */
    public String GetSdkVersion() {
        // The default is the stored version plus "(v5)", e.g. "10.0.20(v5)". When a V5 manager
        // exists, its own fixed string replaces that default, so after InitInstance the result is
        // "10.0.35(v5)" whatever sdkVersion was passed in.
        String versionResult = version+"(v5)";
        if(dJiSDKManagerInstance !=null){
            versionResult  =   dJiSDKManagerInstance.GetSdkVersion();
        }
        return versionResult;
    }

    /**
     * 注册是否完成
     *
     * @return
     */
    public boolean IsAppRegistered() {
        if(dJiSDKManagerInstance !=null){
            return   dJiSDKManagerInstance.IsAppRegistered();
        }
        return false;
    }

    /**
     * 注册应用
     */
    public void RegisterApp() {
        if(dJiSDKManagerInstance !=null){
            dJiSDKManagerInstance.RegisterApp();
        }
    }



    /**
     * 微信支付
     *
     * @param appId
     * @param partnerId
     * @param timeStamp
     * @param nonceStr
     * @param prepayId
     * @param packageValue
     * @param sign      签名信息
     * @param extData
     * @param callback
     */
    public void OpenWxPay(String appId, String partnerId,String   timeStamp,String nonceStr, String prepayId, String packageValue, String sign,String extData,
                          DJIResultCallback callback) {
        // Copies each order field unchanged into a WeChat PayReq.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.extData = extData;
        req.sign = sign;
        // Re-registers using the order's appId rather than wxAppId and then hands the request to
        // WeChat; the call returns without waiting for the payment outcome.
        iwxapi.registerApp(req.appId);
        iwxapi.sendReq(req);
    }

    /**
     * 构造支付订单参数列表
     * @param
     *            map
     * @return
     */
    public static String buildOrderParam(Map<String, String> map) {
        // Joins every entry as key=encoded value, separated by '&', in the map's own iteration
        // order; e.g. {a=1, b=x y} in that order gives "a=1&b=x+y". The map needs at least one
        // entry, because with none the keys.get(-1) below throws IndexOutOfBoundsException.
        List<String> keys = new ArrayList<String>(map.keySet());

        StringBuilder sb = new StringBuilder();
        // Stops at size-1 so the last pair can be appended after the loop without a trailing '&'.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * 拼接键值对
     *
     * @param key
     * @param value
     * @param isEncode
     * @return
     */
    private static String buildKeyValue(String key, String value, boolean isEncode){
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if(isEncode){
            try {
                // URLEncoder turns spaces into '+' and other reserved characters into UTF-8 %XX
                // escapes; UTF-8 is a standard charset, so the raw-value fallback below is not
                // expected to run.
                sb.append(URLEncoder.encode(value, "UTF-8"));
            }catch(UnsupportedEncodingException e){
                sb.append(value);
            }
        }else{
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 支付宝充值
     *
     * @param orderInfo
     * @param callback
     */
    public void OpenAliPay(String orderInfo, DJIResultCallback callback) {

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; OnSuccess
        // and OnFailed are therefore called on that worker thread, not on the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(appContext);
                Map<String, String> payMap = payTask.payV2(orderInfo,true);
                PayResult payResult = new PayResult(payMap);
                payResult.getResult();

                // "9000" is Alipay's success status. The outcome is logged and handed to the callback.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Log.e(TAG, "run: 用户支付成功");
                    callback.OnSuccess();
                } else {
                    Log.e(TAG, "run: 用户支付失败");
                    // Any status other than "9000", including a null status, is reported as a
                    // failure carrying that status string.
                    callback.OnFailed(payResult.getResultStatus());
                }
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信客服
     *
     */
    public void OpenWxService() {
        // Only sends when the installed WeChat supports the customer-service request; otherwise
        // the method does nothing and gives no feedback.
        if (iwxapi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // corpId comes from the service id stored at init, and the chat url comes from the V5
            // manager.
            req.corpId = wxService;
            req.url = dJiSDKManagerInstance.GetServiceUrl();
            iwxapi.sendReq(req);
        }
    }


    /**
     * 获取控制器型号
     *
     * @return
     */
    public String GetControllerName() {
       // Unlike the other controller methods this one delegates without a null check, so
       // InitInstance must have run first.
       return  dJiSDKManagerInstance.GetControllerName();
    }

    /**
     * 获取下载连接
     *
     * @return
     */
    public String GetDownloadURL() {
        return downloadUrl;
    }


    /**
     * 打开设备状态信息页面
     */
    public void GotoDeviceStatus() {

        // Opens the system device-info settings screen; on devices with no activity for that
        // action, a short toast is shown instead of the exception propagating.
        try {
            Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(appContext, "无法打开状态信息页面", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return 获取调试模式
     */
    public boolean GetDEV_MODE() {
            // Always false; no build or runtime setting is consulted.
            return false;

    }
}

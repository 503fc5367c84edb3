/*
 * Receives intents from the WeChat SDK and hands them to the shared IWXAPI held by DJiSDKManager,
 * which calls back onReq or onResp on this activity. onResp turns a payment response into a
 * success flag and message, reports both to the DJiSDKManager instance, then closes the activity.
 */
package com.landara.controller.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.landara.controller.sdk.DJiSDKManager;

/**
 * 微信相关界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DJiSDKManager.getIwxapi().handleIntent(getIntent(), this);
    }

    // 收到微信回调的响应
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent() returns this newest callback
        // rather than the one that first started the activity.
        this.setIntent(intent);
        DJiSDKManager.getIwxapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("WXEntryActivity", "BaseReq");
    }

    // 微信回调监听
    @Override
    public void onResp(BaseResp baseResp) {
        // Responses that are not payments keep these defaults, so they are still reported, as
        // false with an empty message.
        String payResultStr = "";
        boolean payResult = false;
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    payResultStr = "支付成功";
                    payResult = true;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    payResultStr = "用户取消支付";
                    break;
                default:
                    payResultStr = "支付错误";
                    break;
            }
        }
        DJiSDKManager.GetInstance().OnPayResult(payResult, payResultStr);
        // Finishes after every response, whether or not it was a payment.
        finish();
    }
}

/*
 * Tests the payment and WeChat paths of DJiSDKManager. answer() delivers a WeChat response to
 * WXPayEntryActivity the same way the WeChat SDK sends one, and the game callback records the
 * result. recordWeChat swaps the static iwxapi field for a Proxy. The Proxy records registerApp
 * and sendReq, reports a chosen API level and forwards everything else to the real API. The Alipay
 * test waits on a latch for whichever result callback comes.
 */
package com.landara.controller.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.landara.controller.sdk.callback.DJIResultCallback;
import com.landara.controller.sdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs C1 to C5: WeChat pay and its answer, the order string, Alipay, WeChat customer service. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final RecordingCallback callback = new RecordingCallback();
    private MainActivity activity;
    private DJiSDKManager sdk;

    @Before
    public void init() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = DJiSDKManager.InitInstance("wx-app", "10.0.20", "corp", "url", activity, callback.callback);
    }

    /** Sends the answer the way WeChat does and opens WXPayEntryActivity with it. */
    private ActivityController<WXPayEntryActivity> answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is serialised into the bundle with the token the WeChat SDK checks, and
        // MMessageActV2.send starts the target activity with it.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
        // Robolectric records the start instead of running it, so the intent is taken back and the
        // activity is built with create() only. The tests expect the answer to be handled, and the
        // activity to be finishing, by then.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).create();
    }

    @Test
    public void aPaidAnswerReachesTheGame() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        ActivityController<WXPayEntryActivity> entry = answer(resp);
        // errCode 0 is the only case reported as paid.
        assertEquals(List.of("onDjiPayResult true 支付成功"), callback.calls);
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void otherAnswersAreNotPaid() {
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        answer(cancelled);
        PayResp failed = new PayResp();
        failed.errCode = -1;
        answer(failed);
        SendMessageToWX.Resp other = new SendMessageToWX.Resp();
        other.errCode = 0;
        answer(other);
        // -2 and -1 each get their own text. A response that is not a PayResp is unpaid with an
        // empty message, which the joining in RecordingCallback renders with a trailing space.
        assertEquals(List.of("onDjiPayResult false 用户取消支付", "onDjiPayResult false 支付错误",
                "onDjiPayResult false "), callback.calls);
    }

    @Test
    public void aliPayWithoutAlipayIsNotPaid() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the anonymous callback store the outcome. The latch makes the test
        // wait up to 60 s for either callback.
        String[] outcome = new String[1];
        sdk.OpenAliPay("app_id=1&biz_content=x", new DJIResultCallback() {
            @Override
            public void OnSuccess() {
                outcome[0] = "paid";
                done.countDown();
            }

            @Override
            public void OnFailed(String message) {
                outcome[0] = message;
                done.countDown();
            }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertNotNull(outcome[0]);
        assertNotEquals("paid", outcome[0]);
    }

    /** Puts a recorder in front of the WeChat API that InitInstance made, answering the given API level. */
    private List<Object> recordWeChat(int supportApi) throws Exception {
        List<Object> sent = new ArrayList<>();
        IWXAPI real = DJiSDKManager.getIwxapi();
        // iwxapi is a private static field, hence setAccessible and set(null, ...).
        Field field = DJiSDKManager.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "registerApp":
                            sent.add("registerApp " + args[0]);
                            return true;
                        case "sendReq":
                            sent.add(args[0]);
                            return true;
                        case "getWXAppSupportAPI":
                            return supportApi;
                        default:
                            // The proxy forwards every other method to the API it replaced.
                            return method.invoke(real, args);
                    }
                }));
        return sent;
    }

    @Test
    public void wxPaySendsTheOrderUnderItsAppId() throws Exception {
        List<Object> sent = recordWeChat(0);
        // The order's own app id must be registered before the PayReq is sent. Every field is
        // copied into the request unchanged.
        sdk.OpenWxPay("order-app", "partner", "1700000000", "nonce", "prepay", "Sign=WXPay", "sign", "ext", null);
        assertEquals("registerApp order-app", sent.get(0));
        PayReq req = (PayReq) sent.get(1);
        assertEquals(List.of("order-app", "partner", "1700000000", "nonce", "prepay", "Sign=WXPay", "sign", "ext"),
                List.of(req.appId, req.partnerId, req.timeStamp, req.nonceStr, req.prepayId, req.packageValue, req.sign, req.extData));
    }

    @Test
    public void orderParamsAreJoinedInOrderAndFormEncoded() {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("a", "1 2");
        order.put("b", "x");
        // LinkedHashMap keeps the insertion order a, b. The space is form-encoded as "+", and the
        // second assertion shows non-ASCII values percent-encoded as UTF-8.
        assertEquals("a=1+2&b=x", DJiSDKManager.buildOrderParam(order));
        assertEquals("k=%E6%94%AF%E4%BB%98", DJiSDKManager.buildOrderParam(Map.of("k", "支付")));
    }

    @Test
    public void customerServiceNeedsARecentWeChat() throws Exception {
        // 671090489 sends nothing, while 671090490 sends a request whose corpId is the one given
        // to InitInstance and whose url is GetServiceUrl's.
        List<Object> sent = recordWeChat(671090489);
        sdk.OpenWxService();
        assertTrue(sent.isEmpty());
        sent = recordWeChat(671090490);
        sdk.OpenWxService();
        WXOpenCustomerServiceChat.Req req = (WXOpenCustomerServiceChat.Req) sent.get(0);
        assertEquals("corp", req.corpId);
        assertEquals(DJiSDKManagerV5.GetInstance().GetServiceUrl(), req.url);
    }
}

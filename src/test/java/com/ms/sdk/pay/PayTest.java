package com.ms.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.ms.base.service.ServiceFactory;
import com.ms.base.callback.Callback;
import com.ms.base.net.data.SignInfo;
import com.ms.sdk.account.config.ConfigRequest;
import com.ms.sdk.pay.activity.PayActivity;
import com.ms.sdk.pay.activity.PayCordovaPlugin;
import com.ms.sdk.pay.api.RemoteConfigApi;
import com.ms.sdk.pay.bean.CreateOrderRequest;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pay.callback.PayComponent;
import com.ms.sdk.pay.callback.ResultCallback;
import com.ms.sdk.pay.config.AppConfig;
import com.ms.sdk.pay.config.RemoteConfig;
import com.ms.sdk.pay.gateway.GooglePlayGateway;
import com.ms.sdk.pay.gateway.PayGatewayRegistry;
import com.ms.sdk.pay.gateway.WebPayGateway;
import com.ms.sdk.pay.signing.Md5Util;
import com.ms.sdk.pay.signing.Signer;
import com.ms.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The pay module end to end: PaySdk.init, then pay through PayActivity and the page's `pay` plugin
 * against the stub server and the billing stand-in. PaySdk is initialised once per run and tests
 * run by name, so the missing-appId case must sort first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest {

    /**
     * Page arguments with desc "PW", which the gateway registry maps to web pay.
     */
    private static final String PAGE_PW = "[{\"amount\":\"9.99\",\"uid\":\"10001\",\"desc\":\"PW\",\"pay_method_id\":\"2\"}]";
    /**
     * Page arguments with no desc; googlePlayCancelsUnpaidAndVerifiesPaid expects them to go
     * through Google Play billing.
     */
    private static final String PAGE_GP = "[{\"amount\":\"1.99\",\"uid\":\"10001\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * page, activity and webView are set only by open(), and they are null in tests that never
     * open the page.
     */
    private ActivityController<PayActivity> page;
    private PayActivity activity;
    /**
     * The SystemWebView is read from the activity under view id 100.
     */
    private SystemWebView webView;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ms.host.override", server.baseUrl());
    }

    @After
    public void tearDown() {
        // page is checked first because activity is null until open() runs. An activity the test
        // already destroyed is skipped, so it is not taken through pause, stop and destroy a
        // second time.
        if (page != null && !activity.isDestroyed()) {
            page.pause().stop().destroy();
        }
        server.stop();
        BillingClient.reset();
    }

    @Test
    public void appIdIsNeededThenInitLoadsConfigAndBilling() throws Exception {
        Rec<PayComponent> missing = new Rec<>();
        // Without an appId, init fails at once with "-1 init fail need app id", so no wait is
        // needed before the assertion.
        PaySdk.init(app, map(), missing);
        assertEquals("-1 init fail need app id", missing.fail);

        // A billing setup answer of 2 makes init fail with that code and billing's own text.
        BillingClient.setSetupResponse(2);
        Rec<PayComponent> unavailable = new Rec<>();
        PaySdk.init(app, map("appId", "app-1"), unavailable);
        assertTrue(waitFor(unavailable::done));
        assertEquals("2 Service unavailable", unavailable.fail);

        // With billing reset to its normal answer, init now succeeds.
        BillingClient.reset();
        PayComponent component = init();
        assertSame(PaySdk.getInstance(), component);
        // The stub is new for this test, so the count covers only the init attempts made here;
        // exactly two init events are expected.
        assertTrue(waitFor(() -> server.events().stream().filter(e -> e.toString().contains("\"event\":\"init\"")).count() == 2));
        // The signing key shows that remote config was loaded from the stub during init.
        assertEquals("stub-pay-sk", AppConfig.getInstance().get("pay.sk", null));
    }

    @Test
    public void webPayLoadsCashierAndReportsBadSign() throws Exception {
        Rec<PayResult> rec = new Rec<>();
        PayCordovaPlugin plugin = open(rec);
        // The page first loads the hosted pay page, not the stub.
        assertEquals("https://payment.example/pay.html", lastUrl());

        exec(plugin, "pay", PAGE_PW);
        assertTrue(waitFor(() -> lastUrl().contains("/cashier")));
        // The first pay creates order SO100001 and loads its cashier from the stub's base URL.
        assertEquals(server.baseUrl() + "/cashier?order_id=SO100001", lastUrl());

        // The stub now checks signatures with a different key, so the SDK's signature no longer
        // matches. The second pay fails and the failure reaches the app's callback as "401 bad
        // sign".
        server.setPaySk("another-sk");
        exec(plugin, "pay", PAGE_PW);
        assertTrue(waitFor(rec::done));
        assertEquals("401 bad sign", rec.fail);
    }

    @Test
    public void googlePlayCancelsUnpaidAndVerifiesPaid() throws Exception {
        Rec<PayResult> unpaid = new Rec<>();
        exec(open(unpaid), "pay", PAGE_GP);
        assertTrue(waitFor(unpaid::done));
        assertEquals("1 User canceled", unpaid.fail);

        // In paying mode the purchase completes and is then verified with the stub.
        BillingClient.setPaying(true);
        Rec<PayResult> paid = new Rec<>();
        exec(open(paid), "pay", PAGE_GP);
        assertTrue(waitFor(paid::done));
        PayResult r = paid.ok;
        assertEquals("SO100002 1.99 10001 paid", r.getSdkOrderId() + " " + r.getAmount() + " " + r.getUid() + " " + r.getState());
        // A verified purchase is no longer owned, so billing holds no purchase after it.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void pageActions() throws Exception {
        PayCordovaPlugin plugin = open(new Rec<>());
        // The page's arguments carry no uid; the pay still reaches the cashier, and open() passed
        // uid 10001 at launch.
        exec(plugin, "pay", "[{\"amount\":\"2\",\"desc\":\"PW\"}]");
        assertTrue(waitFor(() -> lastUrl().contains("/cashier")));

        String record = answer(plugin, "record", "[{\"order_id\":\"SO100001\"}]");
        // The first argument of assertTrue is the reply, so a failure shows what came back.
        assertTrue(record, record.contains("\"order_id\":\"SO100001\"") && record.contains("\"state\":\"unpaid\""));
        String methods = answer(plugin, "payMethodList", "[]");
        assertTrue(methods, methods.contains("\"Google Play\"") && methods.contains("\"PW\""));
        assertEquals("com.ms.sdk", answer(plugin, "get_application_label", "[]"));
        // An unknown action gets an error reply, which answer() marks with its "error " prefix.
        assertEquals("error invalidate action:foo", answer(plugin, "foo", "[]"));

        exec(plugin, "statistic", "[{\"page\":\"cashier\"}]");
        assertTrue(waitFor(() -> server.events().stream().anyMatch(
                e -> e.toString().contains("\"event\":\"web\"") && e.toString().contains("\"page\":\"cashier\""))));

        // Once the web view reports history, back goes back inside the web view and the activity
        // stays open.
        shadowOf(webView).setCanGoBack(true);
        exec(plugin, "back", "[]");
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        exec(plugin, "close", "[]");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signatureIsMd5OfSortedFieldsSaltAndKey() throws Exception {
        // init loads the signing key stub-pay-sk from remote config, and the signature depends on
        // that key.
        init();
        SignInfo salt1 = new SignInfo();
        salt1.setSalt("s1");
        String sign = Signer.sign(new CreateOrderRequest().setUid("10001").setAmount("9.99"), salt1);
        // The fields are sorted by name into key=value pairs joined with '&'. Salt and sk are
        // appended in the same sorted way, so amount=9.99, salt=s1, sk=stub-pay-sk, uid=10001 are
        // MD5-hashed.
        assertEquals(Md5Util.md5("amount=9.99&salt=s1&sk=stub-pay-sk&uid=10001"), sign);
        // The setters are called in the other order and give the same signature, so the order of
        // the fields does not matter.
        assertEquals(sign, Signer.sign(new CreateOrderRequest().setAmount("9.99").setUid("10001"), salt1));

        SignInfo salt2 = new SignInfo();
        salt2.setSalt("s2");
        // The same fields with another salt give a different signature.
        assertNotEquals(sign, Signer.sign(new CreateOrderRequest().setUid("10001").setAmount("9.99"), salt2));
    }

    @Test
    public void gatewayChosenByDesc() throws Exception {
        assertTrue(PayGatewayRegistry.getGateway("PW") instanceof WebPayGateway);
        assertTrue(PayGatewayRegistry.getGateway("Google Play") instanceof GooglePlayGateway);
        // An unknown desc or an empty desc has no gateway.
        assertNull(PayGatewayRegistry.getGateway("Alipay"));
        assertNull(PayGatewayRegistry.getGateway(""));

        Rec<PayResult> rec = new Rec<>();
        init().getApi().pay(null, map("amount", "1", "uid", "10001", "desc", "Alipay"), rec);
        assertTrue(waitFor(rec::done));
        // A pay call through the API with an unregistered desc fails with "-1 need_pay_provider".
        assertEquals("-1 need_pay_provider", rec.fail);
    }

    @Test
    public void postBackRetriedThreeTimes() throws Exception {
        init();
        BillingClient.setPaying(true);
        final List<List<Purchase>> bought = new CopyOnWriteArrayList<>();
        // A listener is set on the billing client and a purchase with payload SO1 is made, which
        // gives a real Purchase object for the postback below.
        BillingClient.newBuilder(app).setListener((code, purchases) -> bought.add(purchases)).build()
                .launchBillingFlow(null, BillingFlowParams.newBuilder().setSku("sku").setType(BillingClient.SkuType.INAPP).setDeveloperPayload("SO1").build());
        assertTrue(waitFor(() -> !bought.isEmpty()));

        AtomicInteger posts = new AtomicInteger();
        // A second local server answers every postback with 500 and counts the requests.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/dev/postback/gp/v1", exchange -> {
            posts.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        down.start();
        System.setProperty("ms.host.override", "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            ((GooglePlayGateway) PayGatewayRegistry.getGateway("Google Play")).onPurchasesUpdated(BillingClient.BillingResponse.OK, bought.get(0));
            assertTrue(waitFor(() -> posts.get() >= 4));
            // The return value is ignored: this waits up to 500 ms to show that no fifth postback
            // arrives, which means one post plus three retries.
            waitFor(() -> posts.get() > 4, 500);
            assertEquals(4, posts.get());
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void postBackCodesPaidNowPaidBeforeUnknown() throws Exception {
        Rec<PayResult> web = new Rec<>();
        init().getApi().pay(null, map("amount", "3", "uid", "10001", "desc", "PW"), web);
        assertTrue(waitFor(web::done));
        // The web pay creates a real order, and its id is then used for the Google Play payments.
        String orderId = web.ok.getSdkOrderId();

        BillingClient.setPaying(true);
        // The first payment for the order is verified as paid.
        assertEquals(orderId, gpPay(orderId).ok.getSdkOrderId());
        // A second payment for an order already paid is still answered with the same order id.
        assertEquals(orderId, gpPay(orderId).ok.getSdkOrderId());
        // An order id the stub does not know fails verification.
        assertEquals("-1 gp verification_failed", gpPay("NO_SUCH_ORDER").fail);
        // After the three payments, one purchase is expected to remain owned.
        assertEquals(1, owned().size());
    }

    @Test
    public void bridgeAndNavigationRules() throws Exception {
        PayCordovaPlugin plugin = open(new Rec<>());
        assertTrue(plugin.shouldAllowBridgeAccess("https://payment.example/other.html"));
        assertNull(plugin.shouldAllowBridgeAccess("http://payment.example/pay.html"));
        assertTrue(plugin.shouldAllowNavigation("https://any.example/"));
        assertNull(plugin.shouldAllowNavigation("http://any.example/"));
        assertTrue(plugin.shouldAllowRequest("https://any.example/app.js"));
        assertNull(plugin.shouldAllowRequest("http://any.example/app.js"));

        // The web view has no history here, so back finishes the activity instead of going back.
        exec(plugin, "back", "[]");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteConfigFallsBackOnOddValuesAndFailsOnTheMainThread() throws Exception {
        // A one-element array holds the answer so the handler lambda reads whatever the test sets
        // later. null and an object are given as values that are not strings.
        String[] answer = {"{\"code\":0,\"data\":{\"pay.a\":null,\"pay.b\":{},\"pay.c\":\"v\"}}"};
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        config.createContext("/dev/config/v1", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            // An empty answer becomes a 500 with no body; the length -1 tells HttpServer there is
            // no body.
            exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        config.start();
        System.setProperty("ms.host.override", "http://127.0.0.1:" + config.getAddress().getPort());
        try {
            // RemoteConfig is built on a worker thread, and the test waits for it through the
            // FutureTask.
            FutureTask<RemoteConfig> made = new FutureTask<>(() -> new RemoteConfig("app-1"));
            new Thread(made).start();
            assertTrue(waitFor(made::isDone));
            RemoteConfig remote = made.get();
            // Only the string value is used; the null value and the object value fall back to the
            // default "d".
            assertEquals("v d d", remote.read("pay.c", "d") + " " + remote.read("pay.a", "d") + " " + remote.read("pay.b", "d"));

            // From here the config endpoint answers 500.
            answer[0] = "";
            AtomicReference<Thread> failedOn = new AtomicReference<>();
            ServiceFactory.create(RemoteConfigApi.class).fetchConfig(new ConfigRequest().withModule("pay"),
                    new com.ms.sdk.pay.api.Callback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject result) {
                        }

                        @Override
                        public void onFailure(int code, String error, JsonObject extra) {
                            failedOn.set(Thread.currentThread());
                        }
                    });
            assertTrue(waitFor(() -> failedOn.get() != null));
            // The failure callback is expected on the main looper's thread, not on a network
            // thread.
            assertSame(Looper.getMainLooper().getThread(), failedOn.get());
        } finally {
            config.stop(0);
        }
    }

    @Test
    public void closedPayPageRelaysNoLaterResult() throws Exception {
        open(new Rec<>());
        AtomicInteger relayed = new AtomicInteger();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Listens for the action on which PayActivity passes pay results on to the app.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.incrementAndGet();
            }
        }, new IntentFilter("lunch.pay.result.action"));
        // The page is destroyed before the web result is broadcast.
        page.pause().stop().destroy();
        broadcasts.sendBroadcast(new Intent("web.pay.result").putExtra("code", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is relayed, so a destroyed page no longer turns web results into app results.
        assertEquals(0, relayed.get());
    }

    private PayComponent init() throws Exception {
        // Each call runs PaySdk.init again with appId app-1, waits for its answer and fails the
        // test on an init failure.
        Rec<PayComponent> rec = new Rec<>();
        PaySdk.init(app, map("appId", "app-1"), rec);
        assertTrue(waitFor(rec::done));
        assertNull(rec.fail);
        return rec.ok;
    }

    /** The app's pay call with a launch uid, then the PayActivity it starts. */
    private PayCordovaPlugin open(Rec<PayResult> rec) throws Exception {
        init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch map carries only uid 10001, which later page pay calls rely on.
        PaySdk.getInstance().pay(host, map("uid", "10001"), rec);
        // PayActivity is built from the intent that the host activity started.
        page = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = page.get();
        webView = activity.findViewById(100);
        return (PayCordovaPlugin) webView.getCordovaWebView().getPluginManager().getPlugin("pay");
    }

    private Rec<PayResult> gpPay(String orderId) throws Exception {
        Rec<PayResult> rec = new Rec<>();
        // The Google Play gateway is called directly with no activity, and the amount is fixed at
        // 3.
        PayGatewayRegistry.getGateway("Google Play").pay(null, map("amount", "3", "order_id", orderId), rec);
        assertTrue(waitFor(rec::done));
        return rec;
    }

    private List<Purchase> owned() {
        return BillingClient.newBuilder(app).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Runs a page action; what the plugin sends back is collected. */
    private List<PluginResult> exec(PayCordovaPlugin plugin, String action, String args) throws Exception {
        final List<PluginResult> out = new CopyOnWriteArrayList<>();
        plugin.execute(action, new JSONArray(args), new CallbackContext("1", webView.getCordovaWebView()) {
            @Override
            public void sendPluginResult(PluginResult result) {
                out.add(result);
            }
        });
        return out;
    }

    private String answer(PayCordovaPlugin plugin, String action, String args) throws Exception {
        List<PluginResult> out = exec(plugin, action, args);
        assertTrue(waitFor(() -> !out.isEmpty()));
        PluginResult result = out.get(0);
        // Replies that are not OK get an "error " prefix, so one string shows both the status and
        // the message.
        return (result.getStatus() == PluginResult.Status.OK.ordinal() ? "" : "error ") + result.getStrMessage();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The default wait is ten seconds.
        return waitFor(done, 10000);
    }

    /** Idles the main looper until done or the time is up. */
    private static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The condition is tested before each idle, so a condition already true costs no sleep.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is tested one last time, so a result that arrives exactly at the deadline
        // still counts.
        return done.getAsBoolean();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new HashMap<>();
        // The arguments are read as key/value pairs; an odd count makes the last key's value index
        // overflow the array.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** One outcome of either callback shape: the result, or "code desc". */
    static class Rec<T> implements Callback<T>, ResultCallback<T> {
        volatile T ok;
        volatile String fail;

        @Override
        public void onSuccess(T result) {
            ok = result;
        }

        @Override
        public void onFailure(int code, String desc) {
            // A failure is stored as "code desc", which is the form the assertions compare
            // against.
            fail = code + " " + desc;
        }

        @Override
        public void onSuccess(T result, Map<String, String> extras) {
            onSuccess(result);
        }

        @Override
        public void onFailure(int code, String desc, Map<String, String> extras) {
            onFailure(code, desc);
        }

        boolean done() {
            // A success with a null result does not count as done, so a wait on done() would time
            // out.
            return ok != null || fail != null;
        }
    }
}

/*
 * Robolectric tests that run the account SDK against a local stub server that records every
 * reported event. setUp points the SDK at the stub through a system property and gives the device
 * an id. It then clears AccountManager's cached service by reflection and inits again, and it
 * waits until the stub holds an account_init event, so each test starts with a ready service. Page
 * tests call service.login, build LoginActivity from the intent it started, and reach the
 * "account" plugin through the activity's appView field. exec and auth then drive plugin actions
 * and collect the replies, and await polls conditions while idling the main looper.
 */
package com.ms.sdk.account;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.base.callback.Callback;
import com.ms.base.net.NetClient;
import com.ms.base.stat.EventTracker;
import com.ms.sdk.account.activity.AccountPlugin;
import com.ms.sdk.account.activity.FacebookLoginActivity;
import com.ms.sdk.account.activity.GoogleLoginActivity;
import com.ms.sdk.account.activity.LoginActivity;
import com.ms.sdk.account.api.AccountService;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.account.config.AppConfig;
import com.ms.sdk.account.config.JsonConfigReader;
import com.ms.sdk.account.login.GoogleLoginProvider;
import com.ms.sdk.account.provider.LoginLauncher;
import com.ms.sdk.account.util.JwtParser;
import com.ms.sdk.core.StatConfig;
import com.ms.sdk.core.StatManager;
import com.ms.stub.StubServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** An app inits AccountManager and reports stats; the login page is played through the plugin. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started fresh on a free port for every test and stopped in tearDown.
     */
    private StubServer server;
    private AccountService service;
    /**
     * Set only by openPage, so page, plugin, exec and auth are usable only after a test has opened
     * the page.
     */
    private ActivityController<LoginActivity> page;
    private AccountPlugin plugin;

    /** Keeps what a callback got last. */
    static class Got<T> implements Callback<T> {
        /**
         * Each field is overwritten by the latest call, so after a failure that follows a success,
         * value still holds the old success.
         */
        T value;
        Integer code;
        String msg;
        /**
         * Volatile so that the test thread, polling in await, sees writes made by a callback
         * running on another thread.
         */
        volatile boolean done;
        /**
         * Counts success and failure calls together, which lets a test check that a callback fired
         * exactly once.
         */
        volatile int calls;

        @Override
        public void onSuccess(T value) {
            this.value = value;
            done = true;
            calls++;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
            calls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and the SDK is told the chosen URL on the next
        // line.
        server = StubServer.start(0);
        System.setProperty("ms.host.override", server.baseUrl());
        // the device's id, which Robolectric leaves unset
        Settings.Secure.putString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // each test is a new app (Robolectric gives it a new Application), but AccountManager's statics stay
        Field saved = AccountManager.class.getDeclaredField("service");
        // The static service is set to null so that init does a full init, instead of answering
        // with a service left over from an earlier test.
        saved.setAccessible(true);
        saved.set(null, null);
        Got<AccountService> got = init();
        // setUp returns only after the stub has recorded the init report, so events and config are
        // in place before any test runs.
        await(() -> !events("account_init").isEmpty());
        service = got.value;
    }

    static Got<AccountService> init() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "app-1");
        Got<AccountService> got = new Got<>();
        AccountManager.init(getApplication(), params, got);
        return got;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ms.host.override");
    }

    static void await(BooleanSupplier cond) throws InterruptedException {
        // 500 rounds of a 20 ms sleep give the condition about ten seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                // A second idle after the condition holds runs tasks posted at that moment, such
                // as a callback queued just after a result arrived, before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    List<JsonObject> events(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : server.events()) {
            // Matches on the "event" field of each recorded event; the list keeps the order in
            // which the stub recorded them.
            if (name.equals(e.get("event").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    static Intent started(Class<?> activityClass) {
        Intent intent;
        // Drains the queue of started activities and skips every intent for another class; the
        // wanted activity must have been started, because an empty queue gives a null intent here.
        do {
            intent = shadowOf(getApplication()).getNextStartedActivity();
        } while (!activityClass.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    static CordovaWebView appView(CordovaActivity a) throws Exception {
        Field f = CordovaActivity.class.getDeclaredField("appView");
        f.setAccessible(true);
        // The CordovaWebView is read from CordovaActivity's appView field by reflection, because
        // the test reaches the plugin manager through it.
        return (CordovaWebView) f.get(a);
    }

    static JsonObject json(PluginResult r) {
        // Error replies carry a JSON message; the tests read its code from "b", its text from "c"
        // and its extras from "d".
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.getStatus());
        return JsonParser.parseString(r.getStrMessage()).getAsJsonObject();
    }

    /** service.login with nobody logged in starts LoginActivity; it is created as the system would. */
    Got<User> openPage() throws Exception {
        Got<User> got = new Got<>();
        // A null activity is passed, and with nobody logged in this starts LoginActivity rather
        // than answering at once.
        service.login(null, got);
        // setup() runs the activity through create, start and resume, as the system would after
        // the intent was started.
        page = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup();
        // The plugin is looked up under the name "account", which is the service name the page
        // calls.
        plugin = (AccountPlugin) appView(page.get()).getPluginManager().getPlugin("account");
        return got;
    }

    /** Calls a plugin action as the page does; the list gets what the page is answered. */
    List<PluginResult> exec(String action, String arg) throws Exception {
        // A copy-on-write list is used because replies may be added from another thread while the
        // test thread polls the list.
        List<PluginResult> out = new CopyOnWriteArrayList<>();
        // The argument is wrapped as a one-element JSON array string. The overridden
        // sendPluginResult captures replies instead of passing them to the web view.
        plugin.execute(action, "[" + arg + "]", new CallbackContext("c1", appView(page.get())) {
            @Override
            public void sendPluginResult(PluginResult r) {
                out.add(r);
            }
        });
        return out;
    }

    /** The page's auth action; the provider's activity is created and given the sign-in result. */
    PluginResult auth(String provider, Class<? extends Activity> activityClass) throws Exception {
        List<PluginResult> results = exec("auth", "{\"provider\":\"" + provider + "\"}");
        Activity activity = Robolectric.buildActivity(activityClass, started(activityClass)).setup().get();
        // The provider activity is expected to start its sign-in for a result; that request is
        // taken from the shadow.
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        // Only the first reply is returned, and the page's answer may arrive after the provider
        // activity has finished.
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void initFetchesConfigStartsStatAndReportsInit() throws Exception {
        assertTrue(service instanceof LoginLauncher);
        // The launch parameters from init are exposed through getInfo.
        assertEquals("app-1", AccountManager.getInfo().appId);
        // The Google client id is present only because init fetched remote config from the stub.
        assertEquals("stub-google-client-id", AppConfig.getInstance().getString("google.login.request_id_token", null));
        JsonObject init = events("account_init").get(0);
        assertEquals("app-1", init.get("app_id").getAsString());
        assertEquals("account", init.get("module").getAsString());

        // A second init must answer exactly once with the same service and must not report another
        // account_init.
        Got<AccountService> again = init();
        for (int i = 0; i < 50; i++) { // a bounded second for anything more to arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, again.calls);
        assertSame(service, again.value);
        assertEquals(1, events("account_init").size());
    }

    @Test
    public void eventReachesStatHostAndItsAnswerIsHandled() throws Exception {
        // The event is expected to reach the stub with its key/value pairs under "params".
        EventTracker.track("test_event", "k", "v");
        await(() -> !events("test_event").isEmpty());
        assertEquals("v", events("test_event").get(0).getAsJsonObject("params").get("k").getAsString());
        // StatCallback logs the stat host's answer; with the stub running it answers code 0 and
        // "ok".
        await(() -> ShadowLog.getLogsForTag("StatCallback").stream().anyMatch(l -> l.msg.equals("stat answer 0 ok")));
        // A host path that the stub does not serve yields code -1, "internal error".
        new StatConfig.Builder().setHost(server.baseUrl() + "/none").build().send("{}");
        // This is checked right after send without waiting, so the test expects the answer to be
        // logged before send returns.
        assertTrue(ShadowLog.getLogsForTag("StatCallback").stream().anyMatch(l -> l.msg.equals("stat answer -1 internal error")));
    }

    @Test
    public void statManagerBuildsOnceAndRefusesAMissingKey() throws Exception {
        // StatManager.init with an empty map returns the instance that already exists, instead of
        // building a new one.
        assertSame(StatManager.getInstance(), StatManager.init(new HashMap<>()));
        Method build = StatManager.class.getDeclaredMethod("buildStat", Map.class);
        build.setAccessible(true);
        Map<String, String> args = new HashMap<>();
        args.put("host", "h");
        try {
            // buildStat is private and static, so it is invoked by reflection with a null
            // receiver; its exception arrives wrapped in InvocationTargetException.
            build.invoke(null, args);
            fail();
        } catch (InvocationTargetException e) {
            assertEquals("need app_id", e.getCause().getMessage());
        }
    }

    @Test
    public void pageLoginLogsInAndClosesThePage() throws Exception {
        // ann is created directly through the stub's dev register endpoint, with no callback,
        // before the page exists.
        NetClient.getDefault().post(server.baseUrl() + "/dev/register/v1",
                "{\"data\":{\"account\":\"ann\",\"password\":\"pw\"}}", null);
        Got<User> login = openPage();
        assertEquals("https://login.example/login.html",
                shadowOf((WebView) appView(page.get()).getView()).getLastLoadedUrl());
        List<PluginResult> r = exec("login", "{\"account\":\"ann\",\"password\":\"pw\"}");
        // The page must both answer the plugin call and finish, so the login result is sent before
        // the page closes.
        await(() -> !r.isEmpty() && page.get().isFinishing());
        assertEquals("ann", r.get(0).getStrMessage());
        // The app's login callback is expected only after the page is destroyed, which is why
        // await follows destroy.
        page.destroy();
        await(() -> login.done);
        assertEquals("ann", login.value.getUsername());
        assertEquals("ann", service.getUser().getUsername());
        // No log line may contain the quoted password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("\"pw\"")));
    }

    @Test
    public void wrongOrEmptyPasswordFails() throws Exception {
        Got<User> login = openPage();
        assertEquals("empty account or password",
                json(exec("login", "{\"account\":\"ann\",\"password\":\"\"}").get(0)).get("c").getAsString());
        assertFalse(page.get().isFinishing());
        List<PluginResult> r = exec("login", "{\"account\":\"ann\",\"password\":\"bad\"}");
        await(() -> !r.isEmpty());
        JsonObject err = json(r.get(0));
        assertEquals(1002, err.get("b").getAsInt());
        assertEquals("wrong account or password", err.get("c").getAsString());
        // The "d" extras object is empty for this error.
        assertEquals(0, err.getAsJsonObject("d").size());
        // The failure does not reach the app while the page is open. It arrives only when the page
        // is destroyed, and it carries the last error code, 1002.
        assertFalse(login.done);
        page.destroy();
        await(() -> login.done);
        assertEquals(1002, (int) login.code);
    }

    @Test
    public void registerCreatesTheUserOnce() throws Exception {
        openPage();
        String bob = "{\"account\":\"bob@x.io\",\"password\":\"pw\"}";
        List<PluginResult> first = exec("register", bob);
        await(() -> !first.isEmpty());
        assertEquals("bob@x.io", first.get(0).getStrMessage());
        // A successful register also logs the new user in, so the service's user holds the e-mail.
        assertEquals("bob@x.io", service.getUser().getEmail());
        List<PluginResult> again = exec("register", bob);
        await(() -> !again.isEmpty());
        // Registering the same account again fails with a text error.
        assertEquals("account already exists", json(again.get(0)).get("c").getAsString());
    }

    @Test
    public void oneStepLoginIsTheDevicesUser() throws Exception {
        openPage();
        List<PluginResult> r = exec("one_step_login", "{}");
        // One-step login needs no credentials and closes the page like a normal login.
        await(() -> !r.isEmpty() && page.get().isFinishing());
        User first = service.getUser();
        assertEquals(first.getUsername(), r.get(0).getStrMessage());
        assertEquals("oneclick", first.getFrom());
        service.getAccountApi().logout(new Got<>());
        Got<User> again = new Got<>();
        // After logout, authenticate with no token expects the same uid again, so this user
        // follows the device id set in setUp.
        service.getAccountApi().authenticate(null, again);
        await(() -> again.done);
        assertEquals(first.getUId(), again.value.getUId());
    }

    @Test
    public void googleSignIn() throws Exception {
        Got<User> login = openPage();
        // No Google account is queued yet, so this first attempt fails with code -1 and leaves the
        // page open.
        JsonObject cancelled = json(auth("google", GoogleLoginActivity.class));
        assertEquals(-1, cancelled.get("b").getAsInt());
        assertFalse(page.get().isFinishing());
        // Queues the token, id and e-mail that the next Google sign-in returns.
        GoogleSignIn.setNextAccount("g-token", "g1", "g@x.io");
        // The page is answered with the provider-prefixed username the stub assigns.
        assertEquals("google_10001", auth("google", GoogleLoginActivity.class).getStrMessage());
        // Two login events are expected: the failed attempt is reported first and the successful
        // one second, as the assertion below checks.
        await(() -> page.get().isFinishing() && events("login").size() == 2);
        page.destroy();
        await(() -> login.done);
        assertEquals("google", login.value.getFrom());
        assertEquals("fail", events("login").get(0).getAsJsonObject("params").get("state").getAsString());
    }

    @Test
    public void facebookLogin() throws Exception {
        Got<User> login = openPage();
        JsonObject cancelled = json(auth("facebook", FacebookLoginActivity.class));
        // A cancelled Facebook sign-in reports code 1 with the text "cancel", unlike Google's -1.
        assertEquals(1, cancelled.get("b").getAsInt());
        assertEquals("cancel", cancelled.get("c").getAsString());
        LoginManager.setNextToken("fb-token");
        assertEquals("facebook_10001", auth("facebook", FacebookLoginActivity.class).getStrMessage());
        await(() -> page.get().isFinishing() && events("login").size() == 2);
        page.destroy();
        await(() -> login.done);
        assertEquals("facebook", login.value.getFrom());
        // The Facebook access token must never appear in the logs.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("fb-token")));
    }

    @Test
    public void sessionIsReadStoredAndCleared() throws Exception {
        Got<User> in = new Got<>();
        // With no token, authenticate gets a user from the stub and stores a session token.
        service.getAccountApi().authenticate(null, in);
        await(() -> in.done);
        assertNotNull(service.getToken());
        Got<User> again = new Got<>();
        // With a session already stored, login answers synchronously: the value is read without
        // waiting and no activity is started.
        service.login(null, again);
        assertEquals(in.value.getUId(), again.value.getUId());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        Got<Void> out = new Got<>();
        service.getAccountApi().logout(out);
        // A successful logout sets done without a failure code.
        assertTrue(out.done && out.code == null);
        assertNull(service.getUser());
        assertNull(service.getToken());
        // The same Got is reused, so msg shows that a second logout fails when no user is logged
        // in.
        service.getAccountApi().logout(out);
        assertEquals("No Logined User", out.msg);
    }

    @Test
    public void pageActions() throws Exception {
        Got<User> login = openPage();
        // Page statistics are forwarded as a "web" event, and the numeric 1 arrives as the string
        // "1".
        exec("statistic", "{\"page\":\"login\",\"n\":1}");
        await(() -> !events("web").isEmpty());
        assertEquals("1", events("web").get(0).getAsJsonObject("params").get("n").getAsString());
        // The page's logout action sends no reply to the page.
        assertTrue(exec("logout", "{}").isEmpty());
        assertEquals("invalidate action:x", exec("x", "{}").get(0).getStrMessage());
        // An empty argument becomes "[]", so close has no object to read and throws, and the page
        // stays open.
        assertThrows(JSONException.class, () -> exec("close", ""));
        assertFalse(page.get().isFinishing());
        // back finishes the page without a login result, and the app then gets the "lack of login
        // result" failure.
        exec("back", "{}");
        assertTrue(page.get().isFinishing());
        page.destroy();
        await(() -> login.done);
        assertEquals("internel error: lack of login result", login.msg);
        // A fresh page is opened to check that close also finishes it.
        openPage();
        exec("close", "{}");
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void pluginLetsHttpsThroughAndTheLoginOriginOnTheBridge() {
        AccountPlugin p = new AccountPlugin();
        // An https URL on the login page's host gets bridge access even for another path.
        assertTrue(p.shouldAllowBridgeAccess("https://login.example/other.html"));
        // Cordova reads a null from these hooks as no decision, so plain http is left to its other
        // rules.
        assertNull(p.shouldAllowBridgeAccess("http://login.example/login.html"));
        assertTrue(p.shouldAllowNavigation("https://a.example/"));
        assertNull(p.shouldAllowNavigation("http://a.example/"));
        assertTrue(p.shouldAllowRequest("https://a.example/"));
        assertNull(p.shouldAllowRequest("file:///a"));
    }

    @Test
    public void jwtPayloadIsTheUserAndConfigFallsBack() {
        // Only the middle part of the token is parsed; "h" and "s" fill the header and signature
        // places. The payload is base64url without padding, as JWT uses.
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"uid\":\"7\",\"username\":\"u>>?\",\"from\":\"google\"}".getBytes());
        User u = new JwtParser("h." + payload + ".s").parseUser();
        assertEquals("u>>?", u.getUsername());
        assertEquals("7", u.getUId());
        // A token without three dot-separated parts is rejected in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new JwtParser("h.p"));
        JsonObject cfg = JsonParser.parseString("{\"a\":{\"b\":5}}").getAsJsonObject();
        // The dotted key walks nested objects, and the number 5 comes back as the string "5".
        assertEquals("5", JsonConfigReader.getString("a.b", "x", cfg));
        assertEquals("x", JsonConfigReader.getString("a.z", "x", cfg));
        // A null config object yields the default value instead of failing.
        assertEquals("x", JsonConfigReader.getString("a.b", "x", null));
        // A key the stub's remote config lacks falls back to the default.
        assertEquals("x", AppConfig.getInstance().getString("appsflyer.id", "x"));
    }

    @Test
    public void providerResultWithoutCodeIsAFailure() throws Exception {
        Got<User> login = new Got<>();
        // The provider is used directly with no activity and waits for a result broadcast.
        new GoogleLoginProvider().login(null, login);
        // The result intent carries no code extra, and the provider treats that as a failure with
        // code -1.
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("google.login.result.action"));
        await(() -> login.done);
        assertEquals(-1, (int) login.code);
    }
}

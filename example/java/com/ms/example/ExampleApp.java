/*
 * Drives the SDK flow end to end as one Robolectric test, passing each asynchronous result between
 * steps through the single field result. The callbacks (Printer and the ad listener) store a value
 * there. await polls for it with until, clears it, and either returns it or throws a stored
 * failure. Each step must therefore consume its result before another callback overwrites the
 * slot. until pumps the main looper between checks, so main-thread posts and activity work run
 * while the test thread waits.
 */
package com.ms.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ms.base.callback.Callback;
import com.ms.base.net.NetClient;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.InterstitialAdapterBase;
import com.ms.monetize.ads.mediation.factory.VideoAdapterFactory;
import com.ms.monetize.ads.mediation.request.MediationRequest;
import com.ms.monetize.base.event.EventBus;
import com.ms.sdk.account.activity.LoginActivity;
import com.ms.sdk.account.bean.User;
import com.ms.sdk.pay.activity.PayActivity;
import com.ms.sdk.pay.bean.PayResult;
import com.ms.sdk.pf.PFKey;
import com.ms.sdk.pf.PFSDK;
import com.ms.sdk.pf.api.PFAPI;
import com.ms.stub.StubServer;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The host app's part, under Robolectric: starts the stub server on a free loopback port, points the
 * SDK at it, calls PFSDK.init, logs in through the login page's `login` action, pays through the pay
 * page (web pay), then requests an interstitial and shows it, printing each result.
 * Run: mvn -B -q test -Dtest=ExampleApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * The one slot shared by every callback and by await. Null means nothing has arrived yet, so a
     * callback that delivers null makes await time out.
     */
    private Object result;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        // This must be set before any SDK request, because NetClient reads it on every post and
        // rewrites each URL's scheme, host and port to the stub server.
        System.setProperty("ms.host.override", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // a user who signed up earlier
        NetClient.getDefault().post(server.baseUrl() + "/dev/register/v1",
                "{\"data\":{\"account\":\"ann\",\"password\":\"secret\"}}", null);

        // init reports through a Printer, so the await below returns the PFAPI it produced, or
        // throws if onFailure fired.
        PFSDK.init(app, Collections.singletonMap(PFKey.APP_ID, "demo-app"), new Printer<PFAPI>("init"));
        PFAPI api = await();
        System.out.println("init: account service " + api.getAccountService().getClass().getSimpleName()
                + ", pay component " + api.getPayComponent().getClass().getSimpleName());

        // This only starts the login; the User arrives after the page finishes.
        // getNextStartedActivity picks up the intent the call started, and setup takes that
        // activity through create, start and resume.
        api.getAccountService().login(null, new Printer<User>("login"));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Calls the page's account plugin directly with action login, callback id login1 and a
        // JSON array of arguments, in place of the page's own script.
        webView(login.get()).getCordovaWebView().getPluginManager()
                .exec("account", "login", "login1", "[{\"account\":\"ann\",\"password\":\"secret\"}]");
        // The activity finishes on its own first; the lifecycle calls on the next line then end
        // it.
        until(() -> login.get().isFinishing());
        login.pause().stop().destroy();
        // The login value is read only now; a failed login surfaces here as the
        // IllegalStateException that Printer stored.
        User user = await();
        System.out.println("user: " + user.getUsername() + " uid " + user.getUId());

        // A bare started Activity hosts both pay and the ad request, so the intents it starts can
        // be read back through shadowOf.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        api.getPayComponent().pay(host, Collections.singletonMap(PFKey.UID, user.getUId()), new Printer<PayResult>("pay"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SystemWebView page = webView(pay);
        // The pay action gets the amount, the user's uid, a description and a method id as one
        // JSON object inside an array.
        page.getCordovaWebView().getPluginManager().exec("pay", "pay", "pay1",
                "[{\"amount\":\"9.99\",\"uid\":\"" + user.getUId() + "\",\"desc\":\"PW\",\"pay_method_id\":\"2\"}]");
        // The pay step counts as done when the web view has loaded a URL containing /cashier, not
        // when a callback fires. String.valueOf turns a not-yet-loaded null into "null", so
        // contains does not throw.
        until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/cashier"));
        System.out.println("pay: cashier page " + shadowOf(page).getLastLoadedUrl());

        MediationRequest<InterstitialAdapterBase> request = new MediationRequest<>(host, "interstitial/admob",
                "example", MsAdsSdk.getAppKey(), "pl_interstitial", new VideoAdapterFactory(), new EventBus(),
                Collections.singletonMap("pl_interstitial", "pl_interstitial"));
        // Both outcomes fill result, so the await below returns on failure as well as on load. An
        // AdError is returned, not thrown, because await throws only IllegalStateException.
        request.setListener(new MediationRequest.Listener() {
            @Override
            public void onAdFailed(String adFormat, AdError error) {
                System.out.println("ad: failed " + error);
                result = error;
            }

            @Override
            public void onAdLoaded(String adFormat, AdapterBase ad) {
                // show runs before result is set, so the ad is already showing when await sees it.
                System.out.println("ad: loaded " + ad.getName() + ", showing it");
                ((InterstitialAdapterBase) ad).show();
                result = ad;
            }
        });
        request.start();
        // Blocks until one of the listener methods has stored its value.
        await();
        server.stop();
    }

    /**
     * Both pages must give their SystemWebView the view id 100; otherwise this returns null and
     * the exec calls fail.
     */
    private static SystemWebView webView(Activity activity) {
        return activity.findViewById(100);
    }

    /** Prints what a callback gets and keeps it for the next step. */
    private class Printer<T> implements Callback<T> {
        /**
         * Printed in front of each outcome and used in the failure message.
         */
        private final String step;

        Printer(String step) {
            this.step = step;
        }

        @Override
        public void onSuccess(T value) {
            System.out.println(step + ": ok");
            result = value;
        }

        @Override
        public void onFailure(int code, String desc) {
            System.out.println(step + ": failed " + code + " " + desc);
            // The failure is stored as an IllegalStateException, which await recognises and
            // rethrows on the test thread.
            result = new IllegalStateException(step + " failed");
        }
    }

    /**
     * Waits for a value, then clears the slot before returning, so the next await waits for a new
     * one.
     */
    @SuppressWarnings("unchecked")
    private <T> T await() throws Exception {
        until(() -> result != null);
        Object value = result;
        result = null;
        if (value instanceof IllegalStateException) {
            throw (IllegalStateException) value;
        }
        return (T) value;
    }

    /** Lets the main looper run until the condition holds, at most 10 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of about 10 ms each gives the roughly 10 s limit. Idling the looper
        // first lets callbacks posted to the main thread change the condition.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last check after the loop, so a condition met in the final round passes instead of
        // timing out.
        if (!condition.call()) {
            throw new IllegalStateException("timed out");
        }
    }
}

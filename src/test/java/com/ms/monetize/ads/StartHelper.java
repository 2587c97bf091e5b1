package com.ms.monetize.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ms.monetize.base.task.BackgroundExecutor;
import com.ms.stub.StubServer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The stub server behind the host setting, and bounded waits that keep the main looper going. */
public class StartHelper {
    public static StubServer server() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("ms.host.override", server.baseUrl());
        return server;
    }

    /** Waits (up to 10 s) until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Lets the background writer and the main looper run dry, a few rounds. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.synelia.synelia;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.synelia.shopserver.ShopServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one replacement shop server for the whole test JVM, the setting that points the app
 * at it, and a wait for Retrofit callbacks on Robolectric's paused main looper.
 */
public final class ShopTestSupport {
    private ShopTestSupport() {
    }

    /** Starts the server once per JVM and points the app at it; returns its base URL. */
    public static String startServer() throws IOException {
        // Retrofit posts callbacks to the main looper only on what it takes for Android (a Dalvik VM)
        System.setProperty("java.vm.name", "Dalvik");
        String url = System.getProperty("shop.base_url");
        if (url == null) {
            url = ShopServer.start(0).baseUrl();
            System.setProperty("shop.base_url", url);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        return url;
    }

    /**
     * Idles the main looper in short steps until the condition holds, or fails after 10 s. A
     * condition that throws (a screen half rebuilt) counts as not yet; the last throw is the cause.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            Thread.sleep(20);
        }
        AssertionError timedOut = new AssertionError("timed out waiting for " + what);
        timedOut.initCause(last);
        throw timedOut;
    }
}

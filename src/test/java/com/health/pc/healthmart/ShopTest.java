/*
 * Base class for the Robolectric tests that need the shop back end. It ties one ShopServer's
 * lifetime to each test: the server is created before the test, and the static ConnectionSource
 * URLs point at it until it is stopped afterwards. Subclasses also get idleUntil, which waits for
 * work that finishes on other threads, plus helpers that find Volley's dispatcher threads and set
 * up the image loader.
 */
package com.health.pc.healthmart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

/**
 * Starts a fresh stub shop service for each test, points ConnectionSource at it and starts
 * every test signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    /**
     * Set in startShop and stopped in stopShop. Subclasses use its jdbcUrl to inspect the database
     * directly.
     */
    protected ShopServer shop;

    @Before
    public void startShop() {
        shop = ShopServer.start();
        ConnectionSource.WebURL = shop.baseUrl();
        ConnectionSource.DBURL = shop.jdbcUrl();
        // ConnectionSource keeps these values in static fields that outlive a test. A value set by
        // one test, such as DBURL or CRMId, is therefore overwritten here before the next test
        // runs.
        ConnectionSource.CRMId = "";
        ConnectionSource.AccountName = "";
        ConnectionSource.SignInSource = "";
        ConnectionSource.OrderDetail_ItemQty = 1;
    }

    @After
    public void stopShop() {
        shop.stop();
    }

    /** Runs the main looper until the condition holds, as network answers arrive on other threads. */
    protected static void idleUntil(BooleanSupplier done) {
        // Runs at most 1000 rounds of 10 ms, about 10 seconds. The condition is tested before each
        // round, so one that already holds returns without idling the looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs whatever the other threads have posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    /** The live dispatcher threads of Volley request queues. */
    protected static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        // Volley's dispatchers are Thread subclasses, so scanning all live threads by type finds
        // every queue's workers.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof CacheDispatcher || t instanceof NetworkDispatcher) {
                threads.add(t);
            }
        }
        return threads;
    }

    /** What MainActivity does before any screen it opens shows an image. */
    protected static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
    }
}

/*
 * Gives tests a local HTTP server that the app's request code targets, a way to clear singleton
 * instances, and a bounded wait on the main looper. Call start before the code under test sends
 * any request, because it rewrites the shared base URL. Each class passed to reset must have a
 * static field named mInstance.
 */
package com.quaviro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's server in tests: MockWebServer on 127.0.0.1, and a wait that lets background work
 * finish and its results reach the main looper.
 */
public class StandInServer
{
    public static MockWebServer start() throws Exception
    {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, so the base URL is read back from the server
        // afterwards.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        com.quaviro.starapp.httputils.HttpUtils_2.BASE_URL = server.url("/").toString();
        return server;
    }

    /** Forgets the singletons, as a new process would start without them. */
    public static void reset(Class<?>... singletons) throws Exception
    {
        for (Class<?> k : singletons)
        {
            java.lang.reflect.Field f = k.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, for five seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // The loop allows up to 100 rounds of 50 ms, which gives the five-second bound, and it
        // rechecks the condition before each round.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs queued main-thread work even when the condition held at once or the
        // time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

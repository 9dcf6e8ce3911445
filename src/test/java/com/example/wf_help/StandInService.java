/*
 * A JUnit rule shared by the tests. A static block reserves one free port per JVM and sets
 * wfbf.baseUrl to it when the class loads. before() starts a WfbfStandIn on that port serving
 * stubs/service and snapshots every public field of ApiUrls. after() puts those fields back and
 * stops the service. The static helpers the tests import are waitUntil, which pumps the main
 * looper, loggedInAs, which writes a saved login, and shownMessage, which reads the latest
 * dialog's text.
 */
package com.example.wf_help;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.example.wf_help.bitmapcache.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.WfbfStandIn;

/**
 * A fresh stand-in service for each test, always on this JVM's one port, which wfbf.baseUrl
 * names before the app reads it; ApiUrls' addresses as they were before the test, whatever the
 * test points elsewhere; and the waits and looks the tests share.
 */
public final class StandInService extends ExternalResource {

    static final int PORT;

    static {
        // Binding port 0 gets a free port from the system; closing the socket right away frees it
        // so the service can bind it in before().
        try (ServerSocket socket = new ServerSocket(0)) {
            PORT = socket.getLocalPort();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("wfbf.baseUrl", "http://127.0.0.1:" + PORT + "/wfbf/");
    }

    public WfbfStandIn service;

    private final Map<Field, Object> addresses = new HashMap<>();

    @Override
    protected void before() throws IOException, IllegalAccessException {
        service = new WfbfStandIn(new File("stubs/service"), PORT);
        // get(null) reads each field as a static, so the snapshot holds every address the test
        // starts with, keyed by its Field.
        for (Field field : ApiUrls.class.getFields()) {
            addresses.put(field, field.get(null));
        }
    }

    @Override
    protected void after() {
        // Addresses are restored before the service stops, so a test that repointed ApiUrls cannot
        // carry its change into the next test.
        restoreAddresses();
        service.stop();
    }

    /** Points ApiUrls back at the service, after a test sent a request elsewhere. */
    public void restoreAddresses() {
        try {
            for (Map.Entry<Field, Object> address : addresses.entrySet()) {
                address.getKey().set(null, address.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The service's address on a port of this machine where nothing listens: a request fails at once. */
    public static String nowhere() throws IOException {
        // Binding port 0 and then closing gives a port number that was free at that moment.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/wfbf/";
        }
    }

    /** Runs the main looper until the condition holds, as background tasks come back. */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before each sleep, so one that is already true returns at once
        // without idling the looper. Example: a condition that turns true after three polls costs
        // about 30 ms; one that never turns true fails after 10000 ms of wall time.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs work posted to the main thread, such as results handed back by
            // background tasks, which is how the condition can change between polls.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The preferences Login_activity saves for this user, as after a login. */
    public static void loggedInAs(String name, String phone, String id, String unit, String bfType) {
        Context context = RuntimeEnvironment.getApplication();
        // Each value goes into its own preferences file named like its key, which is the layout
        // LoginTest reads back. commit writes synchronously, so an activity built right after sees
        // the values.
        context.getSharedPreferences("name", 0).edit().putString("name", name).commit();
        context.getSharedPreferences("phone", 0).edit().putString("phone", phone).commit();
        context.getSharedPreferences("ID", 0).edit().putString("ID", id).commit();
        context.getSharedPreferences("danwei", 0).edit().putString("danwei", unit).commit();
        context.getSharedPreferences("BFtype", 0).edit().putString("BFtype", bfType).commit();
    }

    /** The message of the MessageDialog on screen, or null. */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is gone, hidden, or has no content view, so callers can
        // compare the result with an expected message directly.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.content) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }
}

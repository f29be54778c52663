/*
 * Base class for the screen tests. It starts one StubServer for the run and provides helpers to
 * start activities, type and click in them, and wait for the app's asynchronous work. waitFor is
 * the one place that lets main-thread callbacks and background threads progress; nextIntent, next
 * and waitForToast build on it. click idles the main looper once but never waits for the network.
 */
package com.belvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvotia.HelperClass.Const;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Runs the app's own screens under Robolectric against the stand-in server, started once in this
 * JVM on the ports the app's settings name (Const.caremsurl, MailService; set by the pom).
 */
@RunWith(AppRunner.class)
public abstract class AppTest {

    /**
     * Static and created once under the class lock, so every test uses the same server and the
     * same store.
     */
    private static StubServer server;
    protected Store store;

    @Before
    public void startServer() {
        synchronized (AppTest.class) {
            if (server == null) {
                // The HTTP port comes from the URI in belvotia.server and the SMTP port from
                // belvotia.smtp.port, the same property MailService reads for its port.
                server = StubServer.start(URI.create(System.getProperty("belvotia.server")).getPort(),
                        Integer.getInteger("belvotia.smtp.port"));
            }
        }
        // Reassigned before each test, but always to the running server's one store.
        store = server.store;
    }

    protected StubServer server() {
        return server;
    }

    /** A new customer on the server, logged in on the device as the splash and LoginActivity leave it. */
    protected Store.Customer loggedIn() {
        // n comes from the server's id counter, so each customer's mobile, email and password
        // differ; n = 7 gives mobile 9800000007.
        int n = Integer.parseInt(store.nextId());
        Store.Customer c = store.addCustomer("Customer " + n, String.format("98%08d", n),
                "customer" + n + "@example.com", "secret" + n, n + " Park Street");
        // Const.sharedPreferences and Const.editor are static, so both are pointed at the file
        // prefs() reads before writing through them.
        Const.sharedPreferences = prefs();
        Const.editor = Const.sharedPreferences.edit();
        // commit is synchronous, so screens started afterward read these values.
        Const.editor.putString("NAME", c.name).putString("EMAIL", c.email)
                .putString("MOBILE", c.mobile).putString("ADDRESS", c.address)
                .putString("CID", c.cid).putString("password", c.password).commit();
        return c;
    }

    protected SharedPreferences prefs() {
        return app().getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views can be found and clicked at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the app to start the given screen, then starts it as the system would. */
    protected <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextIntent();
        // Fails when the app started a different screen from the one the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected Intent nextIntent() {
        // peek leaves the intent in place while waiting; get then removes it, so the next call
        // waits for the following start.
        waitFor("a screen to be started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Lets the main looper run, and the network and background threads answer, until cond holds. */
    protected void waitFor(String what, BooleanSupplier cond) {
        // A real-time deadline of ten seconds, since the server and background threads run on real
        // clocks, not the looper's.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs what other threads posted to the main looper, such as network replies
            // and AsyncTask results, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that turns true on the
            // last round still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                // The short sleep gives background threads time to run between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts, so an earlier toast with this text no longer matches once
        // another has replaced it.
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Names a missing view by its resource name, so a layout change fails with a clear
        // message.
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        view.performClick();
        // Runs work the click posted to the main looper; replies from the network still need
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText runs text watchers at once but doesn't idle the looper; the OTP checks idle it
     * themselves afterward.
     */
    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The visible text of a view tree, one line per text view. */
    protected static String text(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        // isShown is false when this view or any ancestor is hidden, and returning here skips the
        // whole subtree.
        if (!view.isShown()) return;
        // Empty text views add no line; text is gathered depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            b.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), b);
        }
    }

    protected static String text(Activity screen) {
        // Starts from the decor view, so the whole window's text is included, not only the content
        // layout's.
        return text(screen.getWindow().getDecorView());
    }
}

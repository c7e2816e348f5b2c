package com.misaza.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvadex.means.OutilTool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.StandInServer;

/**
 * Starts the app as a device would, against the stand-in servers, and performs the steps of
 * -Dtaps: a login_view id taps that view, back presses the back key, ok / cancel press the
 * showing dialog's positive / negative button, text:a/b types a, b into the dialog's fields.
 * Run: mvn -q test -Dtest=AppRunner -Dtaps=...
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    static StandInServer standIn;
    /** What the app printed since the last start(). */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = start(null);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                step(activity, tap);
            }
        }
    }

    /**
     * Starts the stand-in once as the JVM's HTTP proxy, launches the launcher activity, lets the
     * splash end and starts the activity it asked for; that activity, once its requests are
     * answered. The splash goes to splashOut when given.
     */
    static Activity start(Activity[] splashOut) throws Exception {
        if (standIn == null) {
            standIn = new StandInServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
            System.setOut(new PrintStream(new TeeStream(System.out), true, "UTF-8"));
        }
        printed.reset();
        standIn.requests.clear();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = build(launch, launch.getComponent().getClassName());
        if (splashOut != null) {
            splashOut[0] = splash;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity activity = build(next, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        settle();
        return activity;
    }

    private static Activity build(Intent intent, String className) throws Exception {
        return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
    }

    static void step(Activity activity, String tap) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (tap.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (tap.equals("ok") || tap.equals("cancel")) {
            dialog.getButton(tap.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else if (tap.startsWith("text:")) {
            String[] texts = tap.substring(5).split("/");
            ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
            for (int i = 0; i < texts.length; i++) {
                ((EditText) fields.getChildAt(i)).setText(texts[i]);
            }
        } else {
            activity.findViewById(OutilTool.getIdByName(tap, "id", activity.getPackageName(), activity)).performClick();
        }
        settle();
    }

    /** Idles the main looper until the stand-in has had no request for a while. */
    static void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, waited = 0; quiet < 30 && waited < 1000; waited++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = seen == standIn.requests.size() ? quiet + 1 : 0;
            seen = standIn.requests.size();
        }
    }

    /** Keeps a copy in printed and hands the console each line as text. */
    private static class TeeStream extends java.io.OutputStream {
        private final PrintStream console;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        TeeStream(PrintStream console) {
            this.console = console;
        }

        @Override
        public synchronized void write(int b) {
            printed.write(b);
            line.write(b);
            if (b == '\n') {
                console.print(new String(line.toByteArray(), StandardCharsets.UTF_8));
                line.reset();
            }
        }
    }
}

package com.sybelia.student_eng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part of a run: the stand-in server, media info for MediaPlayer, and waiting on the main looper. */
public final class AppRun {
    /** Starts the stand-in server on the port of the app's own setting (debug_api_url). */
    public static void host() throws java.io.IOException {
        SchoolServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.debug_api_url)).getPort());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Lets the app's clock run on (delayed posts, countdowns). */
    public static void pass(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until cond holds; replies come from background threads. */
    public static boolean await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** Waits in real time for a reply that nothing on screen shows (1.5 s). */
    public static void waitForTheReply() {
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps and fails if they crash another thread (okhttp's), which the app never sees. */
    public static void noCrash(Steps steps) throws Exception {
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = {null};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            steps.run();
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    /** Waits for the latest dialog to show the text (a progress dialog may come before it). */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(String text) {
        if (!await(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text))) {
            throw new AssertionError("no dialog with " + text);
        }
        return (T) ShadowDialog.getLatestDialog();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen (it may come after a server's reply) and checks its class. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        assertTrue("no screen started, " + screen.getSimpleName() + " expected", await(() -> (next[0] = nextStarted()) != null));
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the next started screen, checks its class and opens it. */
    public static <T extends Activity> T next(Class<T> screen) throws ClassNotFoundException {
        return open(started(screen));
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of the visible TextViews (buttons included), top to bottom. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}

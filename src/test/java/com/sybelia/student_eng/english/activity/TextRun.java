package com.sybelia.student_eng.english.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.set.bean.LoginResultBean;
import com.sybelia.student_eng.util.Constant;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the text-practice tests share: a session, the screens' real starts, clicks by visible text. */
final class TextRun {

    /** Logs in to the stand-in server and stores the session as LoginActivity does. */
    static void login(String user, String password) throws Exception {
        AppRun.host();
        final LoginResultBean[] got = {null};
        String params = new JSONObject().put("login_type", "84").put("username", user).put("password", password).toString();
        ServerRequest.login(RuntimeEnvironment.getApplication(), Constant.loginInterf, params, new ServerRequest.Callback() {
            public void onSuccess(Object obj) { got[0] = (LoginResultBean) obj; }
            public void onFail(String result) { }
        }, false, false);
        assertTrue(AppRun.await(() -> got[0] != null));
        PreferencesManager.getInstance().putString("sessionid", got[0].getSessionid());
    }

    /** The chapter screen, opened with the home page's ys_kylls / ys_qjdh link (HomeFragment also resets the result flags). */
    static EngChapterChoiceActivity chapters(String mode) throws Exception {
        WordPracticeTest.follow("ys_" + mode);
        return AppRun.next(EngChapterChoiceActivity.class);
    }

    /** A chapter from the kylls screen: unit, lesson, then one of its menu buttons; returns the screen it opens. */
    static Intent lesson(String unit, String lesson, String button) throws Exception {
        menu("kylls", unit, lesson, button);
        return started();
    }

    /** The chapter screen of the mode: unit, lesson, then one of its menu buttons; returns the chapter screen. */
    static EngChapterChoiceActivity menu(String mode, String unit, String lesson, String button) throws Exception {
        EngChapterChoiceActivity a = chapters(mode);
        click(a, unit);
        click(a, lesson);
        click(a, button);
        return a;
    }

    /** The first visible TextView whose text contains text, once the screen shows it. */
    static TextView view(Activity a, String text) {
        final TextView[] v = {null};
        AppRun.await(() -> {
            AppRun.pass(16);
            return (v[0] = find(a.getWindow().getDecorView(), text)) != null;
        });
        assertNotNull("no view showing " + text, v[0]);
        return v[0];
    }

    /** Clicks what the user taps to hit text: the view with the listener, or the list row. */
    static void click(Activity a, String text) {
        assertTrue("nothing to click for " + text, AppRun.await(() -> {   // a row may show before its listener is set, a menu after the reply
            AppRun.pass(16);
            for (View c = view(a, text); c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) {
                    c.performClick();
                    return true;
                }
                if (c.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    int pos = list.getPositionForView(c);
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                    return true;
                }
            }
            return false;
        }));
    }

    /** The next screen started, while the app's clock runs along with real time (playback, recording). */
    static Intent started() {
        final Intent[] next = {null};
        for (int i = 0; i < 3 && next[0] == null; i++) {
            AppRun.await(() -> {
                AppRun.pass(20);
                return (next[0] = AppRun.nextStarted()) != null;
            });
        }
        assertNotNull("no screen started", next[0]);
        return next[0];
    }

    /** The screen stopped loading: its progress dialog is gone and the toast says why. */
    static void stopped(String toast) {
        assertTrue("no " + toast, AppRun.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing()));
        ShadowToast.reset();
    }

    static String text(Activity a) {
        return AppRun.text(a.getWindow().getDecorView());
    }

    /** The last match, top to bottom: a list row rather than a title of the same words. */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        TextView found = v instanceof TextView && ((TextView) v).getText().toString().contains(text) ? (TextView) v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) found = t;
        }
        return found;
    }
}

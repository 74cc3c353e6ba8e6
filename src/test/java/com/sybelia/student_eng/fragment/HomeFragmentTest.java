/*
 * Checks the home tab's web page and the app links on it that open native word screens. The
 * HomeFragment's WebView is reached through MainActivity's fragment manager. Its WebViewClient is
 * then called directly: onPageFinished decides whether the bottom bar shows, and
 * shouldOverrideUrlLoading starts fetching a word list and its audio. Tests cover the screens
 * opened on success, the toast and closed progress dialog on each kind of failure, and leaving
 * before the reply arrives. web is public so other tests can follow links in the same way.
 */
package com.sybelia.student_eng.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.activity.MainActivityTest;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.having.EngWordSeclectActivity_having;
import com.sybelia.student_eng.having.EngWordStudyActivity_having;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the home web page and the page links it turns into native screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Prefix of every home-page link the client handles.
     */
    private final String yy = ConnectionServer.BASE_URL + "/yy/";

    @After
    public void stopServer() {
        // Runs after every test; stopping an already stopped server is also done inside a test
        // below.
        SchoolServer.stop();
    }

    /** The home page's web view. */
    public static WebView web(MainActivity main) {
        // Reads the fragment's webView field directly, so the fragment must already be attached in
        // main_fragment.
        return ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment)).webView;
    }

    /** The next started screen, which stays open once opened; returns its intent. */
    private static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent next = AppRun.started(screen);
        // Opening the intent proves the screen accepts what it was sent rather than closing at
        // once.
        Activity opened = AppRun.open(next);
        assertFalse(opened.isFinishing());
        return next;
    }

    @Test
    public void loadsTheStudentsHomePageAndShowsTheBarOnlyThere() throws Exception {
        MainActivity main = MainActivityTest.main("stu01", "123456");
        WebView web = web(main);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(yy + "?api=1", url);
        // Fetches the same URL with the WebView's cookie, to show the session carries over to the
        // page and the page greets the student by name.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("张小明，你好"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The bottom bar hides on any other page and shows again only on the home URL.
        client.onPageFinished(web, yy + "ys_worklist");
        assertEquals(View.GONE, main.findViewById(R.id.lay_bottom).getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_bottom).getVisibility());
    }

    @Test
    public void havingLinksFetchTheWordListAndOpenStudyReadingDictation() throws Exception {
        WebView web = web(MainActivityTest.main("stu01", "123456"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each link prefix with the classStr it should send; null means the study screen, which
        // gets no classStr.
        String[][] links = {{"ys_adcxx", null}, {"ys_adccrd", "read"}, {"ys_adcctx", "write"}};
        for (String[] link : links) {
            client.shouldOverrideUrlLoading(web, yy + link[0] + "/10101");
            // Study links open the study screen and the read and write links open the selection
            // screen, each with downloaded audio in the bean.
            Intent i = started(link[1] == null ? EngWordStudyActivity_having.class : EngWordSeclectActivity_having.class);
            assertEquals(link[1], i.getStringExtra("classStr"));
            EngWordDataResult_having bean = (EngWordDataResult_having) i.getSerializableExtra("bean");
            assertTrue(new File(bean.data.list.get(0).audio).isFile());
        }
    }

    /** Follows a link whose words can't be had: the download stops, its dialog closes, the toast says why. */
    private void fails(WebView web, String link, String toast) {
        // Clearing earlier toasts means showedToast can only match this link's toast.
        ShadowToast.reset();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, yy + link);
        // The latest dialog is the download progress dialog opened by the link.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for both the toast and the dialog being closed, since either alone would leave the
        // screen half done.
        assertTrue(link, AppRun.await(() -> ShadowToast.showedToast(toast) && !progress.isShowing()));
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void aFailedWordListOrAudioStopsTheDownloadAndSaysSo() throws Exception {
        WebView web = web(MainActivityTest.main("stu01", "123456"));
        // One case for each failure: an error reply, an unknown lesson, a dead audio link, a
        // lesson without words, and no server at all. Both the study-link forms are tried for
        // each.
        fails(web, "ys_adcxx/99999", "没有这一课");    // an error reply
        fails(web, "ys_dcxx99999", "下载失败");
        JsonObject lesson = SchoolServer.state().getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("units")
                .get(0).getAsJsonObject().getAsJsonArray("lessons").get(0).getAsJsonObject();
        lesson.getAsJsonArray("words").get(0).getAsJsonObject().addProperty("audio", "gone");    // a dead audio link
        fails(web, "ys_adcxx/10101", "下载失败");
        fails(web, "ys_dcxx10101", "下载失败");
        lesson.add("words", new JsonArray());    // a lesson without words
        fails(web, "ys_adcxx/10101", "下载失败");
        fails(web, "ys_dcxx10101", "下载失败");
        SchoolServer.stop();    // no server
        fails(web, "ys_adcxx/10101", "下载失败");
    }

    @Test
    public void leavingBeforeTheWordListArrivesStartsNothing() throws Exception {
        // noCrash fails the test if the app throws while the reply arrives after the activity is
        // gone.
        AppRun.noCrash(() -> {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, MainActivityTest.login("stu01", "123456")).setup();
            AppRun.pass(0);
            WebView web = web(c.get());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, yy + "ys_adcxx/10101");
            // The activity is destroyed before the reply arrives, so the download must not start a
            // screen for it.
            c.pause().stop().destroy();
            AppRun.waitForTheReply();
        });
        assertNull(AppRun.nextStarted());
    }
}

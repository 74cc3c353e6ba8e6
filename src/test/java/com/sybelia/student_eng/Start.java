package com.sybelia.student_eng;

import android.app.Activity;
import android.content.Intent;

import com.sybelia.student_eng.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches WelcomeActivity as the phone's launcher does, lets it route,
 * and prints the screen it opened with that screen's visible text. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppRun.host();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.sybelia.student_eng", WelcomeActivity.class.getName());
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        AppRun.pass(3000);
        Intent next = AppRun.nextStarted();
        Activity screen = AppRun.open(next);
        AppRun.await(() -> AppRun.text(screen.getWindow().getDecorView()).length() > 0);
        System.out.println("== Opened: " + next.getComponent().getClassName());
        System.out.println(AppRun.text(screen.getWindow().getDecorView()));
    }
}

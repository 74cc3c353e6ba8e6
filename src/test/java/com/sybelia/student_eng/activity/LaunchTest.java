/*
 * Robolectric tests of where WelcomeActivity sends the user at launch. The choice depends on
 * stored preferences: the api value compared against the installed version code, the first_guide
 * flag, and a stored session. Each test seeds preferences, launches, advances the main looper by
 * three seconds and reads the class of the next started activity.
 */
package com.sybelia.student_eng.activity;

import android.content.Intent;

import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.set.activity.LoginActivity;
import com.sybelia.student_eng.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Launch routing (WelcomeActivity) and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Advancing the looper by 3000 ms lets WelcomeActivity's delayed routing run. nextStarted then
     * returns the intent it started; a null intent makes this line throw and fail the test.
     */
    private String launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        AppRun.pass(3000);
        return AppRun.nextStarted().getComponent().getClassName();
    }

    /**
     * Stores the installed version code as the api preference, the value the launch routing
     * compares against.
     */
    private void sameVersion() {
        PreferencesManager.getInstance().putString("api",
                String.valueOf(Tools.getAppVersionCode(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        assertEquals(FirstGuideActivity.class.getName(), launch());
        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class).setup().get();
        // Three clicks on the guide button are expected to start LoginActivity and to store
        // first_guide as false.
        for (int i = 0; i < 3; i++) guide.findViewById(R.id.guide_btn).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertFalse(PreferencesManager.getInstance().getBoolean("first_guide", true));
    }

    @Test
    public void guideSeenAndNoSessionGoesToLogin() {
        sameVersion();
        // The guide is marked as seen but no sessionid is stored, so LoginActivity is expected.
        PreferencesManager.getInstance().putBoolean("first_guide", false);
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void guideNotFinishedShowsGuideAgain() {
        sameVersion();
        // first_guide is left unset, and its absence keeps the guide showing.
        assertEquals(FirstGuideActivity.class.getName(), launch());
    }

    @Test
    public void storedSessionGoesToMain() {
        sameVersion();
        PreferencesManager.getInstance().putBoolean("first_guide", false);
        // Both sessionid and school_type are seeded, and with them MainActivity is expected.
        PreferencesManager.getInstance().putString("sessionid", "s1");
        PreferencesManager.getInstance().putString("school_type", "1");
        assertEquals(MainActivity.class.getName(), launch());
    }
}

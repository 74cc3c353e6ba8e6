/*
 * Splash screen that initializes the push SDK, shows a full-screen start image, clears the stored
 * VersionCheck value and starts AutoUpdateService. After 3000 ms it picks the next screen and
 * finishes itself. When the stored api value differs from the current version code, it saves the
 * new code and opens the guide. Otherwise it opens the guide while first_guide is true, login when
 * sessionid or school_type is empty, and the main screen in all other cases. onDestroy drops the
 * pending jump, so leaving the splash early starts nothing.
 */
package com.sybelia.student_eng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.service.AutoUpdateService;
import com.sybelia.student_eng.set.activity.LoginActivity;
import com.sybelia.student_eng.util.Tools;

public class WelcomeActivity extends Activity {
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext());
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.start);
        iv.setLayoutParams(new ViewGroup.LayoutParams(getWindowManager()
                .getDefaultDisplay().getWidth(), getWindowManager()
                .getDefaultDisplay().getHeight()));
        setContentView(iv);

        PreferencesManager.getInstance().putString("VersionCheck", "");

        startService(new Intent(this, AutoUpdateService.class));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jump();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        // 用户已离开启动页: 不再跳转
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 页面跳转
     *
     * @param cls
     */
    public void JumpToActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // If the target is already in the task, the activities above it are cleared instead of a
        // second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转方向
     */
    private void jump() {
        String cur_api = String.valueOf(Tools.getAppVersionCode(this));
        String share_api = PreferencesManager.getInstance().getString(
                "api", "");
        // For example, stored 11 and installed 12 saves 12 and shows the guide; on the next launch
        // both are 12, so jumpToPage decides.
        if (!share_api.equals(cur_api)) {
            PreferencesManager.getInstance().putString("api", cur_api);
            JumpToActivity(FirstGuideActivity.class);
        } else {
            jumpToPage();
        }
        finish();
    }

    /**
     * 跳转页面
     */
    private void jumpToPage() {
        boolean is_first_guide = PreferencesManager.getInstance().getBoolean(
                "first_guide", true);
        if (is_first_guide) {
            JumpToActivity(FirstGuideActivity.class);
        } else {
            String sessionid = PreferencesManager.getInstance().getString(
                    "sessionid", "");
            String school_type = PreferencesManager.getInstance().getString(
                    "school_type", "");
            if (sessionid.equals("") || school_type.equals("")) {
                JumpToActivity(LoginActivity.class);
            } else {
                JumpToActivity(MainActivity.class);
            }
        }
    }
}

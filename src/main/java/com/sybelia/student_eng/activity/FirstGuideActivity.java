/*
 * Three-step first-run guide. Each tap on guide_btn advances page and redraws the text and button
 * label. The tap on the last page clears the "first_guide" preference and opens either login or
 * the main screen, depending on the stored session data.
 */
package com.sybelia.student_eng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.set.activity.LoginActivity;

/**
 * 首次使用引导页
 */
public class FirstGuideActivity extends BaseActivity {
    private static final String[] PAGES = {
            "单词跟读、听写，智能评分",
            "课文跟读、背诵、情景对话",
            "老师布置的作业，随时完成"};
    private int page = 0;
    private TextView guide_text;
    private Button guide_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_guide);
        guide_text = (TextView) findViewById(R.id.guide_text);
        guide_btn = (Button) findViewById(R.id.guide_btn);
        showPage();
    }

    private void showPage() {
        guide_text.setText(PAGES[page]);
        // Only the last index (2 for three pages) gets the start label; every earlier page gets
        // the next-page label.
        guide_btn.setText(page == PAGES.length - 1 ? "开始使用" : "下一页");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_btn) {
            if (page < PAGES.length - 1) {
                page++;
                showPage();
            } else {
                start();
            }
        }
    }

    /**
     * 引导结束：未登录去登录页，否则进主页
     */
    private void start() {
        preferencesManager.putBoolean("first_guide", false);
        String sessionid = preferencesManager.getString("sessionid", "");
        String school_type = preferencesManager.getString("school_type", "");
        // An empty value for either key, including one never stored, sends the user to login.
        // Passing true finishes the guide in both branches.
        if (sessionid.equals("") || school_type.equals("")) {
            jumpToPage(LoginActivity.class, null, true);
        } else {
            jumpToPage(MainActivity.class, null, true);
        }
    }
}

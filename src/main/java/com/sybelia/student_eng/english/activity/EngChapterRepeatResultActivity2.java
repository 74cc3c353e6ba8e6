/*
 * Reuses the dialog result page for a submitted read-aloud result. It rewraps the intent's
 * EngRepeatResultBean data into an EngDialogResultBean under the same "bean" key, then retitles
 * the page.
 */
package com.sybelia.student_eng.english.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.english.bean.EngDialogResultBean;
import com.sybelia.student_eng.english.bean.EngRepeatResultBean;

/**
 * 查看已提交的课文跟读结果: 与情景对话结果同结构, 沿用其页面
 */
public class EngChapterRepeatResultActivity2 extends EngChapterDialogResultActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EngRepeatResultBean bean = (EngRepeatResultBean) getIntent().getSerializableExtra("bean");
        EngDialogResultBean dialogResultBean = new EngDialogResultBean();
        dialogResultBean.data = bean.data;
        // Swapped in before super.onCreate so the parent already sees the dialog bean when it
        // runs.
        getIntent().putExtra("bean", dialogResultBean);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.top_infotxt)).setText(bean.data.title + "课文跟读");
    }
}

/*
 * Shows the title and date of the test paper passed as a serialized WorkDataBean under the "data"
 * extra, and repeats the title in the top bar. Without that extra the activity finishes without
 * filling any view.
 */
package com.sybelia.student_eng.english.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.math.bean.WorkDataBean;

/**
 * 单元测试-试卷来源
 */
public class WorkSourceActivity extends BaseActivity {
    private ImageView top_btnback;
    private TextView top_infotxt;
    private TextView source_text;
    private TextView time_text;
    private WorkDataBean workData;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        receiveBundle();
        // finish() in receiveBundle does not stop onCreate, so this return keeps init from reading
        // a null workData.
        if (workData == null) {
            return;
        }
        init();
    }

    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workData = (WorkDataBean) bundle.getSerializable("data");
        }
        if (workData == null) {
            finish();
        }
    }

    public void init() {
        source_text = (TextView)findViewById(R.id.source_text);
        time_text = (TextView)findViewById(R.id.time_text);
        top_infotxt = (TextView)findViewById(R.id.top_infotxt);
        source_text.setText(workData.getTitle());
        time_text.setText(workData.getDate());
        top_infotxt.setText(workData.getTitle());
    }

    /**
     * The load button only shows a toast pointing to the website; nothing is downloaded in the
     * app.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.load_btn:
                showToastMsg("请去网站下载对应试卷~");
                break;
        }
    }
}

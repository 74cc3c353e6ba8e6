/*
 * Lists the English assignments from the "workResult" extra, one row per item showing its begin
 * time and content, and opens WorkListActivity for a tapped row. The row position indexes works
 * directly, because names is built from works in the same order. Only the begin time is carried
 * across, as the date of a new WorkDataBean.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngWorkResult;
import com.sybelia.student_eng.javabean.EngWorkDataBean;
import com.sybelia.student_eng.math.bean.WorkDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语作业列表
 */
public class EngWorkListActivity extends BaseActivity {
    private List<EngWorkDataBean> works = new ArrayList<EngWorkDataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_work_list_layout);
        ((TextView) findViewById(R.id.top_infotxt)).setText("英语作业");
        EngWorkResult workResult = (EngWorkResult) getIntent().getExtras().getSerializable("workResult");
        works = workResult.getData();
        List<String> names = new ArrayList<String>();
        for (EngWorkDataBean work : works) {
            // Two spaces separate the begin time from the content, so a begin time of 09:00 and
            // content Unit 1 give the row "09:00  Unit 1".
            names.add(work.getBegin_time() + "  " + work.getContent());
        }
        ListView work_list = (ListView) findViewById(R.id.work_list);
        work_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        work_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EngWorkDataBean work = works.get(position);
                // Only the date is set on the WorkDataBean; the assignment's other fields are not
                // passed on.
                WorkDataBean workDataBean = new WorkDataBean();
                workDataBean.setDate(work.getBegin_time());
                Intent intent = new Intent(EngWorkListActivity.this, WorkListActivity.class);
                intent.putExtra("workDataBean", workDataBean);
                startActivity(intent);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Lists the roles of a dialogue by their English names. When one is tapped, it records that role's
 * id in the static roleId and opens EngChapterDialogReadyActivity with the same
 * EngChapterDialogRulesResult. The dialogue fragment later compares each sentence's role_id with
 * roleId to decide whether to play the line or have the student read it.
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
import com.sybelia.student_eng.english.bean.EngChapterDialogRuleBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;

import java.util.ArrayList;

/**
 * 情景对话选角色: 选定的角色 id 存在 roleId, 对话页由此知道哪些句子由学生来读
 */
public class EngchapterChoiceRuleActivity extends BaseActivity {

    /**
     * Static, so it outlives this activity and can be read from another class; it keeps the last
     * chosen id until another tap replaces it, and stays "" until a role is chosen.
     */
    public static String roleId = "";
    private EngChapterDialogRulesResult engChapterDialogRulesResult;
    private ArrayList<EngChapterDialogRuleBean> roles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_choice_rule_layout);
        engChapterDialogRulesResult = getIntent().getParcelableExtra("engChapterDialogRulesResult");
        roles = engChapterDialogRulesResult.getData().getRoles();
        ((TextView) findViewById(R.id.top_infotxt)).setText(engChapterDialogRulesResult.getData().getTitle() + "情景对话");
        ArrayList<String> names = new ArrayList<>();
        for (EngChapterDialogRuleBean role : roles) {
            names.add(role.getName_en());
        }
        ListView listView1 = (ListView) findViewById(R.id.listView1);
        listView1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before startActivity so the value is already in place when the dialogue
                // screens read it.
                roleId = roles.get(position).getId();
                Intent intent = new Intent(EngchapterChoiceRuleActivity.this, EngChapterDialogReadyActivity.class);
                intent.putExtra("engChapterDialogRulesResult", engChapterDialogRulesResult);
                startActivity(intent);
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.top_btnback) {
            finish();
        }
    }
}

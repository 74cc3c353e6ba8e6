/*
 * Unit list for word study. The catalog comes from the "catalogbean" extra when one is passed,
 * otherwise from a server request, and only entries whose is_node is "1" are listed. Tapping a
 * unit requests its word data with the unit id appended to the URL. On success it opens
 * EngWordStudyActivity with the result as the "bean" extra. A failed request does nothing.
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
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.english.bean.EngCatalogResult;
import com.sybelia.student_eng.english.bean.EngChapterLevelBean;
import com.sybelia.student_eng.english.bean.EngWordDataResult;
import com.sybelia.student_eng.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 单词: 单元列表, 点单元进入单词学习
 */
public class EngChapterWordActivity extends BaseActivity {
    private ListView word_unit_list;
    /**
     * Same order as the names in the list, so a row position indexes straight into this list.
     */
    private List<EngChapterLevelBean> units = new ArrayList<EngChapterLevelBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_word_layout);
        ((TextView) findViewById(R.id.top_infotxt)).setText("单词");
        word_unit_list = (ListView) findViewById(R.id.word_unit_list);
        word_unit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because showUnits fills units and the adapter together; before a catalog
                // arrives, the list has no rows to click.
                getWordData(units.get(position).getId());
            }
        });
        EngCatalogResult catalogResult = (EngCatalogResult) getIntent().getSerializableExtra("catalogbean");
        if (catalogResult != null) {
            // A passed catalog skips the network request entirely.
            showUnits(catalogResult);
        } else {
            try {
                ServerRequest.getEngCatalogData(this, Constant.getWordChapterData, new ServerRequest.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        showUnits((EngCatalogResult) object);
                    }

                    @Override
                    public void onFail(String result) {
                    }
                }, true, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showUnits(EngCatalogResult catalogResult) {
        // Cleared first so a second call replaces the units rather than appending to them.
        units.clear();
        List<String> names = new ArrayList<String>();
        // 只列叶子节点(单元)
        for (EngChapterLevelBean bean : catalogResult.getData()) {
            if ("1".equals(bean.getIs_node())) {
                units.add(bean);
                names.add(bean.getName());
            }
        }
        word_unit_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    private void getWordData(String id) {
        try {
            // The success callback opens the study page straight away; nothing is cached here.
            ServerRequest.getEngWordData(this, Constant.getWordData + id, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    Intent intent = new Intent(EngChapterWordActivity.this, EngWordStudyActivity.class);
                    intent.putExtra("bean", (EngWordDataResult) object);
                    startActivity(intent);
                }

                @Override
                public void onFail(String result) {
                }
            }, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

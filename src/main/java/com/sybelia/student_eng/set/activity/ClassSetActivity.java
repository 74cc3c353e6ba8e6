/*
 * Shows the student's current class and lets them change it by choosing an area and typing a class
 * number. onCreate starts two independent requests: getClassData fills the current-class label,
 * and getAreaData fills area_list and areas. setClass maps the checked position through areas to
 * an area id and posts it with the class number. On success it calls getClassData again so the
 * label shows the new class. getAreaData is static and package-visible, which lets RegisteActivity
 * reuse it with its own list.
 */
package com.sybelia.student_eng.set.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.set.bean.AreaNoteBean;
import com.sybelia.student_eng.set.bean.AreaNoteBeanResult;
import com.sybelia.student_eng.set.bean.ClassSetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级设置: 当前班级, 选地区、填班级号后修改
 */
public class ClassSetActivity extends BaseActivity {
    private TextView class_now;
    private EditText class_number;
    private ListView area_list;
    /**
     * Filled by getAreaData in adapter order, so a checked position in area_list is an index into
     * this list.
     */
    private List<AreaNoteBean> areas = new ArrayList<AreaNoteBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classset);
        ((TextView) findViewById(R.id.top_infotxt)).setText("班级设置");
        class_now = (TextView) findViewById(R.id.class_now);
        class_number = (EditText) findViewById(R.id.class_number);
        area_list = (ListView) findViewById(R.id.area_list);
        area_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getClassData();
        getAreaData(this, area_list, areas);
    }

    private void getClassData() {
        try {
            ServerRequest.getClassData(this, "/account/class/", new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ClassSetData data = (ClassSetData) object;
                    // The label joins the school name and the class name with a single space.
                    class_now.setText("当前班级：" + data.getSchool_name() + " " + data.getUnit_class_name());
                }

                @Override
                public void onFail(String result) {
                }
            }, false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 地区列表 (注册页也用): 填入 areas 并显示在 list 里
     */
    static void getAreaData(final Context context, final ListView list, final List<AreaNoteBean> areas) {
        // The callback appends to the caller's list instead of replacing it. The adapter is then
        // rebuilt from the whole list, so its names and positions stay aligned with areas.
        try {
            ServerRequest.getCountyData(context, "/system/area/", new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    areas.addAll(((AreaNoteBeanResult) object).getData());
                    List<String> names = new ArrayList<String>();
                    for (AreaNoteBean area : areas) {
                        names.add(area.getName());
                    }
                    list.setAdapter(new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_single_choice, names));
                }

                @Override
                public void onFail(String result) {
                }
            }, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes the screen and class_btn submits; any other view id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.class_btn:
                setClass();
                break;
            default:
                break;
        }
    }

    private void setClass() {
        String classNum = class_number.getText().toString().trim();
        // getCheckedItemPosition returns INVALID_POSITION when nothing is checked, for example
        // before the area list has loaded. The method then shows a hint and stops before indexing
        // areas.
        int pos = area_list.getCheckedItemPosition();
        if (TextUtils.isEmpty(classNum) || pos == ListView.INVALID_POSITION) {
            showToastMsg("请选择地区并填写班级号");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The chosen area's id is sent under the key "county".
            params.put("county", areas.get(pos).getId());
            params.put("class_number", classNum);
            ServerRequest.setClassStr(this, "/account/class/set/", params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // The label is fetched again from the server rather than built locally, so it
                    // shows what the server stored.
                    getClassData();
                }

                @Override
                public void onFail(String result) {
                }
            }, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

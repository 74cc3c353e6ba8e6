/*
 * Registers a new student account. onCreate binds the inputs and borrows
 * ClassSetActivity.getAreaData to fill area_list and areas. regist checks the form, builds a JSON
 * body from the name, phone number, area id and class number, and posts it. On success the
 * returned username and password are written into regist_result. On failure nothing on screen
 * changes.
 */
package com.sybelia.student_eng.set.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.set.bean.AreaNoteBean;
import com.sybelia.student_eng.set.bean.UserInfoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 姓名、手机号、地区、班级号, 成功后显示登录账号和密码
 */
public class RegisteActivity extends BaseActivity {
    private EditText regist_name, add_telNum, regist_class;
    private ListView area_list;
    private TextView regist_result;
    /**
     * Filled by ClassSetActivity.getAreaData in adapter order, so the checked position of
     * area_list indexes this list.
     */
    private List<AreaNoteBean> areas = new ArrayList<AreaNoteBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ((TextView) findViewById(R.id.top_infotxt)).setText("注册");
        regist_name = (EditText) findViewById(R.id.regist_name);
        add_telNum = (EditText) findViewById(R.id.add_telNum);
        regist_class = (EditText) findViewById(R.id.regist_class);
        area_list = (ListView) findViewById(R.id.area_list);
        area_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        regist_result = (TextView) findViewById(R.id.regist_result);
        ClassSetActivity.getAreaData(this, area_list, areas);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.regist_btn:
                regist();
                break;
            default:
                break;
        }
    }

    private void regist() {
        String name = regist_name.getText().toString().trim();
        String classNum = regist_class.getText().toString().trim();
        int pos = area_list.getCheckedItemPosition();
        // Name, class number and a checked area are required. The phone number is not checked and
        // may be sent as an empty string.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(classNum) || pos == ListView.INVALID_POSITION) {
            showToastMsg("请填写姓名、选择地区并填写班级号");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("real_name", name);
            params.put("phone_number", add_telNum.getText().toString().trim());
            // The area id goes under the key "county", the same key ClassSetActivity uses.
            params.put("county", areas.get(pos).getId());
            params.put("class_number", classNum);
            ServerRequest.getRegistData(this, "/account/register/", params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    UserInfoData userInfo = (UserInfoData) object;
                    regist_result.setText("注册成功，请用以下账号登录\n账号：" + userInfo.getUsername()
                            + "\n密码：" + userInfo.getPassword());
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

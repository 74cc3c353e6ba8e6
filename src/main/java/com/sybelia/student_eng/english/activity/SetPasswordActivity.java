/*
 * Lets a logged-in student change the password: three input fields are checked locally, and a
 * change request goes to the server only when all checks pass. Each field has a line view under it
 * whose color follows that field's focus. Confirm reads the three trimmed values into fields, and
 * updatePassword sends them with the stored username. A successful change logs the student out
 * through checkOut and opens the login screen, so the new password must be used to sign in again.
 */
package com.sybelia.student_eng.english.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.set.activity.LoginActivity;
import com.sybelia.student_eng.util.MyToastUtils;
import com.sybelia.student_eng.util.StudentSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends Activity implements View.OnClickListener{
    private TextView top_infotxt;
    private Button bt_confirm;
    private ImageView top_btnback;
    private EditText et_curword;
    private EditText et_newword1;
    private EditText et_newword2;
    /**
     * Filled by the confirm click just before updatePassword runs; updatePassword reads these
     * instead of the edit texts.
     */
    private String oldword;
    private String newword1;
    private String newword2;
    private View view1;
    private View view2;
    private View view3;
    private ProgressDialog pd;
    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setpassword);
        initView();

    }
    /**
     * 初始化页面
     */
    private void initView() {
        et_curword = (EditText)findViewById(R.id.et_curword);
        et_newword1 = (EditText)findViewById(R.id.et_newword1);
        et_newword2 = (EditText)findViewById(R.id.et_newword2);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        // Each of the three listeners colors only its own line view: the focus color while its
        // field is focused, the grey color once focus leaves, so the highlight follows the cursor
        // between fields.
        et_curword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view1.setBackgroundColor(Color.parseColor("#C3EDFC"));
                }else{
                    view1.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        et_newword1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view2.setBackgroundColor(Color.parseColor("#C3EDFC"));
                }else{
                    view2.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        et_newword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    view3.setBackgroundColor(Color.parseColor("#C3EDFC"));
                }else{
                    view3.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        top_infotxt = (TextView)findViewById(R.id.top_infotxt);
        top_infotxt.setText("修改密码");
        top_btnback = (ImageView)findViewById(R.id.top_btnback);
        top_btnback.setOnClickListener(this);
        bt_confirm = (Button)findViewById(R.id.bt_confirm);
        bt_confirm.setVisibility(View.VISIBLE);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the confirm button register this listener; any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.top_btnback:
                finish();
                break;
            case R.id.bt_confirm:
                // Trimmed, so leading and trailing spaces are neither compared nor sent: " abc123
                // " is handled as "abc123".
                oldword = et_curword.getText().toString().trim();
                newword1 = et_newword1.getText().toString().trim();
                newword2 = et_newword2.getText().toString().trim();
                // The current password is checked locally against the salted hash cached under
                // "str_password" before any request is made (a plain value from an older version
                // still counts until the next login stores its hash).
                String saveword = PreferencesManager.getInstance().getString("str_password","");
                if(!saveword.equals(oldword) && !saveword.equals(LoginActivity.hashPassword(oldword, saveword))){
                    MyToastUtils.toastText(this, "当前密码错误");
                }else {
                    // Checks run in a fixed order and stop at the first failure (current password,
                    // then matching entries, then length), so each click shows at most one toast.
                    if(!newword1.equals(newword2)){
                        MyToastUtils.toastText(this, "两次输入密码不一致");
                    }else {
                        // Only the first entry is measured, since it equals the second here;
                        // "abc12" (5 characters) is rejected, and a 16-character value passes.
                        if(newword1.length() < 6 || newword1.length() > 16){
                            MyToastUtils.toastText(this, "密码长度为6-16个字符");
                        }else {
                            updatePassword();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePassword() {
        // If building the JSON throws, the stack trace is printed and no request is sent.
        JSONObject params = new JSONObject();
        String str_account = PreferencesManager.getInstance().getString("str_username","");
        try {
            params.put("username", str_account);
            params.put("oldpwd",oldword);
            params.put("newpwd",newword1);
            ServerRequest.setPassword(this, "/account/edit_password/", params.toString(),new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Logs out and opens the login screen before this activity finishes.
                    MyToastUtils.toastText(SetPasswordActivity.this, "密码修改成功");
                    checkOut(SetPasswordActivity.this);
                    finish();
                }

                @Override
                public void onFail(String result) throws JSONException {
                    // Only a toast is shown; the fields and stored login data stay as they were,
                    // so the user can try again.
                    MyToastUtils.toastText(SetPasswordActivity.this, "修改失败");
                }
            },true,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新登录
     */
    /** 退出登录 (设置页的退出登录也用) */
    public static void checkOut(Context context) {
        // Resets login state in both preference stores: isExist becomes "0" in each, and session
        // id, user id, device binding and both notice values are cleared.
        StudentSharedPreferences preferences = new StudentSharedPreferences(context);
        preferences.saveIsExistDValue("isExist", "0");

        //清除帐号绑定状态
        preferences.deleteAccountValue(preferences
                .queryAccountValue("account"));
        PreferencesManager.getInstance().putString("isExist", "0");
        PreferencesManager.getInstance().putString("sessionid", "");
        PreferencesManager.getInstance().putString("user_id", "");
        PreferencesManager.getInstance().putBoolean("bindDevice", false);
        PreferencesManager.getInstance().putString("notice", "");
        PreferencesManager.getInstance().putString("eng_notice", "");

        // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
        // removed instead of a new copy being stacked on top.
        Intent i = new Intent(context, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}

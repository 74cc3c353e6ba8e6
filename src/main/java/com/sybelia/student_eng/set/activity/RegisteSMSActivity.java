/*
 * Runs the SMS password-reset screen: the phone number is checked with the server once it reaches
 * 11 characters, a code is requested, and the number and code are then sent to receive a new
 * password. A Handler that reacts to message 10002 runs a countdown on the request button,
 * starting after a successful code request and ending when the count runs out or a reset succeeds.
 * onDestroy removes pending ticks and sets the handler to null, and the network callbacks check
 * for null so they stop updating the screen once it is gone.
 */
package com.sybelia.student_eng.set.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.math.object.MathTestObject;
import com.sybelia.student_eng.set.bean.JudgeData;
import com.sybelia.student_eng.set.bean.ReSetPass;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.DialogUtil;
import com.sybelia.student_eng.util.GlobalTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteSMSActivity extends BaseActivity {
    private String TAG = "RegisteSMSActivity";
    private ImageView top_btnback;
    private TextView top_infotxt;
    private EditText add_count;
    String countText;
    private EditText add_pass;
    String passText;
    private Button reGetPassBtn;
    private Button putInfoBtn;
    private ImageView iv_clear;
    /**
     * Set true when the server accepts the 11-character number, and back to false whenever the
     * text drops below 11 characters.
     */
    private boolean justResult = false;
    /**
     * Seconds left on the request button; 60 means no countdown is running.
     */
    private int mimute = 60;
    private CharSequence temp;
    private View view1;
    private View view2;

    /**
     * Each run posts one 10002 tick to the handler; the handler posts this runnable again a second
     * later while time remains.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(10002);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002:
                    mimute -= 1;
                    // The reset path also runs when a tick arrives with mimute already at 0,
                    // because it drops to -1.
                    if (mimute <= 0) {
                        handler.removeCallbacks(runnable);
                        mimute = 60;
                        reGetPassBtn.setEnabled(true);
                        reGetPassBtn.setText(getString(R.string.get_pass));
                        reGetPassBtn.setTextColor(getResources().getColor(R.color.text_color));
                        reGetPassBtn.setBackgroundDrawable(GlobalTools.newSelector(RegisteSMSActivity.this,
                                R.drawable.shape_button_press, R.drawable.shape_button_press, R.drawable.shape_button_normal, R.drawable.shape_button_normal));
                    } else {
                        reGetPassBtn.setEnabled(false);
                        reGetPassBtn.setBackgroundResource(R.drawable.shape_button_press);
                        reGetPassBtn.setText(mimute + "秒后重新获取");
                        reGetPassBtn.setTextColor(getResources().getColor(R.color.white));
                        // The next tick is scheduled only on this branch, so the countdown ends on
                        // the reset path.
                        handler.postDelayed(runnable, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the pending runnable stops the countdown, and the null handler signals the
            // network callbacks that the screen is gone.
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sms);
        init();
    }

    private void init() {
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_infotxt.setText("找回密码");
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        add_count = (EditText) findViewById(R.id.add_count);
        add_pass = (EditText) findViewById(R.id.add_pass);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_pass.setText("");
            }
        });
        // The clear icon is visible only while the code field has text.
        add_pass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() != 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        reGetPassBtn = (Button) findViewById(R.id.reGetPassBtn);
        reGetPassBtn.setBackgroundDrawable(GlobalTools.newSelector(this,
                R.drawable.shape_button_press, R.drawable.shape_button_normal, R.drawable.shape_button_normal, R.drawable.shape_button_press));
        putInfoBtn = (Button) findViewById(R.id.putInfoBtn);
        putInfoBtn.setBackgroundDrawable(GlobalTools.newSelector(this,
                R.drawable.shape_button_normal, R.drawable.shape_button_press, R.drawable.shape_button_press, R.drawable.shape_button_normal));

        add_count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly 11 characters the number is checked with the server, using the text
                // captured in temp; every edit that lands on 11 characters sends a new check.
                if (s.toString().length() == 11) {
                    getIsRegiste(Constant.isRegistInterf, R.id.add_telNum, String.valueOf(temp));
                }
                if (s.toString().length() < 11) {
                    justResult = false;
                }
            }
        });
        add_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view1.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view1.setBackgroundColor(Color.parseColor("#dcdcdc"));
                    // Leaving the field with anything other than 11 characters, for example 10
                    // digits, shows the phone-number toast.
                    if (add_count.getText().toString().length() < 11 || add_count.getText().toString().length() > 11) {
                        showToastMsg(R.string.phone_num);
                    }
                }
            }
        });
        add_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view2.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view2.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback: // 返回按钮
                finish();
                break;
            case R.id.reGetPassBtn:
                if (TextUtils.isEmpty(add_count.getText().toString().trim())) {
                    showToastMsg("请输入手机号");
                } else {
                    // The trimmed text is only used for the empty check; the number is sent
                    // untrimmed.
                    getPassHttpData(add_count.getText().toString());
                }
                break;
            case R.id.putInfoBtn:
                if (TextUtils.isEmpty(add_count.getText().toString().trim())) {
                    showToastMsg("请输入手机号");
                } else if (TextUtils.isEmpty(add_pass.getText().toString().trim())) {
                    showToastMsg("请输入验证码");
                } else {
                    getNewPass(add_count.getText().toString(), add_pass.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param phoneNum 手机号
     *                 短信验证
     */
    public void getPassHttpData(String phoneNum) {
        // The request URL is the base address with the phone number appended; httpurl keeps it
        // after the call.
        httpurl = Constant.getAccountSMSpass + phoneNum;
        Log.i(TAG, httpurl);
        try {
            ServerRequest.getSMSData(this, httpurl, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    if (handler == null) return; // 页面已关闭 (onDestroy)
                    // Starts the countdown: this tick takes 60 to 59 and disables the button.
                    handler.sendEmptyMessage(10002);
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
     * @param phoneNum 手机号
     * @param pass     验证码
     */
    public void getNewPass(String phoneNum, String pass) {
        httpurl = Constant.getNewPass;
        JSONObject params = new JSONObject();
        try {
            params.put("username", phoneNum);
            params.put("vcode", pass);
            ServerRequest.getNewPassWord(this, httpurl, params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    ReSetPass reSetPass = (ReSetPass) object;
                    // The cast runs first, but nothing touches the screen after the activity is
                    // destroyed.
                    if (handler == null) return; // 页面已关闭 (onDestroy)
                    GlobalTools.setMessage(RegisteSMSActivity.this, reSetPass.getMessage());
                    if ("ok".equals(reSetPass.getResponse())) {
                        showToastMsg(R.string.reset_pass_ok);
                        // Setting 0 before the tick makes it take the reset path (0 - 1 = -1),
                        // which re-enables the request button at once.
                        mimute = 0;
                        handler.sendEmptyMessage(10002);
                        // A single-button dialog shows the new password after the tip text, and
                        // confirming opens LoginActivity.
                        new DialogUtil() {

                            @Override
                            public void positiveContent() {
                                // "确认"按钮执行的操作
                                RegisteSMSActivity.this.JumpToActivity(LoginActivity.class);
                            }

                            @Override
                            public void middleContent() {
                            }

                            @Override
                            public void negativeContent() {
                            }
                        }.singleDialog(RegisteSMSActivity.this, getResources().getString(
                                R.string.hint), getResources().getString(R.string.pass_tip) + reSetPass.getNewpassword(),
                                getResources().getString(R.string.ok));
                    }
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
     * @param url
     * @param id
     * @param text 校验手机号码
     */
    public void getIsRegiste(String url, final int id, String text) {
        JSONObject params = new JSONObject();
        try {
            // Only the number is sent; the id argument is not part of the request.
            params.put("phone_number", text);
            ServerRequest.getNumber(RegisteSMSActivity.this, url, params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    JudgeData judegResult = (JudgeData) object;
                    // Only an "ok" response sets justResult; any other successful response leaves
                    // it unchanged.
                    if ("ok".equals(judegResult.getResultBean().getResponse())) {
                        justResult = true;
                    }
                }

                @Override
                public void onFail(String result) {
                    try {
                        ResultBean resultBean = MathTestObject.getResult(result);
                        // Failure messages containing "存在" (exists) are not shown, and every other
                        // failure message is shown as a toast.
                        if (!resultBean.getMessage().contains("存在")) {
                            showToastMsg(resultBean.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs the login screen: init sets up the account field, the password field with its clear icon,
 * and the link texts, and onClick dispatches each clicked view by its id. A login tap goes through
 * login for empty-field checks and then userLogin, which sends the credentials and device details
 * through ServerRequest.login. On an "ok" response the callback stores the session id, class id,
 * username and a salted PBKDF2 hash of the password in PreferencesManager, then opens
 * MainActivity. On failure it shows a popup that dims the window until it is dismissed.
 */
package com.sybelia.student_eng.set.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.javabean.VersionCheck;
import com.sybelia.student_eng.set.bean.LoginResultBean;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.StudentSharedPreferences;
import com.sybelia.student_eng.util.ToastUtils;
import com.sybelia.student_eng.util.Tools;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    AutoCompleteTextView login_account;
    private Button login_btn;
    private Context context;
    private Bundle bundle;
    private EditText login_pasw;
    private Button register_btn;
    private String accountTxt, passwTxt;
    private String TAG = "LoginActivity";
    private ImageView top_btnback;
    private TextView top_infotxt;
    ProgressDialog dialog = null;
    private Intent intent;
    public ProgressDialog progressDialog = null;
    public Gson gson;
    /**
     * Holds the latest error popup; showLogErrorWindow replaces it on each call, and the confirm
     * button and onDestroy dismiss it only while it is showing.
     */
    private PopupWindow logerrWindow;
    private TextView tv_tip;
    StudentSharedPreferences preferences;
    private ImageView iv_clear;
    /**
     * Set by userLogin and read later by the asynchronous success callback, so a new login attempt
     * overwrites what an older pending callback would store.
     */
    private String str_username;
    private String str_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        init();
    }

    /**
     * 检查所有更新内容
     */
    private void checkUpdate() {
        VersionCheck versionCheck = Tools.getVersionCheckData();
        if (versionCheck != null) {
            Tools.jumpUpdateActivity(this, versionCheck);
        }
    }

    private void init() {
        context = LoginActivity.this;
        // Preferences are created only if not already set, so a repeated init keeps the existing
        // instance.
        if (preferences == null) {
            preferences = new StudentSharedPreferences(LoginActivity.this);
        }
        final View view1 = findViewById(R.id.view1);
        final View view2 = findViewById(R.id.view2);
        login_account = (AutoCompleteTextView) findViewById(R.id.login_account);
        // The thin views under each field switch to a light blue highlight while their field has
        // focus and go back to grey when it loses focus.
        login_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view1.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view1.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        // Offers two completions once the account text is exactly 11 characters, the text with
        // "xs" appended and with "ls" appended; for example, typing 12345678901 lists
        // 12345678901xs and 12345678901ls.
        login_account.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Captured here because onTextChanged runs before afterTextChanged for the same
                // edit, so afterTextChanged sees the current text.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = login_account.getSelectionStart();
                editEnd = login_account.getSelectionEnd();
                List<String> items = new ArrayList<String>();
                items.add(login_account.getText().toString() + "xs");
                items.add(login_account.getText().toString() + "ls");
                // The adapter is replaced only at length 11; at other lengths the adapter set at
                // the last 11-character state stays attached.
                if (temp.length() == 11) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            LoginActivity.this,
                            android.R.layout.simple_dropdown_item_1line,
                            items);
                    login_account.setAdapter(adapter);
                }

            }

        });
        login_pasw = (EditText) findViewById(R.id.login_pasw);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_pasw.setText("");
            }
        });
        login_pasw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view2.setBackgroundColor(Color.parseColor("#C3EDFC"));
                } else {
                    view2.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }
            }
        });
        // Shows the clear icon while the password is non-empty and hides it when the text becomes
        // empty, including after the clear icon empties it.
        login_pasw.addTextChangedListener(new TextWatcher() {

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
        register_btn = (Button) findViewById(R.id.register_btn);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setBackgroundDrawable(GlobalTools.newSelector(this,
                R.drawable.shape_button_normal, R.drawable.shape_button_press, R.drawable.shape_button_press, R.drawable.shape_button_normal));

        // Each link view is optional in the layout; when present its text must be a Spannable for
        // the cast to work, and its URL spans are rewritten in place.
        TextView login_domain_link = (TextView) findViewById(R.id.login_domain_link);
        if (login_domain_link != null) {
            removeUnderlines((Spannable) login_domain_link.getText());
        }
        TextView login_phone_link = (TextView) findViewById(R.id.login_phone_link);
        if (login_phone_link != null) {
            removeUnderlines((Spannable) login_phone_link.getText());
        }

    }

    public void onClick(View v) {
        // A fresh Intent is built on every click, though only the register branch uses it.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.top_btnback: // 返回按钮
                finish();
                break;
            case R.id.register_btn: // 注册按钮
                intent.setClass(this, RegisteActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn: // 登录按钮
                login();
                break;
            case R.id.get_sms_pass:
                this.JumpToActivity(RegisteSMSActivity.class);
                break;
            case R.id.tv_confirm://log_error window 确定按钮
                if (logerrWindow!=null&&logerrWindow.isShowing()) {
                    logerrWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 账号登陆
     */
    public void login() {
        // Both values are trimmed, so an account made only of spaces counts as empty and gets the
        // account toast.
        accountTxt = login_account.getText().toString().trim();
        passwTxt = login_pasw.getText().toString().trim();
        GlobalTools.checkNet(this);
        if (TextUtils.isEmpty(accountTxt)) {
            ToastUtils.showToast(context, R.string.account_isnull, Toast.LENGTH_SHORT);
        } else {
            // "".endsWith(passwTxt) is true only when passwTxt is empty, because only the empty
            // string is a suffix of the empty string.
            if ("".endsWith(passwTxt) || accountTxt == null) {
                ToastUtils.showToast(context, R.string.passw_isnull, Toast.LENGTH_SHORT);
            } else {
                // userLogin reads and trims the fields again instead of using accountTxt and
                // passwTxt.
                userLogin();
            }
        }
    }

    /**
     * 网络请求
     */
    private void userLogin() {
        str_username = login_account.getText().toString().trim();
        str_password = login_pasw.getText().toString().trim();
        JSONObject params = new JSONObject();
        try {
            // The fixed fields login_type and platform are sent together with the device name,
            // model, type and app version taken from GlobalTools.
            params.put("login_type", "84");
            params.put("username", str_username);
            params.put("password", str_password);
            params.put("version", GlobalTools.getAndroidVersion());
            params.put("name", GlobalTools.getAndroidName(LoginActivity.this));
            params.put("model", GlobalTools.getDeviceISN(LoginActivity.this));
            params.put("platform", "Android");
            params.put("uuid", GlobalTools.getDeviceType(LoginActivity.this));
            params.put("appversion", GlobalTools.getAppVersion(LoginActivity.this));
            ServerRequest.login(this, Constant.loginInterf, params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    LoginResultBean loginResultBean = (LoginResultBean) object;
                    // Only a response equal to "ok", ignoring case, stores anything or navigates;
                    // any other value in onSuccess leaves the screen unchanged.
                    if (loginResultBean.getResultBean().getResponse().equalsIgnoreCase("ok")) {
                        String sessionid = loginResultBean.getSessionid();//登录后的sessionid
                        PreferencesManager.getInstance().putString("sessionid", sessionid);
                        PreferencesManager.getInstance().putString("isExist", "1");
                        PreferencesManager.getInstance().putString("has_class", loginResultBean.getUnit_class_id());
                        PreferencesManager.getInstance().putString("str_username", str_username);
                        // hashPassword gets a null saved value, so each successful login draws a
                        // fresh salt and stores a different "salt:hash" string, never the plain
                        // password.
                        PreferencesManager.getInstance().putString("str_password", hashPassword(str_password, null));
                        jumpToPage(MainActivity.class, null, true);
                    }
                }

                @Override
                public void onFail(String result) {
                    JSONObject resultJson = null;
                    try {
                        resultJson = new JSONObject(result);
                        // A server message containing "初中用户" (junior-high user) gets its own popup
                        // text; every other parsable failure gets the wrong-account-or-password
                        // text.
                        if (!resultJson.optString("message").contains("初中用户")) {
                            showLogErrorWindow("账号或密码错误，请重新填写");
                        } else {
                            showLogErrorWindow("初中用户，暂时登录网站使用");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, true, true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param tip 登录错误弹窗中显示的提示文字
     */
    private void showLogErrorWindow(String tip) {
        final View convertview = View.inflate(LoginActivity.this, R.layout.pop_logerror, null);
        tv_tip = (TextView) convertview.findViewById(R.id.tv_tip);
        tv_tip.setText(tip);
        // The popup fills the width, wraps its height and is focusable, so it takes key input such
        // as Back while open.
        logerrWindow = new PopupWindow(convertview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set, even a transparent one, because older platform versions
        // need it before a touch outside or Back can dismiss a PopupWindow.
        logerrWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logerrWindow.showAtLocation(convertview, Gravity.CENTER, 0, 0);
        // The activity window is dimmed to 70% opacity while the popup shows; the dismiss listener
        // restores it to 1.
        backgroundAlpha(0.7f);
        // 当popWindow消失时，恢复透明度
        logerrWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window through its layout attributes;
     * showLogErrorWindow passes 0.7 and the dismiss listener passes 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exitBy2Click; super.onKeyDown is never called, and the method returns false
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 本地只存密码的加盐散列 (PBKDF2) "盐:散列", 不存明文; saved 为空时用新盐, 否则用 saved 的盐 (修改密码时核对当前密码)
     */
    public static String hashPassword(String password, String saved) {
        // The salt has 16 bytes and the derived key 256 bits, or 32 bytes; in Base64 these become
        // 24 and 44 characters, so a result is 69 characters with ':' between the parts.
        try {
            byte[] salt = new byte[16];
            if (TextUtils.isEmpty(saved)) {
                new SecureRandom().nextBytes(salt);
            } else {
                // Only the text before the first ':' of saved is decoded as the salt; if saved has
                // no ':', indexOf returns -1, substring throws, and the method returns "".
                salt = Base64.decode(saved.substring(0, saved.indexOf(':')), Base64.NO_WRAP);
            }
            // 10000 PBKDF2 iterations with HMAC-SHA1; matching a password means hashing it with
            // the saved string and comparing the two results.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null password or a malformed saved value, yields "" instead
            // of throwing.
            return "";
        }
    }

    public static Spannable removeUnderlines(Spannable text) {
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each URLSpan is replaced by a URLSpanNoUnderline with the same URL over the same
            // start and end, with flags 0; the same Spannable is changed in place and returned.
            URLSpanNoUnderline span2 = new URLSpanNoUnderline(span.getURL());
            text.setSpan(span2, start, end, 0);
        }
        return text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a popup that is still showing keeps it from outliving the destroyed
        // activity's window.
        if (logerrWindow!=null&&logerrWindow.isShowing()) {
            logerrWindow.dismiss();
        }
    }

}

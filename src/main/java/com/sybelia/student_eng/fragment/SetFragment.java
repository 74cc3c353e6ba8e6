/*
 * Settings screen. onCreateView inflates the layout, routes the clicks of seven rows to onClick,
 * and fires two independent requests that fill the name, school, class, portrait and subject
 * summary when they return. Each click either opens another activity or runs one action here.
 * System messages and the version check go to the server and end in a dialog or a toast, feedback
 * is typed into a dialog and posted, and logout clears the session and then finishes the host
 * activity.
 */
package com.sybelia.student_eng.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.english.activity.SetPasswordActivity;
import com.sybelia.student_eng.javabean.VersionCheck;
import com.sybelia.student_eng.set.activity.BookSetActivity;
import com.sybelia.student_eng.set.activity.ClassSetActivity;
import com.sybelia.student_eng.set.bean.SettingManageBean;
import com.sybelia.student_eng.set.bean.SubManager;
import com.sybelia.student_eng.set.bean.SubManagerResult;
import com.sybelia.student_eng.set.bean.SystemInfo;
import com.sybelia.student_eng.set.bean.SystemInfoResult;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * 设置
 */
public class SetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by the /account/info/ response; set_subject is filled by the second request.
     */
    private ImageView set_portrait;
    private TextView set_name, set_school, set_class, set_subject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set, container, false);
        set_portrait = (ImageView) v.findViewById(R.id.set_portrait);
        set_name = (TextView) v.findViewById(R.id.set_name);
        set_school = (TextView) v.findViewById(R.id.set_school);
        set_class = (TextView) v.findViewById(R.id.set_class);
        set_subject = (TextView) v.findViewById(R.id.set_subject);
        // Every id here must exist in fragment_set, because findViewById's result is used without
        // a null check, and each id needs a case in onClick.
        int[] ids = {R.id.set_password, R.id.set_book, R.id.set_classset, R.id.set_sysinfo,
                R.id.set_advice, R.id.set_update, R.id.set_logout};
        for (int id : ids) {
            v.findViewById(id).setOnClickListener(this);
        }
        // Runs on every view creation, so the data is fetched again whenever the view is rebuilt.
        getSetData();
        return v;
    }

    /**
     * 个人信息和科目
     */
    private void getSetData() {
        // The two requests do not depend on each other; either may return first, and each fills
        // only its own views.
        try {
            ServerRequest.getSetData(getActivity(), "/account/info/", new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    SettingManageBean bean = (SettingManageBean) object;
                    set_name.setText(bean.getReal_name());
                    set_school.setText(bean.getSchool_name());
                    set_class.setText(bean.getUnit_class_name());
                    // 头像地址存起来, 跟读结果页也用
                    preferencesManager.putString("portrait", bean.getPortrait());
                    // A null or empty portrait shows the bundled default head image; otherwise
                    // KJBitmap loads the URL into the view.
                    if (TextUtils.isEmpty(bean.getPortrait())) {
                        set_portrait.setImageResource(R.drawable.def_head);
                    } else {
                        new KJBitmap().display(set_portrait, bean.getPortrait());
                    }
                }

                @Override
                public void onFail(String result) {
                }
            }, false, false);
            ServerRequest.getSubSetData(getActivity(), "/account/subject/status/", new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    StringBuilder sb = new StringBuilder();
                    // Example: English with is_open "1" and Math with "0" become "English(已开通)
                    // Math(未开通)". Only the exact string "1" counts as opened, and trim drops the
                    // trailing space.
                    for (SubManager sub : ((SubManagerResult) object).getData()) {
                        sb.append(sub.getSubject_name()).append("1".equals(sub.getIs_open()) ? "(已开通) " : "(未开通) ");
                    }
                    set_subject.setText(sb.toString().trim());
                }

                @Override
                public void onFail(String result) {
                }
            }, false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and only its target class is set per case; the action
        // cases never use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.set_password:
                intent.setClass(getActivity(), SetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.set_book:
                intent.setClass(getActivity(), BookSetActivity.class);
                startActivity(intent);
                break;
            case R.id.set_classset:
                intent.setClass(getActivity(), ClassSetActivity.class);
                startActivity(intent);
                break;
            case R.id.set_sysinfo:
                getSysInfo();
                break;
            case R.id.set_advice:
                showAdviceDialog();
                break;
            case R.id.set_update:
                checkVersion();
                break;
            case R.id.set_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 系统消息
     */
    private void getSysInfo() {
        try {
            // Sends an empty JSON object as the request body.
            ServerRequest.getSysmteInfo(getActivity(), "/system/message/", "{}", new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    SystemInfoResult result = (SystemInfoResult) object;
                    StringBuilder sb = new StringBuilder();
                    // A null data list is handled like an empty one.
                    if (result.getData() != null) {
                        for (SystemInfo info : result.getData()) {
                            // Each message becomes a title line with its time after two spaces,
                            // then its content, with a blank line between messages; trim removes
                            // the trailing newlines.
                            sb.append(info.getTitle()).append("  ").append(info.getTime()).append("\n")
                                    .append(info.getContent()).append("\n\n");
                        }
                    }
                    // With no messages the dialog body reads "暂无系统消息" instead of being empty.
                    new AlertDialog.Builder(getActivity()).setTitle("系统消息")
                            .setMessage(sb.length() == 0 ? "暂无系统消息" : sb.toString().trim())
                            .setPositiveButton("确定", null).show();
                }

                @Override
                public void onFail(String result) {
                }
            }, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 意见反馈
     */
    private void showAdviceDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setHint("请输入您的意见");
        new AlertDialog.Builder(getActivity()).setTitle("意见反馈").setView(editText)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editText.getText().toString().trim();
                        // Blank or whitespace-only input is rejected with a toast, and nothing is
                        // sent.
                        if (TextUtils.isEmpty(content)) {
                            showToastMsg("请输入反馈内容");
                            return;
                        }
                        JSONObject params = new JSONObject();
                        try {
                            // The feedback is sent as {"content": "..."}, with JSONObject escaping
                            // any quotes and newlines in the text.
                            params.put("content", content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No callback is passed, so this screen does nothing with the response.
                        ServerRequest.UserAdvice(getActivity(), "/system/advice/", params.toString(), null, true, true);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 检测更新
     */
    private void checkVersion() {
        // The installed version code is appended as the api parameter, e.g. "&api=12" for version
        // code 12.
        String url = Constant.newVersonInterf + "&api=" + String.valueOf(Tools.getAppVersionCode(getActivity()));
        try {
            ServerRequest.getVersionCheck(getActivity(), url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    VersionCheck versionCheck = (VersionCheck) object;
                    // "1" (normal) and "2" (forced) both open the update screen with the full
                    // VersionCheck; any other value, including null, shows the get_fail toast.
                    if ("1".equals(versionCheck.getUpdate()) || "2".equals(versionCheck.getUpdate())) {
                        Tools.jumpUpdateActivity(getActivity(), versionCheck);
                    } else {
                        showToastMsg(R.string.get_fail);
                    }
                }

                @Override
                public void onFail(String result) {
                }
            }, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // SetPasswordActivity.checkOut does the session clean-up before the host activity closes.
        SetPasswordActivity.checkOut(getActivity());
        getActivity().finish();
    }
}

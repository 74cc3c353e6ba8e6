/*
 * Base fragment with shared helpers for screens. onCreate passes the hosting activity to
 * AppManager.addActivity, copies ConnectionServer.BASE_URL into base_url and loads the stored
 * session id, so subclasses can read those fields once onCreate has run. A single progressDialog
 * field links the dialog helpers: showProgressDialog fills it, dismissProgressDialog clears it and
 * dialogIsShow reads it. The remaining methods start activities with extras, show toasts, apply
 * slide transitions and open a URL in a viewing app.
 */
package com.sybelia.student_eng.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;

import java.io.Serializable;

public class BaseFragment extends Fragment{
	public ProgressDialog progressDialog;
	public String sessionID = "";
	public PreferencesManager preferencesManager = null;

	public String httpurl = "";
	public String base_url = "";
	
	private Bundle mBundle;
	
	/**
	 * 显示网络访问的进度条
	 */
	public void showProgressDialog(String msg) {
		// Each call builds a new dialog and overwrites the field, so only the most recently shown
		// dialog can later be closed through dismissProgressDialog.
		progressDialog = new ProgressDialog(getActivity());
		// Back presses cannot close it, so it stays up until dismissProgressDialog runs.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	/**
	 * 取消网络访问的进度条
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes a second dismiss call do nothing and makes dialogIsShow
			// return false.
			progressDialog = null;
		}
	}

	/**
	 * 判断网络对话框是否显示
	 * @return 返回该进度条的状态
	 */
	public boolean dialogIsShow() {
		return progressDialog == null ? false : progressDialog.isShowing();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is already attached at this point, so getActivity returns the host.
		AppManager.getAppManager().addActivity(getActivity());
		
		base_url = ConnectionServer.BASE_URL;
		// An existing instance is kept; the shared instance is only fetched when the field is
		// still null.
		if (preferencesManager == null) {
			preferencesManager = PreferencesManager.getInstance();
		}
		// If no "sessionid" has been stored, sessionID stays as the empty string.
		sessionID = PreferencesManager.getInstance().getString("sessionid","");

	}
	
	/**
	 * 活动跳转
	 * @param cls
	 * @param markStr
	 * @param receiveStr
	 */
	public void JumpToActivity(Class<?> cls,String markStr,String receiveStr){
		
		Intent intent = new Intent();
		
		intent.setClass(getActivity(),cls);
		
		intent.putExtra(markStr,receiveStr);
		
		// Request code 0 is what this fragment's onActivityResult receives when the started
		// activity returns a result.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 活动跳转
     * @param cls
     */
    public void JumpToActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        // If the target activity is already in the task, the activities above it are cleared and
        // it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
	 * 利用bundle传递参数的跳转
	 * @param cls
	 * @param markStr
	 * @param obj
	 */
	public void JumpToActivity(Class<?> cls,String markStr,Object obj){
		
		Intent intent = new Intent();
		mBundle = new Bundle();
		// If obj does not implement Serializable, the cast throws ClassCastException before
		// anything is started.
		mBundle.putSerializable(markStr, (Serializable)obj);
		intent.putExtras(mBundle);
		intent.setClass(getActivity(),cls);
		startActivity(intent);
		
	}
	
	/**
	 * 添加活动动画效果
	 */
	public void IntentAnim() {
		// Transitions are only overridden on API level 5 or higher.
		if (Constant.VERSION_SDK >= 5) {

			getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
	
	/**
	 * 返回的时候动画效果
	 */
	public void backAnim() {
		if (Constant.VERSION_SDK >= 5) {

			getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
	
	/**
	 * 显示提示信息
	 */
	public void showToastMsg(int rId){
		GlobalTools.showToast(getActivity(), rId);
	}
	
	/**
	 * 显示提示信息
	 */
	public void showToastMsg(String msg){
		GlobalTools.showToast(getActivity(), msg);
	}
	
	/**
	 * 打开浏览器
	 * @param url
	 * @param isFinish
	 */
	public void openBrawse(String url,boolean isFinish){
        // A null or empty url returns without starting anything.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // ACTION_VIEW lets the system choose an app for the URI; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
	}
	
}

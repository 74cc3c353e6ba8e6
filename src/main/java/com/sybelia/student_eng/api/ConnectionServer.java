/*
 * Sends GET and POST requests to a server base URL that is chosen once from string resources,
 * running each request on an AsyncTask and passing the JSON reply to caller callbacks. Both
 * request methods follow the same path: check connectivity, optionally show a progress dialog,
 * send with a sessionid header and 60-second timeouts, and store any returned cookie in the
 * application object. Then, on the UI thread, they dismiss the dialog and parse the reply into a
 * ResultBean. An "ok" response runs configClass before the success callback, while known error
 * codes open the login, book or class screens before the fail callback.
 */
package com.sybelia.student_eng.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.activity.EngChapterChoiceActivity;
import com.sybelia.student_eng.javabean.VersionCheck;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.object.ResultBeanObject;
import com.sybelia.student_eng.set.activity.BookSetActivity;
import com.sybelia.student_eng.set.activity.ClassSetActivity;
import com.sybelia.student_eng.set.activity.LoginActivity;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.HttpUtil;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.Tools;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 网络请求管理类
 */
public class ConnectionServer {

	/**
	 * Default base URL; the static block below may replace it once, when the class loads,
	 * depending on the debug resource.
	 */
	public static String BASE_URL = TBKTApplication.getInstance().getString(R.string.api_url);//服务器

	static {
		// Each debug value from "1" to "4" selects a different URL resource; any other value keeps
		// the api_url default.
		if(TBKTApplication.getInstance().getString(R.string.debug).equals("1")){//本地
            BASE_URL = TBKTApplication.getInstance().getString(R.string.debug_api_url);
        }else if(TBKTApplication.getInstance().getString(R.string.debug).equals("2")){//dev
            BASE_URL = TBKTApplication.getInstance().getString(R.string.dev_api_url);
        }else if(TBKTApplication.getInstance().getString(R.string.debug).equals("3")){//测试服务器
            BASE_URL = TBKTApplication.getInstance().getString(R.string.test_api_url);
		}else if(TBKTApplication.getInstance().getString(R.string.debug).equals("4")){
            BASE_URL = TBKTApplication.getInstance().getString(R.string.stu_api_url);
		}
	}

	/**
	 * 服务器请求
	 *
	 * @param context
	 * 上下文
	 * @param url
	 * 请求的url
	 * @param successCallback
	 * 请求服务器成功的回调函数
	 * @param failCallback
	 * 请求服务器失败的回调函数
	 * @param isShowProgress
	 * 是否需要显示加载图标
	 */
	public static void getRequest(final Context context, final String url,
			final SuccessCallback successCallback, final FailCallback failCallback,
			final boolean isShowProgress, final boolean isShowToast) throws JSONException {

		// With no connection nothing is sent, and the fail callback gets an empty string so the
		// caller still hears back.
		if (!GlobalTools.isConnectInternet(context)) {
			Toast.makeText(context, R.string.no_wife, Toast.LENGTH_SHORT).show();
			if(failCallback!=null)
			{
				failCallback.onFail("");
			}
		} else {

			// The path is appended directly to BASE_URL with nothing inserted between them.
			final String full_url = BASE_URL + url;
			LogUtil.showError(ConnectionServer.class,"请求的URL=" + full_url);
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					LogUtil.showError(ConnectionServer.class,"---onPreExecute---");
					super.onPreExecute();
					if (isShowProgress) {
						GlobalTools.progressDialogShow(context);
					}
				}

				@Override
				protected String doInBackground(Void... params) {
					// Starts as null, so a non-200 status reaches onPostExecute as null and goes
					// to the fail callback with "==null".
					String result = null;
					HttpClient httpClient = new DefaultHttpClient();
					try {
						String mCookies= TBKTApplication.getInstance().getCookies();
						HttpGet http = new HttpGet(full_url);
						// The stored cookie is sent only when it is non-empty; the sessionid
						// header is always sent, empty if none is stored.
						if (!mCookies.equals("")) {
							http.addHeader("Cookie", mCookies);
						}
						// sessionid
						String sessionid = PreferencesManager.getInstance()
								.getString("sessionid", "");
						LogUtil.showError(HttpUtil.class,"sessionid===" + (TextUtils.isEmpty(sessionid) ? "" : "***"));
						http.addHeader("sessionid", sessionid);

						httpClient.getParams().setParameter(
								CoreConnectionPNames.CONNECTION_TIMEOUT, 60000); // 设置请求超时60秒
						httpClient.getParams().setParameter(
								CoreConnectionPNames.SO_TIMEOUT, 60000); // 设置等待数据超时60秒
						HttpResponse response = httpClient.execute(http);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							// 请求和响应都成功了; 服务器用 Set-Cookie 下发的 cookie (name=value) 存起来, 没下发时保留原来的
							Header setCookie = response.getFirstHeader("Set-Cookie");
							// Only the name=value part before the first semicolon is kept, so
							// "sid=abc; Path=/" is stored as "sid=abc"; without a Set-Cookie
							// header the current cookie is written back unchanged.
							String cookie = setCookie == null ? TBKTApplication.getInstance().getCookies() : setCookie.getValue().split(";")[0];
							TBKTApplication.getInstance().setCookies(cookie);
							LogUtil.showError(HttpUtil.class,"Cookie===" + (TextUtils.isEmpty(cookie) ? "" : "***"));
							result = EntityUtils.toString(response.getEntity());
						}
						// Each request builds its own DefaultHttpClient, so its connection manager
						// is shut down on the success path and in both catch blocks.
						if (httpClient != null && httpClient.getConnectionManager() != null) {
							httpClient.getConnectionManager().shutdown();
						}
					} catch (IOException e){
						if (httpClient != null && httpClient.getConnectionManager() != null) {
							httpClient.getConnectionManager().shutdown();
						}
						httpClient=null;
						e.printStackTrace();
						// This marker lets onPostExecute tell an IO failure or timeout apart from
						// other exceptions, which return null.
						result="io_exception";
					} catch (Exception e) {
						if (httpClient != null && httpClient.getConnectionManager() != null) {
							httpClient.getConnectionManager().shutdown();
						}
						result = null;
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					try {
						LogUtil.showError(HttpUtil.class,"===onPostExecute===" + result);
						// Dismissed before any branch, so the dialog closes whether or not this
						// request showed one.
						GlobalTools.progressDialogDismiss();
						// Four outcomes follow: null goes to the fail callback, "io_exception"
						// shows the timeout toast and then fails, an empty body runs a version
						// check, and anything else is parsed as a ResultBean.
						if (result == null) {
							if(failCallback!=null)
							{
								failCallback.onFail("==null");
							}
						} else {
							if (!TextUtils.isEmpty(result)) {
								if(result.equals("io_exception")){
									showToast(context, "网络请求超时！", isShowToast);
									if(failCallback!=null)
									{
										failCallback.onFail(result);
									}
								}else {
									try{
										ResultBean mResultBean = ResultBeanObject.getResultBean(result);
										if (mResultBean.getResponse().equalsIgnoreCase("ok")) {
											if (successCallback != null) {
												// configClass runs only when a success callback is
												// supplied.
												configClass(result);
												successCallback.onResult(result);
											}
										} else {
											// The no_user and no_class errors both reopen
											// LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
											if (mResultBean.getError().equalsIgnoreCase("no_user")){
												Intent intent = new Intent();
												intent.setClass(context, LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												context.startActivity(intent);
											}else if(mResultBean.getError().equalsIgnoreCase("no_class")){
												Intent intent = new Intent();
												intent.setClass(context, LoginActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												context.startActivity(intent);
											}else if(mResultBean.getError().equalsIgnoreCase("no_book")){
												// For the English chapter list, a no_book error is
												// dropped while EngChapterChoiceActivity.isShowSet
												// is false; this early return also skips the fail
												// callback and the message toast.
												if (url.contains("/english/text/chapters/") && !EngChapterChoiceActivity.isShowSet) {
													// 不设置教材
													Log.e("syw","不跳转");
													return;
												}
												if (context != null) {
													context.startActivity(new Intent()
															.setClass(context,
																	BookSetActivity.class)
															.setFlags(
																	Intent.FLAG_ACTIVITY_NEW_TASK
																			| Intent.FLAG_ACTIVITY_CLEAR_TOP)
															.putExtra("select",
																	"book"));
												}
											}else if (mResultBean.getError().equalsIgnoreCase("high_grade")) {
												// The dialog's button opens ClassSetActivity,
												// whereas the same error in postRequest exits the
												// app.
												new AlertDialog.Builder(context)
														.setMessage("初中手机客户端正在紧张研发中，\n敬请期待!请换班级")
														.setPositiveButton("确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialogInterface, int i) {
																Intent intent = new Intent();
																intent.setClass(context, ClassSetActivity.class);
																context.startActivity(intent);
															}
														}).show();
											}
											// The fail callback runs after any screen launch, so
											// the caller still learns of the error.
											if (failCallback != null) {
												failCallback.onFail(result);
											}
										}
										// Runs for both ok and error replies, but shows only when
										// the server message is non-empty.
										showToast(context, mResultBean.getMessage(), isShowToast);
									}catch (JSONException e){
										// A reply that cannot be parsed shows the parse-failure
										// toast regardless of isShowToast and calls neither
										// callback.
										e.printStackTrace();
										Toast.makeText(context, R.string.parse_fail, Toast.LENGTH_LONG).show();
									}
								}

							}else {
								// An empty 200 body runs versionCheck, which may prompt the user
								// to update, before the service toast.
								versionCheck(context);
								showToast(context, "抱歉，服务器开小差了，请联系客服12340000", isShowToast);
							}

						}
					} catch (Exception e) {
						// Any exception thrown from a callback or a screen launch ends here as a
						// generic error toast.
						e.printStackTrace();
						Log.e("syw","e.getMessage():"+e.getMessage());
						showToast(context, "程序错误，请联系客服", isShowToast);
					}

				}
			}.execute();

		}

	}

	/**
	 * Asks the version endpoint, passing the installed version code, for the latest version name,
	 * then compares that name with the installed versionName. The result is a toast: either an
	 * update prompt or the get_fail message. A JSONException from the request is only logged, and
	 * the fail callback does nothing.
	 */
	private static void versionCheck(final Context context) {
		String newVersonInterf = Constant.newVersonInterf +"&api="+String.valueOf(Tools.getAppVersionCode(context));
		try {
			ServerRequest.getVersionCheck(context, newVersonInterf, new ServerRequest.Callback() {
				@Override
				public void onSuccess(Object t) {
					VersionCheck mVersionCheck = (VersionCheck) t;
					String new_Version = mVersionCheck.getLast_version();
					String version_old = "";
					PackageManager packageManager = context.getPackageManager();
					try {
						PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
						version_old = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Both names are split on dots and compared part by part, with a missing
					// installed part counting as 0. For latest "1.3" against installed "1.2.5",
					// part 0 is equal and part 1 has 3 > 2, so the update toast shows.
					String[] versionCodeChar = new_Version.split("\\.");
					String[] version_oldChar = version_old.split("\\.");
					// 同一位置逐位比较, 第一处不同决定新旧; 都相同则已是最新
					for (int i = 0; i < versionCodeChar.length; i++) {
						int old = i < version_oldChar.length ? Integer.valueOf(version_oldChar[i]) : 0;
						if (Integer.valueOf(versionCodeChar[i]) > old) {
							Toast.makeText(context, "您的APP版本过老,请到设置页面点击检测更新,升级到最新版本!", Toast.LENGTH_LONG).show();
							break;
						} else if (Integer.valueOf(versionCodeChar[i]) < old || i == versionCodeChar.length - 1) {
							Toast.makeText(context, context.getString(R.string.get_fail), Toast.LENGTH_LONG).show();
							break;
						}
					}
				}

				@Override
				public void onFail(String result) throws JSONException {

				}

			}, false, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only when the caller asked for toasts and there is message text, so empty server
	 * messages stay silent.
	 */
	private static void showToast(Context context,String msg,boolean isShowToast){
		if (isShowToast&&!TextUtils.isEmpty(msg)) {
			Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 服务器请求
	 *
	 * @param context
	 * 上下文
	 * @param url
	 * 请求的url
	 * @param successCallback
	 * 请求服务器成功的回调函数
	 * @param failCallback
	 * 请求服务器失败的回调函数
	 * @param isShowProgress
	 * 是否需要显示加载图标
	 */
	public static void postRequest(final Context context,
								   final String url, final String jsonParams,
								   final SuccessCallback successCallback,
								   final FailCallback failCallback,
								   final boolean isShowProgress, final boolean isShowToast) {
		// Offline, only a long toast is shown and no callback runs.
		if (!GlobalTools.isConnectInternet(context)) {
			Toast.makeText(context, R.string.no_wife, Toast.LENGTH_LONG).show();
		} else {
			final String full_url = BASE_URL + url;
			LogUtil.showError(ConnectionServer.class,"请求的URL=" + full_url);

			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					LogUtil.showError(ConnectionServer.class,"---onPreExecute---");
					super.onPreExecute();
					if (isShowProgress) {
						GlobalTools.progressDialogShow(context);
					}
				}

				@Override
				protected String doInBackground(Void... params) {
					// Starts as an empty string here, so a non-200 status reaches onPostExecute as
					// empty and gets the service toast with no callback.
					String result = "";
					HttpClient httpClient = new DefaultHttpClient();
					try {
						HttpPost http = new HttpPost(full_url);
						// sessionid
						String sessionid = PreferencesManager.getInstance()
								.getString("sessionid", "");
						// The stored cookie is not sent on POST, but a returned Set-Cookie still
						// replaces it below.
						http.addHeader("sessionid", sessionid);

						httpClient.getParams().setParameter(
								CoreConnectionPNames.CONNECTION_TIMEOUT, 60000); // 设置请求超时60秒
						httpClient.getParams().setParameter(
								CoreConnectionPNames.SO_TIMEOUT, 60000); // 设置等待数据超时60秒

						// jsonParams is sent as the UTF-8 JSON request body.
						http.setEntity(new StringEntity(jsonParams, "UTF-8"));
						http.addHeader("Content-Type", "application/json");
						http.addHeader("Accept-Language", "zh-CN, en-US");
						http.addHeader("Accept-Charset",
								"utf-8, iso-8859-1, utf-16, *;q=0.7");

						HttpResponse response = httpClient.execute(http);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							// 请求和响应都成功了; 服务器用 Set-Cookie 下发的 cookie (name=value) 存起来, 没下发时保留原来的
							Header setCookie = response.getFirstHeader("Set-Cookie");
							LogUtil.showError(HttpUtil.class,"cookie===" + (setCookie == null ? "" : "***"));
							// When no Set-Cookie header comes back, the stored cookie is left as
							// it is.
							if (setCookie != null) TBKTApplication.getInstance().setCookies(setCookie.getValue().split(";")[0]);
							result = EntityUtils.toString(response.getEntity());
						}
						if (httpClient != null && httpClient.getConnectionManager() != null) {
							httpClient.getConnectionManager().shutdown();
						}
					}catch (Exception e){
						// Every exception, not only IO errors, becomes the "io_exception" marker,
						// so onPostExecute reports it as a timeout.
						try {
							if (httpClient != null && httpClient.getConnectionManager() != null) {
								httpClient.getConnectionManager().shutdown();
							}
							httpClient=null;
							e.printStackTrace();
							result="io_exception";
						}catch (Exception e1){
							result = null;
							if (httpClient != null && httpClient.getConnectionManager() != null) {
								httpClient.getConnectionManager().shutdown();
							}
							e1.printStackTrace();
						}
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					try {
						LogUtil.showError(HttpUtil.class,"===onPostExecute===" + result);
						GlobalTools.progressDialogDismiss();
						// "io_exception" fails with the timeout toast, other non-empty text is
						// parsed, and empty text shows the service toast.
						if (!TextUtils.isEmpty(result)) {
							if("io_exception".equals(result)){
								showToast(context, "网络请求超时！", isShowToast);
								if(failCallback!=null)
								{
									failCallback.onFail(result);
								}
							}else {
								try {
									ResultBean mResultBean = ResultBeanObject.getResultBean(result);
									if (mResultBean.getResponse().equalsIgnoreCase("ok")) {
										if (successCallback != null) {
											configClass(result);
											successCallback.onResult(result);
										}
									} else {
										if (mResultBean.getError().equalsIgnoreCase("no_user")){
											Intent intent = new Intent();
											intent.setClass(context, LoginActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(intent);
										}else if(mResultBean.getError().equalsIgnoreCase("no_class")){
											Intent intent = new Intent();
											intent.setClass(context, LoginActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(intent);
										}else if(mResultBean.getError().equalsIgnoreCase("no_book")){
											if (context != null) {
												context.startActivity(new Intent()
														.setClass(context,BookSetActivity.class)
														.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP)
														.putExtra("select","book"));
											}
										}else if (mResultBean.getError().equalsIgnoreCase("high_grade")) {
											// Confirming this dialog exits the whole app through
											// AppManager.
											new AlertDialog.Builder(context)
													.setMessage("初中手机客户端正在紧张研发中，\n敬请期待!")
													.setPositiveButton("确定",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface, int i) {
															// 退出程序
															AppManager.getAppManager().AppExit(context);
														}
													}).show();
										}
										if (failCallback != null) {
											failCallback.onFail(result);
										}
									}
									// Two server messages are never toasted: one exact
									// account-or-password text, and any text containing the
									// middle-school-user phrase.
									if (!"账户或密码错误".equals(mResultBean.getMessage())&&!mResultBean.getMessage().contains("初中用户"))
										showToast(context, mResultBean.getMessage(), isShowToast);
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(context, R.string.parse_fail, Toast.LENGTH_LONG).show();
								}
							}
						}else {
							showToast(context, "抱歉，服务器开小差了，请联系客服12340000", isShowToast);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(context, "程序错误，请联系客服", isShowToast);
					}

				}
			}.execute();

		}

	}


	/**
	 * 读取结果回调
	 *
	 */
	public interface SuccessCallback {
		/**
		 * Receives the raw JSON body of a reply whose response field is "ok".
		 */
		void onResult(String result) throws JSONException;
	}

	/**
	 * 请求失败回调
	 *
	 */
	public interface FailCallback {
		/**
		 * May receive "" when offline, "==null" for a failed GET status, "io_exception" for
		 * network errors, or the raw JSON body of an error reply.
		 */
		void onFail(String result) throws JSONException;
	}

	/**
	 * Reads extra.school_type from a reply and ignores the value "0". Any other value that differs
	 * from the stored one is saved and announced with an EventBus post tagged "MainActivity". A
	 * missing field or malformed JSON is silently ignored.
	 */
	public static void configClass(String result) {
		try {
			JSONObject object = new JSONObject(result).getJSONObject("extra");
			String schoolType = object.getString("school_type");
			if (!schoolType.equals("0")) {
				if (!schoolType.equals(PreferencesManager.getInstance().getString("school_type", ""))) {
					PreferencesManager.getInstance().putString("school_type", schoolType);
					EventBus.getDefault().post("", "MainActivity");
				}
			}
		} catch (Exception e) {
		}

	}

}

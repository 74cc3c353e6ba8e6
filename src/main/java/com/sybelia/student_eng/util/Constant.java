/*
 * Gathers request paths that callers append after a base URL, grouped into account, system and
 * English-learning endpoints. It also holds the device's SDK level, read once when the class
 * loads.
 */
package com.sybelia.student_eng.util;

import android.os.Build;

/**
 * 接口地址 (拼接在 ConnectionServer.BASE_URL 之后)
 */
public class Constant {

	/**
	 * Read from Build during class initialization, so it is the running device's API level and
	 * never changes afterwards.
	 */
	public static final int VERSION_SDK = Build.VERSION.SDK_INT;

	// 账号
	public static final String loginInterf = "/account/login/";
	public static final String isRegistInterf = "/account/is_regist/";
	/**
	 * Ends with an open phone= parameter, so the caller appends the phone number directly to this
	 * string.
	 */
	public static final String getAccountSMSpass = "/account/sms_code/?phone=";
	public static final String getNewPass = "/account/reset_password/";
	public static final String bindDevice = "/account/bind_device/";
	public static final String getSubInterf = "/account/subject/";

	// 系统
	public static final String newVersonInterf = "/system/version/?type=5";
	/**
	 * Tools.jumpUpdateActivity appends this path to ConnectionServer.BASE_URL and opens it with a
	 * VIEW intent. The type query value is fixed here, as it is in the version path above.
	 */
	public static final String downloadAppInterf = "/system/download/?type=5";
	public static final String AD_URL = "/system/ad/";

	// 英语
	public static final String engIndex = "/yy/index/";
	/**
	 * Ends with page=, so the caller appends the page number itself.
	 */
	public static final String engWorkList = "/yy/task/englist/?page=";
	public static final String engWorkListHF = "/yy/task/worklist/";
	public static final String getWordChapterData = "/english/word/chapters/";
	public static final String getWordData = "/english/word/list/";
	public static final String getWordResult = "/yy/task/result/";
	public static final String submitDataL = "/yy/task/submit/";
	public static final String getEngCourseList = "/english/text/chapters/";
	/**
	 * The same path as getEngCourseList, with a fixed type query already attached.
	 */
	public static final String getEngCourseListQ = "/english/text/chapters/?type=qjdh";
	public static final String getGetEngCourseData = "/english/text/sentences/";
	public static final String getDialogRoles = "/english/text/roles/";
	public static final String is_roleplay = "/english/text/is_roleplay/";
}

/*
 * Hosts one of two practice fragments under a title bar: the dialogue fragment when the "isDialog"
 * extra is true, otherwise the listening fragment. It reads the parcelable rules result from its
 * launching Intent and shows its title with a suffix. Fragments can reach this activity through
 * the static aty field and read the public result and flag. When the listening fragment calls
 * onArticleSelected, the flag flips and the other fragment replaces the current one. Leaving by
 * the back button or key also finishes the ready and rule-choice screens through AppManager.
 */
package com.sybelia.student_eng.english.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.english.fragment.EngChapterGoDialogFragment;
import com.sybelia.student_eng.english.fragment.EngChapterGoListenerFragment;
import com.sybelia.student_eng.widgets.MarqueeTextView;

/**
 * Eng英语--
 *     听力游戏 Activity
 *
 */
public class EngChapterDialogActivity extends FragmentActivity implements
		View.OnClickListener, EngChapterGoListenerFragment.OnHeadlineSelectedListener {

	private MarqueeTextView top_infotxt;
	/**
	 * Set in initVariable and cleared in onDestroy, so it points at a live instance only between
	 * those two calls.
	 */
	public static EngChapterDialogActivity aty = null;
	public RelativeLayout lay_nav;
	private FragmentManager mFM = null;
	public EngChapterDialogRulesResult engChapterDialogRulesResult;
	public boolean isDialog = false; // true 为对话， false 为听力

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as this activity's window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.eng_chapter_dialog_layout);
		initView();
		// initVariable must follow initView, because it writes the title into top_infotxt.
		initVariable();
	}

	public void initView() {
		top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt); // 文本显示
		lay_nav = (RelativeLayout) findViewById(R.id.lay_nav);
	}

	public void initVariable() {
		aty = this;

		// A missing extra gives null here, and the getData call below then throws.
		engChapterDialogRulesResult = getIntent().getParcelableExtra(
				"engChapterDialogRulesResult");
		isDialog = getIntent().getBooleanExtra("isDialog", false);

		top_infotxt.setText(engChapterDialogRulesResult.getData().getTitle()
				+ "情景对话"); // 标题
		changeFragment();
	}

	@SuppressWarnings("deprecation")
	private void changeFragment() {
		// Created on the first switch and reused on every later one.
		if(mFM == null){
			mFM = getSupportFragmentManager();
		}
		FragmentTransaction ft = mFM.beginTransaction();
		Fragment f = null;
		if(isDialog){
			f = new EngChapterGoDialogFragment();
		}else{
			f = new EngChapterGoListenerFragment();
		}
		// replace drops whatever fragment sits in the container, and each switch builds a new
		// instance; with no back stack, Back does not return to the previous fragment.
		ft.replace(R.id.fragment_dialog, f).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			AppManager.getAppManager().finishSpecailActivity(
					EngChapterDialogReadyActivity.class);
			AppManager.getAppManager().finishSpecailActivity(
					EngchapterChoiceRuleActivity.class);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean sup = true;
		switch (keyCode) {
		// HOME and MENU are consumed with no action, because sup stays true.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back also closes the two earlier screens, so leaving practice does not land on them.
			AppManager.getAppManager().finishSpecailActivity(
					EngChapterDialogReadyActivity.class);
			AppManager.getAppManager().finishSpecailActivity(
					EngchapterChoiceRuleActivity.class);
			onBackPressed();
			break;
		default:
			sup = super.onKeyDown(keyCode, event);
			break;
		}
		return sup;
	}

	@Override
	protected void onDestroy() {
		aty = null;
		super.onDestroy();
	}

	@Override
	public void onArticleSelected(int position) {
		// Whatever position is passed, the mode toggles and the other fragment is shown.
		isDialog = !isDialog;
		changeFragment();
	}

}

/*
 * Shows a chooser between listening practice and dialogue practice for one chapter dialogue,
 * titled from the parcelable rules result in the Intent. Either choice passes the same result
 * object on to EngChapterDialogActivity with an "isDialog" flag, then finishes, so this screen
 * does not stay underneath. The title bar back button and the cancel icon just close it.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.widgets.MarqueeTextView;

public class EngChapterDialogReadyActivity extends BaseActivity implements
		View.OnClickListener {

	private MarqueeTextView top_infotxt;

	private ImageView iv_cancel;
	private TextView tv_goListen;
	private TextView tv_goDialog;

	private EngChapterDialogRulesResult engChapterDialogRulesResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_chapter_dialog_ready_layout);
		initView();
		initVariable();
	}

	public void initView() {
		top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt); // 标题

		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		tv_goListen = (TextView) findViewById(R.id.tv_goListen);
		tv_goDialog = (TextView) findViewById(R.id.tv_goDialog);

		iv_cancel.setOnClickListener(this);
		tv_goListen.setOnClickListener(this);
		tv_goDialog.setOnClickListener(this);

	}

	public void initVariable() {
		engChapterDialogRulesResult = getIntent().getParcelableExtra(
				"engChapterDialogRulesResult");
		// Without the extra, getParcelableExtra returns null and this line throws.
		top_infotxt.setText(engChapterDialogRulesResult.getData().getTitle()
				+ "情景对话"); // 标题
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Both cases close the chooser without starting any practice.
		case R.id.top_btnback:
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.tv_goListen:
			tv_goListen.setTextColor(Color.parseColor("#FFFFFF"));
			tv_goListen.setTextColor(Color.parseColor("#808080"));
			intent = new Intent(this, EngChapterDialogActivity.class);
			intent.putExtra("engChapterDialogRulesResult",
					engChapterDialogRulesResult);
			// false makes EngChapterDialogActivity show the listening fragment.
			intent.putExtra("isDialog", false);
			startActivity(intent);
			// Finishing right after the start keeps this screen off the stack beneath the practice
			// screen.
			finish();
			break;
		case R.id.tv_goDialog:
			tv_goDialog.setTextColor(Color.parseColor("#FFFFFF"));
			tv_goDialog.setTextColor(Color.parseColor("#808080"));
			intent = new Intent(this, EngChapterDialogActivity.class);
			intent.putExtra("engChapterDialogRulesResult",
					engChapterDialogRulesResult);
			// true makes EngChapterDialogActivity show the dialogue fragment.
			intent.putExtra("isDialog", true);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}

/*
 * Runs a dictation test over the words marked isSelect in the incoming EngWordReadBean: each
 * word's translation is shown and its audio played, the student types the spelling, and Next
 * stores the answer and moves on. The index pos walks select_wordDataBeans; after the last word,
 * or when Submit is pressed, toResult stops the Player and opens a result screen with the full
 * bean and the selected list. When the Intent carries a "having" extra, the result goes to the
 * _having result screen instead, with that extra and a converted copy of the list.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.having.EngWordWriteResultActivity_having;

import java.util.ArrayList;

/**
 * 单词测听写：选中的单词逐个播放，学生写出单词，测完或交卷进入结果页
 */
public class EngWordWriteActivity extends BaseActivity {
	private TextView top_infotxt, word_trans_tv, num_tv;
	private EditText word_edit;
	private EngWordReadBean engWordDataResult;
	/**
	 * Holds references to the same WordsBean objects as engWordDataResult, so answers recorded on
	 * them here are also in engWordDataResult.
	 */
	private ArrayList<EngWordReadBean.DataBean.WordsBean> select_wordDataBeans = new ArrayList<>();
	private EngWordReadBean.DataBean.WordsBean engWordDataBean;
	private int pos = 0;
	private Player player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_word_write_layout);
		engWordDataResult = (EngWordReadBean) getIntent().getSerializableExtra("bean");
		for (EngWordReadBean.DataBean.WordsBean bean : engWordDataResult.data.words) {
			if (bean.isSelect) {
				select_wordDataBeans.add(bean);
			}
		}
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(engWordDataResult.data.title + "单词测听写");
		word_trans_tv = (TextView) findViewById(R.id.word_trans_tv);
		num_tv = (TextView) findViewById(R.id.num_tv);
		word_edit = (EditText) findViewById(R.id.word_edit);
		player = new Player();
		player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				player.stop();
			}
		});
		showWord();
	}

	//显示当前单词的译文并播放读音
	private void showWord() {
		// pos must index the selected list; with three selected words, pos 0 shows "1/3" in
		// num_tv.
		engWordDataBean = select_wordDataBeans.get(pos);
		word_trans_tv.setText(engWordDataBean.translation);
		num_tv.setText((pos + 1) + "/" + select_wordDataBeans.size());
		word_edit.setText("");
		player.setUrl(engWordDataBean.audio);
		player.play();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btnback:
				finish();
				break;
			case R.id.word_play_btn:
				player.setUrl(engWordDataBean.audio);
				player.play();
				break;
			case R.id.next_btn:
				// The trimmed answer is stored and the word flagged as tested before pos advances;
				// words still left when Submit is pressed keep no answer and no flag.
				engWordDataBean.setDictate_str(word_edit.getText().toString().trim());
				engWordDataBean.setIs_test("true");
				pos++;
				if (pos < select_wordDataBeans.size()) {
					showWord();
				} else {
					toResult();
				}
				break;
			case R.id.submit_btn:
				toResult();
				break;
		}
	}

	private void toResult() {
		player.stop();
		Intent intent = new Intent(this, EngWordWriteResultActivity.class);
		intent.putExtra("bean", engWordDataResult);
		intent.putExtra("list", select_wordDataBeans);
		if (getIntent().hasExtra("having")) {
			// 从 EngLoadingActivity_having 来的听写：结果页读原数据和它的单词
			Gson gson = new Gson();
			// A Gson round trip copies the selected words into EngWordDataBean_having objects by
			// matching field names.
			ArrayList<EngWordDataBean_having> list = gson.fromJson(gson.toJson(select_wordDataBeans), new TypeToken<ArrayList<EngWordDataBean_having>>(){}.getType());
			intent.setClass(this, EngWordWriteResultActivity_having.class);
			// These puts overwrite the extras set above, so the _having screen gets the "having"
			// payload and the converted list instead of the EngWordReadBean data.
			intent.putExtra("bean", getIntent().getSerializableExtra("having"));
			intent.putExtra("list", list);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		player.stop();
		super.onDestroy();
	}
}

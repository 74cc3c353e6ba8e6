/*
 * Word reading test. From the "bean" extra it keeps the words marked isSelect, then for each one
 * shows it, plays its audio, records the student and scores the recording. The record button
 * starts recording plus a timed stopRun, and a second tap ends it early. scoreCallback stores the
 * score on the word, appends the recording URL to wordReadAudios, and moves to the next word or
 * the result page. Submit jumps to results at any point, and returning from results through
 * onRestart restarts from the first word.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.utils.AIEngineUtils;
import com.sybelia.student_eng.english.utils.Player;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.FileUtils;

/**
 * 单词测认读：选中的单词逐个播放原音、录学生的读音并打分，测完或交卷进入 EngWordReadResultActivity
 */
public class EngWordReadActivity extends BaseActivity {
	/**
	 * Static so the result page can read it. It holds only scored words, so submitting early
	 * leaves it shorter than the selected list.
	 */
	public static List<String> wordReadAudios = new ArrayList<>();//已测单词的录音地址，和已测单词一一对应
	private TextView top_infotxt, word_text, phonetic_tv, word_trans_tv, score_tv;
	private Button word_record_btn;
	private EngWordReadBean engWordDataResult;
	private ArrayList<EngWordReadBean.DataBean.WordsBean> select_wordDataBeans = new ArrayList<>();
	private EngWordReadBean.DataBean.WordsBean engWordDataBean;
	private int pos = 0;
	private boolean submitted = false;//已进入结果页，回来时重新测试
	private Player player;
	private AIEngineUtils aiEngineUtils;
	private Handler handler = new Handler();
	private Runnable stopRun = new Runnable() {
		@Override
		public void run() {
			aiEngineUtils.recorder.stop();
			// Disabled until the score arrives; showWord enables it again for the next word.
			word_record_btn.setEnabled(false);
			score_tv.setText("正在打分...");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_word_read_layout);
		engWordDataResult = (EngWordReadBean) getIntent().getSerializableExtra("bean");
		for (EngWordReadBean.DataBean.WordsBean bean : engWordDataResult.data.words) {
			if (bean.isSelect) {
				select_wordDataBeans.add(bean);
			}
		}
		aiEngineUtils = ((TBKTApplication) getApplication()).aiEngineUtils;
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_infotxt.setText(engWordDataResult.data.title + "单词测认读");
		word_text = (TextView) findViewById(R.id.word_text);
		phonetic_tv = (TextView) findViewById(R.id.phonetic_tv);
		word_trans_tv = (TextView) findViewById(R.id.word_trans_tv);
		score_tv = (TextView) findViewById(R.id.score_tv);
		word_record_btn = (Button) findViewById(R.id.word_record_btn);
		player = new Player();
		player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				player.mediaPlayer.start();
				// The clip length is stored on the word because the recording limit is derived
				// from it.
				engWordDataBean.setPlayTime(player.mediaPlayer.getDuration());
			}
		});
		player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				player.stop();
			}
		});
		startTest();
	}

	//从第一个单词开始测
	private void startTest() {
		submitted = false;
		pos = 0;
		wordReadAudios.clear();
		for (EngWordReadBean.DataBean.WordsBean bean : select_wordDataBeans) {
			// Clears the previous run's results so a restarted test begins with every word
			// unscored.
			bean.setIs_test("");
			bean.setWordMark("");
			bean.getBadList().clear();
		}
		showWord();
	}

	//显示当前单词并播放原音
	private void showWord() {
		// Drops a stop timer left from the previous word so it cannot end the new word's
		// recording.
		handler.removeCallbacks(stopRun);
		engWordDataBean = select_wordDataBeans.get(pos);
		word_text.setText(engWordDataBean.word);
		phonetic_tv.setText(engWordDataBean.phonetic);
		word_trans_tv.setText(engWordDataBean.translation);
		score_tv.setText((pos + 1) + "/" + select_wordDataBeans.size());
		word_record_btn.setText("开始录音");
		word_record_btn.setEnabled(true);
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
			case R.id.word_record_btn:
				if (aiEngineUtils.recorder.isRunning()) {
					stopRun.run();//再按一次结束录音
				} else {
					// Playback stops first so the original audio is not playing while the student
					// records.
					player.stop();
					String wavPath = FileUtils.getSDCardPath() + "/downTemp/" + System.currentTimeMillis() + ".wav";
					engWordDataBean.setSound_path(wavPath);
					aiEngineUtils.record(wavPath, "en.word.score", engWordDataBean.word, this, scoreCallback);
					// The limit posted next is the clip length plus 5000 ms, so an 800 ms clip
					// allows 5800 ms of recording.
					word_record_btn.setText("结束录音");
					// 和单词学习一样，最长录原音时长加5秒
					handler.postDelayed(stopRun, engWordDataBean.getPlayTime() + 5000);
				}
				break;
			case R.id.submit_btn:
				toResult();
				break;
		}
	}

	private void toResult() {
		// Set before leaving so that the score callback stops advancing and onRestart knows to
		// restart.
		submitted = true;
		Intent intent = new Intent(this, EngWordReadResultActivity.class);
		intent.putExtra("bean", engWordDataResult);
		intent.putExtra("list", select_wordDataBeans);
		startActivity(intent);
	}

	//结果页点重新测试回到这里
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a return from the result page restarts; a return from anywhere else keeps the
		// current word.
		if (submitted) {
			startTest();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(stopRun);
		aiEngineUtils.destroy();
		player.stop();
		super.onDestroy();
	}

	//————————————————chivox 语音评测————————————————
	private AIEngineUtils.ScoreCallback scoreCallback = new AIEngineUtils.ScoreCallback() {
		@Override
		public void onScore(EngSentMarkData data, int mark, String star, ArrayList<String> badList) {
			engWordDataBean.setChivoxUrl(data.getAudioUrl());
			engWordDataBean.setWordMark("" + mark);
			engWordDataBean.setStar(star);
			engWordDataBean.setBadList(badList);//发音不标准的部分
			engWordDataBean.setIs_test("true");
			wordReadAudios.add(data.getAudioUrl());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A score can arrive after the user has left or submitted. It is still saved
					// on the word, but it no longer moves the test on.
					if (isFinishing() || submitted) {
						return;
					}
					pos++;
					// Once the last selected word is scored, pos equals the list size and the
					// result page opens.
					if (pos < select_wordDataBeans.size()) {
						showWord();
					} else {
						toResult();
					}
				}
			});
		}
	};
}

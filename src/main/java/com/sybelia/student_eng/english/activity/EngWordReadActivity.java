package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.bean.EngSentMarkBean;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.bean.EngSentMarkResult;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.utils.AIEngineUtils;
import com.sybelia.student_eng.english.utils.BeanUtils;
import com.sybelia.student_eng.english.utils.Player;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.FileUtils;

/**
 * 单词测认读：选中的单词逐个播放原音、录学生的读音并打分，测完或交卷进入 EngWordReadResultActivity
 */
public class EngWordReadActivity extends BaseActivity {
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
	private String userId = "";
	private Runnable stopRun = new Runnable() {
		@Override
		public void run() {
			aiEngineUtils.recorder.stop();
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
		userId = PreferencesManager.getInstance().getString("user_id", "");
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
			bean.setIs_test("");
			bean.setWordMark("");
			bean.getBadList().clear();
		}
		showWord();
	}

	//显示当前单词并播放原音
	private void showWord() {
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
					player.stop();
					String wavPath = FileUtils.getSDCardPath() + "/downTemp/" + System.currentTimeMillis() + ".wav";
					engWordDataBean.setSound_path(wavPath);
					aiEngineUtils.recorder.start(wavPath, recorderCallback);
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
	AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
		@Override
		public void onStarted() {
			String param = "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \"" + userId +
					"\"}, \"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, \"request\": {\"coreType\": \"en.word.score\", \"attachAudioUrl\": 1," +
					"\"refText\":\"" + engWordDataBean.word + "\", \"rank\": 100}}";
			AIEngine.aiengine_start(aiEngineUtils.engine, param, new byte[64], callback, EngWordReadActivity.this);
		}

		@Override
		public void onStopped() {
			AIEngine.aiengine_stop(aiEngineUtils.engine);
		}

		@Override
		public void onData(byte[] data, int size) {
			AIEngine.aiengine_feed(aiEngineUtils.engine, data, size);
		}
	};

	private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
		@Override
		public int run(byte[] id, int type, byte[] data, int size) {
			if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
				EngSentMarkData engSentMarkData = BeanUtils.getEngSentMarkData(new String(data, 0, size).trim());
				EngSentMarkResult engSentMarkResult = engSentMarkData.getResult();
				engWordDataBean.setChivoxUrl(engSentMarkData.getAudioUrl());
				engWordDataBean.setWordMark(engSentMarkResult.getOverall());
				// 等级同单词学习：60以下D，60-69 C，70-79 B，80以上A
				int mark = Integer.parseInt(engSentMarkResult.getOverall());
				engWordDataBean.setStar(mark < 60 ? "D" : mark < 70 ? "C" : mark < 80 ? "B" : "A");
				for (EngSentMarkBean bean : engSentMarkResult.getDetails()) {
					if (Float.parseFloat(bean.getScore()) < 60) {
						engWordDataBean.getBadList().add(bean.getCharS());//发音不标准的部分
					}
				}
				engWordDataBean.setIs_test("true");
				wordReadAudios.add(engSentMarkData.getAudioUrl());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing() || submitted) {
							return;
						}
						pos++;
						if (pos < select_wordDataBeans.size()) {
							showWord();
						} else {
							toResult();
						}
					}
				});
			}
			return 0;
		}
	};
}

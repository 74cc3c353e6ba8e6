/*
 * Drives a read-aloud run one sentence at a time. next shows sentence pos and plays its audio; the
 * player's completion listener starts a scored recording and schedules stopRecord; scoreCallback
 * stores the result and posts next again. When pos passes the last sentence, next opens
 * EngChapterRepeatResultActivity with the chapter parcel. The static repeatAudios list collects
 * one recording URL per sentence for that page. onPause cancels everything and onResume starts
 * again from the first sentence, so each visit runs fresh.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.utils.AIEngineUtils;
import com.sybelia.student_eng.english.utils.Player;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.FileUtils;

/**
 * 课文跟读: 逐句播放原音, 录下学生跟读并评分, 读完进入结果页。每次回到本页都从第一句重新开始。
 */
public class EngChapterRepeatsActivity extends BaseActivity {

    /**
     * Static so the result page can read it; cleared on every onResume.
     */
    public static ArrayList<String> repeatAudios = new ArrayList<>(); // 每句的录音地址, 与句子同序
    private EngChapterDetailResult engChapterDetailResult;
    private ArrayList<EngChapterDataBean> engChapterDataBeans;
    private EngChapterDataBean engChapterDataBean;
    private TextView tv_eng, tv_ch, tv_tip;
    private Player player;
    private AIEngineUtils aiEngineUtils;
    /**
     * Index of the current sentence. onResume sets it to -1 so the first next.run moves it to 0.
     */
    private int pos;
    /**
     * Set in onPause so that a score arriving afterwards cannot restart playback through next.
     */
    private boolean paused;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.eng_chapter_repeats_layout);
        aiEngineUtils = ((TBKTApplication) getApplication()).aiEngineUtils;
        engChapterDetailResult = getIntent().getParcelableExtra("chapterBean");
        engChapterDataBeans = engChapterDetailResult.getData().getSentences();
        ((TextView) findViewById(R.id.top_infotxt)).setText(engChapterDetailResult.getData().getTitle() + "课文跟读");
        tv_eng = (TextView) findViewById(R.id.tv_eng);
        tv_ch = (TextView) findViewById(R.id.tv_ch);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        player = new Player();
        // 原音播完开始录音, 录原音两倍长后停止
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tv_tip.setText("请跟读");
                String wavPath = FileUtils.getSDCardPath() + "/downTemp/" + System.currentTimeMillis() + ".wav";
                engChapterDataBean.setMySound(wavPath);
                aiEngineUtils.record(wavPath, "en.sent.score", engChapterDataBean.getAudio_text(), EngChapterRepeatsActivity.this, scoreCallback);
                // Recording lasts twice the clip length: a 3000 ms sentence stops recording after
                // 6000 ms.
                handler.postDelayed(stopRecord, mp.getDuration() * 2);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        repeatAudios.clear();
        pos = -1;
        // The first sentence starts directly; every later one is reached through scoreCallback.
        next.run();
    }

    private Runnable next = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            pos++;
            // pos equal to size means every sentence has been scored. The value stays there until
            // the next onResume resets it.
            if (pos == engChapterDataBeans.size()) {
                Intent intent = new Intent(EngChapterRepeatsActivity.this, EngChapterRepeatResultActivity.class);
                intent.putExtra("chapterBean", engChapterDetailResult);
                startActivity(intent);
                return;
            }
            engChapterDataBean = engChapterDataBeans.get(pos);
            tv_eng.setText(engChapterDataBean.getAudio_text());
            tv_ch.setText(engChapterDataBean.getTranslation());
            tv_tip.setText("听原音 " + (pos + 1) + "/" + engChapterDataBeans.size());
            player.setUrl(engChapterDataBean.getAudio());
            player.play();
        }
    };

    private Runnable stopRecord = new Runnable() {
        @Override
        public void run() {
            aiEngineUtils.recorder.stop();
        }
    };

    // 评分结果: 存分数、等级、读得不好的词和录音地址, 然后下一句
    private AIEngineUtils.ScoreCallback scoreCallback = new AIEngineUtils.ScoreCallback() {
        @Override
        public void onScore(EngSentMarkData data, int mark, String star, ArrayList<String> badList) {
            engChapterDataBean.setMark("" + mark);
            engChapterDataBean.setStar(star);
            engChapterDataBean.setBadList(badList);
            repeatAudios.add(data.getAudioUrl());
            // Posted to the handler created with this activity, so the next sentence's views and
            // player are touched on the main thread.
            handler.post(next);
        }
    };

    public void onClick(View v) {
        if (v.getId() == R.id.top_btnback) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // 离开本页放弃本次跟读, 回来时重新开始
        paused = true;
        // Passing null drops both a pending stopRecord and a queued next.
        handler.removeCallbacksAndMessages(null);
        player.stop();
        if (aiEngineUtils.recorder.isRunning()) {
            aiEngineUtils.recorder.stop();
        }
        super.onPause();
    }
}

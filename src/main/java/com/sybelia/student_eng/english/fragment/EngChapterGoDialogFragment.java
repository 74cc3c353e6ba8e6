/*
 * Steps through the dialogue sentences one at a time with the Runnable next. Lines of other roles
 * are played by Player, whose completion callback calls next again; lines of the role in
 * EngchapterChoiceRuleActivity.roleId are recorded and scored, and scoreCallback stores the result
 * and posts next. After the last sentence it opens the result screen with the activity's rules
 * result, whose sentences now hold the marks, and finishes the activity. The field bean is the
 * sentence in progress, shared by next and scoreCallback, and pos starts at -1 so the first run
 * shows sentence 0.
 */
package com.sybelia.student_eng.english.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.activity.EngChapterDialogActivity;
import com.sybelia.student_eng.english.activity.EngChapterDialogResultActivity;
import com.sybelia.student_eng.english.activity.EngchapterChoiceRuleActivity;
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.utils.AIEngineUtils;
import com.sybelia.student_eng.english.utils.Player;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.FileUtils;

/**
 * 情景对话 对话: 其他角色的句子播放原音, 所选角色的句子由学生读并评分, 读完进入结果页
 */
public class EngChapterGoDialogFragment extends Fragment {

    /**
     * Static and cleared in onCreateView, so it holds only the current dialogue's recordings, one
     * per scored sentence, in order.
     */
    public static List<String> audios = new ArrayList<>(); // 学生每句录音地址, 与评过分的句子同序
    private EngChapterDialogActivity aty;
    private ArrayList<EngChapterDialogDataBean> sentences;
    private EngChapterDialogDataBean bean;
    private TextView tv_name, tv_eng, tv_tip;
    private Player player;
    private AIEngineUtils aiEngineUtils;
    private int pos = -1;
    /**
     * Set in onDestroyView so that a completion callback or a posted next that arrives afterwards
     * does nothing.
     */
    private boolean stopped;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eng_chapter_go_dialog_layout, container, false);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_eng = (TextView) view.findViewById(R.id.tv_eng);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        aty = (EngChapterDialogActivity) getActivity();
        sentences = aty.engChapterDialogRulesResult.getData().getSentences();
        aiEngineUtils = ((TBKTApplication) aty.getApplication()).aiEngineUtils;
        audios.clear();
        player = new Player();
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                next.run();
            }
        });
        next.run();
        return view;
    }

    private Runnable next = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            pos++;
            if (pos == sentences.size()) {
                Intent intent = new Intent(aty, EngChapterDialogResultActivity.class);
                intent.putExtra("engChapterDialogRulesResult", aty.engChapterDialogRulesResult);
                startActivity(intent);
                aty.finish();
                return;
            }
            bean = sentences.get(pos);
            // Clears any mark left from an earlier run, so only lines scored this time carry a
            // mark.
            bean.setMark("");
            tv_name.setText(bean.getName_en() + " : ");
            tv_eng.setText(bean.getAudio_text());
            if (!bean.getRole_id().equals(EngchapterChoiceRuleActivity.roleId)) {
                tv_tip.setText("听");
                player.setUrl(bean.getAudio());
                player.play();
            } else {
                // 按句子词数定录音时长
                tv_tip.setText("请读");
                // A time-stamped file name gives each recording its own path under downTemp.
                String wavPath = FileUtils.getSDCardPath() + "/downTemp/" + System.currentTimeMillis() + ".wav";
                bean.setMySound(wavPath);
                aiEngineUtils.record(wavPath, "en.sent.score", bean.getAudio_text(), aty, scoreCallback);
                // Recording stops after 600 ms per space-separated word plus 1000 ms; "How are
                // you" has 3 words, so 3*600+1000 = 2800 ms. next does not run again until
                // scoreCallback fires.
                handler.postDelayed(stopRecord, bean.getAudio_text().split(" ").length * 600 + 1000);
            }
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
            bean.setMark("" + mark);
            bean.setStar(star);
            bean.setBadList(badList);
            audios.add(data.getAudioUrl());
            // Posting runs next on the handler's thread rather than inside the scoring callback.
            handler.post(next);
        }
    };

    @Override
    public void onDestroyView() {
        // 离开对话页放弃本次对话
        stopped = true;
        // Drops a pending stopRecord or next before the player and recorder are stopped.
        handler.removeCallbacksAndMessages(null);
        player.stop();
        if (aiEngineUtils.recorder.isRunning()) {
            aiEngineUtils.recorder.stop();
        }
        super.onDestroyView();
    }
}

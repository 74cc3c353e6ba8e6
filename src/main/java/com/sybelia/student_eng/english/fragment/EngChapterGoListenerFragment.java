/*
 * Plays every sentence of the host's chapter dialog in order, then hands control back to the host.
 * onCreateView reads the sentence list from EngChapterDialogActivity, builds one Player and starts
 * sentence 0. Each completion callback advances pos and plays the next sentence, so pos is the
 * single cursor shared by play() and the listener. After the last sentence the host, which must
 * also implement OnHeadlineSelectedListener, is told to switch; onDestroyView stops playback.
 */
package com.sybelia.student_eng.english.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.english.activity.EngChapterDialogActivity;
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.utils.Player;

import java.util.ArrayList;

/**
 * 情景对话 听力: 依次播放整段对话, 播完通知宿主切换到对话
 */
public class EngChapterGoListenerFragment extends Fragment {

    /**
     * Implemented by the host activity; the fragment casts getActivity() to it, so a host without
     * it fails with ClassCastException when playback ends.
     */
    public interface OnHeadlineSelectedListener {
        /**
         * Receives pos after the last sentence, which equals the sentence count, e.g. 3 for a
         * three-line dialog.
         */
        void onArticleSelected(int position);
    }

    private ArrayList<EngChapterDialogDataBean> sentences;
    private TextView tv_name, tv_eng, tv_tip;
    private Player player;
    /**
     * Index of the sentence now playing; it only increases, from 0 up to sentences.size().
     */
    private int pos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eng_chapter_go_dialog_layout, container, false);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_eng = (TextView) view.findViewById(R.id.tv_eng);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // The list must hold at least one sentence, since play() below reads index 0 right away.
        sentences = ((EngChapterDialogActivity) getActivity()).engChapterDialogRulesResult.getData().getSentences();
        player = new Player();
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Pre-increment: with 3 sentences, finishing index 2 makes pos 3, which is not
                // below 3, so the host is notified instead of another sentence playing.
                if (++pos < sentences.size()) {
                    play();
                } else {
                    ((OnHeadlineSelectedListener) getActivity()).onArticleSelected(pos);
                }
            }
        });
        play();
        return view;
    }

    private void play() {
        EngChapterDialogDataBean bean = sentences.get(pos);
        // Shows a 1-based counter, e.g. "听对话 2/3" while index 1 plays.
        tv_tip.setText("听对话 " + (pos + 1) + "/" + sentences.size());
        tv_name.setText(bean.getName_en() + " : ");
        tv_eng.setText(bean.getAudio_text());
        player.setUrl(bean.getAudio());
        // Asynchronous: the Player starts audio once it is prepared, and the end of the clip fires
        // the completion listener set in onCreateView.
        player.play();
    }

    @Override
    public void onDestroyView() {
        // Resets the MediaPlayer so audio stops and no later completion advances pos after the
        // view is gone.
        player.stop();
        super.onDestroyView();
    }
}

/*
 * Study page for a chapter. It lists every sentence with its translation, plus the speaker name
 * for multi-speaker texts, and plays sentence audio through one Player. Tapping a row plays just
 * that sentence. The play-all button starts at sentence 0, and the completion listener chains to
 * the next sentence while playAll is true. playPos records which sentence is playing, so the chain
 * knows where to continue.
 */
package com.sybelia.student_eng.english.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.utils.Player;

import java.util.ArrayList;

/**
 * 课文学习: 列出句子(译文、说话人), 点句子播放该句, 点"全文播放"依次播放全文
 */
public class EngChapterStudyActivity extends BaseActivity {

    private EngChapterDetailResult engChapterDetailResult;
    private ArrayList<EngChapterDataBean> engChapterDataBeans;
    private Player player;
    private int playPos = 0;
    private boolean playAll = false; // true 时播完一句接着播下一句

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_study_layout);
        engChapterDetailResult = getIntent().getParcelableExtra("chapterBean");
        engChapterDataBeans = engChapterDetailResult.getData().getSentences();
        ((TextView) findViewById(R.id.top_infotxt)).setText(engChapterDetailResult.getData().getTitle() + "课文学习");
        ((TextView) findViewById(R.id.tv_title)).setText(engChapterDetailResult.getData().getTitle());
        ListView listView1 = (ListView) findViewById(R.id.listView1);
        listView1.setAdapter(new SentenceApapter());
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before playing so the completion listener stops after this one sentence,
                // even if a full playthrough was running.
                playAll = false;
                play(position);
            }
        });
        player = new Player();
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with 4 sentences: when sentence 2 ends, 3 < 4 plays sentence 3. When
                // sentence 3 ends, 4 < 4 fails and playAll is cleared.
                if (playAll && playPos + 1 < engChapterDataBeans.size()) {
                    play(playPos + 1);
                } else {
                    playAll = false;
                }
            }
        });
    }

    private void play(int pos) {
        // Saved before playback so the completion listener continues from the sentence actually
        // playing.
        playPos = pos;
        player.setUrl(engChapterDataBeans.get(pos).getAudio());
        player.play();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.tv_playAll:
                playAll = true;
                play(0);
                break;
            default:
                break;
        }
    }

    class SentenceApapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the sentence list is null.
            return engChapterDataBeans == null ? 0 : engChapterDataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return engChapterDataBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.eng_chapter_study_item, null);
            }
            EngChapterDataBean bean = engChapterDataBeans.get(position);
            ((TextView) convertView.findViewById(R.id.tv_eng)).setText(bean.getAudio_text());
            ((TextView) convertView.findViewById(R.id.tv_ch)).setText(bean.getTranslation());
            // 只有一个角色时不显示说话人
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setVisibility(engChapterDetailResult.isOneRule() ? View.GONE : View.VISIBLE);
            // The name is emptied as well as hidden because a recycled row may still hold a
            // previous name.
            tv_name.setText(engChapterDetailResult.isOneRule() ? "" : bean.getName_en() + " : ");
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback when the page is destroyed.
        player.stop();
        super.onDestroy();
    }
}

/*
 * Shows a chapter's sentences in a list and, before the user starts reciting, loads each
 * sentence's audio in turn to add up their lengths. initVariable reads the chapter from the
 * intent, fills the list and loads the first clip. Each prepared callback adds that clip's
 * duration to sumTime and loads the next clip, stopping after the last one. The skip button opens
 * EngChapterReciteActivity with the chapter, twice the summed time and the "work" extra; tapping
 * it early passes a partial sum.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

public class EngChapterReciteReadyActivity extends BaseActivity implements View.OnClickListener {

    private Player player;
    /**
     * Index of the next sentence to load. initVariable moves it past sentence 0, and each prepared
     * callback moves it one further, so it always counts the clips already handed to the player.
     */
    private int playPos = 0;
    private TextView tv_title, tv_skip;
    private ListView listView1;
    private EngChapterDetailResult engChapterDetailResult;
    private ArrayList<EngChapterDataBean> engChapterDataBeans = new ArrayList<EngChapterDataBean>();

    private SentenceApapter sentenceApapter;
    private EngChapterDataBean engChapterDataBean;

    /**
     * Total in milliseconds of every prepared clip's duration. It is complete only after the last
     * sentence has been prepared.
     */
    private int sumTime = 0;
    private MarqueeTextView top_infotxt;
    /**
     * The "work" intent extra, passed on unchanged to the recite screen.
     */
    private String flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_recite_ready_layout);
        initView();
        initVariable();
    }

    public void initView() {
        top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        listView1 = (ListView) findViewById(R.id.listView1);
        tv_skip.setOnClickListener(this);
    }

    /**
     * initPlayer must run first so both listeners are attached before the first clip is loaded.
     * The "chapterBean" extra must be present and its sentence list non-empty, since get(0) is
     * used below.
     */
    public void initVariable() {
        initPlayer();
        engChapterDetailResult = getIntent().getParcelableExtra("chapterBean");
        flag = getIntent().getStringExtra("work");
        engChapterDataBeans = engChapterDetailResult.getData().getSentences();
        top_infotxt.setText(engChapterDetailResult.getData().getTitle() + "课文背诵");

        String temp = engChapterDetailResult.getData().getTitle();
        int screen = DensityUtils.getScreenW(this);
        // Title character limit by screen width: 20 at 1080 px or more, 12 from 480 px, and 0
        // below that. With a limit of 0, any non-empty title shows as just "...". A 25-character
        // title on a 1080-wide screen shows its first 20 characters plus "...".
        int len = 0;
        if (screen >= 1080) {
            len = 20;
        } else if (screen >= 480) {
            len = 12;
        }
        if (temp.length() > len) {
            temp = temp.substring(0, len) + "...";
        }
        tv_title.setText(temp);

        sentenceApapter = new SentenceApapter();
        listView1.setAdapter(sentenceApapter);

        // Starts the chain with sentence 0. The prepared listener then loads the remaining
        // sentences one after another.
        player.setUrl(engChapterDataBeans.get(playPos++).getAudio());
        player.play();
    }


    public void initPlayer() {
        player = new Player();
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // The listener never starts playback itself; it only reads each clip's length. For
            // three clips of 2000, 3000 and 4000 ms it runs three times, leaving sumTime at 9000
            // before playPos equals the size and the player is stopped.
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 依次准备每句音频，累计总时长
                sumTime = sumTime + player.mediaPlayer.getDuration();
                LogUtil.showError(EngChapterReciteReadyActivity.class, sumTime + "");
                if (playPos != engChapterDataBeans.size()) {
                    player.setUrl(engChapterDataBeans.get(playPos++).getAudio());
                    player.play();
                } else {
                    player.stop();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.tv_skip:
                Intent intent = new Intent(this, EngChapterReciteActivity.class);
                intent.putExtra("engChapterDetailResult", engChapterDetailResult);
                // Twice the summed audio length, so 9000 ms of sentence audio becomes 18000.
                intent.putExtra("sumTime", sumTime * 2);
                intent.putExtra("work", flag);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    class SentenceApapter extends BaseAdapter {

        @Override
        public int getCount() {
            return engChapterDataBeans == null ? 0 : engChapterDataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return engChapterDataBeans == null ? null : engChapterDataBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Writes the outer engChapterDataBean field, so that field holds whichever row was
            // bound last.
            engChapterDataBean = engChapterDataBeans.get(position);

            final SentenceApapter.ViewHolder viewHolder;

            if (convertView != null) {
                viewHolder = (SentenceApapter.ViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.eng_chapter_study_item, null);
                viewHolder = new SentenceApapter.ViewHolder();
                viewHolder.tv_eng = (TextView) convertView.findViewById(R.id.tv_eng);
                viewHolder.tv_ch = (TextView) convertView.findViewById(R.id.tv_ch);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            }

            // One-rule chapters hide the speaker label and clear it, because recycled rows may
            // still hold a name. Otherwise each row is prefixed with the speaker's English name
            // and " : ".
            if (engChapterDetailResult.isOneRule()) {
                viewHolder.tv_eng.setText(engChapterDataBean.getAudio_text());
                viewHolder.tv_ch.setText(engChapterDataBean.getTranslation());
                viewHolder.tv_name.setVisibility(View.GONE);
                viewHolder.tv_name.setText("");
            } else {
                viewHolder.tv_eng.setText(engChapterDataBean.getAudio_text());
                viewHolder.tv_ch.setText(engChapterDataBean.getTranslation());
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(engChapterDataBean.getName_en() + " : ");
            }

            return convertView;
        }

        public class ViewHolder {
            private TextView tv_eng, tv_ch, tv_name;
        }
    }


    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stop();
        }
        super.onDestroy();
    }

}

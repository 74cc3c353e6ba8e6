/*
 * Shows the result of a chapter recitation: the sentence list, the user's portrait, the length of
 * the recorded take and a button that plays it. On creation the take is loaded once only to read
 * its duration. Later taps on the play area load it again, and the prepared listener starts it.
 * When the static flag is 0, the recitation is submitted to the server and the re-test button is
 * hidden until a submission fails. Back navigation also asks AppManager to finish
 * EngChapterReciteReadyActivity.
 */
package com.sybelia.student_eng.english.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.MarqueeTextView;
import com.sybelia.student_eng.widgets.RoundAndCircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

import pl.droidsonroids.gif.GifImageView;

public class EngChapterReciteResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_time, tv_reTest;
    private RoundAndCircleImageView iv_myPhoto;
    private RelativeLayout lay_play;
    private GifImageView iv_play;
    private ListView listView1;
    private MarqueeTextView top_infotxt;
    private EngChapterDetailResult engChapterDetailResult;
    private ArrayList<EngChapterDataBean> engChapterDataBeans = new ArrayList<EngChapterDataBean>();
    private SentenceApapter sentenceApapter;
    private EngChapterDataBean engChapterDataBean;
    private Player player;
    private KJBitmap kjBitmap = null;

    /**
     * Length of the recorded take in milliseconds, read the first time it is prepared.
     */
    private long sumTime = 0;
    /**
     * Being static, the value is shared by every instance and outlives this screen; nothing here
     * resets it.
     */
    public static int flag = -1;    // 为0时提交背诵结果并隐藏重测按钮
    /**
     * isPlaying follows the play toggle and its icon. isFirst stays true until the first prepare
     * has measured the take.
     */
    private boolean isPlaying = false, isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_recite_result_layout);
        initView();
        initVariable();
    }

    public void initView() {
        top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_reTest = (TextView) findViewById(R.id.tv_reTest);
        // initVariable sets this button again, to GONE rather than INVISIBLE when flag is 0, so
        // that later call decides the final layout.
        if (flag == 0){
            tv_reTest.setVisibility(View.INVISIBLE);
        }else {
            tv_reTest.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.lay_title).setVisibility(View.GONE);
        listView1 = (ListView) findViewById(R.id.listView1);
        iv_myPhoto = (RoundAndCircleImageView) findViewById(R.id.iv_myPhoto);
        lay_play = (RelativeLayout) findViewById(R.id.lay_play);
        iv_play = (GifImageView) findViewById(R.id.iv_play);

        lay_play.setOnClickListener(this);
        tv_reTest.setOnClickListener(this);
    }

    /**
     * Needs the "engChapterDetailResult" extra. initPlayer runs first so the listeners are in
     * place before the measuring playback starts.
     */
    public void initVariable() {
        initPlayer();
        kjBitmap = new KJBitmap();
        engChapterDetailResult = getIntent().getParcelableExtra("engChapterDetailResult");

        // An empty stored portrait falls back to the default head image; otherwise KJBitmap
        // displays the stored value.
        if ("".equals(preferencesManager.getString("portrait", ""))) {
            iv_myPhoto.setImageDrawable(getResources().getDrawable(R.drawable.def_head));
        } else {
            kjBitmap.display(iv_myPhoto, preferencesManager.getString("portrait", ""));
        }
        engChapterDataBeans = engChapterDetailResult.getData().getSentences();
        top_infotxt.setText(engChapterDetailResult.getData().getTitle() + "课文背诵");

        String temp = engChapterDetailResult.getData().getTitle();
        // Titles longer than 32 characters are cut. A 40-character title shows its first 32 plus
        // "...".
        if (temp.length() > 32) {
            temp = temp.substring(0, 32) + "...";
        }
        tv_title.setText(temp);

        sentenceApapter = new SentenceApapter();
        listView1.setAdapter(sentenceApapter);

        // This first load only feeds the isFirst branch of the prepared listener, which reads the
        // duration and stops.
        player.setUrl(engChapterDetailResult.getMyReciteSound());
        player.play();
        engChapterDetailResult.getTask_detail_id();

        if (flag == 0) {
            // The recite screen opens this one only once the take's audio URL has arrived.
            uploadResult(Constant.submitDataL);
            tv_reTest.setVisibility(View.GONE);
        } else {
            tv_reTest.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 提交数据
     */
    private void uploadResult(String url) {
        try {
            Log.e("syw", "提交课文背诵数据");
            JSONObject params = new JSONObject();
            // The task id comes from the static WorkListActivity.workItemId, not from the chapter
            // object.
            params.put("task_detail_id", WorkListActivity.workItemId);
            params.put("cid", engChapterDetailResult.getCid());

            // Fixed fields for this kind of submission: status 1, an empty score and type "6".
            params.put("status", 1);
            params.put("score", "");
            params.put("type", "6");
            JSONArray array = new JSONArray();

            EngChapterDataBean bean = engChapterDataBeans.get(0);
            JSONObject item = new JSONObject();
            // Only the latest recorded audio, the take this screen plays, is sent as the single
            // entry in "lists". reciteAudios must not be empty here.
            String recoding = EngChapterReciteActivity.reciteAudios.get(EngChapterReciteActivity.reciteAudios.size() - 1);
            LogUtil.showError(EngChapterReciteResultActivity.class, "recoding == " + recoding);
            Log.e("syw", "recoding == " + recoding);
            item.put("recording", recoding);
            array.put(item);
            params.put("lists", array);

            // Posts the JSON body as a string to the given URL; the result arrives in the callback
            // below.
            ServerRequest.SubmitEngData(this, url, params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Only an "ok" response counts as success. A rejected or failed request comes
                    // to onFail, which brings back the re-test button so the recitation can be
                    // done and sent again (ConnectionServer toasts the server's or network's message).
                    if ("ok".equals(((ResultBean) object).getResponse())) {
                        LogUtil.showError(EngChapterReciteResultActivity.class, "课文背诵提交成功");
                        Log.e("syw", "课文背诵提交成功");
                    }
                }

                @Override
                public void onFail(String result) {
                    LogUtil.showError(EngChapterReciteResultActivity.class, "课文背诵提交失败");
                    Log.e("syw", "课文背诵提交失败");
                    // Showing the re-test button again lets the user return and redo the
                    // recitation after a failed submission.
                    tv_reTest.setVisibility(View.VISIBLE);
                }
            }, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void initPlayer() {
        player = new Player();
        // When the take ends, the player stops and the icon and isPlaying return to the idle
        // state, so the next tap reloads the take.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.mediaPlayer.stop();
                iv_play.setImageResource(R.drawable.eng_chapter_recite_result_pause);
                isPlaying = false;
            }
        });
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (isFirst) {
                    sumTime = player.mediaPlayer.getDuration();
                    long seconds = sumTime / 1000;
                    // Whole minutes and seconds of the length, so 75000 ms shows "1:15" and
                    // 5000 ms shows "0:05" with the padded zero, in any time zone.
                    if (seconds % 60 < 10) {
                        tv_time.setText(seconds / 60 + ":0" + seconds % 60);
                    } else {
                        tv_time.setText(seconds / 60 + ":" + seconds % 60);
                    }
                    isFirst = false;
                    // Stops right after measuring, so the take is not heard when the screen opens.
                    player.stop();
                } else {
                    // Every prepare after the first comes from a play tap, so here the take is
                    // actually started.
                    player.mediaPlayer.start();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                // Closes the ready screen as well as this one, so leaving the result does not land
                // back on the ready screen.
                AppManager.getAppManager().finishSpecailActivity(EngChapterReciteReadyActivity.class);
                finish();
                break;
            case R.id.tv_reTest:
                // Closes only this screen, returning to whatever screen sits below it.
                finish();
                break;
            case R.id.lay_play:
                // Stopping uses the MediaPlayer directly, and the take is reloaded on the next
                // play tap. Playing goes through setUrl and play, and the prepared listener starts
                // the sound.
                if (isPlaying) {
                    player.mediaPlayer.stop();
                    iv_play.setImageResource(R.drawable.eng_chapter_recite_result_pause);
                    isPlaying = false;
                } else {

                    player.setUrl(engChapterDetailResult.getMyReciteSound());
                    player.play();
                    iv_play.setImageResource(R.drawable.eng_chapter_recite_result_run);
                    isPlaying = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the title-bar back button: the ready screen is finished
        // too, then normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishSpecailActivity(EngChapterReciteReadyActivity.class);
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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

            // Writes the outer engChapterDataBean field, so that field holds the row bound last.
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

            // One-rule chapters hide and clear the speaker label, since recycled rows may still
            // hold a name. Otherwise each row shows the speaker's English name followed by " : ".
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
        // The player is stopped and dropped when the screen is destroyed.
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
    }

}

/*
 * Runs one timed recitation take and has it scored through the shared Chivox engine. On each
 * resume it records to a new WAV file, fills a circular progress bar toward sumTime, and streams
 * the audio to the cloud scorer against the first sentence's reference text. A take ends when the
 * bar fills or the end button is pressed; if the recorder is still running, the screen stops it
 * and waits for the score. The score handler stores the mark and audio URL, and scored() then
 * opens the result screen on the UI thread. The waitScore flag and the Timer coordinate the timer,
 * recorder and engine threads.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.bean.EngSentMarkResult;
import com.sybelia.student_eng.english.utils.AIEngineUtils;
import com.sybelia.student_eng.english.utils.BeanUtils;
import com.sybelia.student_eng.english.widget.MyCircleProgressBar;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.MyToastUtils;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 描述：背诵页面
 */
public class EngChapterReciteActivity extends BaseActivity implements View.OnClickListener {

    private MarqueeTextView top_infotxt;
    private EngChapterDetailResult engChapterDetailResult;
    private EngChapterDataBean engChapterDataBean;
    private TextView tv_title;
    private ImageView iv_reStart, iv_end;
    private MyCircleProgressBar myCircleProgressBar;
    /**
     * Drives the progress bar; replaced in reSet and cancelled by onPause, onDestroy and
     * skipToResult.
     */
    Timer timer;
    private String wavPath = "";
    private String flag;
    /**
     * Target length of a take in progress units; the bar gains 10 units on each 10 ms tick.
     */
    private int sumTime = 0;
    private AIEngineUtils aiEngineUtils = null;
    private long waitStartTime, waitEndTime;
    private String userId = "";
    /**
     * Static, so its contents outlive this screen; cleared in onCreate and extended by one URL for
     * each JSON score message.
     */
    public static ArrayList<String> reciteAudios=new ArrayList<>();
    private boolean waitScore = false;// 录音已停，等评分回来再去结果页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.eng_chapter_recite_layout);
        TBKTApplication application = (TBKTApplication) getApplication();
        // The engine and recorder belong to the application object, so this screen only starts and
        // stops them.
        aiEngineUtils = application.aiEngineUtils;
        reciteAudios.clear();
        initView();
        initVariable();
    }

    public void initView() {
        top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_reStart = (ImageView) findViewById(R.id.iv_reStart);
        iv_end = (ImageView) findViewById(R.id.iv_end);
        myCircleProgressBar = (MyCircleProgressBar) findViewById(R.id.myCircleProgressBar);
        iv_reStart.setOnClickListener(this);
        iv_end.setOnClickListener(this);
    }

    public void initVariable() {
        userId = PreferencesManager.getInstance().getString("user_id", "");
        sumTime = getIntent().getIntExtra("sumTime", 0);
        flag = getIntent().getStringExtra("work");
        // When the "work" extra is "1" the end button is hidden, so the take can only end when the
        // timer runs out.
        if (flag.equals("1")) {
            iv_end.setVisibility(View.GONE);
        } else {
            iv_end.setVisibility(View.VISIBLE);
        }

        engChapterDetailResult = getIntent().getParcelableExtra("engChapterDetailResult");
        // Only the first sentence is used: its audio_text is the reference text sent for scoring,
        // and the score is written back onto it.
        engChapterDataBean = engChapterDetailResult.getData().getSentences().get(0);
        top_infotxt.setText(engChapterDetailResult.getData().getTitle() + "课文背诵");
        String temp = engChapterDetailResult.getData().getTitle();
        // Titles longer than 32 characters show their first 32 followed by "...".
        if (temp.length() > 32) {
            temp = temp.substring(0, 32) + "...";
        }
        tv_title.setText(temp);
    }

    @Override
    protected void onResume() {
        // reSet runs on every resume, so coming back from the background starts a fresh take;
        // onPause has already stopped the old one.
        reSet();
        super.onResume();
    }

    public void reSet() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            System.gc();
        }
        timer = new Timer();
        // A new take no longer waits for the score of the one it replaces.
        waitScore = false;
        myCircleProgressBar.setMaxProgress(sumTime);
        myCircleProgressBar.setProgress(0);
        if (aiEngineUtils.recorder != null && aiEngineUtils.recorder.isRunning()) {
            aiEngineUtils.recorder.stop();
        }
        // Each take gets a new file named by the current time, and that path is stored on
        // engChapterDetailResult for the result screen.
        wavPath = FileUtils.getSDCardPath() + "/downTemp/" + System.currentTimeMillis() + ".wav";
        engChapterDetailResult.setMyReciteSound(wavPath);
        if (aiEngineUtils.recorder != null) {
            // The tick runs at once and then every 10 ms on the Timer thread, posting each step to
            // the UI thread where the bar is read and written. With sumTime 25 the bar goes 0, 10,
            // 20, then sees a gap of 5, snaps to 25 and ends the take; with sumTime 0 the first
            // tick ends it.
            aiEngineUtils.recorder.start(wavPath, recorderCallback);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (Math.abs(sumTime - myCircleProgressBar.getProgress()) < 10) {
                                myCircleProgressBar.setProgress(sumTime);
                                skipToResult();
                            } else {
                                myCircleProgressBar.setProgress(myCircleProgressBar.getProgress() + 10);
                            }
                        }
                    });
                }
            }, 0, 10);
        } else {
            // With no recorder, no take starts and the bar stays at 0; only a toast is shown.
            MyToastUtils.toastText(EngChapterReciteActivity.this, "网络缓慢，稍等2秒....");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                // Back also closes the preparation screen, so leaving does not land on it.
                AppManager.getAppManager().finishSpecailActivity(EngChapterReciteReadyActivity.class);
                finish();
                break;
            case R.id.iv_reStart:
                reSet();
                break;
            case R.id.iv_end:
                skipToResult();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppManager.getAppManager().finishSpecailActivity(EngChapterReciteReadyActivity.class);
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 开始录音结束录音录音回调
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {            // 录音机开始回调
            byte[] message = new byte[64];
            // Double quotes in the reference text become single quotes, and the text is quoted as a
            // JSON string (newlines, tabs, backslashes escaped). Audio is declared as 16 kHz mono
            // with 2-byte samples.
            String param = "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \"" + userId + "\"}, " +
                    "\"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, " +
                    "\"request\": {" + "\"coreType\": " + "\"en.sent.score\", \"attachAudioUrl\": 1," + "\"refText\":" + JSONObject.quote(engChapterDataBean.getAudio_text().replace("\"", "'")) + ", \"rank\": 100}}";
            // The scoring request starts only once the recorder has started, so the audio onData
            // feeds belongs to this request; results come back through callback.
            int ret = AIEngine.aiengine_start(aiEngineUtils.engine, param, message, callback, EngChapterReciteActivity.this);
            LogUtil.showError(EngChapterReciteActivity.class, "engine start: " + ret);
            Log.e("syw", "engine param: " + param);
            LogUtil.showError(EngChapterReciteActivity.class, "engine param: " + param);
        }

        @Override
        public void onStopped() {
            // 录音机停止回调，在该回调中调用AIEngine的stop函数
            Log.e("syw", "engine param: onStopped");
            // An engine that never started sends no score, so the result screen opens without it.
            if (AIEngine.aiengine_stop(aiEngineUtils.engine) != 0) {
                scored();
            }
            waitStartTime = System.currentTimeMillis();
            LogUtil.showError(EngChapterReciteActivity.class, "engine stopped");
        }

        @Override
        public void onData(byte[] buffer, int size) {
            //  录音机采集音频buffer回调，将录音机采集到的buffer传入AIEngine对象
            Log.e("syw", "engine param: onData");
            AIEngine.aiengine_feed(aiEngineUtils.engine, buffer, size);
        }
    };

    private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
        @Override
        public int run(byte[] id, int type, byte[] message, int size) {
            Log.e("syw", "打分sdk回调开始执行了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                String json = (new String(message, 0, size)).trim();
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String audioUrl=jsonObject.optString("audioUrl");
                    audioUrl="http://"+audioUrl+".mp3";
                    reciteAudios.add(audioUrl);
                    Log.e("syw", "audioUrl:" + audioUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A score can arrive while recording continues; stopping the recorder then leads
                // to onStopped and aiengine_stop.
                if (aiEngineUtils.recorder.isRunning()) {
                    aiEngineUtils.recorder.stop();     // 通过stop函数回到录音机的onStopped，然后调用aiengine_stop
                    waitEndTime = System.currentTimeMillis();
                }
                EngSentMarkData engSentMarkData = BeanUtils.getEngSentMarkData(json);
                EngSentMarkResult engSentMarkResult = engSentMarkData.getResult();
                engSentMarkResult.getDetails();
                Log.e("syw", "engSentMarkData.getAudioUrl():" + engSentMarkData.getAudioUrl());
                Log.e("syw", "engSentMarkResult.getOverall():" + engSentMarkResult.getOverall());
                // The mark and audio URL are stored before scored() is called, so they are set by
                // the time scored() opens the result screen.
                engChapterDataBean.setAllTextChivoxUrl(engSentMarkData.getAudioUrl());
                engChapterDataBean.setFullTextMark(engSentMarkResult.getOverall());
                LogUtil.showError(EngChapterReciteActivity.class, "放数据");
                scored();
            }
            return 0;
        }
    };

    @Override
    protected void onPause() {
        // Leaving the screen ends the take; unless a take is awaiting its score, a score arriving
        // later updates the bean but opens nothing.
        if (aiEngineUtils.recorder != null) {
            aiEngineUtils.recorder.stop();
        }
        timer.cancel();
        super.onPause();
    }

    /** 评分回来后(在录音线程上)，若在等它就去结果页 */
    private void scored() {
        // Posts to the UI thread so waitScore is read and changed on the same thread as
        // skipToResult.
        runOnUiThread(new Runnable() {
            public void run() {
                // Only an ended take that is waiting moves on; clearing the flag first lets
                // skipToResult pass its guard, and with the recorder stopped it now opens the
                // result screen.
                if (waitScore) {
                    waitScore = false;
                    skipToResult();
                }
            }
        });
    }

    public void skipToResult() {
        // Ticks already posted before the cancel still run; once the result screen is on its way,
        // or the score is awaited for it, they stop here.
        if (isFinishing() || waitScore) return;
        timer.cancel();
        if (aiEngineUtils.recorder != null) {
            if (aiEngineUtils.recorder != null && aiEngineUtils.recorder.isRunning()) {
                // The score and the engine's audio URL arrive only after the recorder stops, so
                // the result screen opens from scored().
                waitScore = true;
                aiEngineUtils.recorder.stop();
                return;
            }
        }
        // Reached when there is no recorder or it has already stopped, for example from scored();
        // finishing keeps back from returning to a stopped take.
        Intent intent = new Intent(EngChapterReciteActivity.this, EngChapterReciteResultActivity.class);
        intent.putExtra("engChapterDetailResult", engChapterDetailResult);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}

/*
 * Grades a dictation test. It reads the chapter result and the chosen words from the intent, then
 * marks each word right or wrong by comparing it exactly with the typed dictation. It turns the
 * share of correct words into a letter grade and lists the words through the inner adapter. Unless
 * the flag is "queryResult", it posts the score on an OkHttp background thread, and a reply whose
 * data has is_show "1" is stored in updatabean and passed to the main-thread handler, which shows
 * the server's tip in a dialog. Tapping a listed word plays its audio through the shared player,
 * which is stopped in onDestroy.
 */
package com.sybelia.student_eng.having;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.activity.EngWordWriteActivity;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.CustomDialog;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 单词听写结果页面...结果有两种（测试，成绩单）
 */
public class EngWordWriteResultActivity_having extends BaseActivity implements View.OnClickListener {
    public List<EngWordDataBean_having> wordDataBeans = new ArrayList<>();
    private MarqueeTextView top_infotxt;
    private TextView tv_title;
    private TextView tv_sum_mark;
    private EngWordDataBean_having engWordDataBean;
    private EngWordDataResult_having engWordDataResult;
    private ListView listView1;
    private ResultApapter resultApapter;
    /**
     * Words from this test, replaced by the "list" extra when present; initData sets each one's
     * result to "1" (right) or "2" (wrong) and reads its is_test value.
     */
    private List<EngWordDataBean_having> select_wordDataBeans = new ArrayList<>();
    private LinearLayout header_layout;
    private TextView tv_reTest;
    private String flag;
    private RelativeLayout lay_title;
    private Player player;
    private TextView result_tv;
    /**
     * Percentage of correct words from 0 to 100, or NaN when the list is empty.
     */
    private float mark = 0;
    private Typeface tf = null;
    /**
     * Set to "1" when every selected word was tested and to "0" otherwise.
     */
    private String is_all = "";
    /**
     * Holds only the words whose is_test is "true"; the adapter uses it when the test was not
     * finished.
     */
    private List<EngWordDataBean_having> test_wordDataBeans = new ArrayList<>();//存放中间测试的题目

    private OkHttpClient okHttpClient;
    private UpdateBean updatabean;
    /**
     * Message code posted by the network callback once a reply asks for a tip; the tip itself
     * travels in updatabean, not in the message.
     */
    private static final int OK = 300;
    private static final int FALSE = 400;
    /**
     * Built during activity construction on the main thread, so the dialog for the reply is shown
     * on the UI thread, not the OkHttp thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OK:
                    // 用户已离开本页时不弹
                    if (!isFinishing()) dialog1(updatabean.getData().getTip());
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_repeat_result_layout);
        // The order matters: initData reads engWordDataResult and flag, which receiveBundle sets,
        // and the views that initView looks up.
        receiveBundle();
        initView();
        initData();

    }

    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                // initData reads engWordDataResult.data.chapter_name in both branches, so this
                // extra is expected.
                engWordDataResult = (EngWordDataResult_having) bundle.getSerializable("bean");
            }
            if (bundle.containsKey("list")) {
                select_wordDataBeans = (List<EngWordDataBean_having>) bundle.getSerializable("list");
            }
        }
        // "queryResult" means a stored result is being viewed: every word counts as tested and
        // nothing is uploaded.
        flag = getIntent().getStringExtra("flag");
    }

    private void initView() {
        top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sum_mark = (TextView) findViewById(R.id.tv_sum_mark);
        listView1 = (ListView) findViewById(R.id.listView1);
        result_tv = (TextView) findViewById(R.id.result_tv);
        tv_reTest = (TextView) findViewById(R.id.tv_reTest);
        tv_reTest.setVisibility(View.GONE);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        header_layout.setVisibility(View.VISIBLE);
        lay_title = (RelativeLayout) findViewById(R.id.lay_title);
        lay_title.setVisibility(View.GONE);
        findViewById(R.id.ll_tishi).setVisibility(View.GONE);

    }

    public void initData() {
        initPlayer();
        if (!"queryResult".equals(flag)) {
            top_infotxt.setText(engWordDataResult.data.chapter_name + "单词测听写");
            tv_title.setText(engWordDataResult.data.chapter_name);
        } else {
            top_infotxt.setText(engWordDataResult.data.chapter_name);
        }
        int sum = 0;//统计单词中对的个数
        for (int i = 0; i < select_wordDataBeans.size(); i++) {
            // The match is exact and case-sensitive, so a dictation of "Apple" for the word
            // "apple" counts as wrong.
            if (select_wordDataBeans.get(i).word.equals(select_wordDataBeans.get(i).getDictate_str())) {
                sum++;
                select_wordDataBeans.get(i).setResult("1");
            } else {
                select_wordDataBeans.get(i).setResult("2");
            }
        }

        // For example, 7 correct out of 10 gives 7 / 10 * 100 = 70, which falls in the B band
        // below.
        mark = (Float.valueOf(sum)) / Float.valueOf(select_wordDataBeans.size()) * 100;
        LogUtil.showError(EngWordWriteResultActivity_having.class, mark + "成绩");
        // With an empty list, 0/0 gives NaN, which fails every comparison here, so no letter is
        // set.
        if (mark < 60) {
            tv_sum_mark.setText("D");
        } else if (mark >= 60 && mark < 70) {
            tv_sum_mark.setText("C");
        } else if (mark >= 70 && mark < 80) {
            tv_sum_mark.setText("B");
        } else if (mark >= 80) {
            tv_sum_mark.setText("A");
        }
        int test_num = 0;
        for (int i = 0; i < select_wordDataBeans.size(); i++) {
            engWordDataBean = select_wordDataBeans.get(i);//装载选中的词
            if ("queryResult".equals(flag))

            {
                // Marking each word as tested makes test_num equal the list size, so a viewed
                // result always shows the full grade.
                engWordDataBean.setIs_test("true");
            }
            if (engWordDataBean.getIs_test().equals("true")) {
                test_num++;//已测单词计数
                test_wordDataBeans.add(engWordDataBean);
            }
        }
        // The grade is shown only when every selected word was tested; otherwise the adapter lists
        // just the tested words and the grade is hidden.
        if (test_num == select_wordDataBeans.size()) {//全部已测
            is_all = "1";
            tv_sum_mark.setVisibility(View.VISIBLE);
            result_tv.setText("小朋友，本次成绩为");
            resultApapter = new ResultApapter(this, select_wordDataBeans);
        } else {
            is_all = "0";
            tv_sum_mark.setVisibility(View.GONE);
            result_tv.setText("小朋友，你未完成测试哦");
            resultApapter = new ResultApapter(this, test_wordDataBeans);
        }
        listView1.setAdapter(resultApapter);
        if (!"queryResult".equals(flag)) {
            // Only a fresh test is uploaded; the session id comes from preferences, and an empty
            // string is used when none is stored.
            uploadResult(ConnectionServer.BASE_URL + "/stu/xc/post/score/2/?sessionid=" + PreferencesManager.getInstance().getString("sessionid", ""));
        }
        // The typeface is only read inside getView, when the ListView draws its rows.
        tf = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
        LogUtil.showError(EngWordWriteResultActivity_having.class, tf + "");

    }

    public void initPlayer() {
        player = new Player();
        // Stops the player after each clip finishes, so the next tap starts from a stopped player.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                player.stop();
            }
        });
        // Playback starts from this prepared callback, not at the moment play is called.
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备好了开始播放
                player.mediaPlayer.start();
            }
        });
    }

    /*
     *监听事件写在这
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                // This path matches the hardware back key in onKeyDown: the dictation activity is
                // passed to AppManager and then this page finishes.
                AppManager.getAppManager().finishSpecailActivity(EngWordWriteActivity.class);
                finish();
                break;
            // tv_reTest is hidden in initView, so this case only runs if the view is made visible
            // again.
            case R.id.tv_reTest://重新测试
                finish();
                break;
        }
    }

    /**
     * 下面就是填充内容
     */
    class ResultApapter extends BaseAdapter {
        Context context;
        List<EngWordDataBean_having> wordDataBeans;

        public ResultApapter(Context context, List<EngWordDataBean_having> wordDataBeans) {
            super();
            this.context = context;
            this.wordDataBeans = wordDataBeans;
        }

        @Override
        public int getCount() {
            return select_wordDataBeans == null ? 0 : wordDataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return wordDataBeans == null ? null : wordDataBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Loads the row's word into the activity-level field; the checks below read it for
            // this row.
            engWordDataBean = wordDataBeans.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.eng_word_write_item, null);
                holder = new ViewHolder();
                holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
                holder.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
                holder.judge_tv = (TextView) convertView.findViewById(R.id.judge_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position is stored on the recycled view so that the click listener plays the
            // word for the row now shown, not for the row the view was first built for.
            holder.tv_word.setTag(position);
            holder.answer_tv.setTypeface(tf);
            holder.judge_tv.setVisibility(View.VISIBLE);
            // Same exact comparison as in initData, so the label here agrees with the result
            // stored on the bean.
            if (engWordDataBean.word.equals(engWordDataBean.getDictate_str())) {//回答正确
                holder.judge_tv.setText("正确");
                holder.judge_tv.setTextColor(getResources().getColor(R.color.text_color));
                holder.answer_tv.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                holder.judge_tv.setText("错误");
                holder.judge_tv.setTextColor(getResources().getColor(R.color.wrong_option));
                holder.answer_tv.setTextColor(getResources().getColor(R.color.wrong_option));
            }
            holder.answer_tv.setText(engWordDataBean.getDictate_str());
            holder.tv_word.setText(engWordDataBean.word);
            // 点击单词播放读音
            holder.tv_word.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Looks the word up in the list this adapter was built with, which is the full
                    // list or only the tested words.
                    player.setUrl(wordDataBeans.get(pos).audio);
                    player.play();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            private TextView tv_word;
            private TextView answer_tv;//答案
            private TextView judge_tv;//判断
        }

    }

    @Override
    protected void onDestroy() {
        // Stops any audio still playing when the page closes.
        player.stop();
        super.onDestroy();
    }

    public void uploadResult(String url) {
        okHttpClient = new OkHttpClient();
        // The form body is empty; the request carries data only through the session id in the URL.
        RequestBody requestBodyPost = new FormBody.Builder()
                .build();
        final Request requestPost = new Request.Builder()
                .url(url)
                .post(requestBodyPost)
                .build();


        // Both callbacks run on an OkHttp thread, so the view work is left to the handler.
        okHttpClient.newCall(requestPost).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                // A reply that is not 2xx leaves updatabean null, and so does a body that parses
                // to nothing.
                updatabean = response.isSuccessful() ? gson.fromJson(response.body().string(), UpdateBean.class) : null;
                // 出错、空的回复或没有 data 时不弹提示
                if (updatabean == null || updatabean.getData() == null) return;
                updatabean.getError();
                // Only an is_show value of "1" leads to a dialog; any other value just logs the
                // reply.
                if ("1".equals(updatabean.getData().getIs_show())) {
                    handler.sendEmptyMessage(OK);
                }
                Log.e("string", updatabean.toString());
            }
        });
    }


    private void dialog1(String msg) {
        // A one-button dialog with the server tip as its message; its confirm button only
        // dismisses it.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the dictation activity and this one, and the method returns false for
        // every key, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishSpecailActivity(EngWordWriteActivity.class);
            finish();
        }
        return false;
    }
}

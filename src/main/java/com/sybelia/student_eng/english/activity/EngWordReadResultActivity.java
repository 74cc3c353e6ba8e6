/*
 * Shows the result of a word-reading test and submits it. The activity reads the test bean and the
 * word list from the intent and averages the per-word marks into a letter grade. It collects the
 * words marked as tested and fills a ListView through the inner adapter with either all words or
 * only the tested ones. Unless flag is "queryResult", it posts the score, the completion status
 * and each tested word, with its poorly pronounced parts tagged, as JSON while the screen is
 * built. Rows share one Player: tapping the grade plays the word's sound_path and tapping the word
 * plays its audio.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngWordReadResultActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView result_tv;
    private ListView listView1;
    private TextView tv_sum_mark;
    private TextView tv_title;//标题
    private TextView tv_reTest;//重新测试
    /**
     * Words handed in under the "list" extra; the mark, the test count and the full-list display
     * all come from this list, so it must hold at least one word, since initData divides by its
     * size.
     */
    private List<EngWordReadBean.DataBean.WordsBean> select_wordDataBeans = new ArrayList<>();
    /**
     * Subset of select_wordDataBeans whose is_test is "true", in the same order; it is what gets
     * uploaded and, when not every word was tested, what gets listed.
     */
    private List<EngWordReadBean.DataBean.WordsBean> test_wordDataBeans = new ArrayList<>();
    private EngWordReadBean engWordDataResult;

    /**
     * Scratch reference shared by initData, uploadResult and the adapter's getView; each assigns
     * it before reading it, so it carries no state between them.
     */
    private EngWordReadBean.DataBean.WordsBean engWordDataBean;

    private ResultApapter resultApapter;//内部类
    private LinearLayout header_layout;
    private MarqueeTextView top_infotxt;
    private Player player;
    /**
     * Integer average of the word marks, set in initData and sent as "score" by uploadResult.
     */
    private int mark = 0;
    private Typeface tf = null;
    /**
     * "1" when every word was tested and "0" otherwise; initData sets it before the upload reads
     * it as "status".
     */
    private String is_all = "";
    /**
     * "queryResult" means the result is only being viewed: every word is then treated as tested
     * and nothing is uploaded.
     */
    private String flag;
    /**
     * Static, so it is set from outside and keeps its value beyond this activity; initView reads
     * it once when the screen is built.
     */
    public static int flag2 = -1;//用来判断是否有重新测试功能，0：没有

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_repeat_result_layout);
        // receiveBundle must run before initData, which reads the bean, the list and flag, and
        // initView must run before it too, since initData fills the views it finds.
        receiveBundle();
        initView();
        initData();
    }

    private void receiveBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                // initData reads the bean's title and uploadResult its cid, so the "bean" extra is
                // required.
                engWordDataResult = (EngWordReadBean) bundle.getSerializable("bean");
            }
            if (bundle.containsKey("list")) {
                select_wordDataBeans = (List<EngWordReadBean.DataBean.WordsBean>) bundle.getSerializable("list");
            }
        }
        flag = getIntent().getStringExtra("flag");
    }

    //findviewById界面的控件
    private void initView() {
        top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sum_mark = (TextView) findViewById(R.id.tv_sum_mark);
        listView1 = (ListView) findViewById(R.id.listView1);
        result_tv = (TextView) findViewById(R.id.result_tv);
        tv_reTest = (TextView) findViewById(R.id.tv_reTest);
        if (flag2 == 0) {
            tv_reTest.setVisibility(View.INVISIBLE);
        } else {
            tv_reTest.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.lay_title).setVisibility(View.GONE);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        header_layout.setVisibility(View.GONE);
        //添加提示

        TextView tv_tishi = ((TextView) findViewById(R.id.tv_tishi));
        tv_tishi.setText("点击评分听你的录音，点击单词听原音，红色部分为发音不标准部分，" +
                "要加强练习哦！");
    }

    //给控件赋值
    public void initData() {
        initPlayer();
        tv_title.setText(engWordDataResult.data.title);
        if (!"queryResult".equals(flag)) {
            top_infotxt.setText(engWordDataResult.data.title + "单词测认读");
        } else {
            top_infotxt.setText(engWordDataResult.data.title);
        }
        int sum = 0;

        // Blank marks add nothing but still count in the divisor below: marks "90", "70" and ""
        // give sum 160 and mark 160 / 3 = 53, which is graded D.
        for (int i = 0; i < select_wordDataBeans.size(); i++) {
            if (!select_wordDataBeans.get(i).getWordMark().equals("")) {
                sum = sum + Integer.parseInt(select_wordDataBeans.get(i).getWordMark());
            }
        }

        mark = sum / select_wordDataBeans.size();
        LogUtil.showError(EngWordReadResultActivity.class, mark + "成绩");
        // Bands: below 60 is D, 60 to 69 is C, 70 to 79 is B, 80 and up is A.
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
            engWordDataBean = select_wordDataBeans.get(i);
            // In query mode each word is forced to tested, so the full list is shown and is_all
            // becomes "1".
            if ("queryResult".equals(flag)) {
                engWordDataBean.setIs_test("true");
            }
            if (engWordDataBean.getIs_test().equals("true")) {
                test_num += 1;
                test_wordDataBeans.add(engWordDataBean);
            }
        }

        // test_num equals the list size only when every word was tested; then the grade is shown
        // and all words are listed, otherwise the grade is hidden and only the tested words are
        // listed.
        if (test_num == select_wordDataBeans.size()) {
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
        //提交结果
        if (!"queryResult".equals(flag)) {
            // Runs after test_wordDataBeans, mark and is_all are all set, since uploadResult reads
            // them.
            uploadResult(Constant.submitDataL);//除了查询结果，都在这里上传
        }

        // The typeface is loaded after the adapter is attached, but the ListView builds its rows
        // at layout, after onCreate returns, so getView already sees tf.
        tf = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
        LogUtil.showError(EngWordReadResultActivity.class, tf + "");
    }

    /**
     * Playback starts only once the media player reports it is prepared, and the completion
     * listener calls player.stop() when a clip ends.
     */
    public void initPlayer() {
        player = new Player();
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.stop();
            }
        });
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.mediaPlayer.start();
            }
        });
    }


    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_btnback:
                // The title-bar back also closes the EngWordReadActivity screen through
                // AppManager, whereas the retest button closes only this one.
                AppManager.getAppManager().finishSpecailActivity(EngWordReadActivity.class);
                finish();
                break;
            case R.id.tv_reTest:
                finish();
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        // Stops any clip still playing from the list when the screen is destroyed.
        player.stop();
        super.onDestroy();
    }

    /**
     * Builds one JSON object holding cid, score, type "1", status from is_all, a "lists" array
     * with one entry per tested word, and the task id from WorkListActivity, then posts it to url.
     */
    public void uploadResult(String url) {

        try {

            JSONObject params = new JSONObject();//用JSONObject提交打包的数据
            params.put("cid", engWordDataResult.data.cid);
            params.put("score", mark + "");//成绩
            params.put("type", "1");//类型单词
            params.put("status", is_all);//成绩状态，0：没有完成。1：已全部完成
            JSONArray array = new JSONArray();// 集合存储json对象
            for (int i = 0; i < test_wordDataBeans.size(); i++) {
                engWordDataBean = test_wordDataBeans.get(i);
                JSONObject wordJson = new JSONObject();
                wordJson.put("id", engWordDataBean.id);
                wordJson.put("result", "1");//结果，1：已经做过提交
                wordJson.put("score", engWordDataBean.getWordMark());//每道题成绩
                wordJson.put("role", "");
                // Each bad part is wrapped in <em> tags at its first case-insensitive match,
                // keeping the word's own letters: word "Apple" with bad part "pp" gives k = 1, a =
                // "A", b = "pp", c = "le", so "A<em>pp</em>le".
                String answer = engWordDataBean.word;//发音不标准的部分用<em>标记
                ArrayList<String> temp = engWordDataBean.getBadList();
                for (int j = 0; j < temp.size(); j++) {
                    String temp1 = temp.get(j);
                    int k = answer.toUpperCase().indexOf(temp1.toUpperCase());
                    if (k != -1) {
                        String a = answer.substring(0, k);
                        String b = answer.substring(k, temp1.length() + k);
                        String c = answer.substring(temp1.length() + k, answer.length());
                        answer = a + "<em>" + b + "</em>" + c;
                    }
                }
                wordJson.put("answer", answer);
                Log.e("syw", "answer:" + answer);

                //每道题录音
                wordJson.put("recording", EngWordReadActivity.wordReadAudios.get(i));
                array.put(wordJson);
            }
            params.put("lists", array);

            // Links the submission to the work item chosen in WorkListActivity through its static
            // workItemId.
            params.put("task_detail_id", WorkListActivity.workItemId);

            LogUtil.showError(EngWordReadResultActivity.class, params.toString());
            ServerRequest.SubmitEngData(this, url, params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    // Only an "ok" response is logged; neither callback changes the screen.
                    ResultBean resultBean = (ResultBean) obj;

                    if ("ok".equals(resultBean.getResponse())) {
                        LogUtil.showError(EngWordReadResultActivity.class, "提交成功");
                    }

                }

                @Override
                public void onFail(String txt) {
                }

            }, false, true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the words it is given, one row each, using the eng_word_read_result_item layout and
     * the activity's shared player and typeface.
     */
    class ResultApapter extends BaseAdapter {
        Context context;
        List<EngWordReadBean.DataBean.WordsBean> wordDataBeans;

        public ResultApapter(Context context, List<EngWordReadBean.DataBean.WordsBean> wordDataBeans) {
            this.context = context;
            this.wordDataBeans = wordDataBeans;
        }

        @Override
        public int getCount() {
            return wordDataBeans == null ? 0 : wordDataBeans.size();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            engWordDataBean = wordDataBeans.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.eng_word_read_result_item, null);
                holder = new ViewHolder();
                holder.tv_eng = (TextView) convertView.findViewById(R.id.tv_eng);
                holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
                holder.phonetic_tv = (TextView) convertView.findViewById(R.id.phonetic_tv);
                holder.trans_tv = (TextView) convertView.findViewById(R.id.trans_tv);
                holder.phone_item_lay = (LinearLayout) convertView.findViewById(R.id.phone_item_lay);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row position is stored on the clickable views so the listeners look up the item
            // at click time; capturing engWordDataBean here would read whatever a later getView
            // call left in it.
            holder.tv_eng.setTag(position);
            holder.tv_mark.setTag(position);
            holder.phonetic_tv.setTypeface(tf);
            holder.trans_tv.setVisibility(View.VISIBLE);

            // An empty phonetic hides the phonetic row but keeps its space, because it uses
            // INVISIBLE rather than GONE.
            if (engWordDataBean.phonetic.equals("")) {
                holder.phone_item_lay.setVisibility(View.INVISIBLE);
            } else {
                holder.phone_item_lay.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(engWordDataBean.getBadList().size() + "")) {
                holder.phonetic_tv.setText(engWordDataBean.phonetic);
                holder.phonetic_tv.setTextColor(Color.parseColor("#F2572A"));
            } else {
                // Each bad part is coloured at its first case-insensitive match in the phonetic
                // text: phonetic "abc" with bad part "B" gives j = 1 and a span from 1 to 2.
                ArrayList<String> list = engWordDataBean.getBadList();
                String s1 = engWordDataBean.phonetic;
                SpannableString s = new SpannableString(engWordDataBean.phonetic);
                for (int i = 0; i < list.size(); i++) {
                    int j = s1.toUpperCase().indexOf(list.get(i).toUpperCase());
                    if (j != -1) {
                        s.setSpan(new ForegroundColorSpan(Color.parseColor("#F2572A")), j, j + list.get(i).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                holder.phonetic_tv.setText(s);
            }

            // A word with no star shows D.
            if (engWordDataBean.getStar().equals("")) {
                holder.tv_mark.setText("D");
            } else {
                holder.tv_mark.setText(engWordDataBean.getStar());
            }
            holder.trans_tv.setText(engWordDataBean.translation);
            // Tapping the grade plays the word's sound_path recording; tapping the word, below,
            // plays its audio.
            holder.tv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    player.setUrl(wordDataBeans.get(pos).getSound_path());
                    player.play();
                }

            });

            holder.tv_eng.setText(engWordDataBean.word);
            holder.tv_eng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    player.setUrl(wordDataBeans.get(pos).audio);
                    player.play();
                }

            });
            return convertView;
        }

        public class ViewHolder {
            private TextView tv_eng;
            private TextView tv_mark;
            private TextView phonetic_tv, trans_tv;
            private LinearLayout phone_item_lay;
        }
    }


    /**
     * The back key also closes EngWordReadActivity, as the title-bar back does; false is returned,
     * so the key is not reported as consumed.
     */
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        //按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishSpecailActivity(EngWordReadActivity.class);
            finish();
        }
        return false;
    }

    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

}

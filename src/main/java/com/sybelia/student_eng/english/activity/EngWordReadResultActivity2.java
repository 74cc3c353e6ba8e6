/*
 * Shows a stored word-reading result without scoring or uploading anything. The EngReadResultBean
 * from the "bean" extra supplies the overall grade and the word rows, and the "title" extra names
 * the screen. For each row, the adapter pulls the poorly pronounced parts out of the word's
 * user_answer, where they sit between <em> and </em>, and colours their first matches in the
 * phonetic text. Rows share one Player: tapping the grade plays the learner's recording and
 * tapping the word plays the reference audio.
 */
package com.sybelia.student_eng.english.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngReadResultBean;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class EngWordReadResultActivity2 extends BaseActivity implements View.OnClickListener {
    private TextView result_tv;
    private ListView listView1;
    private TextView tv_sum_mark;
    private TextView tv_title;//标题
    private TextView tv_reTest;//重新测试
    /**
     * Passed in whole by the caller; the grade and every row come from its data, so it must be
     * present before initData runs.
     */
    private EngReadResultBean engReadResultBean;
    private List<EngWordReadBean.DataBean.WordsBean> test_wordDataBeans = new ArrayList<>();

    /**
     * Scratch reference to the row being built in getView, overwritten on every call.
     */
    private EngReadResultBean.DataBean.WordsBean wordsBean;
    private ResultApapter resultApapter;//内部类
    private LinearLayout header_layout;
    private MarqueeTextView top_infotxt;
    private Player player;
    /**
     * Bad parts of the row currently being built; getView creates a new list before each
     * splitString call, which only appends.
     */
    private ArrayList<String> list;
    private int mark = 0;
    private Typeface tf = null;  //发音字体
    private String is_all = "";
    private String flag;


    private String name;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_repeat_result_layout);
        receiveBundle();
        initView();
        initData();
    }


    private void receiveBundle() {
        engReadResultBean = (EngReadResultBean) getIntent().getSerializableExtra("bean");
        name = getIntent().getStringExtra("title");
    }


    private void initView() {
        top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sum_mark = (TextView) findViewById(R.id.tv_sum_mark);
        listView1 = (ListView) findViewById(R.id.listView1);
        result_tv = (TextView) findViewById(R.id.result_tv);
        tv_reTest = (TextView) findViewById(R.id.tv_reTest);
        // There is no retest on this screen, so the button is always hidden.
        tv_reTest.setVisibility(View.INVISIBLE);
        findViewById(R.id.lay_title).setVisibility(View.GONE);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        header_layout.setVisibility(View.GONE);
        TextView tv_tishi = ((TextView) findViewById(R.id.tv_tishi));
        tv_tishi.setText("点击评分听你的录音，点击单词听原音，红色部分为发音不标准部分，要加强练习哦！");
    }


    public void initData() {
        initPlayer();
        top_infotxt.setText(name);
        // The letter grade is shown as stored in the bean, not computed from the rows.
        tv_sum_mark.setText(engReadResultBean.data.grade);

        result_tv.setText("小朋友，本次成绩为");
        resultApapter = new ResultApapter();
        listView1.setAdapter(resultApapter);

        // Rows are built at layout, after onCreate returns, so the phonetic typeface is in place
        // before getView uses it.
        tf = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
        LogUtil.showError(EngWordReadResultActivity2.class, tf + "");
    }

    public void initPlayer() {
        player = new Player();
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.stop();
            }
        });
        // Playback starts only once the media is prepared; the completion listener stops the
        // player after each clip.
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
                // Only this screen is closed; no other activity is finished here.
                finish();
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        player.stop();
        super.onDestroy();
    }


    class ResultApapter extends BaseAdapter {


        /**
         * The adapter holds no list of its own and reads engReadResultBean.data.words directly on
         * each call.
         */
        @Override
        public int getCount() {
            return engReadResultBean.data.words == null ? 0 : engReadResultBean.data.words.size();
        }

        @Override
        public Object getItem(int position) {
            return engReadResultBean.data.words == null ? null : engReadResultBean.data.words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            wordsBean = engReadResultBean.data.words.get(position);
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
            // Positions are kept on the clickable views so the listeners fetch the item at click
            // time instead of the shared wordsBean, which later rows overwrite.
            holder.tv_eng.setTag(position);
            holder.tv_mark.setTag(position);
            holder.phonetic_tv.setTypeface(tf);
            holder.trans_tv.setVisibility(View.VISIBLE);

            // An empty phonetic hides the phonetic row and skips highlighting, so phonetic_tv
            // keeps whatever the recycled view last showed, hidden.
            if (wordsBean.phonetic.equals("")) {
                holder.phone_item_lay.setVisibility(View.INVISIBLE);
            } else {
                holder.phone_item_lay.setVisibility(View.VISIBLE);


                list = new ArrayList<>();
                splitString(wordsBean.user_answer);


                String s1 = wordsBean.phonetic;
                SpannableString s = new SpannableString(s1);
                // Each bad part is coloured at its first case-insensitive match: phonetic "abc"
                // with bad part "B" gives j = 1 and colours characters 1 to 2.
                for (int i = 0; i < list.size(); i++) {
                    int j = s1.toUpperCase().indexOf(list.get(i).toUpperCase());//求第一个字符串中是不是存在第2个字符串的标志位
                    if (j != -1) {
                        s.setSpan(new ForegroundColorSpan(Color.parseColor("#F2572A")), j, j + list.get(i).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                holder.phonetic_tv.setText(s);
            }

            // The row grade is the stored mgrade, shown as it is.
            holder.tv_mark.setText(wordsBean.mgrade);
            holder.trans_tv.setText(wordsBean.translation);


            // Tapping the grade plays user_audio, the learner's recording; tapping the word,
            // below, plays audio.
            holder.tv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();

                    Log.e("syw", "engReadResultBean.data.words.get(pos).user_audio:" + engReadResultBean.data.words.get(pos).user_audio);

                    player.setUrl(engReadResultBean.data.words.get(pos).user_audio);
                    player.play();
                }

            });

            holder.tv_eng.setText(wordsBean.text);
            holder.tv_eng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    Log.e("syw", "engReadResultBean.data.words.get(pos).audio:" + engReadResultBean.data.words.get(pos).audio);

                    player.setUrl(engReadResultBean.data.words.get(pos).audio);
                    player.play();
                }

            });
            return convertView;
        }

        /**
         * Fills list with the text between each <em> and the next </em>: "a<em>pp</em>le" splits
         * into "a<em>pp" and "le"; the first is trimmed from the front to "<em>pp" and added as
         * "pp", while the second is trimmed to "e", never starts with <em>, and is skipped.
         */
        private void splitString(String badText) {
            String[] split = badText.split("</em>");
            for (int i = 0; i < split.length; i++) {
                // Trimming stops at one character, so a segment with no <em> ends as its last
                // character and is dropped by the check below.
                String s = split[i];
                //对字符串进行截取，去除<em>之前的
                while (!s.startsWith("<em>") && s.length() > 1) {
                    s = s.substring(1);
                }
                if (s.startsWith("<em>")) {
                    s = s.replace("<em>", "");
                    //剩下的就是发音不规范的字符串
                    Log.e("syw", "s:" + s);
                    list.add(s);
                }
            }
        }

        public class ViewHolder {
            private TextView tv_eng;
            private TextView tv_mark;
            private TextView phonetic_tv, trans_tv;
            private LinearLayout phone_item_lay;
        }
    }


    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

}

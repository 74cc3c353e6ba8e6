/*
 * Shows the outcome of a text read-aloud run. It reads the chapter parcel passed by
 * EngChapterRepeatsActivity, averages the per-sentence marks into a letter grade, and lists each
 * sentence with its poorly read words colored and its star rating. When the static flag is 0 it
 * also posts the run to the server, pairing sentence i with recording i from
 * EngChapterRepeatsActivity.repeatAudios and tagging the task with WorkListActivity.workItemId.
 * Back also finishes the read-aloud screen, while the retest button returns to it so that screen
 * starts over.
 */
package com.sybelia.student_eng.english.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课文跟读结果: 每句等级和总评; flag 为 0 (作业) 时提交结果并隐藏重测
 */
public class EngChapterRepeatResultActivity extends BaseActivity {

    /**
     * Static and set by other screens before this one opens. Any value other than 0 shows the
     * retest button and skips the upload.
     */
    public static int flag = -1;    // 为0时提交跟读结果并隐藏重测按钮
    private EngChapterDetailResult engChapterDetailResult;
    private ArrayList<EngChapterDataBean> engChapterDataBeans;
    /**
     * Average mark over all sentences, computed once in onCreate and sent as the overall score.
     */
    private int mark = 0;
    private Player player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_chapter_dialog_result_layout);
        engChapterDetailResult = getIntent().getParcelableExtra("chapterBean");
        engChapterDataBeans = engChapterDetailResult.getData().getSentences();
        ((TextView) findViewById(R.id.top_infotxt)).setText(engChapterDetailResult.getData().getTitle() + "课文跟读");
        findViewById(R.id.lay_title).setVisibility(View.GONE);
        findViewById(R.id.tv_reTest).setVisibility(flag == 0 ? View.GONE : View.VISIBLE);

        int sum = 0;
        for (EngChapterDataBean bean : engChapterDataBeans) {
            // Marks are stored as strings by the read-aloud screen's score callback, so they are
            // parsed back here.
            sum += Integer.parseInt(bean.getMark());
        }
        // Integer division truncates. Marks 85, 70 and 62 give 217 / 3 = 72, which the next line
        // turns into B (below 60 D, 60-69 C, 70-79 B, 80 and up A).
        mark = sum / engChapterDataBeans.size();
        ((TextView) findViewById(R.id.tv_sum_mark)).setText(mark < 60 ? "D" : mark < 70 ? "C" : mark < 80 ? "B" : "A");

        player = new Player();
        ((ListView) findViewById(R.id.listView1)).setAdapter(new SentenceApapter());
        if (flag == 0) {
            // Runs after the grade is computed because the upload sends mark as the score.
            uploadResult(Constant.submitDataL);
        }
    }

    /**
     * 提交数据 参数：cid, score, type, status, lists:[{id,result,score,role,answer,recording}], task_detail_id
     */
    private void uploadResult(String url) {
        try {
            JSONObject params = new JSONObject();
            params.put("cid", engChapterDetailResult.getCid());
            params.put("score", "" + mark);
            params.put("type", "3");
            params.put("status", "1");
            JSONArray array = new JSONArray();
            for (int i = 0; i < engChapterDataBeans.size(); i++) {
                EngChapterDataBean bean = engChapterDataBeans.get(i);
                JSONObject item = new JSONObject();
                item.put("id", bean.getId());
                item.put("result", "1");
                item.put("score", bean.getMark());
                item.put("role", "");
                // 读得不好的词用 <em></em> 标出
                String answer = bean.getAudio_text();
                for (String bad : bean.getBadList()) {
                    // Matching ignores case and only the first occurrence of each bad word is
                    // wrapped. Later bad words are searched in the already tagged text.
                    int k = answer.toUpperCase().indexOf(bad.toUpperCase());
                    if (k != -1) {
                        answer = answer.substring(0, k) + "<em>" + answer.substring(k, k + bad.length()) + "</em>" + answer.substring(k + bad.length());
                    }
                }
                item.put("answer", answer);
                // Relies on repeatAudios holding one entry per sentence in sentence order, which
                // the read-aloud screen builds by appending once per scored sentence.
                item.put("recording", EngChapterRepeatsActivity.repeatAudios.get(i));
                array.put(item);
            }
            params.put("lists", array);
            params.put("task_detail_id", WorkListActivity.workItemId);
            ServerRequest.SubmitEngData(this, url, params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Only an "ok" response is logged; a failure is ignored and nothing is
                    // retried.
                    if ("ok".equals(((ResultBean) object).getResponse())) {
                        LogUtil.showError(EngChapterRepeatResultActivity.class, "课文跟读提交成功");
                    }
                }

                @Override
                public void onFail(String result) {
                }
            }, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 返回时连同跟读页一起关闭; 重测回到跟读页重新开始
            case R.id.top_btnback:
                // Finishing EngChapterRepeatsActivity too means back lands on the page before the
                // read-aloud run rather than restarting it.
                AppManager.getAppManager().finishSpecailActivity(EngChapterRepeatsActivity.class);
                finish();
                break;
            case R.id.tv_reTest:
                // Closing only this page resumes EngChapterRepeatsActivity, whose onResume clears
                // the recordings and starts again from the first sentence.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same rule as the top back button; super then
            // handles the key as usual.
            AppManager.getAppManager().finishSpecailActivity(EngChapterRepeatsActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops any original sentence or recording started from the list.
        player.stop();
        super.onDestroy();
    }

    /**
     * Row adapter over engChapterDataBeans. Rows are recycled, so every getView sets the listeners
     * again to point at the current row's bean.
     */
    class SentenceApapter extends BaseAdapter {

        @Override
        public int getCount() {
            return engChapterDataBeans.size();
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
                convertView = getLayoutInflater().inflate(R.layout.eng_chapter_dialog_result_item, null);
            }
            final EngChapterDataBean bean = engChapterDataBeans.get(position);
            SpannableString spannable = new SpannableString(bean.getAudio_text());
            for (String bad : bean.getBadList()) {
                int j = bean.getAudio_text().toUpperCase().indexOf(bad.toUpperCase());
                if (j != -1) {
                    // Colors the first case-insensitive match of each bad word; a word not found
                    // in the text is skipped.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F2572A")), j, j + bad.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            TextView tv_eng = (TextView) convertView.findViewById(R.id.tv_eng);
            TextView tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
            tv_eng.setText(spannable);
            tv_mark.setText(bean.getStar());
            // 点句子听原音, 点等级听自己的录音
            tv_eng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.setUrl(bean.getAudio());
                    player.play();
                }
            });
            tv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getMySound is the local wav path the read-aloud screen recorded this
                    // sentence into.
                    player.setUrl(bean.getMySound());
                    player.play();
                }
            });
            return convertView;
        }
    }
}

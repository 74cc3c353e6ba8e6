/*
 * Shows the result of a word dictation. Each selected word is compared with what the child typed,
 * the share of correct words becomes a letter grade, and a list shows each word with the answer
 * and a right or wrong mark. onCreate reads the intent extras, binds the views, and then initData
 * scores the words. Unless the flag is "queryResult", initData also posts the result to the
 * server. The activity field engWordDataBean serves as the current word for the scoring loop, the
 * adapter and the upload alike. Tapping a word in the list plays its audio through one Player,
 * which is stopped in onDestroy.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.bean.EngWordDataBean;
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

/*单词听写结果统计界面*/
public class EngWordWriteResultActivity extends BaseActivity implements OnClickListener{
	private TextView tv_sum_mark,top_infotxt,tv_title;
	private LinearLayout header_layout;
	private ListView listView1;
	private RelativeLayout lay_title;
	public List<EngWordDataBean> wordDataBeans= new ArrayList<EngWordDataBean>();
	/**
	 * Words from the "list" extra. initData writes each word's result, and in review mode its test
	 * flag, into these same objects.
	 */
	private List<EngWordReadBean.DataBean.WordsBean> select_wordDataBeans = new ArrayList<EngWordReadBean.DataBean.WordsBean>();
	private List<EngWordReadBean.DataBean.WordsBean> test_wordDataBeans = new ArrayList<EngWordReadBean.DataBean.WordsBean>();//已测单词集合

	private EngWordReadBean engWordDataResult;
	private EngWordReadBean.DataBean.WordsBean engWordDataBean;
	private Player player;// 音频播放工具
	private ResultApapter resultApapter;
	private TextView result_tv,tv_reTest;
	private float mark = 0 ;
	private Typeface tf = null;
	/**
	 * Set to "1" when every selected word was tested and "0" otherwise. It is sent as the upload's
	 * status.
	 */
	private String is_all ="";//是否测完

	/**
	 * "queryResult" marks a review of a stored result. The header text differs, every word counts
	 * as tested, and nothing is uploaded. A null flag is handled like a normal test.
	 */
	private String flag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_chapter_repeat_result_layout);
		// Order matters: initData reads the bean and list that receiveBundle loads and the views
		// that initView finds.
		receiveBundle();
		initView();//初始化视图
		initData();//初始化数据
	}	
	
	private void receiveBundle(){
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if(mBundle.containsKey("bean")){
				engWordDataResult = (EngWordReadBean)mBundle.getSerializable("bean");
			}
			if(mBundle.containsKey("list")){
				select_wordDataBeans = (List<EngWordReadBean.DataBean.WordsBean>)mBundle.getSerializable("list");
			}
		}
		flag = getIntent().getStringExtra("flag");
	}
	

	private void initView() {
		top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sum_mark = (TextView) findViewById(R.id.tv_sum_mark);
		listView1 = (ListView) findViewById(R.id.listView1);
		result_tv = (TextView) findViewById(R.id.result_tv);
		tv_reTest = (TextView) findViewById(R.id.tv_reTest);
		// The retest link, title bar and tip area are hidden, and only the header with the grade
		// is shown.
		tv_reTest.setVisibility(View.GONE);
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setVisibility(View.VISIBLE);
		lay_title = (RelativeLayout) findViewById(R.id.lay_title);
		lay_title.setVisibility(View.GONE);
		findViewById(R.id.ll_tishi).setVisibility(View.GONE);
	}

	public void initData() {
		initPlayer();
        if(!"queryResult".equals(flag)) {
            top_infotxt.setText(engWordDataResult.data.title+"单词测听写");
            tv_title.setText(engWordDataResult.data.title);
        }else{
        	top_infotxt.setText(engWordDataResult.data.title);
        }
		int sum = 0;
		for (int i = 0; i < select_wordDataBeans.size(); i++) {
			// The match is exact and case-sensitive. A null typed answer counts as wrong.
			if(select_wordDataBeans.get(i).word.equals(select_wordDataBeans.get(i).getDictate_str())){
				sum ++;
				select_wordDataBeans.get(i).setResult("1");
			}else{
				select_wordDataBeans.get(i).setResult("2");
			}
		}
		// Float division keeps fractions. For example, 7 right of 10 gives 70.0, a "B", while 2 of
		// 3 gives about 66.7, a "C". With an empty list, 0f/0f is NaN, no branch below matches,
		// and the grade text keeps its layout value.
		mark = Float.valueOf(sum) / Float.valueOf(select_wordDataBeans.size()) *100;
		LogUtil.showError(EngWordWriteResultActivity.class, mark+"成绩");
		if(mark < 60){
			tv_sum_mark.setText("D");
		}else if (mark >= 60 && mark <70){
			tv_sum_mark.setText("C");
		}else if (mark >= 70 && mark <80){
			tv_sum_mark.setText("B");
		}else if (mark >= 80){
			tv_sum_mark.setText("A");
		}
		int test_num = 0;
		for (int i = 0; i < select_wordDataBeans.size(); i ++) {
			engWordDataBean = select_wordDataBeans.get(i);
			// In review mode every word is forced to tested, so test_num reaches the list size and
			// the full graded list is shown.
			if("queryResult".equals(flag)){
				engWordDataBean.setIs_test("true");
			}
			if(engWordDataBean.getIs_test().equals("true") ){
				test_num ++;
				test_wordDataBeans.add(engWordDataBean);
			}
		}
		// When every word was tested, the grade is shown with all words. Otherwise the grade is
		// hidden and only tested words are listed. The mark is always computed over all selected
		// words.
		if(test_num == select_wordDataBeans.size()){
			is_all = "1";
			tv_sum_mark.setVisibility(View.VISIBLE);
			result_tv.setText("小朋友，本次成绩为");
			resultApapter = new ResultApapter(EngWordWriteResultActivity.this, select_wordDataBeans);
		}else{
			is_all = "0";
			tv_sum_mark.setVisibility(View.GONE);
			result_tv.setText("小朋友，你未完成测试哦");
			resultApapter = new ResultApapter(EngWordWriteResultActivity.this, test_wordDataBeans);
		}

		listView1.setAdapter(resultApapter);
		// Runs after mark and is_all are final, because uploadResult sends both.
		if(!"queryResult".equals(flag)) {
			uploadResult(Constant.submitDataL);
		}
		// ListView binds rows during layout, after onCreate returns, so tf is set before getView
		// applies it to answers.
		tf = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
		LogUtil.showError(EngWordWriteResultActivity.class,""+tf);
	}

	// 播放
	public void initPlayer() {
		player = new Player();
		// A prepared clip starts playing at once and is stopped when it ends. Each tap therefore
		// only needs to set a URL and play.
		player.mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						player.stop();
					}
				});

		player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {
				player.mediaPlayer.start();
			}

		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btnback:
			// Before closing this screen, this also asks AppManager to finish
			// EngWordWriteActivity.
			AppManager.getAppManager().finishSpecailActivity(EngWordWriteActivity.class);
			this.finish();
			break;
			case R.id.tv_reTest:
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		player.stop();
		super.onDestroy();
	}

	/**
	 * Shows either all selected words or only the tested ones, depending on which list initData
	 * passes.
	 */
	class ResultApapter extends BaseAdapter {
		Context context;
		List<EngWordReadBean.DataBean.WordsBean> wordDataBeans;
		public ResultApapter(Context c, List<EngWordReadBean.DataBean.WordsBean> wordDataBeans) {
			this.context = c;
			this.wordDataBeans = wordDataBeans;
		}

		public int getCount() {
			return select_wordDataBeans == null ? 0 : wordDataBeans.size();
		}

		public Object getItem(int pos) {
			return wordDataBeans == null ? null : wordDataBeans.get(pos);
		}

		public long getItemId(int id) {
			return id;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Writes the activity's shared engWordDataBean field, so that field holds whichever
			// row was bound last.
			engWordDataBean = wordDataBeans.get(position);
			ResultApapter.ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.eng_word_write_item, null);
				viewHolder = new ResultApapter.ViewHolder();
				viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
				viewHolder.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
				viewHolder.judge_tv = (TextView) convertView.findViewById(R.id.judge_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ResultApapter.ViewHolder) convertView.getTag();
			}
			// A recycled row view is re-tagged on each bind, so the click handler reads the row it
			// currently shows.
			viewHolder.tv_word.setTag(position);
			viewHolder.answer_tv.setTypeface(tf);
			viewHolder.judge_tv.setVisibility(View.VISIBLE);

			if(engWordDataBean.word.equals(engWordDataBean.getDictate_str())){
				viewHolder.judge_tv.setText("正确");
				viewHolder.judge_tv.setTextColor(getResources().getColor(R.color.text_color));
				viewHolder.answer_tv.setTextColor(getResources().getColor(R.color.text_color));
			}else{
				viewHolder.judge_tv.setText("错误");
				viewHolder.judge_tv.setTextColor(getResources().getColor(R.color.wrong_option));
				viewHolder.answer_tv.setTextColor(getResources().getColor(R.color.wrong_option));
			}
			viewHolder.answer_tv.setText(engWordDataBean.getDictate_str());
			viewHolder.tv_word.setText(engWordDataBean.word);
			viewHolder.tv_word.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					player.setUrl(wordDataBeans.get(pos).audio);
					player.play();
				}
			});
			return convertView;
		}
		public class ViewHolder {
			private TextView tv_word,answer_tv,judge_tv;
		}
	}

	/**
	 * 提交成绩
	 * @param url
	 */
	public void uploadResult(String url){
		// Builds the submission: cid, the mark as text (such as "70.0"), type "2", and the
		// completion status.
		try {
			JSONObject object = new JSONObject();
			object.put("cid", engWordDataResult.data.cid);
			object.put("score", mark+"");
			object.put("type", "2");
			object.put("status",is_all);
			JSONArray jsonArray = new JSONArray();
			// Only tested words are listed, each with its typed answer and its "1" or "2" result
			// from initData.
			for (int i = 0; i < test_wordDataBeans.size(); i ++) {
				engWordDataBean = test_wordDataBeans.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", engWordDataBean.id);
				jsonObject.put("answer",engWordDataBean.getDictate_str());
				jsonObject.put("result", engWordDataBean.getResult());//1正确 2错误
				jsonObject.put("score","");
				jsonObject.put("role", "");
				jsonObject.put("recording","");
				jsonArray.put(jsonObject);
			}
			object.put("lists", jsonArray);
			// The task id comes from the static WorkListActivity.workItemId.
			object.put("task_detail_id", WorkListActivity.workItemId);
			LogUtil.showError(EngWordWriteResultActivity.class, object.toString());
			// Success is only logged. onFail does nothing, and a JSONException only prints its
			// trace, so a failed upload leaves the screen as it is.
			ServerRequest.SubmitEngData(EngWordWriteResultActivity.this, url, object.toString(), new ServerRequest.Callback() {
				@Override
				public void onSuccess(Object o) {
					ResultBean resultBean = (ResultBean) o;
					if("ok".equals(resultBean.getResponse())){
						LogUtil.showError(EngWordWriteResultActivity.class,"提交成功");
					}
				}

				@Override
				public void onFail(String s) {

				}
			}, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The hardware back key does the same as the top back button.
				AppManager.getAppManager().finishSpecailActivity(EngWordWriteActivity.class);
				this.finish();
				break;
		}
		return false;
	}
}

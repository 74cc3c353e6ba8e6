/*
 * Shows an already graded word dictation taken from a result bean, without scoring anything
 * locally. onCreate reads the bean, title and flag from the intent, binds the views, and then
 * fills the grade text and a list of every word with the child's answer and a right or wrong mark.
 * Tapping a word plays its audio through one Player, which is stopped in onDestroy.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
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
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.bean.EngWordDataBean;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.bean.EngWriteResultBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/*单词听写结果统计界面*/
public class EngWordWriteResultActivity2 extends BaseActivity implements OnClickListener{
	private TextView tv_sum_mark,top_infotxt,tv_title;
	private LinearLayout header_layout;
	private ListView listView1;
	private RelativeLayout lay_title;
	public List<EngWordDataBean> wordDataBeans= new ArrayList<EngWordDataBean>();
	private List<EngWordReadBean.DataBean.WordsBean> test_wordDataBeans = new ArrayList<EngWordReadBean.DataBean.WordsBean>();//已测单词集合

	/**
	 * Holds the stored grade and the graded words. It is set only when the "bean" extra is
	 * present.
	 */
	private EngWriteResultBean engWordDataResult;
	private EngWriteResultBean.DataBean.WordsBean engWordDataBean;
	private Player player;// 音频播放工具
	private ResultApapter resultApapter;
	private TextView result_tv,tv_reTest;
	private float mark = 0 ;
	private Typeface tf = null;
	private String is_all ="",title;//是否测完

	private String flag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_chapter_repeat_result_layout);
		receiveBundle();
		initView();//初始化视图
		initData();//初始化数据
	}	
	
	private void receiveBundle(){
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if(mBundle.containsKey("bean")){
				engWordDataResult = (EngWriteResultBean)mBundle.getSerializable("bean");
			}
		}
		// Unlike the bean, the title arrives as a separate string extra.
		title = getIntent().getStringExtra("title");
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
        // Both branches show the title in the header. Only outside review mode is it also put in
        // tv_title.
        if(!"queryResult".equals(flag)) {
            top_infotxt.setText(title);
            tv_title.setText(title);
        }else{
        	top_infotxt.setText(title);
        }
		// The grade text is shown exactly as stored in the bean.
		tv_sum_mark.setText(engWordDataResult.data.grade);//总成绩
		result_tv.setText("小朋友，本次成绩为");
		// Every word in data.words is listed, with no filter on whether it was tested.
		resultApapter = new ResultApapter(EngWordWriteResultActivity2.this, engWordDataResult.data.words);
		listView1.setAdapter(resultApapter);
		tf = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
		LogUtil.showError(EngWordWriteResultActivity2.class,""+tf);
	}

	// 播放
	public void initPlayer() {
		player = new Player();
		player.mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						player.stop();
					}
				});

		// A prepared clip starts at once and stops when it ends, so a tap only sets a URL and
		// plays.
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

	class ResultApapter extends BaseAdapter {
		Context context;
		List<EngWriteResultBean.DataBean.WordsBean> wordDataBeans;
		public ResultApapter(Context c, List<EngWriteResultBean.DataBean.WordsBean> wordDataBeans) {
			this.context = c;
			this.wordDataBeans = wordDataBeans;
		}

		/**
		 * A null word list shows as an empty list.
		 */
		public int getCount() {
			return wordDataBeans == null ? 0 : wordDataBeans.size();
		}

		public Object getItem(int pos) {
			return wordDataBeans == null ? null : wordDataBeans.get(pos);
		}

		public long getItemId(int id) {
			return id;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Writes the activity's shared engWordDataBean field with the row being bound.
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
			viewHolder.tv_word.setTag(position);
			viewHolder.answer_tv.setTypeface(tf);
			viewHolder.judge_tv.setVisibility(View.VISIBLE);

			Log.e("syw", "engWordDataBean.text:" + engWordDataBean.text);
			Log.e("syw", "engWordDataBean.user_answer:" + engWordDataBean.user_answer);
			// Exact, case-sensitive comparison of the word's text with the stored user_answer. The
			// text must not be null.
			if(engWordDataBean.text.equals(engWordDataBean.user_answer)){
				viewHolder.judge_tv.setText("正确");
				viewHolder.judge_tv.setTextColor(getResources().getColor(R.color.text_color));
				viewHolder.answer_tv.setTextColor(getResources().getColor(R.color.text_color));
			}else{
				viewHolder.judge_tv.setText("错误");
				viewHolder.judge_tv.setTextColor(getResources().getColor(R.color.wrong_option));
				viewHolder.answer_tv.setTextColor(getResources().getColor(R.color.wrong_option));
			}
			viewHolder.answer_tv.setText(engWordDataBean.user_answer);
			viewHolder.tv_word.setText(engWordDataBean.text);
			viewHolder.tv_word.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row index comes from the tag set at bind time, so recycled views play
					// the word they currently show.
					int pos = (int) v.getTag();
					Log.e("syw", "wordDataBeans.get(pos).audio:" + wordDataBeans.get(pos).audio);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The hardware back key closes EngWordWriteActivity and this screen, the same as
				// the top back button.
				AppManager.getAppManager().finishSpecailActivity(EngWordWriteActivity.class);
				this.finish();
				break;
		}
		return false;
	}
}

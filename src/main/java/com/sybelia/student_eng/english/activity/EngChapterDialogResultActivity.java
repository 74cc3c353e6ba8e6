/*
 * Shows the outcome of a finished dialogue session: the title, a letter grade averaged from
 * sentence marks, and a list of scored sentences with misread words colored. Sentences whose mark
 * is empty are left out of both the total and the list. The rest go into
 * myEngChapterDialogDataBeans, which the adapter and uploadResult both read. The static flag sets
 * the mode: at 0 the retest link is hidden and the results are posted to the server once on
 * creation. Tapping a sentence plays its getAudio URL and tapping its grade plays its getMySound
 * URL, both through one shared Player.
 */
package com.sybelia.student_eng.english.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.english.fragment.EngChapterGoDialogFragment;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngChapterDialogResultActivity extends BaseActivity implements View.OnClickListener{

	/**Eng英语-- 情景对话 结果 Activity
	 * */
	private MarqueeTextView top_infotxt;
	private TextView tv_title;// 情景对话

	private ListView listView1;

	private TextView tv_sum_mark;//总分
	private TextView tv_reTest;
	
	private EngChapterDialogRulesResult engChapterDialogRulesResult;
	/**
	 * Every sentence of the dialogue, replaced in initVariable by the list from the Intent's rules
	 * result.
	 */
	private ArrayList<EngChapterDialogDataBean> engChapterDialogDataBeans=new ArrayList<EngChapterDialogDataBean>();
	/**
	 * Only the sentences with a non-empty mark, in their original order; list rows and upload
	 * items are indexed by this list.
	 */
	private ArrayList<EngChapterDialogDataBean> myEngChapterDialogDataBeans=new ArrayList<EngChapterDialogDataBean>();
	private int mark=0;

	private SentenceApapter sentenceApapter;
	/**
	 * Static, so its value carries across instances and must be set before this activity starts; 0
	 * hides retest and triggers the upload, while the default -1 keeps retest visible and skips
	 * the upload.
	 */
	public static int flag = -1;
	private Player player;
	/**
	 * Overwritten by getView with the bean of the row being bound; the row click listeners read
	 * the position tag instead.
	 */
	private EngChapterDialogDataBean engChapterDialogDataBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_chapter_dialog_result_layout);
		initView();
		initVariable();
	}
	private void initView() {
		top_infotxt=(MarqueeTextView) findViewById(R.id.top_infotxt); // 标题
		tv_title=(TextView) findViewById(R.id.tv_title); //情景对话
		tv_sum_mark=(TextView) findViewById(R.id.tv_sum_mark); // 总分
		listView1=(ListView) findViewById(R.id.listView1);
		findViewById(R.id.lay_title).setVisibility(View.GONE);
		tv_reTest = (TextView) findViewById(R.id.tv_reTest);
		// flag is read in initView, before initVariable runs.
		if(flag == 0){
			tv_reTest.setVisibility(View.INVISIBLE);
		}else{
			tv_reTest.setVisibility(View.VISIBLE);
			
		}
	}

	public void initVariable() {
		// The player is built before the adapter is set, since row taps use it.
		initPlayer();
		engChapterDialogRulesResult=getIntent().getParcelableExtra("engChapterDialogRulesResult");
		engChapterDialogDataBeans=engChapterDialogRulesResult.getData().getSentences();
		
		top_infotxt.setText(engChapterDialogRulesResult.getData().getTitle()+"情景对话"); // 标题
		String temp = engChapterDialogRulesResult.getData().getTitle();
		// tv_title gets at most the first 40 characters plus "...", while top_infotxt gets the
		// full title.
		if(temp.length()>40)
			temp=temp.substring(0, 40)+"...";
		tv_title.setText(temp);
		
		int sum = 0;
		for (int i = 0; i < engChapterDialogDataBeans.size(); i++) {
			if(!engChapterDialogDataBeans.get(i).getMark().equals("")){
				// A mark that is not a plain integer makes parseInt throw NumberFormatException
				// here, which nothing catches.
				sum+=Integer.parseInt(engChapterDialogDataBeans.get(i).getMark());
				myEngChapterDialogDataBeans.add(engChapterDialogDataBeans.get(i));
			}
		}
		// This is an integer average. Marks 85, 70 and 62 give 217 / 3 = 72, which shows as "B".
		// With no marked sentence (the chosen role has no lines) the mark is 0.
		mark=myEngChapterDialogDataBeans.size()==0?0:sum/myEngChapterDialogDataBeans.size();
		// Grade bands: below 60 is D, 60 to 69 is C, 70 to 79 is B, 80 to 100 is A; for example 60
		// gives C. A mark above 100 matches no band and sets no text.
		if(mark<60)
			tv_sum_mark.setText("D"); 
		else if(mark>=60&&mark<70)
			tv_sum_mark.setText("C");
		else if(mark>=70&&mark<80)
			tv_sum_mark.setText("B");
		else if(mark>=80&&mark<=100)
			tv_sum_mark.setText("A");
		
		sentenceApapter=new SentenceApapter();
		listView1.setAdapter(sentenceApapter);
		
		if(flag == 0){
			// The upload happens only in mode 0, and only once per creation of this screen.
			uploadResult(Constant.submitDataL);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds the request body: cid, score as the string form of mark, fixed type "4" and status
	 * "1", one item per kept sentence, and task_detail_id from WorkListActivity.workItemId. A
	 * JSONException only prints its stack trace, and nothing is sent.
	 */
	public void uploadResult(String url){
		//参数：cid, score, type, status, lists:[{id,result,score,role,answer,recording}], task_detail_id
		try {
			JSONObject params = new JSONObject();
			params.put("cid", engChapterDialogRulesResult.getCid());
	
			Log.e("syw", "engChapterDialogRulesResult.getCid()" + engChapterDialogRulesResult.getCid());
			
			//总评分
			params.put("score", "" + mark);
			
			
			params.put("type", "4");
			params.put("status", "1");
			JSONArray array = new JSONArray();
			for (int i = 0; i < myEngChapterDialogDataBeans.size(); i++) {
				EngChapterDialogDataBean engChapterDialogDataBean = myEngChapterDialogDataBeans.get(i);
				JSONObject item = new JSONObject();
				item.put("id", engChapterDialogDataBean.getId());
				
				// Every item is sent with result "1", whatever its mark.
				item.put("result", "1");
				
				item.put("score", engChapterDialogDataBean.getMark());
				item.put("role", engChapterDialogDataBean.getRole_id());
				
				//拼接     <em></em>
				String answer = engChapterDialogDataBean.getAudio_text();
				ArrayList<String> badList = engChapterDialogDataBean.getBadList();
				for (int j = 0; j < badList.size(); j++) {
					String bad = badList.get(j);
					int k = answer.toUpperCase().indexOf(bad.toUpperCase());
					if (k != -1){
						answer = answer.substring(0, k) 
								+ "<em>" 
								+ answer.substring(k, bad.length()+k) 
								+ "</em>"
								+ answer.substring(bad.length()+k, answer.length());
					}
				}
				item.put("answer", answer);
				
				Log.e("syw", "answer:" + answer);
				
				// The i-th kept sentence is paired with the i-th entry of the fragment's static
				// audios list, so both must be in the same order; audios needs at least as many
				// entries, or get throws.
				item.put("recording", 
						EngChapterGoDialogFragment.audios.get(i));
				array.put(item);
			}
			params.put("lists",array);
			
			//task_detail_id
			params.put("task_detail_id", WorkListActivity.workItemId);
			

			ServerRequest.SubmitEngData(this, url, params.toString(),
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							// Only an "ok" response is logged; a failure calls onFail, which does
							// nothing.
							ResultBean bean = (ResultBean) object;
							if ("ok".equals(bean.getResponse())) {
								LogUtil.showError(EngChapterDialogResultActivity.class, "情景对话提交成功");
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
	
	public void initPlayer(){
		player = new Player();
		// When a clip finishes, the Player is stopped; playback itself starts in the prepared
		// callback below.
		player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				player.stop();
				
			}
		});
		player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				player.mediaPlayer.start();
				
			}
		});
	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.top_btnback:
			// The title bar back button also closes the rule-choice screen, while retest only
			// closes this one and returns to whatever screen lies beneath it.
			AppManager.getAppManager().finishSpecailActivity(EngchapterChoiceRuleActivity.class);
			finish();
			break;
		case R.id.tv_reTest:
			finish();
			break;

		default:
			break;
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean	sup=true;
    	switch (keyCode){
    	case KeyEvent.KEYCODE_HOME:
    	case KeyEvent.KEYCODE_MENU:
    		break;
    	case KeyEvent.KEYCODE_BACK:
    		// The Back key does the same as the title bar back button.
    		AppManager.getAppManager().finishSpecailActivity(EngchapterChoiceRuleActivity.class);
    		onBackPressed();
    		break;
    	default:
    		sup=super.onKeyDown(keyCode, event);
    		break;
    	}
    	return sup;
	}
	
	@Override
	protected void onDestroy() {
		// Stops any clip still playing when the screen goes away.
		player.stop();
		super.onDestroy();
	}
	
	class SentenceApapter extends BaseAdapter{

		@Override
		public int getCount() {
			return myEngChapterDialogDataBeans==null?0:myEngChapterDialogDataBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return myEngChapterDialogDataBeans==null?null:myEngChapterDialogDataBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder =null;
			engChapterDialogDataBean = myEngChapterDialogDataBeans.get(position);
			if (convertView==null) {
				convertView=getLayoutInflater().inflate(R.layout.eng_chapter_dialog_result_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_eng=(TextView) convertView.findViewById(R.id.tv_eng);
				viewHolder.tv_mark=(TextView) convertView.findViewById(R.id.tv_mark);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//拼接
			ArrayList<String> list = engChapterDialogDataBean.getBadList();
			String audioText = engChapterDialogDataBean.getAudio_text();
			SpannableString spannable = new SpannableString(engChapterDialogDataBean.getAudio_text());
			for (int i = 0; i < list.size(); i++) {
				int j = audioText.toUpperCase().indexOf(list.get(i).toUpperCase());
				if (j != -1) {
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F2572A")), j, j+list.get(i).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
				}
			}
			// Rows are recycled for other positions, so the listeners read the position stored in
			// the tag at click time to find the right sentence.
			viewHolder.tv_eng.setTag(position);
			viewHolder.tv_mark.setTag(position);
			viewHolder.tv_eng.setText(spannable);
			// A sentence with an empty star shows D.
			if(engChapterDialogDataBean.getStar().equals("")){
				viewHolder.tv_mark.setText("D");
			}else{
				viewHolder.tv_mark.setText(engChapterDialogDataBean.getStar());
			}
			viewHolder.tv_eng.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					player.setUrl(myEngChapterDialogDataBeans.get(pos).getAudio());
					player.play();
				}
			});
			viewHolder.tv_mark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					player.setUrl(myEngChapterDialogDataBeans.get(pos).getMySound());
					player.play();
				}
			});
			
			return convertView;
		}
		
		public class ViewHolder{
			private TextView tv_eng;
			private TextView tv_mark;
		}
		
	}
}

/*
 * Runs a word-study screen that shows one word of a chapter at a time, plays its reference audio,
 * records the learner saying it and sends the recording to the chivox engine for a score. The
 * chapter arrives as a serialized bean in the intent, and pos indexes the shared wordDataBeans
 * list. initData redraws the card for that index, while swipes and taps on the horizontal word
 * strip change it. Audio goes from the record button through recorderCallback into the engine, and
 * callback then grades the result, updates the bean and calls uploadResult. Timers animate the
 * progress rings and are all kept in timers, so swipes and onDestroy can cancel them.
 */
package com.sybelia.student_eng.having;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.activity.WorkListActivity;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.bean.EngSentMarkResult;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.english.utils.AIEngineUtils;
import com.sybelia.student_eng.english.utils.BeanUtils;
import com.sybelia.student_eng.english.utils.GestureListener;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.english.widget.DonutProgress;
import com.sybelia.student_eng.fragment.HomeFragment;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.MyToastUtils;
import com.sybelia.student_eng.widgets.RoundAndCircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.utils.FileUtils;

public class EngWordStudyActivity_having extends BaseActivity {
	/**
	 * Wall-clock times taken when the recorder reports it stopped, and when an engine result
	 * arrives while the recorder is still running.
	 */
	private long waitStartTime,waitEndTime;
	private LinearLayout word_bg;
	private LinearLayout word_layout;
	private TextView word_text,phonetic_tv,word_trans_tv,no_content;
	private TextView lesson_tv,lesson_trans_tv,example_tv,example_trans_tv;
	private ImageView image_lesson;
	private ImageView word_play_btn;//播放按钮
	private Button word_record_btn;//录音按钮
	RoundAndCircleImageView word_playback_btn; //回放按钮
	private RelativeLayout score_layout,recoder_layout;
	private DonutProgress word_study_play_dp,word_study_recoder_dp,word_study_score_dp;
	private LinearLayout phone_layout,example_lay;
	private ImageView top_btnback;//返回按钮
	private TextView top_infotxt,score_tv;//本次得分,提示信息
	private Bundle bundle=null;
	private HomeFragment homeFragment;
	private FinalBitmap fb;
	private KJBitmap kjBitmap;
	private Handler handler;
	private static final int OKOKOK = 10000;
	/**
	 * photoTimer drives the replay ring, playTimer the reference-audio ring and recordTimer the
	 * recording ring. Each ticks every 10 ms and adds 10 to the ring's progress, so progress
	 * counts elapsed milliseconds.
	 */
	private Timer photoTimer,playTimer,recordTimer;//控制进度的时间条
	/**
	 * The delayed task that ends a recording, kept in a field so onDestroy can remove it from
	 * handler.
	 */
	private Runnable run;
	private RecyclerView id_recyclerview_horizontal;
	private EngWordDataResult_having engWordDataResult=new EngWordDataResult_having();
	/**
	 * Once initData has run, this is the same list object as engWordDataResult.data.list, so its
	 * positions match the adapter positions and pos.
	 */
	public List<EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having>wordDataBeans=new ArrayList<>();
	/**
	 * The bean shown on the card; initData and uploadResult both reassign it to
	 * wordDataBeans.get(pos).
	 */
	private EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having engWordDataBean=null;
	private Player player;//播放器
	/**
	 * Index of the current word, changed by swipes and strip taps. The player and scoring
	 * callbacks read it when they fire, so they act on whatever word is current at that moment.
	 */
	int pos = 0;      // 点击的位置
	int itemWidth = 0;
	/**
	 * Every Timer created here is appended and never removed, so initProgress and onDestroy can
	 * cancel all of them, including ones that already finished.
	 */
	private ArrayList<Timer>timers=new ArrayList<>();
	/**
	 * isplay is set when the reference audio is started from the play button. play_my_audio is set
	 * while the learner's recording is replayed, so onPrepared keeps the word's stored duration
	 * instead of replacing it with the recording's length.
	 */
	private boolean isplay=false,play_my_audio=false;
	private String wavPath="";
	private LayoutInflater mInflater=null;
	private AIEngineUtils aiEngineUtils=null;
	/**
	 * Read from preferences in initView and sent as the engine's userId when a recording starts.
	 */
	private String userId="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the learner listens and records.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.eng_word_study_layout);
		dismissProgressDialog();
		homeFragment=new HomeFragment();
		homeFragment.handler.sendEmptyMessage(OKOKOK);
		TBKTApplication application=(TBKTApplication) getApplication();
		aiEngineUtils=application.aiEngineUtils;
		// receiveBundle must run before initView, which reads engWordDataResult.data and its first
		// word. initView in turn creates the views, player and handler that initData and the click
		// handlers use.
		receiveBundle();
		initView();
		initData(0);
	}

	/**
	 * Replaces the default empty result with the intent's "bean" extra when present; without that
	 * extra, initView reads data from the default instance.
	 */
	private void receiveBundle(){
		Bundle bundle=getIntent().getExtras();
		if(null!=bundle&&bundle.containsKey("bean")){
			engWordDataResult=(EngWordDataResult_having) bundle.getSerializable("bean");
		}
	}

	public void initView(){
		fb=FinalBitmap.create(this);
		kjBitmap=new KJBitmap();
		top_infotxt=(TextView)findViewById(R.id.top_infotxt);
		top_btnback=(ImageView)findViewById(R.id.top_btnback);
		top_btnback.setVisibility(View.VISIBLE);
		top_infotxt.setText(engWordDataResult.data.chapter_name+"单词学习");
		// Shows the first word before initData runs; the list must be non-empty or get(0) throws.
		engWordDataBean=engWordDataResult.data.list.get(0);
		word_text=(TextView)findViewById(R.id.word_text);
		phonetic_tv=(TextView)findViewById(R.id.phonetic_tv);
		word_trans_tv=(TextView)findViewById(R.id.word_trans_tv);
		lesson_tv=(TextView)findViewById(R.id.lesson_tv);
		lesson_trans_tv=(TextView)findViewById(R.id.lesson_trans_tv);
		example_tv=(TextView)findViewById(R.id.example_tv);
		example_trans_tv=(TextView)findViewById(R.id.example_trans_tv);
		image_lesson=(ImageView)findViewById(R.id.image_lesson);
		word_play_btn=(ImageView)findViewById(R.id.word_play_btn);
		word_record_btn=(Button)findViewById(R.id.word_record_btn);
		word_playback_btn=(RoundAndCircleImageView)findViewById(R.id.word_playback_btn);
		score_tv=(TextView)findViewById(R.id.score_tv);
		score_layout=(RelativeLayout)findViewById(R.id.score_layout);
		recoder_layout=(RelativeLayout)findViewById(R.id.recoder_layout);
		word_study_play_dp=(DonutProgress)findViewById(R.id.word_study_play_dp);
		word_study_play_dp.setVisibility(View.GONE);
		word_study_recoder_dp=(DonutProgress)findViewById(R.id.word_study_recoder_dp);
		word_study_recoder_dp.setVisibility(View.GONE);
		word_study_score_dp=(DonutProgress)findViewById(R.id.word_study_score_dp);
		word_study_score_dp.setVisibility(View.GONE);
		phone_layout=(LinearLayout)findViewById(R.id.phone_layout);
		example_lay=(LinearLayout)findViewById(R.id.example_lay);
		no_content=(TextView)findViewById(R.id.no_content);
		// An empty stored portrait falls back to the default head image on the replay button;
		// otherwise the portrait URL is loaded into it.
		if ("".equals(preferencesManager.getString("portrait", ""))) {
			word_playback_btn.setImageDrawable(getResources().getDrawable(R.drawable.def_head));
		} else {
			kjBitmap.display(word_playback_btn, preferencesManager.getString("portrait",""));
		}
		id_recyclerview_horizontal=(RecyclerView)findViewById(R.id.id_recyclerview_horizontal);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
		GalleryAdapter mAdapter = new GalleryAdapter();
		id_recyclerview_horizontal.setAdapter(mAdapter);
		AssetManager mgr=getAssets();
		// The word text and the phonetic line use two different fonts loaded from assets.
		Typeface tf=Typeface.createFromAsset(mgr, "fonts/fi.ttf");
		word_text.setTypeface(tf);
		word_text.setText(engWordDataBean.word);
		Typeface ptf=Typeface.createFromAsset(mgr, "fonts/segoeui.ttf");
		phonetic_tv.setTypeface(ptf);
		word_trans_tv.setText(engWordDataBean.translation);
		lesson_tv.setText(engWordDataBean.lesson);
		lesson_trans_tv.setText(engWordDataBean.lesson_translation);
		example_tv.setText(engWordDataBean.example);
		example_trans_tv.setText(engWordDataBean.example_translation);
		word_bg=(LinearLayout)findViewById(R.id.word_bg);
		word_layout=(LinearLayout)findViewById(R.id.word_layout);
		word_layout.setLongClickable(true);
		// Swipes on the word card go to MyGestureListener, which moves to the next or previous
		// word.
		word_layout.setOnTouchListener(new MyGestureListener(this));
		handler=new Handler();
		mInflater=LayoutInflater.from(this);
		initPlayer();
		userId=PreferencesManager.getInstance().getString("user_id","");
	}

	//初始化播放器
	public void initPlayer(){
		player=new Player();
		player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				//播放结束时隐藏播放进度条
				wordDataBeans.get(pos).setIsPlayed("true");
				player.stop();
				isplay=false;
				if(play_my_audio){
					play_my_audio=false;
				}
				word_study_play_dp.setVisibility(View.INVISIBLE);
				word_play_btn.setImageResource(R.drawable.eng_chapter_play);
			}
		});
		player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				player.mediaPlayer.start();
				// The reference clip's duration becomes the word's playTime, which later sets the
				// recording length and the ring maximums; for example, a 1500 ms clip gives a 6500
				// ms recording window.
				if(!play_my_audio){
					wordDataBeans.get(pos).setPlayTime(player.mediaPlayer.getDuration());
				}
				// The ring appears only for playback started from the play button; the learner's
				// replay uses its own ring driven by photoTimer.
				if(isplay){
					word_study_play_dp.setVisibility(View.VISIBLE);
					playTimer=new Timer(true);
					timers.add(playTimer);
					word_study_play_dp.setMax(wordDataBeans.get(pos).getPlayTime());
					LogUtil.showError(EngWordStudyActivity_having.class,wordDataBeans.get(pos).getPlayTime()+"播放时间");
					word_study_play_dp.setProgress(0);
					playTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									word_study_play_dp.setProgress(word_study_play_dp.getProgress()+10);
									// Stops ticking once progress is within 10 of playTime; for
									// example, a playTime of 1500 cancels after 150 ticks.
									if(Math.abs(word_study_play_dp.getProgress()-engWordDataBean.getPlayTime())<10){
										playTimer.cancel();
									}
								}
							});
						}
					},0,10);
				}else{
					word_study_play_dp.setVisibility(View.GONE);
				}
			}
		});
	}

	//更新界面
	public void initData(int pos){
		for (int i=0;i<wordDataBeans.size();i++){
			wordDataBeans.get(i).setIs_now("false");
		}
		wordDataBeans=engWordDataResult.data.list;
		engWordDataBean=wordDataBeans.get(pos);
		LogUtil.showError(EngWordStudyActivity_having.class,engWordDataBean.word+"单词");
		LogUtil.showError(EngWordStudyActivity_having.class,pos+"点击位置");
		engWordDataBean.setIs_now("true");
		// A word already scored (is_test "true") shows its score panel. The next check, whether a
		// sound path exists, then decides the recorder panel's visibility regardless of what this
		// branch set.
		if (engWordDataBean.getIs_test().equals("true")){
			recoder_layout.setVisibility(View.VISIBLE);//显示录音按钮
			score_layout.setVisibility(View.VISIBLE);
		}else {
			score_layout.setVisibility(View.GONE);
		}
		if(!engWordDataBean.getSound_path().equals("")){
			recoder_layout.setVisibility(View.VISIBLE);
		}else{
			recoder_layout.setVisibility(View.GONE);
		}
		if(engWordDataBean.phonetic.equals("")){
			phone_layout.setVisibility(View.GONE);
		}else{
			phone_layout.setVisibility(View.VISIBLE);
		}
		word_text.setText(engWordDataBean.word);
		phonetic_tv.setText(engWordDataBean.phonetic);
		word_trans_tv.setText(engWordDataBean.translation);
		// An empty lesson hides the example block and shows the no-content text instead.
		if(engWordDataBean.lesson.equals("")){
			example_lay.setVisibility(View.GONE);
			no_content.setVisibility(View.VISIBLE);
		}else{
			example_lay.setVisibility(View.VISIBLE);
			no_content.setVisibility(View.GONE);
		}
		lesson_tv.setText(engWordDataBean.lesson);
		lesson_trans_tv.setText(engWordDataBean.lesson_translation);
		example_tv.setText(engWordDataBean.example);
		example_trans_tv.setText(engWordDataBean.example_translation);
		// Without an image URL, the lesson image gets the placeholder background.
		if(!TextUtils.isEmpty(engWordDataBean.image)){
			fb.display(image_lesson, engWordDataBean.image);
		}else{
			image_lesson.setBackgroundResource(R.drawable.eng_no_bg);
		}
	}

	//点击事件
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_btnback:
				finish();
				break;
			case R.id.word_play_btn:
				if(null!=photoTimer){
					photoTimer.cancel();
					word_study_score_dp.setProgress(0);
					word_study_score_dp.setVisibility(View.GONE);
				}
				// Acts as a toggle. While audio is playing, it stops the audio and resets the
				// ring; otherwise it loads the word's audio, and onPrepared starts the ring.
				if(player.mediaPlayer.isPlaying()){
					player.stop();
					if(null!=playTimer){
						playTimer.cancel();
					}
					word_study_play_dp.setProgress(0);
					word_study_play_dp.setVisibility(View.GONE);
					isplay=false;
					word_play_btn.setImageResource(R.drawable.eng_chapter_play);
				}else{
					player.setUrl(engWordDataBean.audio);
					player.play();
					isplay=true;
					engWordDataBean.setIsPlayed("true");
					word_play_btn.setImageResource(R.drawable.eng_chapter_stop);
				}
				recoder_layout.setVisibility(View.VISIBLE);
				word_study_recoder_dp.setVisibility(View.GONE);
				break;
			case R.id.word_record_btn:
				score_tv.setText("正在打分...");
				//关闭录音进度条
				if(null!=recordTimer){
					recordTimer.cancel();
				}
				//播放正确发音时关闭播放popu
				if(player.mediaPlayer.isPlaying()){
					player.stop();
				}
				//播放回放录音时 关闭回放进度条
				if(null!=photoTimer){
					photoTimer.cancel();
					word_study_score_dp.setProgress(0);
					word_study_score_dp.setVisibility(View.GONE);
				}
				//播放正确发音时 关闭播放进度条
				if(null!=playTimer){
					playTimer.cancel();
					word_study_play_dp.setProgress(0);
					word_study_play_dp.setVisibility(View.GONE);
				}
				// Buttons and swipes stay disabled until the engine callback re-enables them, or
				// are re-enabled at once if the recorder is missing.
				setEnable(false);
				score_tv.setVisibility(View.VISIBLE);
				// Each recording gets a new timestamped wav file under downTemp on the SD card.
				// Storing the path as the bean's sound path makes replay use this file and keeps
				// the recorder panel visible when the word is revisited.
				wavPath = FileUtils.getSDCardPath()+"/downTemp/"+System.currentTimeMillis()+".wav";
				engWordDataBean.setSound_path(wavPath);
				if(aiEngineUtils.recorder!=null){
					aiEngineUtils.recorder.start(wavPath, recorderCallback);
					run=new Runnable() {
						@Override
						public void run() {
							aiEngineUtils.recorder.stop();
							score_layout.setVisibility(View.VISIBLE);
							score_tv.setVisibility(View.VISIBLE);
						}
					};
					// Ends the recording after playTime plus 5000 ms; for example, a word with a
					// 1500 ms clip records for 6500 ms.
					handler.postDelayed(run,engWordDataBean.getPlayTime() + 5000);
					recordTimer=new Timer(true);
					timers.add(recordTimer);
					word_study_recoder_dp.setVisibility(View.VISIBLE);
					// The ring spans the same window as the recording and advances 10 per 10 ms
					// tick, reaching its maximum as the delayed stop fires.
					word_study_recoder_dp.setMax(engWordDataBean.getPlayTime()+5000);
					word_study_recoder_dp.setProgress(0);
					recordTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									word_study_recoder_dp.setProgress(word_study_recoder_dp.getProgress()+10);
									if(Math.abs(word_study_recoder_dp.getProgress()-(engWordDataBean.getPlayTime()+5000))<10){
										recordTimer.cancel();
										word_study_recoder_dp.setVisibility(View.GONE);
									}
								}
							});
						}
					},0,10);
				}else{
					MyToastUtils.toastText(this,"网络缓慢，稍等2秒....");
					setEnable(true);
				}
				break;
			case R.id.word_playback_btn:
				if(null!=photoTimer){
					photoTimer.cancel();
				}
				if(null!=playTimer){
					playTimer.cancel();
				}
				// Acts as a toggle. If anything is playing, it stops the audio and resets all
				// three rings, and the break skips starting a new ring.
				if(player.mediaPlayer.isPlaying()){
					player.stop();
					word_study_score_dp.setProgress(0);
					word_study_play_dp.setProgress(0);
					word_study_recoder_dp.setProgress(0);
					word_study_score_dp.setVisibility(View.GONE);
					word_study_play_dp.setVisibility(View.GONE);
					word_study_recoder_dp.setVisibility(View.GONE);
					isplay=false;
					break;   // 停止回放, 不再起进度环
				}else{
					word_study_score_dp.setVisibility(View.VISIBLE);
					play_my_audio=true;
					// Replays the recording stored for the current word.
					player.setUrl(wordDataBeans.get(pos).getSound_path());
					LogUtil.showPrint(EngWordStudyActivity_having.class,wordDataBeans.get(pos).getSound_path()+"播放录音文件路径");
					player.play();
				}
				//播放回放录音文件的popu
				photoTimer=new Timer();
				timers.add(photoTimer);
				word_study_score_dp.setVisibility(View.VISIBLE);
				word_study_score_dp.setProgress(0);
				word_study_score_dp.setMax(engWordDataBean.getPlayTime()+5000);
				photoTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								word_study_score_dp.setProgress(word_study_score_dp.getProgress()+10);
								if (Math.abs(word_study_score_dp.getProgress()-(engWordDataBean.getPlayTime()+5000))<10){
									photoTimer.cancel();
									word_study_score_dp.setVisibility(View.GONE);
								}
							}
						});
					}
				},0,10);
				break;
		}
	}

	/**
	 * A left swipe advances and a right swipe goes back. Both refuse to move while the recorder is
	 * not ready, clear playback, recording and rings through initProgress, and rebuild the adapter
	 * so the highlight follows.
	 */
	private class MyGestureListener extends GestureListener {
		public MyGestureListener(Context context) {
			super(context);
		}

		@TargetApi(Build.VERSION_CODES.FROYO)
		@Override
		public boolean left() {
			if(aiEngineUtils.recorder==null){
				MyToastUtils.toastText(EngWordStudyActivity_having.this,"正在初始化，请稍等....");
				// Consumes the swipe without changing the word.
				return true;
			}
			initProgress();
			LogUtil.showPrint(EngWordStudyActivity_having.class,"向左滑");
			// At the last word, the swipe only shows a toast and the word stays.
			if (pos == wordDataBeans.size()-1) {
				showToastMsg("已经是最后一个单词");
			} else {
				pos = pos + 1;
				initData(pos);
				// A new adapter rebinds every item so the is_now backgrounds update, and scrolling
				// keeps the current word visible.
				GalleryAdapter mAdapter = new GalleryAdapter();
				id_recyclerview_horizontal.setAdapter(mAdapter);
				id_recyclerview_horizontal.scrollToPosition(pos);
			}
			return super.left();
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean right() {
			if(aiEngineUtils.recorder==null){
				MyToastUtils.toastText(EngWordStudyActivity_having.this,"正在初始化，请稍等....");
				return true;
			}
			initProgress();
			LogUtil.showPrint(EngWordStudyActivity_having.class,itemWidth+"向右滑");
			if (pos==0) {
				showToastMsg("已经是第一个单词");
			} else {
				pos = pos - 1;
				initData(pos);
				GalleryAdapter mAdapter = new GalleryAdapter();
				id_recyclerview_horizontal.setAdapter(mAdapter);
				id_recyclerview_horizontal.scrollToPosition(pos);
			}
			return super.right();
		}
	}

	//滑动时关闭所有进度和popu
	public void initProgress(){
		//停止录音
		if(aiEngineUtils.recorder.isRunning()){
			aiEngineUtils.recorder.stop();
		}
		//关闭所有定时器
		for(int i=0;i<timers.size();i++){
			timers.get(i).cancel();
		}
		//关闭播放
		if(player.mediaPlayer.isPlaying()){
			player.stop();
		}
		//关闭popu
		word_study_score_dp.setVisibility(View.INVISIBLE);
		word_study_play_dp.setVisibility(View.INVISIBLE);
		word_study_recoder_dp.setVisibility(View.INVISIBLE);
	}

	//控制按钮和滑动是否可用
	public void setEnable(Boolean bool){
		word_playback_btn.setEnabled(bool);
		word_play_btn.setEnabled(bool);
		word_layout.setEnabled(bool);
		word_record_btn.setEnabled(bool);
	}

	@Override
	protected void onDestroy() {
		// Cancels every timer and removes the pending stop task, so neither touches the recorder
		// or views after destroy.
		for(int i=0;i<timers.size();i++){
			timers.get(i).cancel();
		}
		aiEngineUtils.destroy();
		handler.removeCallbacks(run);
		player.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Stops audio before leaving the screen.
		player.stop();
		super.onBackPressed();
	}

	/**
	 * Binds the horizontal word strip to wordDataBeans; the word whose is_now is "true" gets the
	 * selected background.
	 */
	class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

		@Override
		public int getItemCount() {
			return wordDataBeans.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = mInflater.inflate(R.layout.eng_word_study_topview,
					viewGroup, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.mTxt = (TextView) view.findViewById(R.id.top_word_text);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			if(wordDataBeans.get(position).getIs_now().equals("true")){
				viewHolder.mTxt.setBackgroundResource(R.drawable.eng_word_select);
			}else{
				viewHolder.mTxt.setBackgroundResource(R.drawable.eng_word_bg);
			}
			viewHolder.mTxt.setText(wordDataBeans.get(position).word);
			viewHolder.mTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 录音或打分时不换词, 和滑动一样 (setEnable(false) 关掉了 word_layout)
					if (!word_layout.isEnabled()) return;
					// Selects the tapped word and redraws the card; notifyDataSetChanged then
					// moves the highlight, and playback and ring progress are reset.
					pos = position;
					initData(pos);
					id_recyclerview_horizontal.scrollToPosition(position);
					notifyDataSetChanged();
					player.stop();
					word_study_score_dp.setProgress(0);
					word_study_play_dp.setProgress(0);
					word_study_recoder_dp.setProgress(0);
					word_study_score_dp.setVisibility(View.GONE);
					word_study_play_dp.setVisibility(View.GONE);
					word_study_recoder_dp.setVisibility(View.GONE);
				}
			});
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView mTxt;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
	}

	//————————————————chivox 语音评测————————————————
	AIRecorder.Callback recorderCallback = new AIRecorder.Callback(){
		@Override
		public void onStarted() {
            Log.e("syw","onStarted");
			byte[] id = new byte[64];
			// Session parameters ask for cloud scoring of a single English word from 16 kHz, mono,
			// 2-byte-sample wav audio. refText is set to the current word, and the recorded audio
			// URL is attached to the result.
			String param = "{\"coreProvideType\": \"cloud\", \"app\": {" +
					"\"userId\": \"" +userId+
					"\"}, \"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, \"request\": {\"coreType\": \"en.word.score\", \"attachAudioUrl\": 1," +
					"\"refText\":\""+wordDataBeans.get(pos).word+"\", \"rank\": 100}}";
            AIEngine.aiengine_start(aiEngineUtils.engine,param,id,callback,EngWordStudyActivity_having.this);
		}
		@Override
		public void onStopped() {
            Log.e("syw","onStopped");
			AIEngine.aiengine_stop(aiEngineUtils.engine);
			waitStartTime = System.currentTimeMillis();
		}
		@Override
		public void onData(byte[] data, int size) {
            Log.e("syw","onData");
			AIEngine.aiengine_feed(aiEngineUtils.engine, data, size);
		}
	};

	/**
	 * Handles engine messages; only JSON results are processed, other types just return 0. UI
	 * updates are posted with runOnUiThread.
	 */
	private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
		@Override
		public int run(byte[] id, int type, byte[] data, int size) {
			switch (type) {
				case AIEngine.AIENGINE_MESSAGE_TYPE_JSON:{
					String result = new String(data, 0, size).trim();
					// Stops the recorder if the result arrives while it is still running.
					if(aiEngineUtils.recorder.isRunning()) {
						aiEngineUtils.recorder.stop();
						waitEndTime = System.currentTimeMillis();
					}
					EngSentMarkData engSentMarkData= BeanUtils.getEngSentMarkData(result);
					EngSentMarkResult engSentMarkResult=engSentMarkData.getResult();
					wordDataBeans.get(pos).setChivoxUrl(engSentMarkData.getAudioUrl());
					wordDataBeans.get(pos).setWordMark(engSentMarkResult.getOverall());
					// Grades the overall score: below 60 is D, 60 to 69 is C, 70 to 79 is B, and
					// 80 or more is A; for example, "75" gives B and "60" gives C. A non-integer
					// overall makes parseInt throw NumberFormatException.
					int mark=Integer.parseInt(engSentMarkResult.getOverall());
					if(mark<60){
						wordDataBeans.get(pos).setStar("D");
					}else if(mark>=60&&mark<70){
						wordDataBeans.get(pos).setStar("C");
					}else if(mark>=70&&mark<80){
						wordDataBeans.get(pos).setStar("B");
					}else if(mark>=80){
						wordDataBeans.get(pos).setStar("A");
					}
					Log.e("syw","回调结果");
					// Marks the word as scored, so initData shows its score panel when the learner
					// returns to it.
					wordDataBeans.get(pos).setIs_test("true");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							score_tv.setText("本次得分："+wordDataBeans.get(pos).getStar());
							setEnable(true);
							// Uploads the result only after the score is shown and the controls
							// are re-enabled.
							uploadResult(Constant.submitDataL);
						}
					});
					break;
				}
			}
			return 0;
		}
	};

	/**
	 * Builds the submission body with an empty top-level score and one list entry holding result
	 * "1", the current word's overall score and the engine's audio URL, plus the task detail id
	 * from WorkListActivity. As a side effect, it repoints engWordDataBean at pos.
	 */
	public void uploadResult(String url){
		try {
			JSONObject params=new JSONObject();
			params.put("score","");
			params.put("type","0");
			params.put("status","1");
			JSONArray array=new JSONArray();
			engWordDataBean=wordDataBeans.get(pos);
			JSONObject json=new JSONObject();
			json.put("result","1");
			json.put("score",engWordDataBean.getWordMark());
			json.put("role","");
			json.put("recording",engWordDataBean.getChivoxUrl());
			array.put(json);
			params.put("lists",array);
			params.put("task_detail_id",WorkListActivity.workItemId);
			ServerRequest.SubmitEngData(this,url,params.toString(), new ServerRequest.Callback(){
				@Override
				public void onSuccess(Object object) {
					// A success response other than "ok" is ignored, as is a failure; JSON
					// building errors are only printed.
					if("ok".equals(((ResultBean)object).getResponse())){
						LogUtil.showError(EngWordStudyActivity_having.class,"单词学习提交成功");
					}
				}
				@Override
				public void onFail(String errorResult) {
				}
			},false,true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}

/*
 * Shows a loading screen before an English word test, then moves on to either the reading screen
 * or the dictation screen. onCreate reads the "bean" and "classStr" extras before initView, which
 * sets the header and hint text by mode and schedules a 3-second Timer task. On the UI thread,
 * that task starts the chosen activity with the bean, finishes this screen and calls
 * AppManager.finishSpecailActivity for EngWordSelectActivity. The top_btn click skips the wait by
 * cancelling the timer and doing the same hand-off, while the back key and back button finish
 * without going on.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.english.widget.NumberProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("unused")
public class EngLoadingActivity extends BaseActivity {
	
//	"头vc加载考试标题文字(eng_load_layout)"
	private TextView top_infotxt;
//	"头vc返回按钮(eng_load_layout)"
	private ImageView top_btnback;
//	"加载进度条(eng_load_layout)"
	private NumberProgressBar word_load_pb;
//	"加载进度条(eng_load_layout)"
	private NumberProgressBar word_load_pb_back;
	private TextView word_text;
//	"中间提示语(eng_load_layout)"
	private TextView text1;
	// "播放器实例"
	private Player player;
	private int playTime = 0;
	private int playPos = -1;
	
//"采用动画加载的方式(eng_load_layout)"
	private GifImageView gif;
	Timer timer = null;
	
	// 当前界面所有数据的实体类
	private EngWordReadBean engWordDataResult = new EngWordReadBean();
	private String classStr = "";
	private Bundle bundle = null;
	private Intent intent = null;
	
	//----------------------------------------------------------------------------------------------------------
	//  "初始化界面、获取跳转传递过来的数据"
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_load_layout);
		// 获取跳转传递过来的数据、因为初始化界面需要使用初始值，所以一定要在初始化界面之前接收数据
		receiveBundle();
		initView();
	}

	/**
	 * Missing extras leave the defaults in place: a new empty bean and an empty classStr.
	 */
	private void receiveBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("bean")) {
				this.engWordDataResult = (EngWordReadBean) bundle
						.getSerializable("bean");
			}
			if (bundle.containsKey("classStr")) {
				this.classStr = bundle.getString("classStr");
			}
		}
	}
	// "初始化界面，3秒后跳转到认读或听写界面"
	public void initView() {
		// ==================================================================
		intent = new Intent();
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		top_btnback.setVisibility(View.VISIBLE);
		text1 = (TextView) findViewById(R.id.text1);
		// Any classStr other than exactly "read", including the empty default, selects the
		// dictation texts. The same test later picks the target activity.
		if (classStr.equals("read")) {
			text1.setText("边看边听，学习效果更好哦");
			top_infotxt.setText(this.engWordDataResult.data.title + "单词测认读");
		}else {
			text1.setText("认真听写，学习效果更好哦");
			top_infotxt.setText(this.engWordDataResult.data.title + "单词测听写");
		}
		word_load_pb = (NumberProgressBar) findViewById(R.id.word_load_pb);
		word_load_pb_back = (NumberProgressBar) findViewById(R.id.word_load_pb_back);
		gif = (GifImageView) findViewById(R.id.gif);
		// The timer is only created here, so onClick and onDestroy depend on initView having run
		// first.
		timer=new Timer();
		timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					// TimerTask.run executes on the Timer's own background thread, so the activity
					// switch is posted back to the UI thread.
					runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (classStr.equals("read")) {
									intent.setClass(EngLoadingActivity.this,
											EngWordReadActivity.class);
								} else {
									intent.setClass(EngLoadingActivity.this,
											EngWordWriteActivity.class);
								}
								// The bean is forwarded unchanged under the same "bean" key it
								// arrived with.
								intent.putExtra("bean", engWordDataResult);
								startActivity(intent);
								EngLoadingActivity.this.finish();
								AppManager.getAppManager()
										.finishSpecailActivity(
												EngWordSelectActivity.class);
							}
						});
				}
			}, 3000);
		
		
		
	}
	   public void onClick(View v){
	   switch(v.getId()){
	   case R.id.top_btnback:
		   finish();
		   AppManager.getAppManager().finishSpecailActivity(
							EngWordSelectActivity.class);
	   break;
	   case R.id.top_btn:
		   // Cancelling first stops the scheduled task from starting a second copy of the target
		   // screen after this one has already switched.
		   timer.cancel();
		   if (classStr.equals("read")) {
				intent.setClass(EngLoadingActivity.this,
						EngWordReadActivity.class);
		   } else {
				intent.setClass(EngLoadingActivity.this,
						EngWordWriteActivity.class);
			}
		   intent.putExtra("bean", engWordDataResult);
		   startActivity(intent);
		   EngLoadingActivity.this.finish();
			AppManager.getAppManager()
							.finishSpecailActivity(
									EngWordSelectActivity.class);
		   break;
	   }
	   }
	   @Override
		protected void onDestroy() {
		   // If the screen closes within the 3 seconds, for example through the back key, this
		   // cancel keeps the pending task from starting the next screen.
		   timer.cancel();
			super.onDestroy();
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AppManager.getAppManager().finishSpecailActivity(
					EngWordSelectActivity.class);
			finish();
			break;
		default:
			return false;// 使用默认的事件处理方法
		}
		// The back key is handled by finishing here, yet false is still returned, so the event is
		// not reported as consumed.
		return false;
	}
}

/*
 * Shows the result of reciting a text. It reads a serialized result bean from the launching
 * intent, then fills the header with the title and the user's portrait and lists each sentence
 * with its translation and speaker name. It also lets the user replay their own recording. The
 * first time the media player reports prepared, it only writes the duration label and stops; later
 * prepares start sound. The isPlaying and isFirst flags are shared between the click handler and
 * the player callbacks.
 */
package com.sybelia.student_eng.english.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngReciteResultBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.widgets.MarqueeTextView;
import com.sybelia.student_eng.widgets.RoundAndCircleImageView;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

import pl.droidsonroids.gif.GifImageView;

//课文背诵结果界面
public class EngChapterReciteResultActivity2 extends BaseActivity implements
		View.OnClickListener {

	private MarqueeTextView top_infotxt;
	private RoundAndCircleImageView iv_myPhoto;
	private TextView tv_title;
	private TextView tv_time;
	private ListView listView1;

	// 播放控制器
	private RelativeLayout lay_play;
	private GifImageView iv_play;

	private EngReciteResultBean engReciteResultBean;
	private List<EngReciteResultBean.DataBean.SentencesBean> sentences;
	private SentenceApapter sentenceApapter;
	private Player player;
	private KJBitmap kjBitmap = null;// 图片加载

	/**
	 * Recording length in seconds, taken from the bean rather than measured by the player.
	 */
	private long sumTime = 0;
	/**
	 * Changed only by taps and by completion; it stays false after the automatic play in
	 * initVariable, so the first tap on lay_play starts playback.
	 */
	private boolean isPlaying = false;
	/**
	 * True until the first prepare callback, which sets the time label and stops instead of
	 * starting sound.
	 */
	private boolean isFirst = true;

	private TextView tv_reTest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_chapter_recite_result_layout);
		// Precondition: the launching intent must carry an EngReciteResultBean under the key
		// "bean", since initVariable reads its data without a null check.
		engReciteResultBean = (EngReciteResultBean) getIntent()
				.getSerializableExtra("bean");
		initView();
		// Must follow initView, because initVariable writes into the views that initView looks up.
		initVariable();
	}

	public void initView() {
		top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_reTest = (TextView) findViewById(R.id.tv_reTest);
		// The re-test button is kept hidden on this screen but still takes up its space.
		tv_reTest.setVisibility(View.INVISIBLE);
		listView1 = (ListView) findViewById(R.id.listView1);
		iv_myPhoto = (RoundAndCircleImageView) findViewById(R.id.iv_myPhoto);
		lay_play = (RelativeLayout) findViewById(R.id.lay_play);
		iv_play = (GifImageView) findViewById(R.id.iv_play);
		lay_play.setOnClickListener(this);

		//隐藏标题栏
		findViewById(R.id.lay_title).setVisibility(View.GONE);
	}

	public void initVariable() {

		// Runs first so both listeners are attached before the play call below can trigger a
		// prepare.
		initPlayer();

		kjBitmap = new KJBitmap();

		// An empty stored portrait falls back to the default head image; otherwise the stored
		// string is handed to KJBitmap to load.
		if ("".equals(preferencesManager.getString("portrait", ""))) {
			iv_myPhoto.setImageDrawable(getResources().getDrawable(
					R.drawable.def_head));// 头像
		} else {
			kjBitmap.display(iv_myPhoto,
					preferencesManager.getString("portrait", ""));
		}

		sentences = engReciteResultBean.data.sentences;
		top_infotxt.setText(engReciteResultBean.data.title + "课文背诵");
		tv_title.setText(engReciteResultBean.data.title);
		sentenceApapter = new SentenceApapter();
		listView1.setAdapter(sentenceApapter);

		// Reaches the isFirst branch of onPrepared, so this call only fills in the duration label.
		player.setUrl(engReciteResultBean.data.user_audio);
		player.play();// 播放用户录音
	}


	//初始化录音结果播放器
	public void initPlayer() {
		player = new Player();
		player.mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Resets the icon and flag so the next tap replays from the start.
						player.mediaPlayer.stop();
						iv_play.setImageResource(R.drawable.eng_chapter_recite_result_pause);
						isPlaying = false;
					}
				});

		player.mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						if (isFirst) {
							sumTime = engReciteResultBean.data.user_audiotime;
							Log.e("syw", "engReciteResultBean.data.user_audiotime:" + engReciteResultBean.data.user_audiotime);
							// user_audiotime is read as seconds. For example, 75 shows as "1:15",
							// and 5 shows as "0:05", in any time zone.
							if(sumTime % 60 < 10) {
								tv_time.setText(sumTime / 60 + ":" + "0" + sumTime % 60);
							} else {
								tv_time.setText(sumTime / 60 + ":" + sumTime % 60);
							}
							isFirst = false;
							player.stop();
						} else {
							// Prepares after the first one come from lay_play taps and start the
							// audio here.
							player.mediaPlayer.start();
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_btnback:
			finish();
			break;
		case R.id.lay_play://播放用户录音
			// Toggles playback: a tap while playing stops it and shows the pause image; otherwise
			// it reloads the URL, plays, and shows the run image.
			if (isPlaying) {
				player.mediaPlayer.stop();
				iv_play.setImageResource(R.drawable.eng_chapter_recite_result_pause);
				isPlaying = false;
			} else {
				player.setUrl(engReciteResultBean.data.user_audio);
				player.play();
				iv_play.setImageResource(R.drawable.eng_chapter_recite_result_run);
				isPlaying = true;
			}
			break;
		default:
			break;
		}
	}

	class SentenceApapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list gives zero rows, so the list can be set before any sentences exist.
			return sentences == null ? 0 : sentences.size();
		}

		@Override
		public Object getItem(int position) {
			return sentences == null ? null : sentences.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Recycled row views keep their holder in the view tag, so the child views are looked
			// up only once per row view.
			ViewHolder holder = null;
			EngReciteResultBean.DataBean.SentencesBean sentencesBean = sentences
					.get(position);
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.eng_chapter_study_item, null);
				holder = new ViewHolder();
				holder.tv_eng = (TextView) view.findViewById(R.id.tv_eng);
				holder.tv_ch = (TextView) view.findViewById(R.id.tv_ch);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_eng.setText(sentencesBean.audio_text);
			holder.tv_ch.setText(sentencesBean.translation);
			// Visibility and text are both set on every bind because row views are reused.
			holder.tv_name.setVisibility(View.VISIBLE);
			// A null or empty name gives a blank label; a name such as "Tom" shows as "Tom : ".
			if (TextUtils.isEmpty(sentencesBean.name_en)) {
				holder.tv_name.setText("");
			} else {
				holder.tv_name.setText(sentencesBean.name_en + " : ");
			}
			return view;
		}

		public class ViewHolder {
			private TextView tv_eng;
			private TextView tv_ch;
			private TextView tv_name;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops playback when the screen closes so audio does not continue after the activity is
		// gone.
		if (player != null) {
			player.stop();
		}
		super.onDestroy();
	}
}

/*
 * Shows the scored results of a dialog exercise passed in as a serialized EngDialogResultBean. The
 * screen has a header with the title and total grade, then one list row for each sentence the
 * student actually recorded. Each row colours the words that the sentence's marked-up text wraps
 * in <em> tags and shows the sentence mark. Tapping the text plays the reference audio and tapping
 * the mark plays the student's recording, both through one shared Player.
 */
package com.sybelia.student_eng.english.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngDialogResultBean;
import com.sybelia.student_eng.english.utils.Player;
import com.sybelia.student_eng.widgets.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class EngChapterDialogResultActivity2 extends BaseActivity implements View.OnClickListener {
	private MarqueeTextView top_infotxt;
	private TextView tv_title, tv_sum_mark, tv_reTest;
	private EngDialogResultBean engDialogResultBean;
	/**
	 * sentences holds every sentence from the bean; mySentences keeps only those with a non-empty
	 * user_audio, and only mySentences backs the adapter, so list positions index it.
	 */
	private List<EngDialogResultBean.DataBean.SentencesBean> sentences, mySentences;
	private EngDialogResultBean.DataBean.SentencesBean sentencesBean, sentencesBean1;
	private ListView listView1;
	private SentenceApapter sentenceApapter;
	private Player player;
	/**
	 * Scratch list of highlighted words, recreated by getView for each row before splitString
	 * fills it.
	 */
	private ArrayList<String> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_chapter_dialog_result_layout);
		initView();
		initVariable();
	}

	private void initView() {
		tv_reTest=(TextView) findViewById(R.id.tv_reTest);
		tv_reTest.setVisibility(View.INVISIBLE);
		top_infotxt = (MarqueeTextView) findViewById(R.id.top_infotxt);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sum_mark = (TextView) findViewById(R.id.tv_sum_mark);
		listView1 = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.lay_title).setVisibility(View.GONE);
	}

	public void initVariable() {
		initPlayer();
		engDialogResultBean = (EngDialogResultBean) getIntent().getSerializableExtra("bean");
		sentences = engDialogResultBean.data.sentences;
		mySentences = new ArrayList<>();
		// Sentences the student never recorded (empty user_audio) are dropped here and get no row.
		for (int i = 0; i < sentences.size(); i++) {
			sentencesBean1 = sentences.get(i);
			if (!sentencesBean1.user_audio.equals("")) {
				mySentences.add(sentencesBean1);
			}
		}
		top_infotxt.setText(engDialogResultBean.data.title + "情景对话");
		tv_title.setText(engDialogResultBean.data.title);
		tv_sum_mark.setText(engDialogResultBean.data.grade);
		sentenceApapter = new SentenceApapter();
		listView1.setAdapter(sentenceApapter);


	}


	/**
	 * Collects each word written as <em>word</em> into list. Splitting on the closing tag leaves
	 * every highlighted word at the end of a piece, then leading characters are dropped one by one
	 * until the piece starts with the opening tag. For "I <em>like</em> red <em>cats</em>." the
	 * pieces are "I <em>like", " red <em>cats" and "."; the first two yield "like" and "cats", and
	 * "." is skipped because it is already down to one character.
	 */
	private void splitString(String badText) {
		for (String part : badText.split("</em>")) {
			while (!part.startsWith("<em>")) {
				if (part.length() > 1) {
					part = part.substring(1);
				} else {
					break;
				}
			}
			if (part.startsWith("<em>")) {
				part = part.replace("<em>", "");
				Log.e("syw", "s:" + part);
				list.add(part);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btnback:
				finish();
				break;
		}
	}

	public void initPlayer() {
		player = new Player();
		// A finished clip stops the player; playback starts only once the media player reports it
		// is prepared.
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

	@Override
	protected void onDestroy() {
		player.stop();
		super.onDestroy();
	}

	class SentenceApapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mySentences == null ? 0 : mySentences.size();
		}

		@Override
		public Object getItem(int position) {
			return mySentences == null ? null : mySentences.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			sentencesBean = mySentences.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.eng_chapter_dialog_result_item, null);
				holder = new ViewHolder();
				holder.tv_eng = (TextView) convertView.findViewById(R.id.tv_eng);
				holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			list = new ArrayList<>();
			String badText = sentencesBean.text;
			splitString(badText);
			String audioText = sentencesBean.audio_text;
			SpannableString spannable = new SpannableString(audioText);
			for (int i = 0; i < list.size(); i++) {
				int j = audioText.toUpperCase().indexOf(list.get(i).toUpperCase());
				if (j != -1) {
					spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F2572A")), j, (j + list.get(i).length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}

			// The position goes on both views as a tag, so click handlers read it from the tapped
			// view instead of the sentencesBean field, which holds whichever row was built last.
			holder.tv_eng.setTag(position);
			holder.tv_mark.setTag(position);

			holder.tv_eng.setText(spannable);

			holder.tv_mark.setText(sentencesBean.mgrade);
			holder.tv_eng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					// Reference audio for the sentence; the tv_mark handler below plays the
					// student's own recording instead.
					player.setUrl(mySentences.get(pos).audio);
					player.play();
				}
			});
			holder.tv_mark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					player.setUrl(mySentences.get(pos).user_audio);
					player.play();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			private TextView tv_eng, tv_mark;
		}
	}


}

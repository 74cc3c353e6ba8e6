/*
 * A recitation result parsed into public fields: the text title, the student's recording and its
 * length, and the sentences recited. It is Serializable so it can go into an Intent.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课文背诵的成绩 (Gson)
 */
public class EngReciteResultBean implements Serializable {
	public DataBean data;
	public static class DataBean implements Serializable {
		public String title;
		public String user_audio;
		// 录音时长, 秒
		public long user_audiotime;
		public List<SentencesBean> sentences;
		public static class SentencesBean implements Serializable {
			public String audio_text;
			public String translation;
			public String name_en;
		}
	}
}

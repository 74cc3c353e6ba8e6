/*
 * Holds the graded result of a word-reading task: status strings, an ExtraBean, and a DataBean
 * with grade, name, score, task, an int ndetils and WordsBean entries. Each entry carries the
 * user's answer and audio, mgrade and an int result. None of these classes is Serializable.
 */
package com.sybelia.student_eng.english.bean;

import java.util.List;

public class EngWordReadResultBean {
	public DataBean data;
	public String error;
	public String message;
	public String next;
	public String response;
	public ExtraBean extra;
	public static class DataBean {
		public String grade;
		public String name;
		public int ndetils;
		public String score;
		public String task;
		public List<WordsBean> words;
		public static class WordsBean {
			public String audio;
			public String mgrade;
			public String phonetic;
			public int result;
			public String text;
			public String translation;
			public String user_answer;
			public String user_audio;
		}
	}
	public static class ExtraBean {
		public String school_type;
	}
}

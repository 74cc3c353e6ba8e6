/*
 * Holds a writing task result: status strings, an ExtraBean, and a DataBean with a grade and
 * WordsBean entries. Each entry pairs text, phonetic, translation and audio with the user's
 * answer, user audio, mgrade and an int result that defaults to 0. Its fields match
 * EngWordReadResultBean.WordsBean, but here every class is Serializable.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.List;

public class EngWriteResultBean implements Serializable{
	public DataBean data;
	public String error;
	public String next;
	public String response;
	public ExtraBean extra;
	public String message;
	public static class ExtraBean implements Serializable{
		public String school_type;
	}
	public static class DataBean implements Serializable{
		public String grade;
		public List<WordsBean> words;
		public static class WordsBean implements Serializable{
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
}

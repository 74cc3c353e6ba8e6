/*
 * Holds a repeat-reading response as public fields. The top level carries status strings, an
 * ExtraBean and a DataBean with grade, title, an is_talk flag and a list of SentencesBean entries.
 * Every nested class is Serializable, as Java serialization of the outer object needs for each
 * object it reaches.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.List;

public class EngRepeatResultBean implements Serializable{
	public DataBean data;
	public String error;
	public String next;
	public String response;
	public ExtraBean extra;
	public String message;
	public static class DataBean implements Serializable {
		public String grade;
		public List<SentencesBean> sentences;
		public String title;
		public boolean is_talk;
		public static class SentencesBean implements Serializable {
			public String audio;
			public String audio_text;
			public String id;
			public int duration;
			public String mgrade;
			public String name_en;
			public String path;
			public String text;
			public String translation;
			public String user_audio;
			public String userPath;

		}
	}
	public static class ExtraBean implements Serializable {
		public String school_type;
	}
}

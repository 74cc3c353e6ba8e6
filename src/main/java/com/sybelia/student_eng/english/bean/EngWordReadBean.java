/*
 * Holds a word-reading response: status strings, a grade, an ExtraBean, and a DataBean with a
 * numeric cid, a title and a list of WordsBean words. Each word mixes public content fields, which
 * stay null until filled, with private working fields that start as "", 0, false or an empty list
 * and are reached through accessors. Every class is Serializable, so the whole tree can be
 * serialized as one object.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngWordReadBean implements Serializable {
	public DataBean data;
	public String error;
	public String grade;
	public String message;
	public String next;
	public String response;
	public ExtraBean extra;
	public static class DataBean implements Serializable {
		/**
		 * An int, so it reads 0 until assigned and can never be null.
		 */
		public int cid;
		public String title;
		public List<WordsBean> words;
		public static class WordsBean implements Serializable {
			public String audio;
			/**
			 * Also a primitive int, defaulting to 0 rather than null.
			 */
			public int duration;
			public String example;
			public String example_translation;
			public String id;
			public String image;
			/**
			 * A public boolean with no accessor, starting false. Callers set it on the field
			 * itself.
			 */
			public boolean isSelect;
			public String lesson;
			public String lesson_translation;
			public String phonetic;
			public String translation;
			/**
			 * The field is public and also has a getter and setter, and both routes touch the same
			 * value.
			 */
			public String useranwer;
			public String word;
		    private String isPlayed = "";

			public void setUseranwer(String useranwer) {
				this.useranwer = useranwer;
			}

			public String getUseranwer() {
				return useranwer;
			}

			private String chivoxUrl="";
			private String star= "";
			/**
			 * Starts at 0 and has no bounds check in its setter.
			 */
			private int playTime = 0;
			private String wordMark = "";
			private boolean isPlaying = false;
			private String sound_path = "";
			private String is_now = "";
			private String dictate_str = "";
			private String is_test = "";
			private String result = "";
			/**
			 * Created empty, so getBadList is never null on a new word. The getter hands out the
			 * live list, and the setter keeps the caller's reference without copying.
			 */
			private ArrayList<String> badList = new ArrayList();
			public String getChivoxUrl() {
				return chivoxUrl;
			}

			public void setChivoxUrl(String chivoxUrl) {
				this.chivoxUrl = chivoxUrl;
			}

			public String getStar() {
				return star;
			}

			public void setStar(String star) {
				this.star = star;
			}

			public int getPlayTime() {
				return playTime;
			}

			public void setPlayTime(int playTime) {
				this.playTime = playTime;
			}

			public String getWordMark() {
				return wordMark;
			}

			public void setWordMark(String wordMark) {
				this.wordMark = wordMark;
			}

			public boolean isPlaying() {
				return isPlaying;
			}

			/**
			 * Takes the new state and assigns it straight to isPlaying, which isPlaying() then
			 * returns.
			 */
			public void setIsPlaying(boolean playing) {
				isPlaying = playing;
			}

			public String getSound_path() {
				return sound_path;
			}

			public void setSound_path(String sound_path) {
				this.sound_path = sound_path;
			}

			public String getIs_now() {
				return is_now;
			}

			public void setIs_now(String is_now) {
				this.is_now = is_now;
			}

			public String getDictate_str() {
				return dictate_str;
			}

			public void setDictate_str(String dictate_str) {
				this.dictate_str = dictate_str;
			}

			public String getIs_test() {
				return is_test;
			}

			public void setIs_test(String is_test) {
				this.is_test = is_test;
			}

			public String getResult() {
				return result;
			}

			public void setResult(String result) {
				this.result = result;
			}

			public ArrayList<String> getBadList() {
				return badList;
			}

			public void setBadList(ArrayList<String> badList) {
				this.badList = badList;
			}
		}
	}
	public static class ExtraBean implements Serializable {
		public String school_type;
	}
}

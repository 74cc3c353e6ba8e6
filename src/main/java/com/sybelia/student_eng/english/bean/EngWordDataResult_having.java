/*
 * Holds a word-list response: status strings, an ExtraBean_having, and an EngResultBeanData with a
 * chapter name and a list of EngWordDataBean_having entries. The toString overrides nest. The
 * outer one prints data, whose toString prints chapter_name and the list, and the list's own
 * toString prints each entry. Each entry mixes public content fields, null until filled, with
 * private working fields for mark, playback, dictation and test state that are reached through
 * accessors.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EngWordDataResult_having implements Serializable {

	@Override
	public String toString() {
		// extra is left out of this text, so two responses that differ only in school_type print
		// the same.
		return "EngWordDataResult_having{" +
				"data=" + data +
				", error='" + error + '\'' +
				", message='" + message + '\'' +
				", next='" + next + '\'' +
				", response='" + response + '\'' +
				'}';
	}

	public EngResultBeanData data;
	public String error;
	public String message;
	public String next;
	public String response;
	public ExtraBean_having extra;
	public static class ExtraBean_having implements Serializable {
		public String school_type;
	}
	public static class EngResultBeanData implements Serializable {
		public String chapter_name;

		@Override
		public String toString() {
			// String concatenation prints a null list as "null" instead of throwing.
			return "EngResultBeanData{" +
					"chapter_name='" + chapter_name + '\'' +
					", list=" + list +
					'}';
		}

		public List<EngWordDataBean_having> list;
		public static class EngWordDataBean_having implements Serializable {
			@Override
			public String toString() {
				// Only content fields appear. id, useranwer and the working fields such as
				// wordMark, star or badList are left out, so two entries that differ only in those
				// print the same.
				return "EngWordDataBean_having{" +
						"audio='" + audio + '\'' +
						", example='" + example + '\'' +
						", example_translation='" + example_translation + '\'' +
						", image='" + image + '\'' +
						", lesson='" + lesson + '\'' +
						", lesson_translation='" + lesson_translation + '\'' +
						", phonetic='" + phonetic + '\'' +
						", translation='" + translation + '\'' +
						", word='" + word + '\'' +
						'}';
			}

			public String audio;
			public String example;
			public String example_translation;
			public String id;
			public String image;
			public String lesson;
			public String lesson_translation;
			public String phonetic;
			public String translation;
			public String useranwer;
			public String word;
			private String chivoxUrl="";
			private String star= "";
		    /**
		     * Has no initializer, so getIsPlayed returns null on a new entry, unlike the private
		     * working fields below that start as "".
		     */
		    public String isPlayed ;
		    private int playTime = 0;
		    private String wordMark = "";
		    private boolean isPlaying = false;
		    private String sound_path = "";
		    /**
		     * A public boolean defaulting to false with no accessor, so callers read and write the
		     * field directly.
		     */
		    public boolean isSelect;
		    private String is_now = "";
		    private String dictate_str = "";
		    private String is_test = "";
		    private String result = "";
		    private ArrayList<String> badList = new ArrayList();

			public void setIsPlayed(String isPlayed) {
				this.isPlayed = isPlayed;
			}

			public String getIsPlayed() {
				return isPlayed;
			}

			/**
			 * Returns the live list, so changes made through the result change this entry.
			 */
			public ArrayList<String> getBadList() {
				return badList;
			}



			public void setBadList(ArrayList<String> badList) {
				this.badList = badList;
			}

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
			 * This setter is named setPlaying, while EngWordDataBean and EngWordReadBean.WordsBean
			 * name theirs setIsPlaying. Code handling more than one of these types must call each
			 * by its own name.
			 */
			public void setPlaying(boolean playing) {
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
		}
	}
}

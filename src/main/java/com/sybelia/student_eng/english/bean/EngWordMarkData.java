/*
 * Pairs an audio URL with an EngWordMarkResult. Both fields stay null until their setters run, so
 * code calling getResult first must handle null.
 */
package com.sybelia.student_eng.english.bean;

/**
 * Data
 */

public class EngWordMarkData {
	private String audioUrl;
	private EngWordMarkResult result;

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public EngWordMarkResult getResult() {
		return result;
	}

	public void setResult(EngWordMarkResult result) {
		this.result = result;
	}
}

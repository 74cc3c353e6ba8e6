/*
 * Pairs an audio URL with an EngSentMarkResult. Both fields stay null until their setters run, so
 * code calling getResult first must handle null.
 */
package com.sybelia.student_eng.english.bean;

/**
 * Data
 */

public class EngSentMarkData {
	private String audioUrl;
	private EngSentMarkResult result;

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public EngSentMarkResult getResult() {
		return result;
	}

	public void setResult(EngSentMarkResult result) {
		this.result = result;
	}
}

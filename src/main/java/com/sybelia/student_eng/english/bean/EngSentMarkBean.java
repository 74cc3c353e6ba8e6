/*
 * Each instance is one entry of EngSentMarkResult's details list: a text unit in charS with its
 * score, both held as strings.
 */
package com.sybelia.student_eng.english.bean;

/**
 * 每句口语评测结果实体类
 */

public class EngSentMarkBean{
	private String charS;
	private String score;

	public String getCharS() {
		return charS;
	}

	public void setCharS(String charS) {
		this.charS = charS;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}

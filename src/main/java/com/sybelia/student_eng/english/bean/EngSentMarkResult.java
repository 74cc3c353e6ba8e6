/*
 * Groups a sentence mark into an overall score string and a list of per-unit EngSentMarkBean
 * details.
 */
package com.sybelia.student_eng.english.bean;

import java.util.ArrayList;

/**
 * Result类
 */

public class EngSentMarkResult {
	/**
	 * Starts as an empty list, so getDetails returns an empty list rather than null until
	 * setDetails swaps in another reference, which it keeps without copying.
	 */
	private ArrayList<EngSentMarkBean> details=new ArrayList<EngSentMarkBean>();
	private String overall;

	public ArrayList<EngSentMarkBean> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<EngSentMarkBean> details) {
		this.details = details;
	}

	public String getOverall() {
		return overall;
	}

	public void setOverall(String overall) {
		this.overall = overall;
	}
}

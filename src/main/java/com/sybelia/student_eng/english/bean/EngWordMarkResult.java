/*
 * Holds only a list of EngWordMarkDetail entries. The list is created empty, so getDetails returns
 * an empty list, not null, until setDetails replaces it.
 */
package com.sybelia.student_eng.english.bean;

import java.util.ArrayList;

/**
 * Result类
 */

public class EngWordMarkResult {
	private ArrayList<EngWordMarkDetail> details=new ArrayList<EngWordMarkDetail>();

	public ArrayList<EngWordMarkDetail> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<EngWordMarkDetail> details) {
		this.details = details;
	}
}

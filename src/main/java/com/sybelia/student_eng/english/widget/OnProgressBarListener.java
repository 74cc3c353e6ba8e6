/*
 * Callback that reports a current progress value together with its maximum.
 */
package com.sybelia.student_eng.english.widget;

public interface OnProgressBarListener {
	public void onProgressChange(int current, int max);
}

/*
 * Mixes string fields for counts, book and workbook ids and a date with int flags and ids, plus a
 * MenuWork object for the task. Most fields are public, and the accessors read and write them
 * directly. npersonal and status are private, so their accessors are the only way to reach them.
 */
package com.sybelia.student_eng.javabean;

public class MenuBean {

	/**
	 * Defaults to "0" while the other string counts default to empty.
	 */
	public String task_count = "0";
	public String knowledge_count = "";
	public String question_count = "";
	public String paper_count = "";
	/**
	 * Has no initializer, so getTask returns null until setTask is called.
	 */
	public MenuWork task ;
	public String book_id = "";
	public String workbook_id = "";
	public String month = "";
	public String day = "";
	private String npersonal = "";
	/**
	 * is_open, active_id and yuke are ints and start at 0 when never set.
	 */
	public int is_open;
	public int active_id;
	/**
	 * Unlike npersonal, status has no initializer, so getStatus returns null until setStatus runs.
	 */
	private String status;
	// 预课
	public int yuke;

	
	public void setYuke(int yuke) {
		this.yuke = yuke;
	}
	
	public int getYuke() {
		return yuke;
	}
	
	public void setActive_id(int active_id) {
		this.active_id = active_id;
	}
	
	public int getActive_id() {
		return active_id;
	}
	
	public void setNpersonal(String npersonal) {
		this.npersonal = npersonal;
	}
	
	public String getNpersonal() {
		return npersonal;
	}
	
	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}
	
	public int getIs_open() {
		return is_open;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	/**
	 * Prints six fields and leaves out workbook_id, month, day, the int fields and the private
	 * ones. task is printed through its own toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "MenuBean{" +
				"task_count='" + task_count + '\'' +
				", knowledge_count='" + knowledge_count + '\'' +
				", question_count='" + question_count + '\'' +
				", paper_count='" + paper_count + '\'' +
				", task=" + task +
				", book_id='" + book_id + '\'' +
				'}';
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWorkbook_id() {
		return workbook_id;
	}

	public void setWorkbook_id(String workbook_id) {
		this.workbook_id = workbook_id;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getPaper_count() {
		return paper_count;
	}

	public void setPaper_count(String paper_count) {
		this.paper_count = paper_count;
	}

	public MenuWork getTask() {
		return task;
	}

	public void setTask(MenuWork task) {
		this.task = task;
	}

	public String getTask_count() {
		return task_count;
	}

	public void setTask_count(String task_count) {
		this.task_count = task_count;
	}

	public String getKnowledge_count() {
		return knowledge_count;
	}

	public void setKnowledge_count(String knowledge_count) {
		this.knowledge_count = knowledge_count;
	}

	public String getQuestion_count() {
		return question_count;
	}

	public void setQuestion_count(String question_count) {
		this.question_count = question_count;
	}
	
	

	
	
}

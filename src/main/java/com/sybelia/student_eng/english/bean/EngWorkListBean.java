/*
 * Holds a task list response: a taskid and TaskDetailsBean entries, each with id, name, type,
 * text_catalog_id and an int result that reads 0 until assigned. All the classes are Serializable,
 * so a parsed list can be serialized whole.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.List;

public class EngWorkListBean implements Serializable{
	public DataBean data;
	public String error;
	public String next;
	public String response;
	public ExtraBean extra;
	public String message;
	public static class DataBean implements Serializable{
		public List<TaskDetailsBean> task_details;
		public String taskid;
		public static class TaskDetailsBean implements Serializable{
			public String id;
			public String name;
			public int result;
			public String text_catalog_id;
			public String type;
		}
	}
	public static class ExtraBean implements Serializable{
		public String school_type;
	}
}

/*
 * Converts the word list passed in the "bean" extra into the EngWordDataResult_having shape and
 * puts it back into the Intent before the parent activity starts. The parent then runs the study
 * screen on the converted data.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybelia.student_eng.english.bean.EngWordDataBean;
import com.sybelia.student_eng.english.bean.EngWordDataResult;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.having.EngWordStudyActivity_having;

import java.util.List;

/**
 * 单词学习：EngWordStudyActivity_having 的界面、录音和打分，数据换成 EngWordDataResult 的单词
 */
public class EngWordStudyActivity extends EngWordStudyActivity_having {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		EngWordDataResult data = (EngWordDataResult) getIntent().getSerializableExtra("bean");
		List<EngWordDataBean> beans = data.getWordDataBeans();
		EngWordDataResult_having result = new EngWordDataResult_having();
		result.data = new EngWordDataResult_having.EngResultBeanData();
		result.data.chapter_name = data.getTitle();
		// 同名字段直接搬过去，只有两个译文字段名字不同
		Gson gson = new Gson();
		// Gson writes the bean list to JSON and parses it back as the other bean type, so fields
		// whose names match are copied and the rest keep their defaults; list order is kept, which
		// the index loop below relies on.
		result.data.list = gson.fromJson(gson.toJson(beans), new TypeToken<List<EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having>>(){}.getType());
		for (int i = 0; i < beans.size(); i++) {
			result.data.list.get(i).lesson_translation = beans.get(i).getLesson_trans();
			result.data.list.get(i).example_translation = beans.get(i).getExample_trans();
		}
		// The copied Intent replaces the "bean" extra; it has to be set before super.onCreate so
		// the parent, which runs afterwards, sees the converted result.
		setIntent(new Intent(getIntent()).putExtra("bean", result));
		super.onCreate(savedInstanceState);
	}
}

/*
 * Reuses EngLoadingActivity's waiting and navigation for the having word test. Before the parent's
 * onCreate runs, the "bean" extra holding an EngWordDataResult_having is replaced with an
 * equivalent EngWordReadBean built from its chapter name and word list. Every activity started
 * from here also receives the original data as "having", and finishing always closes the word
 * selection page too.
 */
package com.sybelia.student_eng.having;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.english.activity.EngLoadingActivity;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.english.bean.EngWordReadBean;

import java.util.List;

/**
 * 单词测认读/听写的加载页：EngLoadingActivity 的等待和跳转，数据是 EngWordDataResult_having
 */
public class EngLoadingActivity_having extends EngLoadingActivity {
	private EngWordDataResult_having engWordDataResult_having;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// EngLoadingActivity 和测试页读 EngWordReadBean：换成同样的单词（连同选中标记）
		engWordDataResult_having = (EngWordDataResult_having) getIntent().getSerializableExtra("bean");
		EngWordReadBean bean = new EngWordReadBean();
		bean.data = new EngWordReadBean.DataBean();
		bean.data.title = engWordDataResult_having.data.chapter_name;
		Gson gson = new Gson();
		// The Gson round trip converts each word by matching JSON field names; fields with no
		// counterpart in WordsBean are dropped, and fields missing from the source keep their
		// default values.
		bean.data.words = gson.fromJson(gson.toJson(engWordDataResult_having.data.list), new TypeToken<List<EngWordReadBean.DataBean.WordsBean>>(){}.getType());
		// The copied intent keeps every other extra and overwrites only "bean"; this must happen
		// before super.onCreate, which reads the intent.
		setIntent(new Intent(getIntent()).putExtra("bean", bean));
		super.onCreate(savedInstanceState);
	}

	// 测试页也拿到原数据，听写完进入 EngWordWriteResultActivity_having
	@Override
	public void startActivity(Intent intent) {
		// putExtra also changes the caller's intent, so the "having" extra stays on it afterwards.
		super.startActivity(intent.putExtra("having", engWordDataResult_having));
	}

	// 每条离开的路都关掉选词页
	@Override
	public void finish() {
		AppManager.getAppManager().finishSpecailActivity(EngWordSeclectActivity_having.class);
		super.finish();
	}
}

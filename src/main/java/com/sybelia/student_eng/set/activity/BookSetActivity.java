/*
 * Lets the user pick a textbook for one subject in two steps. onCreate gets a BookResult either
 * from the starting Intent or from the server. showBookResult then shows the current book, fills
 * the grade list and preselects the saved grade. Tapping a grade stores its id in gradeId and
 * calls getBookData, which lists that grade's books. Tapping a book calls setBook, which posts the
 * subject, grade and book ids. The fields subid, gradeId, grades and books are the state these
 * steps share, and list positions index straight into grades and books.
 */
package com.sybelia.student_eng.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.set.bean.BookBean;
import com.sybelia.student_eng.set.bean.BookResult;
import com.sybelia.student_eng.set.bean.GradeListBean;
import com.sybelia.student_eng.set.bean.SubjectBean;
import com.sybelia.student_eng.set.bean.WorkBookResult;
import com.sybelia.student_eng.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教材设置: 选年级, 再选该年级的教材, 设置成功返回 RESULT 1
 */
public class BookSetActivity extends BaseActivity {
    private TextView book_now;
    private ListView grade_list, book_list;
    /**
     * Subject id sent with both the book-list query and the set request. It falls back to "91"
     * when the Intent has no "subid" extra.
     */
    private String subid;
    /**
     * Stays "" until a grade is tapped or preselected. getBookData and setBook both read it.
     */
    private String gradeId = "";
    /**
     * Replaced as a whole by each server result. Click positions from grade_list and book_list
     * index into these two lists, so each list must keep the same order as the adapter built from
     * it.
     */
    private List<GradeListBean> grades = new ArrayList<GradeListBean>();
    private List<BookBean> books = new ArrayList<BookBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookset);
        ((TextView) findViewById(R.id.top_infotxt)).setText("教材设置");
        book_now = (TextView) findViewById(R.id.book_now);
        grade_list = (ListView) findViewById(R.id.grade_list);
        book_list = (ListView) findViewById(R.id.book_list);
        grade_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grade adapter is built from grades in the same order, so the clicked
                // position maps directly to a grade.
                gradeId = grades.get(position).getId();
                getBookData();
            }
        });
        book_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setBook(books.get(position).getId());
            }
        });
        subid = getIntent().getStringExtra("subid");
        if (subid == null) {
            subid = "91";
        }
        BookResult bookResult = (BookResult) getIntent().getSerializableExtra("bookResult");
        if (bookResult != null) {
            showBookResult(bookResult);
        } else {
            // ConnectionServer(no_book) 打开时没有 bookResult, 自己取
            try {
                ServerRequest.getSetBookData(this, Constant.getSubInterf, new ServerRequest.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        showBookResult((BookResult) object);
                    }

                    @Override
                    public void onFail(String result) {
                    }
                }, true, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showBookResult(BookResult bookResult) {
        // Starts from the not-set label and overwrites it only for the subject whose id equals
        // subid and whose book name is non-empty. If several subjects match, the last one wins.
        book_now.setText("当前教材：未设置");
        for (SubjectBean subject : bookResult.getSubject_list()) {
            if (subid.equals(subject.getId()) && !TextUtils.isEmpty(subject.getBookname())) {
                book_now.setText("当前教材：" + subject.getBookname());
            }
        }
        grades = bookResult.getGrade_list();
        List<String> names = new ArrayList<String>();
        for (GradeListBean grade : grades) {
            names.add(grade.getName());
        }
        grade_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // Checks the grade whose id equals the saved grade_id and loads its books at once. If no
        // id matches, nothing is checked and book_list stays empty until the user taps a grade.
        for (int i = 0; i < grades.size(); i++) {
            if (grades.get(i).getId().equals(bookResult.getGrade_id())) {
                grade_list.setItemChecked(i, true);
                gradeId = grades.get(i).getId();
                getBookData();
            }
        }
    }

    /**
     * 该年级的教材
     */
    private void getBookData() {
        try {
            // The query is built by concatenation. For example, subid "91" and gradeId "7" give
            // /account/book/list/?subject_id=91&grade_id=7.
            ServerRequest.getWorkBookData(this, "/account/book/list/?subject_id=" + subid + "&grade_id=" + gradeId,
                    new ServerRequest.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            // books and the adapter are replaced together in the same callback,
                            // which keeps book_list positions in step with books.
                            books = ((WorkBookResult) object).getWorkbook_list();
                            List<String> names = new ArrayList<String>();
                            for (BookBean book : books) {
                                names.add(book.getName());
                            }
                            book_list.setAdapter(new ArrayAdapter<String>(BookSetActivity.this,
                                    android.R.layout.simple_list_item_1, names));
                        }

                        @Override
                        public void onFail(String result) {
                        }
                    }, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBook(String bookId) {
        // The body is a JSON object with the fields subject_id, grade_id and book_id, each taken
        // as a string.
        JSONObject params = new JSONObject();
        try {
            params.put("subject_id", subid);
            params.put("grade_id", gradeId);
            params.put("book_id", bookId);
            ServerRequest.SetBookData(this, "/account/book/set/", params.toString(), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Result code 1 with an empty Intent tells the caller the book changed. A
                    // failed request leaves the screen open and sets no result.
                    setResult(1, new Intent());
                    finish();
                }

                @Override
                public void onFail(String result) {
                }
            }, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back button is handled; a click on any other view id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            default:
                break;
        }
    }
}

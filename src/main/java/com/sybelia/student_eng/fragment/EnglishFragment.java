/*
 * English tab screen. onCreateView inflates the layout, then initView binds the views and
 * initVariable starts the menu request, copies the stored session id into a WebView cookie and
 * loads the home page. The menu response fills book_id and has_book, and onClick reads these. The
 * homework tile requests page 1 of the work list. The word and text tiles open their chapter
 * screens only when has_book is "true" and otherwise send the user to BookSetActivity. The menu is
 * fetched again each time the fragment is shown after being hidden, and on each later resume while
 * the host's mSelectIndex is 1. A result code of 1 for request code 2 loads the word catalogue; a
 * "no_book" failure there fetches the subject list and opens BookSetActivity for result with
 * request code 2.
 */
package com.sybelia.student_eng.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.activity.EngChapterChoiceActivity;
import com.sybelia.student_eng.english.activity.EngChapterWordActivity;
import com.sybelia.student_eng.english.activity.EngWorkListActivity;
import com.sybelia.student_eng.english.bean.EngCatalogResult;
import com.sybelia.student_eng.english.bean.EngWorkResult;
import com.sybelia.student_eng.javabean.EngMenuBean;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.math.object.MathTestObject;
import com.sybelia.student_eng.set.activity.BookSetActivity;
import com.sybelia.student_eng.set.bean.BookResult;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.StudentSharedPreferences;
import com.sybelia.student_eng.widgets.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         类 说 明 ：英语Fragment
 */
public class EnglishFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Retry button inside fail_layout; it gets its click handler only when a menu request fails.
     */
    private Button load_again;
    private LinearLayout fail_layout;
    /**
     * Assigned in onAttach from the host activity.
     */
    OnHeadlineSelectedListener mCallback;
    private WebView webView;
    /**
     * Set in initVariable; onResume reads its mSelectIndex to decide whether to refresh.
     */
    private MainActivity mainActivity;
    /**
     * The page loaded into webView, and the address the session cookie is set for.
     */
    public final static String HOME_URL = "http://203.0.113.10:900/yy/";

    private CustomDialog.Builder ibuilder;
    /**
     * Copied from each menu response; it stays null until the first success, so goNext sends users
     * to book setting until then.
     */
    private String has_book;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.include_sub_eng, container, false);
        LogUtil.showError(this.getActivity().getClass(),"英语被创建");

        // initView has to run first, because initVariable reads webView and the request callbacks
        // touch fail_layout and load_again.
        initView(v);
        initVariable();
        return v;
    }

    /**
     * Container Activity must implement this interface
     */
    public interface OnHeadlineSelectedListener {
        /**
         * Host activities have to implement this; onAttach enforces it with a cast.
         */
        public void onArticleSelected(int sub);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // If the cast fails, the exception is rethrown with a message naming the activity.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden is false when the fragment is shown again after being hidden, so each return to
        // this tab refreshes the menu.
        if (!hidden){
            getMenuHttpData();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Lets the first onResume after the view is created skip the refresh, because initVariable has
     * already fetched the menu.
     */
    public boolean isfirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if(isfirst){
            isfirst = false;
        }else{
            // Resumes only refresh when the host's mSelectIndex equals 1.
            if(mainActivity.mSelectIndex == 1){
                getMenuHttpData();
            }
        }
    }

    public void initView(View v) {
        fail_layout = (LinearLayout) v.findViewById(R.id.fail_layout);
        load_again = (Button) v.findViewById(R.id.load_again) ;
        // Hidden until a menu request fails with an error other than "no_class".
        fail_layout.setVisibility(View.GONE);

        webView = (WebView) v.findViewById(R.id.webView_home);
        v.findViewById(R.id.lay_eng_zuoye).setOnClickListener(this);
        v.findViewById(R.id.lay_eng_danci).setOnClickListener(this);
        v.findViewById(R.id.lay_eng_kewen).setOnClickListener(this);

    }

    public void initVariable(){
        // Throws ClassCastException if the host is not a MainActivity.
        mainActivity=(MainActivity)getActivity();
        isfirst = true;
        preferences = new StudentSharedPreferences(getActivity());
        // The request only starts here; its callbacks run later and may arrive after the WebView
        // has begun loading.
        getMenuHttpData();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //同步cookie到WebView显示
        CookieManager mCookieManager = CookieManager.getInstance();
        // Example: a stored id of abc123 gives the cookie "sessionid=abc123; Path=/", which is
        // attached to requests the WebView makes to HOME_URL.
        mCookieManager.setAcceptCookie(true);
        String mSessionid=PreferencesManager.getInstance().getString("sessionid", "");
        String cookie="sessionid="+mSessionid+"; Path=/";
        mCookieManager.setCookie(HOME_URL, cookie);

        // Loading after the cookie is set means the first page request already carries the
        // session.
        webView.loadUrl(HOME_URL);

    }

    /**
     * Replaced by each successful menu response.
     */
    EngMenuBean engMenuBean = null;
    public String book_id = "";

    @Override
    public void onClick(View v) {
        // One fresh Intent per click, which goNext fills in.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.lay_eng_zuoye:
                // Always requests the first page.
                getEngWorkHttpData(1);
                break;
            case R.id.lay_eng_danci:
                goNext(intent, EngChapterWordActivity.class);
                break;
            case R.id.lay_eng_kewen:
                goNext(intent, EngChapterChoiceActivity.class);
                break;

            default:
                break;
        }

    }

    public void goNext(Intent intent,Class c){
        // Only the exact string "true" opens the target; null or any other value goes to book
        // setting, and the constant-first equals avoids a NullPointerException when has_book is
        // null.
        if("true".equals(has_book)){
            intent.setClass(getActivity(), c);
            startActivity(intent);
        }else{
            // ""+c stores Class.toString(), for example "class
            // com.sybelia.student_eng.english.activity.EngChapterWordActivity", under the key
            // "source".
            PreferencesManager.getInstance().putString("source",""+c);
            intent.setClass(getActivity(), BookSetActivity.class);
            intent.putExtra("select","book");
            startActivity(intent);


        }

    }

    /**
     * Static, so it is shared by all instances; within this class it is only ever assigned false,
     * when a menu response has an empty book_id.
     */
    public static Boolean ishavaWorkBook = true;


    /**
     * 访问服务器获得作业首页数据
     * */
    public void getMenuHttpData() {
        try {
            ServerRequest.getEngMenuData(getActivity(),
                    Constant.engIndex, new ServerRequest.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            fail_layout.setVisibility(View.GONE);
                            // Each success overwrites the bean and both fields taken from it.
                            engMenuBean = (EngMenuBean) object;
                            book_id = engMenuBean.getBook_id();
                            has_book=engMenuBean.getHas_book();
                            // isEmpty is true for both null and "".
                            if(TextUtils.isEmpty(book_id)){
                                ishavaWorkBook = false;
                            }
                            String task = engMenuBean.getTask();
                            if(!TextUtils.isEmpty(task)){
                                if(task.length()>96){
                                    String s1 = task.substring(0, 96) + "...";
                                }
                            }

                        }

                        @Override
                        public void onFail(String result) {
                            try {
                                // A failure body that cannot be parsed, or any other exception in
                                // this block, is caught below, and the fail layout stays as it
                                // was.
                                ResultBean resultbean =MathTestObject.getResult(result);
                                String error = resultbean.getError();
                                // A "no_class" error leaves the fail layout hidden; every other
                                // error shows it with a retry.
                                if (!error.equals("no_class")) {
                                    fail_layout.setVisibility(View.VISIBLE);
                                    // The listener is replaced on each failure; clicking it runs
                                    // the whole menu request again.
                                    load_again.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getMenuHttpData();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 英语的作业id（访问英语作业列表）
     */

    public void getEngWorkHttpData(int pageId) {
        try {
            // The page number is appended to the base path, so pageId 1 adds "1" to
            // Constant.engWorkList.
            ServerRequest.getEngWorkData(getActivity(),
                    Constant.engWorkList + pageId, new ServerRequest.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            EngWorkResult engWorkResult = (EngWorkResult) object;
                            // An empty list only shows a toast; otherwise the whole result is
                            // passed on as a Serializable extra under "workResult".
                            if(engWorkResult.getData().size()==0){
                                showToastMsg(R.string.no_work_data);
                            }else{
                                Intent intent=new Intent(getActivity(), EngWorkListActivity.class);
                                Bundle bundel=new Bundle();
                                bundel.putSerializable("workResult", engWorkResult);
                                intent.putExtras(bundel);
                                startActivity(intent);
                            }

                        }

                        // Failures are ignored here, and any exception thrown while starting the
                        // request is caught without action.
                        @Override
                        public void onFail(String result) {
                        }
                    }, true, true);
        } catch (Exception e1) {
        }
    }

    BookResult bookResult = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is acted on: request code 2 reloads the word catalogue and request
        // code 1 does nothing.
        if(1 == resultCode){
            switch(requestCode){
                case 1:
                    break;
                case 2:
                    getWrodCatalogHttpData(Constant.getWordChapterData);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getSubListData(String url, final int subject)throws JSONException{
        JSONObject jsonObject = new JSONObject();
        ServerRequest.getSetBookData(getActivity(),
                url,
                new ServerRequest.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Stored in the field as well, so the latest subject list stays available
                        // after the callback.
                        bookResult = (BookResult) object;
                        ResultBean resultBean = bookResult.getResultBean();
                        // The server message is shown whether or not the response is "ok".
                        GlobalTools.setTaost(resultBean.getMessage(),getActivity());
                        if("ok".equals(resultBean.getResponse())){
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),BookSetActivity.class);
                            intent.putExtra("subid", "91");
                            intent.putExtra("select","book");
                            intent.putExtra("bookResult", bookResult);
                            // subject becomes the request code; from the catalogue failure path it
                            // is 2, so a result code of 1 reloads the catalogue in
                            // onActivityResult.
                            startActivityForResult(intent, subject);
                        }
                    }
                    @Override
                    public void onFail(String result){}}
                , true, true);
    }

    /**
     * 获取单词分单元列表数据
     */
    public void getWrodCatalogHttpData(String url) {
        try {
            ServerRequest.getEngCatalogData(getActivity(),
                    url, new ServerRequest.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            EngCatalogResult catalogResult = (EngCatalogResult) object;
                            ResultBean resultBean = catalogResult.getResultBean();
                            // The message is shown before checking the response.
                            GlobalTools.setTaost(resultBean.getMessage(),getActivity());
                            // Only an "ok" response opens the word chapter screen, with the parsed
                            // catalogue under "catalogbean".
                            if("ok".equals(resultBean.getResponse())){
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),EngChapterWordActivity.class);
                                intent.putExtra("catalogbean", catalogResult);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(String result) throws JSONException{
                            ResultBean resultBean = MathTestObject.getResult(result);
                            // contains also matches error strings that include "no_book" as part
                            // of a longer value.
                            if(resultBean.getError().contains("no_book")){
                                // Request code 2 routes BookSetActivity's result back into
                                // onActivityResult, which reloads this catalogue.
                                getSubListData(Constant.getSubInterf,2);
                            }

                        }
                    }, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created in initVariable from the host activity.
     */
    StudentSharedPreferences preferences;

}

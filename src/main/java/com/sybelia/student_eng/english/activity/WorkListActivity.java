/*
 * Lists the English homework tasks of one work item and, when a task is started, fetches its
 * content, downloads each audio file it names one at a time, and opens the screen that uses them.
 * onResume asks the server for the task details of the WorkDataBean passed in the intent; on
 * success the rows are bound through WorkItemAdapter, and a work item with exactly one task has
 * that task started at once. Start paths for types 1, 2, 3, 4 and 6 show a cancelable progress
 * dialog, then with result 0 follow one of three download chains (chapter sentences, words or
 * dialog sentences) that share current, musicNum, savePath and clickPos. With result 1 those types
 * instead load a result bean and open a result screen, while types 7, 8 and 9 go straight to
 * WebActivity.
 */
package com.sybelia.student_eng.english.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRuleBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRules;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.english.bean.EngDialogResultBean;
import com.sybelia.student_eng.english.bean.EngReadResultBean;
import com.sybelia.student_eng.english.bean.EngReciteResultBean;
import com.sybelia.student_eng.english.bean.EngRepeatResultBean;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.bean.EngWorkListBean;
import com.sybelia.student_eng.english.bean.EngWriteResultBean;
import com.sybelia.student_eng.math.bean.WorkDataBean;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DiskCache;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 英语作业列表activity
 */
public class WorkListActivity extends BaseActivity {
    private String taskid;
    /**
     * Public and static, so it holds the id of the task most recently started by any instance.
     * Each start path for types 1, 2, 3, 4 and 6 sets it before its first request.
     */
    public static String workItemId;


    /**
     * Task entries of the current work item, replaced on each successful query. The adapter reads
     * it for its row count and rows, and its size decides whether a launch also finishes this
     * activity.
     */
    private List<EngWorkListBean.DataBean.TaskDetailsBean> task_details;
    private EngWorkListBean engWorkListBean;
    /**
     * Loading dialog of the most recent start. Each start path for types 1 to 6 creates a new one
     * before its request, and failures and the end of a chain dismiss it. Cancelling it finishes
     * the whole activity.
     */
    private ProgressDialog progressDialog;
    private EngChapterDetailResult engChapterDetailResult;
    private EngChapterDialogRulesResult engChapterDialogRulesResult;
    /**
     * Catalog id of the last started type 3, 4 or 6 task. It is copied onto the fetched chapter or
     * dialog bean so the next screen receives it.
     */
    private String cid = "";
    /**
     * Number of audio files in the running chain. A chain ends when current reaches musicNum - 1,
     * so it must be set before the first download of a chain.
     */
    private int musicNum = 0;
    /**
     * Index of the file being fetched. It goes back to 0 when a chain reaches its last file or a
     * download fails.
     */
    private int current = 0;
    /**
     * Local path of the file now being fetched. The success step writes it into the bean before
     * current moves on, so each bean ends up pointing at its downloaded copy.
     */
    private String savePath;
    /**
     * One client for all audio downloads, configured in onCreate.
     */
    private KJHttp kjHttp;
    /**
     * Chooses the screen a finished chapter or word chain opens. It is taken from the pos argument
     * when the content arrives, not when the button is tapped.
     */
    private int clickPos = -1;
    /**
     * Sentence beans of the chapter chain; their audio fields are overwritten with local paths one
     * index at a time.
     */
    private ArrayList<EngChapterDataBean> engChapterDataBeans;
    /**
     * Bean at index current in the chapter chain, read again by goToNextKeWen after its download
     * succeeds.
     */
    private EngChapterDataBean engChapterDataBean;
    /**
     * Dialog sentences after role names and portraits have been copied onto them; the dialog chain
     * rewrites their audio paths.
     */
    private ArrayList<EngChapterDialogDataBean> engChapterDialogDataBeans;
    private EngChapterDialogDataBean engChapterDialogDataBean;
    /**
     * The words list of engWordDataResult itself, so rewriting a word's audio here also changes
     * the bean passed to the next screen.
     */
    List<EngWordReadBean.DataBean.WordsBean> wordDataBeans = null;
    /**
     * Date text of the work item, shown in the title bar by initView.
     */
    private String date;
    /**
     * Read from the intent in onCreate; its task id is queried again on every resume.
     */
    private WorkDataBean workDataBean;
    private EngWordReadBean.DataBean.WordsBean engWordDataBean = null;
    private EngWordReadBean engWordDataResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worklist);
        // The workDataBean extra must be present, because getDate is called on it straight away.
        workDataBean = (WorkDataBean) getIntent().getSerializableExtra("workDataBean");
        date = workDataBean.getDate();
        // All downloads share this client. Its config stores cached responses in a DiskCache under
        // the KJLibrary/cache save folder and turns delayed cache use off.
        kjHttp = new KJHttp();
        HttpConfig h = new HttpConfig();
        File folder = FileUtils.getSaveFolder("KJLibrary/cache");
        h.mCache = new DiskCache(folder, 4);
        h.useDelayCache = false;
        kjHttp.setConfig(h);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every return to the front, so result states and button labels are fetched
            // again after a task screen closes.
            queryData(workDataBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据的方法
     *
     */
    private void queryData(WorkDataBean workDataBean) throws JSONException {
        // The work item's task id is sent as the tid query parameter.
        String url = "/yy/task/details/?tid=" + workDataBean.getTask_id();
        ServerRequest.getMathTest(this, url, new ServerRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                // The callback hands back the parsed response, cast here to the task-list bean.
                WorkListActivity.this.engWorkListBean = (EngWorkListBean) object;
                task_details = engWorkListBean.data.task_details;
                // A single task is started at once without a tap. Every launch inside this switch
                // then also finishes this activity, so back leads past the list.
                if(task_details.size() == 1){
                    Toast.makeText(WorkListActivity.this,"只有一个作业", Toast.LENGTH_SHORT).show();
                    // type arrives as a string. Integer.valueOf throws NumberFormatException on a
                    // non-numeric value, and numbers without a case start nothing.
                    switch (Integer.valueOf(task_details.get(0).type)) {
                        case 1:
                            // The dialog ignores outside touches, but cancelling it, for example
                            // with back, closes the whole activity.
                            progressDialog = ViewInject.getprogress(WorkListActivity.this,"正在加载...", true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            workItemId = task_details.get(0).id;
                            // With result 0 the word list is fetched and its audio downloaded.
                            // With result 1 the stored result is loaded instead, and other values
                            // leave the dialog showing.
                            if(task_details.get(0).result == 0){
                                EngWordReadResultActivity.flag2 = 0;
                                Log.e("syw",engWorkListBean.data.task_details.get(0).id);
                                // pos 2 makes goToNext open EngWordSelectActivity with classStr
                                // "read".
                                getChaptItemWordData(Constant.getWordData + task_details.get(0).text_catalog_id,2);
                            }else if(task_details.get(0).result == 1){
                                getWordReadResult(Constant.getWordResult + task_details.get(0).id,task_details.get(0).name);
                            }
                            break;
                        case 2:
                            progressDialog = ViewInject.getprogress(WorkListActivity.this,"正在加载...", true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            workItemId = task_details.get(0).id;
                            if(task_details.get(0).result == 0){
                                Log.e("syw",engWorkListBean.data.task_details.get(0).id);
                                // pos 3 makes goToNext open EngWordSelectActivity with classStr
                                // "write".
                                getChaptItemWordData(Constant.getWordData + task_details.get(0).text_catalog_id,3);
                            }else if(task_details.get(0).result == 1){
                                getWordWriteResult(Constant.getWordResult + task_details.get(0).id,task_details.get(0).name);

                            }
                            break;
                        case 3:
                            progressDialog = ViewInject.getprogress(WorkListActivity.this,"", true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            // cid must be set before the request, since getEngChapterData copies
                            // it onto the bean when the response arrives.
                            cid = task_details.get(0).text_catalog_id;
                            workItemId = task_details.get(0).id;
                            if(task_details.get(0).result == 0){
                                EngChapterRepeatResultActivity.flag = 0;
                                // pos 2 makes goToNextKeWen open EngChapterRepeatsActivity with
                                // work "1".
                                getEngChapterData(Constant.getGetEngCourseData + task_details.get(0).text_catalog_id,2);

                            }else if(task_details.get(0).result == 1){
                                getWordRepeatResult(Constant.getWordResult + task_details.get(0).id,task_details.get(0).name);
                            }
                            break;
                        case 4:
                            progressDialog = ViewInject.getprogress(WorkListActivity.this,"", true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            cid = task_details.get(0).text_catalog_id;
                            workItemId = task_details.get(0).id;
                            if(task_details.get(0).result == 0){
                                // After all dialog audio is downloaded, goToNextTwo opens
                                // EngchapterChoiceRuleActivity. The static flag set next is
                                // written right after the request starts, before its response can
                                // arrive.
                                getDialogRoles(Constant.getDialogRoles + task_details.get(0).text_catalog_id);
                                EngChapterDialogResultActivity.flag = 0;
                            }else if(task_details.get(0).result == 1){
                                getDialogResult(Constant.getWordResult + task_details.get(0).id,task_details.get(0).name);
                            }
                            break;
                        case 5:
                            break;
                        case 6:
                            progressDialog = ViewInject.getprogress(WorkListActivity.this,"", true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            cid = task_details.get(0).text_catalog_id;
                            workItemId = task_details.get(0).id;
                            if(task_details.get(0).result == 0){
                                EngChapterReciteResultActivity.flag = 0;
                                // pos 3 makes goToNextKeWen open EngChapterReciteReadyActivity
                                // with work "1".
                                getEngChapterData(Constant.getGetEngCourseData + task_details.get(0).text_catalog_id,3);

                            }else if(task_details.get(0).result == 1){
                                getReciteResult(Constant.getWordResult + task_details.get(0).id,task_details.get(0).name);
                            }
                            break;
                        case 7:
                            // Types 7 and 8 fetch nothing here, so no dialog is made. WebActivity
                            // gets a webtype, the result code and the task bean.
                            if(task_details.get(0).result == 0){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","balloon");
                                intent.putExtra("result",0);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }else if (task_details.get(0).result == 1){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","balloon");
                                intent.putExtra("result",1);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }
                            break;
                        case 8:
                            if(task_details.get(0).result == 0){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","mouse");
                                intent.putExtra("result",0);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }else if(task_details.get(0).result == 1){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","mouse");
                                intent.putExtra("result",1);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }
                            break;
                        case 9:
                            // For type 9, result 0 passes the task id as taskid and no result
                            // extra. Result 2 opens the same page with result 0.
                            if(task_details.get(0).result == 0){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","test");
                                intent.putExtra("taskid",task_details.get(0).id);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }else if(task_details.get(0).result == 1){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","test");
                                intent.putExtra("result",1);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }else if(task_details.get(0).result == 2){
                                Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                                intent.putExtra("webtype","test");
                                intent.putExtra("result",0);
                                intent.putExtra("taskDetailsBean",task_details.get(0));
                                startActivity(intent);
                                if(task_details.size() == 1){
                                    finish();
                                }
                            }
                            break;
                    }
                }
                // These run whether or not a single task was started, so the list is bound after
                // every successful query.
                taskid = engWorkListBean.data.taskid;
                initView();
            }

            @Override
            public void onFail(String result) {
                // A failed query only logs; the rows already shown stay as they are.
                Log.e("syw", "onFail" + result);
            }

        }, true, true);
    }

    /**
     * 点击事件处理：返回按钮关闭当前页面
     */
    public void onClick(View view) {
        // Only the top back button is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            default:


                break;
        }
    }

    private void initView() {
        TextView tv_top = (TextView) findViewById(R.id.top_infotxt);
        // The title is the work item's date followed by "作业".
        tv_top.setText(date+"作业");
        ListView lv_worklist = (ListView) findViewById(R.id.lv_worklist);
        // A new adapter on each query replaces every row with the fresh task list.
        lv_worklist.setAdapter(new WorkItemAdapter());
    }
    /**
     * Loads the word-read result and opens EngWordReadResultActivity2 with the bean and the task
     * name as its title.
     */
    private void getWordReadResult(String url,final String name) {
        try {
            ServerRequest.getWordReadResult(this,url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    EngReadResultBean engReadResultBean = (EngReadResultBean) object;
                    Intent intent = new Intent(WorkListActivity.this,EngWordReadResultActivity2.class);
                    intent.putExtra("bean", engReadResultBean);
                    intent.putExtra("title",name);
                    startActivity(intent);
                    // On success the dialog is left showing, and onPause dismisses it once the
                    // result screen covers this one.
                    if (task_details.size() == 1) {
                        finish();
                    }
                }

                @Override
                public void onFail(String result) throws JSONException {
                    Log.e("syw", "result:" + result);
                    // Every caller creates progressDialog before calling, so it is set here.
                    progressDialog.dismiss();
                }
            },false,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the word-write result and opens EngWordWriteResultActivity2 with the bean, the task
     * name and flag "queryResult".
     */
    private void getWordWriteResult(String url,final String name) {
        try {
            ServerRequest.getWordWriteResult(this,url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    EngWriteResultBean engWriteResultBean = (EngWriteResultBean) object;
                    Intent intent = new Intent(WorkListActivity.this,EngWordWriteResultActivity2.class);
                    intent.putExtra("bean", engWriteResultBean);
                    intent.putExtra("title",name);
                    intent.putExtra("flag", "queryResult");
                    startActivity(intent);
                    if (task_details.size() == 1) {
                        finish();
                    }
                }

                @Override
                public void onFail(String result) throws JSONException {
                    Log.e("syw", "result:" + result);
                    progressDialog.dismiss();
                }
            },false,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the repeat result and opens EngChapterRepeatResultActivity2. The name argument is not
     * passed on.
     */
    private void getWordRepeatResult(String url,final String name) {
        try {
            ServerRequest.getWordRepeatResult(this,url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    EngRepeatResultBean engRepeatResultBean = (EngRepeatResultBean) object;
                    Intent intent = new Intent(WorkListActivity.this,EngChapterRepeatResultActivity2.class);
                    intent.putExtra("bean", engRepeatResultBean);
                    startActivity(intent);
                    if (task_details.size() == 1) {
                        finish();
                    }
                }

                @Override
                public void onFail(String result) throws JSONException {
                    Log.e("syw", "result:" + result);
                    progressDialog.dismiss();
                }
            },false,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the dialog result and opens EngChapterDialogResultActivity2 with the bean only.
     */
    private void getDialogResult(String url,final String name) {
        try {
            ServerRequest.getDialogResult(this,url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    EngDialogResultBean engDialogResultBean = (EngDialogResultBean) object;
                    Intent intent = new Intent(WorkListActivity.this,EngChapterDialogResultActivity2.class);
                    intent.putExtra("bean", engDialogResultBean);
                    startActivity(intent);
                    if (task_details.size() == 1) {
                     finish();
                    }
                }

                @Override
                public void onFail(String result) throws JSONException {
                    Log.e("syw", "result:" + result);
                    progressDialog.dismiss();
                }
            },false,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getReciteResult(String url,final String name) {
        try {
            // The recite request adds the stored session id as a sessionid query parameter. The
            // other result requests in this class leave it out.
            ServerRequest.getReciteResult(this,url + "/?sessionid=" + PreferencesManager.getInstance().getString("sessionid", ""), new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    EngReciteResultBean engReciteResultBean = (EngReciteResultBean) object;
                    Intent intent = new Intent(WorkListActivity.this,EngChapterReciteResultActivity2.class);
                    intent.putExtra("bean", engReciteResultBean);
                    startActivity(intent);
                    if (task_details.size() == 1) {
                        finish();
                    }
                }

                @Override
                public void onFail(String result) throws JSONException {
                    Log.e("syw", "result:" + result);
                    progressDialog.dismiss();
                }
            },false,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the chapter sentences, records whether they carry more than one distinct name_en,
     * and starts the chapter download chain. pos picks the screen opened after the last file.
     */
    public void getEngChapterData(String url, final int pos) {
        try {
            ServerRequest.getEngChapterData(this, url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    WorkListActivity.this.engChapterDetailResult = (EngChapterDetailResult) object;
                    // cid was set by the caller just before the request.
                    engChapterDetailResult.setCid(cid);
                    clickPos = pos;
                    engChapterDataBeans = engChapterDetailResult.getData().getSentences();
                    // Counts distinct name_en values. Names A, B, A leave tempList as A and B,
                    // size 2, so oneRule is false, while A, A leaves only A and oneRule is true.
                    // An empty list also sets true, then returns below.
                    ArrayList<String> tempList = new ArrayList<>();
                    for (int i = 0; i < engChapterDataBeans.size(); i++){
                        EngChapterDataBean engChapterDataBean = engChapterDataBeans.get(i);
                        if (!tempList.contains(engChapterDataBean.getName_en())){
                            tempList.add(engChapterDataBean.getName_en());
                        }
                    }
                    if (tempList.size() > 1){
                        engChapterDetailResult.setOneRule(false);
                    }else{
                        engChapterDetailResult.setOneRule(true);
                    }
                    // Zero sentences would make musicNum - 1 equal -1, which current never
                    // reaches, so that case stops here with a toast.
                    musicNum = engChapterDataBeans.size();
                    // 没有句子就没有音频可下，下一个页面也无从打开
                    if (musicNum == 0) {
                        progressDialog.dismiss();
                        Toast.makeText(WorkListActivity.this, "暂无课文内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each chain resets current to 0 after its last file or on a failure, so a new
                    // chain starts from the first sentence.
                    downMusic();
                }

                @Override
                public void onFail(String result) {
                    // A failed chapter request only hides the dialog and shows no message.
                    progressDialog.dismiss();
                }
            },false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of the chapter chain: downloads the audio of the sentence at index current into
     * downTemp on the SD card. Its success callback calls goToNextKeWen, which starts the next
     * step or ends the chain. This step does not check for an existing local file.
     */
    public void downMusic() {
        engChapterDataBean = engChapterDataBeans.get(current);
        // Only the last path segment names the local file. A URL ending in x/y/s1.mp3 splits into
        // x, y and s1.mp3, so it is saved as downTemp/s1.mp3.
        String[] temp = engChapterDataBean.getAudio().split("/");
        savePath = FileUtils.getSDCardPath() + "/downTemp/" + temp[temp.length - 1];
        LogUtil.showError(WorkListActivity.class, "下载地址" + engChapterDataBean.getAudio());
        // The download is asynchronous, and the next file is requested only from its success
        // callback, so files arrive strictly in order.
        kjHttp.download(savePath, engChapterDataBean.getAudio(), new HttpCallBack() {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                LogUtil.showError(WorkListActivity.class, "下载成功" + current);
                goToNextKeWen();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtil.showError(WorkListActivity.class, "下载失败" + current + strMsg + errorNo);
                // A failed download ends the chain. Tapping the item again requests the chapter
                // anew, so every file starts again from its remote URL.
                current = 0;
                progressDialog.dismiss();
                Toast.makeText(WorkListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * Runs after each successful chapter download. It points the finished bean at its local file,
     * then either moves to the next index or, after the last one, opens the screen chosen by
     * clickPos. With musicNum 3 it handles indices 0, 1 and 2; at 2, current equals musicNum - 1,
     * so current goes back to 0 and the screen opens.
     */
    public void goToNextKeWen() {
        // This must come before current changes, since engChapterDataBean and savePath both belong
        // to the file that just finished.
        engChapterDataBean.setAudio(savePath);
        if (current == musicNum - 1) {
            current = 0;
            progressDialog.dismiss();
            Intent intent = new Intent();
            if (clickPos == 1) {
                intent.setClass(this, EngChapterStudyActivity.class);
            } else if (clickPos == 2) {
                intent.setClass(this, EngChapterRepeatsActivity.class);
                intent.putExtra("work","1");
            } else if (clickPos == 3){
                intent.setClass(this, EngChapterReciteReadyActivity.class);
                intent.putExtra("work","1");
            }
            // The whole chapter bean goes to the next screen as chapterBean, together with its
            // oneRule and cid values.
            intent.putExtra("chapterBean", engChapterDetailResult);
            startActivity(intent);
            // Only a work item with one task closes the list here, matching the auto-start in
            // queryData.
            if (task_details.size() == 1) {
                finish();
            }
        } else {
            current++;
            downMusic();
        }
    }

    /**
     * Fetches the word list, keeps pos in clickPos and starts the word chain. An empty list shows
     * a toast and downloads nothing.
     */
    public void getChaptItemWordData(String url, final int pos) {
        try {
            ServerRequest.getEngWorkData(this, url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    engWordDataResult = (EngWordReadBean) object;
                    clickPos = pos;
                    wordDataBeans = engWordDataResult.data.words;
                    musicNum = wordDataBeans.size();
                    if (musicNum == 0) {
                        progressDialog.dismiss();
                        Toast.makeText(WorkListActivity.this, "暂无单词", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    downRecoderFile();
                }

                @Override
                public void onFail(String result) {
                    Log.e("syw","onFail:" + result);
                    progressDialog.dismiss();
                }
            },false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of the word chain: builds savePath from the last URL segment as downMusic does, but
     * skips the network when that file already exists.
     */
    public void downRecoderFile() {
        engWordDataBean = wordDataBeans.get(current);
        String[] temp = engWordDataBean.audio.split("/");
        savePath = FileUtils.getSDCardPath() + "/downTemp/" + temp[temp.length - 1];
        LogUtil.showPrint(WorkListActivity.class, savePath);
        // A file left in downTemp by an earlier run is reused. goToNext then calls back here
        // directly, so a list whose files all exist runs as plain recursion with no waiting.
        if (new File(savePath).exists()) {
            goToNext();
        } else {
            // On success goToNext is called from the download callback. On failure current is
            // reset, which lets the next tap start at the first word.
            kjHttp.download(savePath, engWordDataBean.audio, new HttpCallBack() {
                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    LogUtil.showError(WorkListActivity.class, "下载成功" + current);
                    goToNext();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    LogUtil.showError(WorkListActivity.class, "下载失败" + current + strMsg + errorNo);
                    // 下载失败就停下，再点一次会重新请求单词
                    current = 0;
                    progressDialog.dismiss();
                    Toast.makeText(WorkListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Runs after each word file is available. It stores the local path on the current word, then
     * continues or finishes. With one word, current 0 already equals musicNum - 1, so the first
     * file opens the next screen.
     */
    public void goToNext() {
        engWordDataBean.audio = savePath;
        if (current == musicNum - 1) {
            // Resetting current before the launch lets the next chain on this activity start from
            // the first file.
            current = 0;
            Intent intent = new Intent();
            progressDialog.dismiss();
            if (clickPos == 1) {
                intent.setClass(this, EngWordStudyActivity.class);
            } else if (clickPos == 2) {
                intent.setClass(this, EngWordSelectActivity.class);
                intent.putExtra("classStr", "read");
            } else if (clickPos == 3) {
                intent.setClass(this, EngWordSelectActivity.class);
                intent.putExtra("classStr", "write");
            }
            // The whole word result is sent, and its words already hold the local audio paths
            // written by this chain.
            intent.putExtra("bean",engWordDataResult);
            startActivity(intent);
            if (task_details.size() == 1) {
                finish();
            }
        } else {
            current++;
            downRecoderFile();
        }
    }
    /**
     * Fetches dialog roles and sentences, copies each sentence's matching role name and portrait
     * onto it, then starts the dialog download chain.
     */
    public void getDialogRoles(String url) {
        try {
            ServerRequest.getEngChapterDialogRoles(this, url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    WorkListActivity.this.engChapterDialogRulesResult = (EngChapterDialogRulesResult) object;
                    engChapterDialogRulesResult.setCid(cid);
                    EngChapterDialogRules engChapterDialogRules = engChapterDialogRulesResult.getData();
                    ArrayList<EngChapterDialogRuleBean> rulesList = engChapterDialogRules.getRoles();
                    engChapterDialogDataBeans = engChapterDialogRules.getSentences();
                    for (int i = 0; i < engChapterDialogDataBeans.size(); i++) {
                        EngChapterDialogDataBean dataBean = engChapterDialogDataBeans.get(i);
                        // The first role whose id equals the sentence's role_id wins, and the
                        // inner loop stops there. A sentence with no match keeps its own name and
                        // portrait. getRole_id must not be null, because equals is called on it.
                        for (int j = 0; j < rulesList.size(); j++) {
                            EngChapterDialogRuleBean ruleBean = rulesList.get(j);
                            if (dataBean.getRole_id().equals(ruleBean.getId())) {
                                dataBean.setName_en(ruleBean.getName_en());
                                dataBean.setPortrait(ruleBean.getPortrait());
                                break;
                            }
                        }
                    }
                    musicNum = engChapterDialogDataBeans.size();
                    // An empty sentence list would never reach the last index, so it ends here
                    // with a toast instead of starting downloads.
                    if (musicNum == 0) {
                        progressDialog.dismiss();
                        Toast.makeText(WorkListActivity.this, "暂无情景对话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    downDialogMusic();
                }

                @Override
                public void onFail(String result) {
                    progressDialog.dismiss();
                }
            },false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of the dialog chain, built like downMusic. It always downloads, and its success
     * callback continues through goToNextTwo.
     */
    public void downDialogMusic() {
        engChapterDialogDataBean = engChapterDialogDataBeans.get(current);
        String[] temp = engChapterDialogDataBean.getAudio().split("/");
        savePath = FileUtils.getSDCardPath() + "/downTemp/" + temp[temp.length - 1];
        kjHttp.download(savePath, engChapterDialogDataBean.getAudio(), new HttpCallBack() {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                LogUtil.showError(WorkListActivity.class, "下载成功" + current);
                goToNextTwo();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                LogUtil.showError(WorkListActivity.class, "下载失败" + current + strMsg + errorNo);
                // 下载失败就停下，再点一次会重新请求对话
                current = 0;
                progressDialog.dismiss();
                Toast.makeText(WorkListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * Same step logic as goToNextKeWen, but clickPos is not read: the dialog chain always ends in
     * EngchapterChoiceRuleActivity with the rules bean, whose sentences now carry role data.
     */
    public void goToNextTwo() {
        // Set before current changes, for the same reason as in goToNextKeWen.
        engChapterDialogDataBean.setAudio(savePath);
        if (current == musicNum - 1) {
            current = 0;
            progressDialog.dismiss();
            Intent intent = new Intent(WorkListActivity.this, EngchapterChoiceRuleActivity.class);
            intent.putExtra("engChapterDialogRulesResult", engChapterDialogRulesResult);
            startActivity(intent);
            if (task_details.size() == 1) {
                finish();
            }
        } else {
            current++;
            downDialogMusic();
        }
    }
    /**
     * Dismisses any showing dialog when another screen covers this one. This is how the launch
     * paths that leave the dialog open get rid of it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Binds one row per task: the task name, plus a button whose label follows result and whose
     * tap starts the task by its type.
     */
    class WorkItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // task_details is assigned before initView attaches this adapter, so it is set
            // whenever the list asks for a count.
            return task_details.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row is inflated only when there is no view to recycle. The holder kept as
            // its tag saves repeating findViewById.
            if(view == null){
                holder = new ViewHolder();
                view = View.inflate(WorkListActivity.this,R.layout.item_work,null);
                holder.tv_work = (TextView) view.findViewById(R.id.tv_item_work);
                holder.bt_work = (Button) view.findViewById(R.id.bt_item_work);
                // The button gets a state selector built from the normal and pressed shapes.
                holder.bt_work.setBackgroundDrawable(GlobalTools.newSelector(WorkListActivity.this, R.drawable.shape_button_normal, R.drawable.shape_button_press, R.drawable.shape_button_press,  R.drawable.shape_button_normal));
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Captured as final for the click listener. Recycled rows get a new listener bound to
            // their new task on each call.
            final EngWorkListBean.DataBean.TaskDetailsBean taskDetailsBean = task_details.get(i);
            holder.tv_work.setText(taskDetailsBean.name);
            // Labels: result 0 shows "去测试", 1 shows "查看结果" and 2 shows "继续做题".
            if(taskDetailsBean.result == 0){
                holder.bt_work.setText("去测试");
            }else if(taskDetailsBean.result == 1){
                holder.bt_work.setText("查看结果");
            }else if(taskDetailsBean.result == 2){
                holder.bt_work.setText("继续做题");
            }
            holder.bt_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type is compared as a string, so a null type matches no branch and the tap
                    // does nothing.
                    if ("1".equals(taskDetailsBean.type)){
                        progressDialog = ViewInject.getprogress(WorkListActivity.this,"正在加载...", true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        workItemId = taskDetailsBean.id;
                        if(taskDetailsBean.result == 0){
                            EngWordReadResultActivity.flag2 = 0;
                            // Word tasks started from a row add the task id as an object_id query
                            // parameter to the word-data URL.
                            getChaptItemWordData(Constant.getWordData + taskDetailsBean.text_catalog_id + "/?object_id=" + taskDetailsBean.id,2);
                        }else if(taskDetailsBean.result == 1){
                            getWordReadResult(Constant.getWordResult + taskDetailsBean.id,taskDetailsBean.name);
                        }
                    }else if ("2".equals(taskDetailsBean.type)){
                        progressDialog = ViewInject.getprogress(WorkListActivity.this,"正在加载...", true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        workItemId = taskDetailsBean.id;
                        if(taskDetailsBean.result == 0){
                            // pos 3 sends the finished word chain to EngWordSelectActivity with
                            // classStr "write".
                            getChaptItemWordData(Constant.getWordData + taskDetailsBean.text_catalog_id + "/?object_id=" + taskDetailsBean.id,3);
                        }else if(taskDetailsBean.result == 1){
                            getWordWriteResult(Constant.getWordResult + taskDetailsBean.id,taskDetailsBean.name);
                        }
                    }else if ("3".equals(taskDetailsBean.type)){
                        progressDialog = ViewInject.getprogress(WorkListActivity.this,"", true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        // cid must be set before the chapter request, because its callback copies
                        // it onto the bean.
                        cid = taskDetailsBean.text_catalog_id;
                        workItemId = taskDetailsBean.id;
                        if(taskDetailsBean.result == 0){
                            EngChapterRepeatResultActivity.flag = 0;
                            getEngChapterData(Constant.getGetEngCourseData + taskDetailsBean.text_catalog_id,2);
                        }else if(taskDetailsBean.result == 1){
                            getWordRepeatResult(Constant.getWordResult + taskDetailsBean.id,taskDetailsBean.name);
                        }
                    }else if ("4".equals(taskDetailsBean.type)){
                        progressDialog = ViewInject.getprogress(WorkListActivity.this,"", true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        // The dialog chain reads cid when the roles arrive, so it is set first.
                        cid = taskDetailsBean.text_catalog_id;
                        workItemId = taskDetailsBean.id;
                        if(taskDetailsBean.result == 0){
                            getDialogRoles(Constant.getDialogRoles + taskDetailsBean.text_catalog_id);
                            EngChapterDialogResultActivity.flag = 0;
                        }else if(taskDetailsBean.result == 1){
                            getDialogResult(Constant.getWordResult + taskDetailsBean.id,taskDetailsBean.name);
                        }
                    }else if ("5".equals(taskDetailsBean.type)){

                    }else if ("6".equals(taskDetailsBean.type)){
                        progressDialog = ViewInject.getprogress(WorkListActivity.this,"", true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                        cid = taskDetailsBean.text_catalog_id;
                        workItemId = taskDetailsBean.id;
                        if(taskDetailsBean.result == 0){
                            EngChapterReciteResultActivity.flag = 0;
                            // pos 3 sends the finished chapter chain to
                            // EngChapterReciteReadyActivity.
                            getEngChapterData(Constant.getGetEngCourseData + taskDetailsBean.text_catalog_id,3);
                        }else if(taskDetailsBean.result == 1){
                            getReciteResult(Constant.getWordResult + taskDetailsBean.id,taskDetailsBean.name);
                        }
                    }else if ("7".equals(taskDetailsBean.type)){
                        // Row taps never finish this activity, so the list stays below WebActivity
                        // and is queried again on return.
                        if(taskDetailsBean.result == 0){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","balloon");
                            intent.putExtra("result",0);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }else if (taskDetailsBean.result == 1){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","balloon");
                            intent.putExtra("result",1);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }
                    }else if ("8".equals(taskDetailsBean.type)){
                        if(taskDetailsBean.result == 0){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","mouse");
                            intent.putExtra("result",0);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }else if(taskDetailsBean.result == 1){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","mouse");
                            intent.putExtra("result",1);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }
                    }else if ("9".equals(taskDetailsBean.type)){
                        // As in queryData, result 0 passes the task id as taskid, and result 2
                        // reopens the page with result 0.
                        if(taskDetailsBean.result == 0){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","test");
                            intent.putExtra("taskid",taskDetailsBean.id);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }else if(taskDetailsBean.result == 1){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","test");
                            intent.putExtra("result",1);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }else if(taskDetailsBean.result == 2){
                            Intent intent = new Intent(WorkListActivity.this,WebActivity.class);
                            intent.putExtra("webtype","test");
                            intent.putExtra("result",0);
                            intent.putExtra("taskDetailsBean",taskDetailsBean);
                            startActivity(intent);
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Row views cached per row and stored as the row view's tag.
     */
    class ViewHolder{
        TextView tv_work;
        Button bt_work;
    }
}

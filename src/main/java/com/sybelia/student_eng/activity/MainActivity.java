/*
 * Hosts the main screen, where a bottom bar of tabs swaps three fragments into the main_fragment
 * container, and runs background chores from the lifecycle. onCreate registers with EventBus,
 * binds the bar views into the shared BottomMenuItem arrays, asks the server for a version check
 * and selects tab 0. onResume refreshes the notice badge and clears temporary download folders.
 * When the server reports an update, openDialog downloads the package on a worker thread into
 * external storage and hands it to the installer. While the bottom bar is hidden, Back goes to the
 * home fragment's WebView; otherwise it goes to a two-press exit guarded by a static flag and a
 * Timer.
 */
package com.sybelia.student_eng.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.fragment.EnglishFragment;
import com.sybelia.student_eng.fragment.HomeFragment;
import com.sybelia.student_eng.fragment.SetFragment;
import com.sybelia.student_eng.fragment.WorkFragment;
import com.sybelia.student_eng.javabean.AdBean;
import com.sybelia.student_eng.javabean.BindDeviceBean;
import com.sybelia.student_eng.javabean.VersionCheck;
import com.sybelia.student_eng.math.bean.WorkResult;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.DialogUtil;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.Tools;
import com.sybelia.student_eng.widgets.BottomMenuItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for every bar entry and as the EnglishFragment callback, so bar taps
 * and fragment requests both end in setTabSelection.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        EnglishFragment.OnHeadlineSelectedListener {
    private FragmentManager mFM = null;
    /**
     * Starts at -1, so the first setTabSelection(0) always commits a fragment. After that it holds
     * the current tab, so a repeated tap on the same tab skips the fragment transaction.
     */
    public int mSelectIndex = -1;
    private HomeFragment homeFragment = null;
    private WorkFragment workFragment = null;
    private SetFragment setFragment = null;
    private String school_type = "";
    FrameLayout main_fragment;
    private BottomMenuItem item;
    /**
     * Static so other classes can read the bar; both values are set in initView. onKeyDown uses
     * the bar's visibility to decide whether Back goes to the WebView or to the exit logic.
     */
    public static int bottomHeight;
    public static View bottomView;
    private int appVersionCode;
    private AdBean adBean;
    private KJBitmap kjBitmap;
    private SharedPreferences prefs;
    private Long lastUpdateTime;
    /**
     * Static flag for the two-press exit. The first Back sets it, and it is cleared by the timer
     * task after 2000 ms or in onDestroy.
     */
    private static Boolean isQuit = false;
    private boolean isFirstIn = true;
    private int resumePosition = 0;

    private static final int UPDATE = 1000;

    private ImageView tongzhi;
    private String tongzhishu; // 最新通知回复的条数
    /**
     * Notice time saved on the previous check and reloaded in each onResume; updateTongzhi
     * compares it with the fetched time.
     */
    private String tongzihgeshu_sp;
    private SharedPreferences sp;

    /**
     * Created on the thread that builds the activity, so versionCheck runs there. Only the UPDATE
     * code is handled; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    versionCheck();
                    break;
            }
        }
    };
    private String base_url = ConnectionServer.BASE_URL;
    private int isFrist = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_main);

        appVersionCode = Tools.getAppVersionCode(this);
        prefs = getPreferences(MODE_PRIVATE);
        // Falls back to the current time when nothing was saved yet, for example on the first
        // launch.
        lastUpdateTime = prefs.getLong("lastUpdateTime",
                System.currentTimeMillis());

        EventBus.getDefault().register(this);

        isFirstIn = true;

        // 初始化控件和变量
        initView();
        // initView and initVariable run before init, and init must fill the item arrays before
        // setTabSelection reads them.
        initVariable();
        // 初始化数据
        init();

        versionCheck();

        // mSelectIndex is still -1 here, so tab 0's fragment is committed and the bar is colored.
        setTabSelection(0);

    }

    /**
     * Fetches the notice list and takes the time of its first entry. If that matches the saved
     * value the tongzhi badge is hidden, otherwise it is shown. The new time is then saved, so the
     * badge for a new notice stays until the next onResume reloads the saved value. Depends on
     * onResume having set sp and tongzihgeshu_sp first. An empty list leaves both the badge and
     * the saved value unchanged.
     */
    private void updateTongzhi() {
        String url = Constant.engWorkListHF;
        try {
            ServerRequest.getWordData(this, url, new ServerRequest.Callback() {

                @Override
                public void onSuccess(Object object) {
                    WorkResult workResult = (WorkResult) object;
                    if (workResult.getData().size() != 0) {
                        tongzhishu = workResult.getData().get(0)
                                .getTime();
                        // For example, a saved value A and a fetched value A hide the badge; a
                        // fetched B shows it and stores B for the next comparison.
                        if (tongzhishu.equals(tongzihgeshu_sp)) {
                            tongzhi.setVisibility(View.GONE);
                        } else {
                            tongzhi.setVisibility(View.VISIBLE);
                        }
                        sp.edit()
                                .putString("tongzihgeshu", tongzhishu)
                                .commit();
                    }

                }

                @Override
                public void onFail(String result) {

                }
            }, false, true);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while offline. Sends the installed version code as the api parameter, and the
     * response's update field chooses the dialog. "2" gives a single-button dialog whose only
     * action downloads. "1" gives a two-button dialog whose decline records the time. Any other
     * value shows nothing.
     */
    private void versionCheck() {
        if (GlobalTools.isConnectInternet(this)) {
            String url = Constant.newVersonInterf + "&api="
                    + String.valueOf(Tools.getAppVersionCode(this));

            try {
                ServerRequest.getVersionCheck(this, url, new ServerRequest.Callback() {

                    @Override
                    public void onSuccess(Object object) {
                        final VersionCheck versionCheck = (VersionCheck) object;
                        LogUtil.showError(MainActivity.class, "升级信息：" + new Gson().toJson(versionCheck));
                        if (versionCheck.getUpdate().equals("2")) {// 强制更新
                            new DialogUtil() {
                                @Override
                                public void positiveContent() {
                                    Log.e("syw", "download:"
                                            + versionCheck.getDownload());
                                    // The download address is built from BASE_URL;
                                    // versionCheck.getDownload() is only logged.
                                    String url = ConnectionServer.BASE_URL
                                            + "/system/download/?type=5";
                                    openDialog(url);
                                }

                                @Override
                                public void middleContent() {

                                }

                                @Override
                                public void negativeContent() {
                                }
                            }.singleDialog(MainActivity.this,
                                    getString(R.string.tip_title),
                                    versionCheck.getContent(), "升级");

                        } else if (versionCheck.getUpdate().equals("1")) {// 普通更新
                            new DialogUtil() {
                                @Override
                                public void positiveContent() {
                                    Log.e("syw", "download:"
                                            + versionCheck.getDownload());
                                    String url = ConnectionServer.BASE_URL
                                            + "/system/download/?type=5";
                                    openDialog(url);
                                }

                                @Override
                                public void middleContent() {

                                }

                                @Override
                                public void negativeContent() {
                                    // Declining stores today's date under last_day in shared
                                    // preferences and the current time in this activity's own
                                    // preferences. The next onCreate reads that time back as
                                    // lastUpdateTime.
                                    PreferencesManager.getInstance().putString(
                                            "last_day",
                                            Tools.getNowTimeWithFormat("yyyy-MM-dd"));
                                    lastUpdateTime = System
                                            .currentTimeMillis();
                                    prefs.edit()
                                            .putLong("lastUpdateTime",
                                                    lastUpdateTime).commit();
                                }
                            }.doubleDialog(MainActivity.this,
                                    getString(R.string.tip_title),
                                    versionCheck.getContent(), "升级", "暂不升级");
                            // Set as soon as the dialog is built, whatever the user picks; only
                            // the decline branch also saves it.
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onFail(String result) {
                    }
                }, false, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showToastMsg(int rId) {
        GlobalTools.showToast(this, rId);
    }

    // 获取下载地址
    private String getDownloadUrl() {
        String url = base_url + Constant.downloadAppInterf;
        JSONObject params = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            params.put("version", GlobalTools.getAndroidVersion());
            params.put("name", GlobalTools.getAndroidName(this));
            params.put("model", GlobalTools.getDeviceISN(this));
            params.put("platform", "Android");
            params.put("uuid", GlobalTools.getDeviceType(this));
            params.put("appversion", GlobalTools.getAppVersion(this));
            jsonObject.put("data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = url + "&" + jsonObject.toString();
        return url;
    }

    /**
     * Shows a horizontal progress dialog that cannot be cancelled, then downloads and installs on
     * a new thread so network I/O stays off the main thread. getFileFromServer updates the
     * dialog's max and progress from that thread. After the download the thread waits 3000 ms
     * before launching the installer. Any exception dismisses the dialog on the UI thread and
     * shows a failure toast.
     */
    private void openDialog(final String url) {
        final ProgressDialog pd = new ProgressDialog(this); // 进度条对话框
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    // 下载失败 (网络出错、没有 sdcard): 关掉进度条并告诉用户
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getBaseContext(), "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns null without any network call when external storage is not mounted. Otherwise it
     * sets the dialog max to the reported content length and streams the body in 1024-byte reads
     * into updata.apk at the storage root, replacing any earlier file. For example, a 3000-byte
     * body read in full buffers reports progress 1024, 2048 and then 3000.
     */
    public static File getFileFromServer(String path, ProgressDialog pd)
            throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // 获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // Runs even when a read or write throws; the exception still reaches openDialog's
                // catch.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取广告图
     */
    private void getAd() {
        try {
            ServerRequest.getAd(this, Constant.AD_URL, new ServerRequest.Callback() {

                @Override
                public void onSuccess(final Object object) {
                    adBean = (AdBean) object;
                    showAd();
                }

                @Override
                public void onFail(String result) {
                }
            }, false, false);
        } catch (Exception e) {
        }
    }

    private void showAd() {
        if (!TextUtils.isEmpty(adBean.getImg())) {
            int width = DensityUtils.getScreenW(this);
            int deteHeight = (int) (width / 3.3);
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        tongzhi = (ImageView) findViewById(R.id.tongzhi);

        bottomView = findViewById(R.id.lay_bottom);
        // Measured with UNSPECIFIED specs through getViewHeight, so this is the bar's requested
        // height, available before layout.
        bottomHeight = getViewHeight(bottomView); // 取得控件高度
    }

    /**
     * 初始化变量
     */
    public void initVariable() {
        kjBitmap = new KJBitmap();
    }

    /**
     * 初始化数据
     */
    private void init() {
        item = BottomMenuItem.getInstance();
        main_fragment = (FrameLayout) findViewById(R.id.main_fragment);
        for (int i = 0; i < item.viewNum; ++i) {
            item.linears[i] = (LinearLayout) findViewById(item.linears_id[i]);
            item.linears[i].setOnClickListener(this);
            item.images[i] = (ImageView) findViewById(item.images_id[i]);
            item.texts[i] = (TextView) findViewById(item.texts_id[i]);
            // Every label is drawn with fake bold regardless of selection state.
            item.texts[i].getPaint().setFakeBoldText(true);
        }

        updateFrame("");

        // The flag is only set in bindDevice's success path, so failed or skipped attempts are
        // retried on the next creation.
        if (!PreferencesManager.getInstance().getBoolean("bindDevice",
                false)) {
            bindDevice();
            LogUtil.showError(MainActivity.class, "开始绑定");
        } else {
            LogUtil.showError(MainActivity.class, "已经绑定过了");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取通知界面是否有未读条数
        sp = getSharedPreferences("tongzhi12", MODE_PRIVATE);
        tongzihgeshu_sp = sp.getString("tongzihgeshu", "");
        updateTongzhi();

        if (resumePosition == 0) {
        }
        // 删除下载的临时文件
        com.sybelia.student_eng.util.FileUtils.deleteFiles(FileUtils.getSDCardPath() + "/downTemp/word/");
        com.sybelia.student_eng.util.FileUtils.deleteFiles(FileUtils.getSDCardPath() + "/downTemp/");
    }

    @Override
    public void onArticleSelected(int position) {
        setTabSelection(position);
    }

    /**
     * Commits a fragment transaction only when index differs from the current tab, but always
     * writes sub_id for tabs 0 and 1 and always recolors the bar. All icons and texts are first
     * reset to unselected, then index gets the selected look. index must be below item.viewNum
     * because it indexes the arrays directly; a value outside 0 to 2 still reaches the default
     * case and is stored in mSelectIndex.
     */
    public void setTabSelection(int index) {
        switch (index) {
            case 0:
                resumePosition = 0;
                if (mSelectIndex != index) {
                    changeEnglish();
                }
                PreferencesManager.getInstance().putString("sub_id", "91");
                break;
            case 1:
                resumePosition = 1;
                if (mSelectIndex != index) {
                    changeWork();
                }
                PreferencesManager.getInstance().putString("sub_id",
                        "91");
                break;
            case 2:
                resumePosition = 2;
                if (mSelectIndex != index) {
                    changeSet();
                }
                break;
            default:
                break;
        }
        mSelectIndex = index;

        for (int i = 0; i < item.viewNum; ++i) {
            item.images[i].setImageResource(item.images_unselected[i]);
            item.texts[i]
                    .setTextColor(getResources().getColor(
                            R.color.main_menu_text_color_unselected));
        }
        item.images[index].setImageResource(item.images_selected[index]);
        item.texts[index].setTextColor(getResources().getColor(
                R.color.main_menu_text_color_selected));
    }

    /**
     * Finds the clicked view's id in linears_id and selects the tab at that position; an id not in
     * the array selects nothing.
     */
    @Override
    public void onClick(View arg0) {
        for (int i = 0; i < item.linears_id.length; ++i) {
            if (arg0.getId() == item.linears_id[i]) {
                setTabSelection(i);
            }
        }

    }

    /**
     * 设置
     */
    private void changeSet() {
        // Creates the fragment once and reuses it afterwards. If it is already added it is only
        // shown. Otherwise replace removes the fragments now in main_fragment, so leaving a tab
        // detaches its fragment and returning re-adds it.
        if (setFragment == null) {
            setFragment = new SetFragment();
        }
        if (mFM == null) {
            mFM = getSupportFragmentManager();
        }
        // 开启一个Fragment事务
        FragmentTransaction ft = mFM.beginTransaction();
        if (setFragment.isAdded()) {
            ft.show(setFragment).commit();
        } else {
            ft.replace(R.id.main_fragment, setFragment).commit();
        }
    }

    /**
     * 作业
     */
    private void changeWork() {
        // Same create-once, show-or-replace steps as changeSet, for the work tab.
        if (workFragment == null) {
            workFragment = new WorkFragment();
        }
        if (mFM == null) {
            mFM = getSupportFragmentManager();
        }
        // 开启一个Fragment事务
        FragmentTransaction ft = mFM.beginTransaction();
        if (workFragment.isAdded()) {
            ft.show(workFragment).commit();
        } else {
            ft.replace(R.id.main_fragment, workFragment).commit();
        }
    }

    /**
     * 英语
     */
    public void changeEnglish() {
        // Same create-once, show-or-replace steps as changeSet, for the home tab whose WebView
        // onKeyDown drives.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (mFM == null) {
            mFM = getSupportFragmentManager();
        }
        // 开启一个Fragment事务
        FragmentTransaction ft = mFM.beginTransaction();
        if (homeFragment.isAdded()) {
            ft.show(homeFragment).commit();
        } else {
            ft.replace(R.id.main_fragment, homeFragment).commit();
        }
    }

    /**
     * Instance field built at construction from BASE_URL and the app version code; loaded when
     * Back is pressed while HomeFragment.backhome is set.
     */
    public String HOME_URL = ConnectionServer.BASE_URL + "/yy/?api="
            + Tools.getMyVersionCode();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. With the bar hidden, the static HomeFragment flags decide
        // in order: backhome reloads HOME_URL, otherwise h5back runs the page's PageReturn script,
        // otherwise the WebView steps back through its history. With the bar visible, Back goes to
        // the two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomView.getVisibility() != View.VISIBLE) {
                if (HomeFragment.backhome && homeFragment != null
                        && homeFragment.isAdded()
                        && homeFragment.webView != null) {
                    homeFragment.webView.loadUrl(HOME_URL);
                    Log.e("syw", "MainActivity_HOME_URL" + HOME_URL);
                } else if (HomeFragment.h5back && homeFragment != null
                        && homeFragment.isAdded()
                        && homeFragment.webView != null) {
                    homeFragment.webView
                            .loadUrl("javascript:PageReturn();");
                } else {
                    if (homeFragment != null && homeFragment.isAdded()
                            && homeFragment.webView != null) {
                        // Stepping back sets h5back, so the next Back calls PageReturn instead.
                        // The bar is shown again once the WebView reports no further history.
                        if (homeFragment.webView.canGoBack()) {
                            HomeFragment.h5back = true;
                            homeFragment.webView.goBack();
                            if (!homeFragment.webView.canGoBack()) {
                                bottomView.setVisibility(View.VISIBLE);
                            } else {
                                bottomView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                clickExit();
            }
            return true;
        }
        // 其他键 (音量等) 照常处理
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Its thread runs the isQuit reset; onDestroy cancels it.
     */
    private Timer timer = new Timer();

    /**
     * The first press sets isQuit, shows a toast and schedules a reset in 2000 ms; a second press
     * before the reset finishes the activity. For example, presses at 0 ms and 1500 ms exit, while
     * presses at 0 ms and 2500 ms only show the toast twice.
     */
    private void clickExit() {
        if (isQuit == false) {
            isQuit = true;
            Toast.makeText(getBaseContext(), "再次点击确定退出软件",
                    Toast.LENGTH_SHORT).show();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isQuit = false;
                }
            };
            timer.schedule(task, 2000);
        } else {
            finish();
        }
    }

    /**
     * 绑定设备
     */
    public void bindDevice() {
        // Requires a network connection and a push client id; without either it returns without a
        // request and the flag stays false. Otherwise it posts the device type and client id as
        // JSON, with the stored sessionid header, to the bind endpoint.
        if (GlobalTools.isConnectInternet(this)) {
            if (PushManager.getInstance().getClientid(this) != null) {
                KJHttp http = new KJHttp();
                HttpParams params = new HttpParams();
                JSONObject json = new JSONObject();
                try {
                    json.put("device_type", "com.sybelia.student");
                    json.put("client_id", PushManager.getInstance().getClientid(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                params.putHeaders("sessionid", PreferencesManager
                        .getInstance().getString("sessionid", "未获取到"));
                params.putJsonParams(json.toString());

                String base_url = TBKTApplication.getInstance().getString(R.string.api_url);
                // The debug string resource picks the host: 1, 2, 3 and 4 select the debug, dev,
                // test and stu URLs, and any other value keeps api_url.
                if (TBKTApplication.getInstance().getString(R.string.debug).equals("1"))
                    base_url = TBKTApplication.getInstance().getString(R.string.debug_api_url);
                else if (TBKTApplication.getInstance().getString(R.string.debug).equals("2"))
                    base_url = TBKTApplication.getInstance().getString(R.string.dev_api_url);
                else if (TBKTApplication.getInstance().getString(R.string.debug).equals("3"))
                    base_url = TBKTApplication.getInstance().getString(R.string.test_api_url);
                else if (TBKTApplication.getInstance().getString(R.string.debug).equals("4"))
                    base_url = TBKTApplication.getInstance().getString(R.string.stu_api_url);


                http.jsonPost(base_url + Constant.bindDevice, params, false, new HttpCallBack() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String t) {
                        Gson gson = new Gson();
                        BindDeviceBean msg = gson.fromJson(t, BindDeviceBean.class);
                        // Only a response field equal to ok marks the device as bound; any other
                        // answer is logged and leaves the flag false.
                        if (msg.getResponse().equals("ok")) {
                            PreferencesManager.getInstance().putBoolean("bindDevice", true);
                            LogUtil.showError(MainActivity.class, "绑定成功");
                        } else {
                            LogUtil.showError(MainActivity.class, "绑定失败" + t);
                        }

                        super.onSuccess(t);
                    }

                });

            }
        }
    }

    @Subscriber(tag = "MainActivity")
    private void updateFrame(String temp) {
    }

    /**
     * Measures with zero-size UNSPECIFIED specs, so the result is the height the view asks for,
     * even before layout has run, when getHeight would still return 0.
     */
    public int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);

        return view.getMeasuredHeight();

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // 停掉退出计时; 它要做的复位在这里做
        timer.cancel();
        isQuit = false;
        super.onDestroy();
    }
}

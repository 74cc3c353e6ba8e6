/*
 * Shows a chapter's word list taken from the launching intent, starts with every word selected,
 * and lets the user start a reading or dictation test on it. receiveBundle reads the serialized
 * result and a mode string. initView then sets the title and fills select_wordDataBeans from the
 * full list. initData attaches a ListView adapter over all words and a horizontal RecyclerView
 * adapter over the selected subset. The calls must run in that order, since initView dereferences
 * the received bean and the adapters read the lists it fills.
 */
package com.sybelia.student_eng.having;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.english.bean.EngWordDataBean;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.fragment.HomeFragment;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EngWordSeclectActivity_having extends BaseActivity{

    /**
     * Message code posted to HomeFragment's handler when this screen is created.
     */
    private static final int OKOKOK =10000;

    private Bundle bundle = null;
    private Intent intent = null;

    private LayoutInflater mInflater = null;

    private EngWordDataResult_having engWordDataResult = new EngWordDataResult_having();

    /**
     * Full word list for the chapter; initView points it at engWordDataResult.data.list itself, so
     * isSelect changes made here are visible on the bean passed to the next screen.
     */
    public List<EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having> wordDataBeans = new ArrayList<>();
    /**
     * Words whose isSelect is true, kept in list order; it feeds GalleryAdapter and the empty
     * check in onClick.
     */
    private List<EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having> select_wordDataBeans = new ArrayList<>();


    private EngWordDataBean engWordDataBean = null;

    private TextView top_infotxt;
    private ImageView top_btnback;
    private FinalBitmap fb;
    int itemWidth;

    private TextView word_text;
    private Button complete_btn;
    private CheckBox check_all_btn;

    private WordListAdapter adapter;

    private boolean is_all = false;
    private ListView word_list;
    private RecyclerView wrod_top_lv;

    /**
     * The value "read" picks the reading-test title and any other value picks the dictation title;
     * it is forwarded unchanged when the test starts.
     */
    private String classStr="";
    private Boolean all_del=false;

    private GalleryAdapter topListAdapter=null;

    private HomeFragment homeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_word_select_layout);

        // A fresh HomeFragment is built here only to reach its handler and post OKOKOK.
        homeFragment = new HomeFragment();
        homeFragment.handler.sendEmptyMessage(OKOKOK);

        dismissProgressDialog();
        // receiveBundle must come first so that initView sees the received bean and mode, not the
        // defaults.
        receiveBundle();
        initView();
        initData();

    }

    private void receiveBundle() {
        // This local bundle shadows the unused field of the same name.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                // The extra is cast directly, so an extra of another type fails here with a
                // ClassCastException.
                engWordDataResult = (EngWordDataResult_having) bundle.getSerializable("bean");
            }
            if (bundle.containsKey("classStr")) {
                classStr = bundle.getString("classStr");
            }
        }
    }

    public void initView() {
        mInflater = LayoutInflater.from(this);

        top_infotxt = (TextView) this.findViewById(R.id.top_infotxt);

        top_btnback = (ImageView) this.findViewById(R.id.top_btnback);
        top_btnback.setVisibility(View.VISIBLE);
        // classStr starts as an empty string, so when the extra is absent the dictation title is
        // shown.
        if (classStr.equals("read")) {
            top_infotxt.setText(engWordDataResult.data.chapter_name+"单词测认读");
        } else {
            top_infotxt.setText(engWordDataResult.data.chapter_name+"单词测听写");
        }

        complete_btn = (Button) this.findViewById(R.id.complete_btn);
        complete_btn.setBackgroundDrawable(GlobalTools.newSelector(this,
                R.drawable.shape_button_normal, R.drawable.shape_button_press,
                R.drawable.shape_button_press, R.drawable.shape_button_normal));

        check_all_btn = (CheckBox) this.findViewById(R.id.check_all_btn);

        // This is an alias, not a copy: flags set on these items are stored in the received
        // result.
        wordDataBeans = engWordDataResult.data.list;
        // Every word starts selected; for example, 12 words gives 12 entries in
        // select_wordDataBeans and a checked select-all box, while an empty list leaves the box
        // unchecked.
        for (int i = 0; i < wordDataBeans.size(); i++) {
            wordDataBeans.get(i).isSelect = true;
            check_all_btn.setChecked(true);
            select_wordDataBeans.add(wordDataBeans.get(i));
        }
    }

    public void initData() {

        word_list = (ListView) this.findViewById(R.id.word_list);

        adapter = new WordListAdapter();
        word_list.setAdapter(adapter);

        wrod_top_lv = (RecyclerView) this.findViewById(R.id.wrod_top_lv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置水平显示
        wrod_top_lv.setLayoutManager(linearLayoutManager);

        topListAdapter=new GalleryAdapter();
        wrod_top_lv.setAdapter(topListAdapter);
    }

    /**
     * Rows over the full word list; each call to getView inflates a new row rather than reusing
     * convertView.
     */
    class WordListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wordDataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return wordDataBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.eng_word_select_item, null);
            holder.read_word_tv = (TextView) convertView.findViewById(R.id.read_word_tv);
            holder.word_chn = (TextView) convertView.findViewById(R.id.word_chn);

            holder.word_check_cb = (CheckBox) convertView.findViewById(R.id.word_check_cb);
            // The row checkbox is checked and then hidden; the setChecked calls come before the
            // listener is attached, so they do not trigger it.
            holder.word_check_cb.setChecked(true);

            holder.word_check_cb.setVisibility(View.GONE);
            convertView.setTag(holder);

            // The position tags let the shared listener and the click handling find the word
            // behind a row.
            holder.read_word_tv.setTag(position);
            holder.word_check_cb.setTag(position);

            holder.read_word_tv.setText(wordDataBeans.get(position).word);
             holder.word_chn.setText(wordDataBeans.get(position).translation);
            if (wordDataBeans.get(position).isSelect) {
                holder.word_check_cb.setChecked(true);
            } else {
                holder.word_check_cb.setChecked(false);
            }

            // The listener toggles isSelect instead of reading isChecked, then rebuilds the
            // selected subset in list order and installs a new GalleryAdapter so the top strip
            // shows the new subset.
            holder.word_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = (Integer) buttonView.getTag();
                    if (wordDataBeans.get(pos).isSelect) {
                        wordDataBeans.get(pos).isSelect = false;
                    } else {
                        wordDataBeans.get(pos).isSelect = true;
                    }

                    notifyDataSetChanged();
                    select_wordDataBeans.clear();
                    for (int i = 0; i < wordDataBeans.size(); i++) {
                        if (wordDataBeans.get(i).isSelect) {
                            select_wordDataBeans.add(wordDataBeans.get(i));
                        }
                    }

                    topListAdapter=new GalleryAdapter();
                    wrod_top_lv.setAdapter(topListAdapter);
                    topListAdapter.notifyDataSetChanged();


                }
            });

            // The selection count is recomputed over the whole list each time a row is built, and
            // it drives the button label and the select-all box.
            select_num = 0;
            for (int i = 0; i < wordDataBeans.size(); i++) {
                if (wordDataBeans.get(i).isSelect) {
                    select_num += 1;
                }
            }

            // For example, with 10 words: if 7 are selected the button reads "完成（7）" and
            // select-all is cleared; if all 10 are selected, setStatus(true) is called; if none
            // are selected, the label is plain "完成".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (select_num == 0) {
                        complete_btn.setText("完成");
                        // The top strip is scrolled to the end of the selected subset so that the
                        // newest entry is visible.
                        wrod_top_lv.smoothScrollToPosition(select_wordDataBeans.size());
                        notifyDataSetChanged();
                    } else {
                        if (select_num == wordDataBeans.size()) {
                            check_all_btn.setChecked(true);
                            setStatus(true);
                        } else {
                            if (select_num < wordDataBeans.size()) {
                                complete_btn.setText("完成（" + select_num + "）");
                                wrod_top_lv.smoothScrollToPosition(select_wordDataBeans.size());
                                check_all_btn.setChecked(false);
                                is_all = false;
                                notifyDataSetChanged();
                            }

                        }
                    }
                }
            });


            notifyDataSetChanged();

            return convertView;
        }

        class ViewHolder {
            TextView read_word_tv;
            TextView word_chn;
            CheckBox word_check_cb;
        }

    }

    //---------------------顶部单词选择适配器---------------------------------------------------------------------------------
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null subset counts as empty.
            return select_wordDataBeans == null ? 0 : select_wordDataBeans.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.eng_word_top_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            holder.mTxt = (TextView) view.findViewById(R.id.word_item_tv);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.mTxt.setText(select_wordDataBeans.get(i).word);
            // Logs each bound word for debugging.
            LogUtil.showError(EngWordSeclectActivity_having.class,select_wordDataBeans.get(i).word+"单词");

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTxt;

            public ViewHolder(View view) {
                super(view);
            }
        }

    }

    int select_num = 0;

    /**
     * Dispatches on the view id: back closes the screen, and complete starts the loading screen.
     */
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.complete_btn:
                // An empty selection blocks the test with a toast.
                if (select_wordDataBeans.size() == 0) {
                    showToastMsg("你还没有选择单词，请选好，再去测试~");
                } else {
                    intent.setClass(this, EngLoadingActivity_having.class);
                    // The full result is passed on, not the subset; its list items carry the
                    // current isSelect flags.
                    intent.putExtra("bean", engWordDataResult);
                    intent.putExtra("classStr", classStr);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets every word's flag, and the select-all box, to status; it neither rebuilds
     * select_wordDataBeans nor notifies either adapter, so callers have to refresh the views
     * themselves.
     */
    public void setStatus(boolean status) {
        for (int i = 0; i < wordDataBeans.size(); i++) {
            if (status) {
                wordDataBeans.get(i).isSelect = true;
                check_all_btn.setChecked(true);
            } else {
                wordDataBeans.get(i).isSelect = false;
                check_all_btn.setChecked(false);
            }
        }
    }


}

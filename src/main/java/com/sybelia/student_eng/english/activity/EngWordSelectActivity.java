/*
 * Lets the user review the words of a received lesson before a reading or dictation test, then
 * hands the lesson on to the loading screen. The bean and the mode string arrive as intent extras
 * in onCreate, and every word starts marked as selected. A vertical ListView shows each word with
 * its translation, while a horizontal RecyclerView shows the words currently selected. The
 * adapters share the activity's lists: wordDataBeans holds every word with its isSelect flag, and
 * select_wordDataBeans is rebuilt from those flags in list order. The complete button forwards the
 * whole bean plus the mode only when at least one word is selected.
 */
package com.sybelia.student_eng.english.activity;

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
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 单词测试，选择单词
 */

public class EngWordSelectActivity  extends BaseActivity {
    private TextView top_infotxt,word_text;
    private ImageView top_btnback;
    private Button complete_btn;
    private FinalBitmap fb;
    private CheckBox check_all_btn;
    private Bundle bundle = null;
    private Intent intent = null;
    private LayoutInflater mInflater = null;
    /**
     * Default empty bean, replaced when the extras carry "bean". initView reads data.title and
     * data.words from it, so receiveBundle must run first.
     */
    private EngWordReadBean engWordDataResult = new EngWordReadBean();
    /**
     * After initView this is the same list object as engWordDataResult.data.words, so the isSelect
     * flags written here sit on the bean that onClick forwards.
     */
    public List<EngWordReadBean.DataBean.WordsBean> wordDataBeans = new ArrayList<>();//全部的子数据
    /**
     * Always rebuilt from the isSelect flags in the order of wordDataBeans. The gallery strip and
     * the empty check in onClick both read it.
     */
    private List<EngWordReadBean.DataBean.WordsBean>select_wordDataBeans = new ArrayList<>();//选中的子数据
    private EngWordDataBean engWordDataBean  = null;
    private ListView word_list;
    private RecyclerView wrod_top_lv;
    private boolean is_all = false;
    private String classStr = "";
    private Boolean all_del = false;
    private WordListAdapter adapter = null;
    private GalleryAdapter topListAdapter = null;

    /**
     * Recounted from the flags on every row bind, then read by the posted Runnable.
     */
    int select_num = 0;
    int itemWidth = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_word_select_layout);
        // Order matters. receiveBundle fills engWordDataResult and classStr, which initView reads,
        // and initView fills select_wordDataBeans before initData builds the gallery adapter from
        // it.
        receiveBundle();
        initView();
        initData();
    }

    private void receiveBundle() {
        // Keys missing from the extras leave the defaults in place, so an absent "classStr" stays
        // "" and selects the dictation title.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            if (bundle.containsKey("bean")) {
                engWordDataResult = (EngWordReadBean) bundle.getSerializable("bean");
            }
            if (bundle.containsKey("classStr")) {
                classStr = bundle.getString("classStr");
            }
        }
    }
    public void initView() {
        mInflater = LayoutInflater.from(this);
        top_infotxt = (TextView) findViewById(R.id.top_infotxt);
        top_btnback = (ImageView) findViewById(R.id.top_btnback);
        top_btnback.setVisibility(View.VISIBLE);
        // For example, a title "Unit 1" with classStr "read" shows "Unit 1单词测认读", and any other
        // value shows "Unit 1单词测听写".
        if(classStr.equals("read")){
            top_infotxt.setText(engWordDataResult.data.title+"单词测认读");
        }else{
            top_infotxt.setText(engWordDataResult.data.title+"单词测听写");
        }

        complete_btn = (Button) findViewById(R.id.complete_btn);
        complete_btn.setBackgroundDrawable(GlobalTools.newSelector(this,
                R.drawable.shape_button_normal,
                R.drawable.shape_button_press,
                R.drawable.shape_button_press,
                R.drawable.shape_button_normal));
        check_all_btn = (CheckBox)findViewById(R.id.check_all_btn);
        wordDataBeans = engWordDataResult.data.words;
        // Every word starts selected, so the gallery first lists all words. With an empty word
        // list the select-all box keeps its layout state, because setChecked only runs inside the
        // loop.
        for(int i=0;i<wordDataBeans.size();i++){
            wordDataBeans.get(i).isSelect = true;
            check_all_btn.setChecked(true);
            select_wordDataBeans.add(wordDataBeans.get(i));
        }
    }

    public void initData() {
        word_list = (ListView) findViewById(R.id.word_list);
        adapter = new WordListAdapter();
        word_list.setAdapter(adapter);
        wrod_top_lv  = (RecyclerView) findViewById(R.id.wrod_top_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the selected words out as a single scrolling strip above the
        // list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wrod_top_lv.setLayoutManager(linearLayoutManager);
        topListAdapter = new GalleryAdapter();
        wrod_top_lv.setAdapter(topListAdapter);


    }
    /**
     * A fresh Intent is built for each click. The back id closes the screen, and the complete id
     * either warns that nothing is selected or starts EngLoadingActivity.
     */
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.top_btnback:
                finish();
                break;
            case R.id.complete_btn:
                if(select_wordDataBeans.size()==0){
                    showToastMsg("你还没有选择单词，请选好，再去测试~");
                }else{
                    intent.setClass(EngWordSelectActivity.this, EngLoadingActivity.class);
                    // The whole bean goes on, not only the selected list, so the choice travels as
                    // the isSelect flags on its words.
                    intent.putExtra("bean", engWordDataResult);
                    intent.putExtra("classStr", classStr);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and holder rather than reusing convertView, so the
            // holder tag is never read back.
            ViewHolder holder = new ViewHolder();
            View view = mInflater.inflate(R.layout.eng_word_select_item, null);
            holder.read_word_tv = (TextView) view.findViewById(R.id.read_word_tv);
            holder.word_chn = (TextView) view.findViewById(R.id.word_chn);
            holder.word_check_cb = (CheckBox) view.findViewById(R.id.word_check_cb);
            holder.word_check_cb.setChecked(true);
            // The row checkbox is hidden, so a row shows only the word and its translation, though
            // the box's state still mirrors isSelect.
            holder.word_check_cb.setVisibility(View.GONE);
            view.setTag(holder);
            holder.read_word_tv.setTag( position );
            holder.word_check_cb.setTag( position );
            holder.read_word_tv.setText(wordDataBeans.get(position).word);
            holder.word_chn.setText(wordDataBeans.get(position).translation);
            if (wordDataBeans.get(position).isSelect) {
                holder.word_check_cb.setChecked(true);
            }else{
                holder.word_check_cb.setChecked(false);
            }
            // The listener is attached after the checked state is set, so binding a row does not
            // fire it. On a change it flips the flag of the row found through the checkbox tag,
            // rebuilds select_wordDataBeans in list order and gives the strip a new adapter.
            // Example: with A, B and C all selected, unchecking B leaves [A, C] and the strip
            // shows two items.
            holder.word_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = (Integer) buttonView.getTag();
                    if(wordDataBeans.get(pos).isSelect) {
                        wordDataBeans.get(pos).isSelect = false;
                    } else {
                        wordDataBeans.get(pos).isSelect = true;
                    }
                    adapter.notifyDataSetChanged();
                    select_wordDataBeans.clear();
                    for(int i = 0;i<wordDataBeans.size();i++){
                        if(wordDataBeans.get(i).isSelect){//选中数据集合添加元素
                            select_wordDataBeans.add(wordDataBeans.get(i));
                        }
                    }
                     topListAdapter = new GalleryAdapter();
                    wrod_top_lv.setAdapter(topListAdapter);
                    topListAdapter.notifyDataSetChanged();
                }
            });
            // Counts the selected words. For example, 2 of 3 selected gives select_num 2, and the
            // button then reads "完成（2）".
            select_num = 0;
            for(int i=0;i<wordDataBeans.size();i++){
                if(wordDataBeans.get(i).isSelect){
                    select_num++;
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With nothing or everything selected the button reads "完成" as at the start,
                    // otherwise it shows the count; the select-all state follows. The row listener
                    // notifies the adapter after a change, so binding a row does not.
                    if(select_num==0){
                        complete_btn.setText("完成");
                        wrod_top_lv.smoothScrollToPosition(select_wordDataBeans.size());
                    }else if(select_num==wordDataBeans.size()){
                        complete_btn.setText("完成");
                        check_all_btn.setChecked(true);
                        setStatus(true);
                    }else if(select_num<wordDataBeans.size()){
                        complete_btn.setText("完成（"+select_num+"）");
                        wrod_top_lv.smoothScrollToPosition(select_wordDataBeans.size());
                        check_all_btn.setChecked(false);
                        is_all = false;
                    }
                }
            });
            return view;
        }
        class ViewHolder {
            TextView read_word_tv;
            TextView word_chn;
            CheckBox word_check_cb;
        }
    }
    /**
     * Writes the same flag to every word and sets the select-all box to match. The parameter
     * shadows the field is_all, which stays unchanged, and an empty list leaves both the flags and
     * the box untouched.
     */
    public void setStatus(boolean is_all){
        for (int i = 0; i < wordDataBeans.size(); i++) {
            if(is_all){
                wordDataBeans.get(i).isSelect = is_all;
                check_all_btn.setChecked(true);
            }else{
                wordDataBeans.get(i).isSelect = is_all;
                check_all_btn.setChecked(false);
            }
        }
    }

    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null list yields zero items.
            return select_wordDataBeans == null ? 0 : select_wordDataBeans.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.eng_word_top_item, viewGroup, false);
            GalleryAdapter.ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mTxt = (TextView) view.findViewById(R.id.word_item_tv);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Position i indexes the selected list, not wordDataBeans, so strip positions differ
            // from list positions once any word is deselected.
            viewHolder.mTxt.setText(select_wordDataBeans.get(i).word);
            // Logs each bound word through LogUtil.showError.
            LogUtil.showError(EngWordSelectActivity.class,select_wordDataBeans.get(i).word+"单词");

        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
            TextView mTxt;
        }
    }
}

/*
 * Holds the parallel arrays that describe three bottom tabs, kept in one lazily created shared
 * instance. They cover the layout, icon and label view ids, the icon drawables for each selection
 * state, and slots for the views once looked up. Index i refers to the same tab in every array.
 */
package com.sybelia.student_eng.widgets;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.student_eng.R;

/**
 * 底部菜单：0 英语, 1 作业, 2 设置
 */
public class BottomMenuItem {
    private static BottomMenuItem instance;

    /**
     * viewNum sizes only the view arrays; the id and drawable arrays are literals, so adding a tab
     * means changing both.
     */
    public int viewNum = 3;
    /**
     * These view arrays start out full of nulls. A screen has to fill them from the matching id
     * arrays before using them, and because the instance is static the filled views stay
     * referenced.
     */
    public LinearLayout[] linears = new LinearLayout[viewNum];
    public int[] linears_id = {R.id.tab_home_layout, R.id.tab_work_layout, R.id.tab_set_layout};
    public ImageView[] images = new ImageView[viewNum];
    public int[] images_id = {R.id.tab_home_img, R.id.tab_work_img, R.id.tab_set_img};
    public TextView[] texts = new TextView[viewNum];
    public int[] texts_id = {R.id.tab_home_text, R.id.tab_work_text, R.id.tab_set_text};
    public int[] images_unselected = {R.drawable.tab_home_unselected, R.drawable.tab_work_unselected,
            R.drawable.tab_set_unselected};
    public int[] images_selected = {R.drawable.tab_home_selected, R.drawable.tab_work_selected,
            R.drawable.tab_set_selected};

    public static BottomMenuItem getInstance() {
        if (instance == null) {
            instance = new BottomMenuItem();
        }
        return instance;
    }
}

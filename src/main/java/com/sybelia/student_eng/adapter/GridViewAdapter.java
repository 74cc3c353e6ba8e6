/*
 * Fills a grid of numbered question cells, one cell per string map in the list. getView builds or
 * reuses a cell and picks its background and text colour from the map's "state" value. It labels
 * the cell with "question_no", or with its one-based position when that is empty. A null list
 * shows no cells.
 */
package com.sybelia.student_eng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.student_eng.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
	private List<Map<String,String>> data_;
	private LayoutInflater mInflater;
	private Context mContext = null;

	public GridViewAdapter(Context context, ArrayList<Map<String,String>> data_) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.data_ = data_;
	}

	@Override
	public int getCount() {
		return data_ == null ? 0 : data_.size();
	}

	@Override
	public Object getItem(int position) {
		return data_ == null ? null : data_.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled cell already carries its ViewHolder as its tag, so only new cells need
		// inflating and the findViewById lookup.
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.adapter_gridview, null);
			holder.question_num_tv = (TextView) view.findViewById(R.id.question_num_tv);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		int resourceId;
		// State "1" uses the right drawable, "2" and "0" share the wrong drawable and "3" uses the
		// do drawable, all with white text; any other value gets the undo drawable with the
		// text_color resource.
		switch (data_.get(position).get("state")){
			case "1":
				resourceId = R.drawable.mid_right_num;
				holder.question_num_tv.setTextColor(Color.WHITE);
				break;
			case "2":
			case "0":
				resourceId = R.drawable.mid_wrong_num;
				holder.question_num_tv.setTextColor(Color.WHITE);
				break;
			case "3":
				resourceId = R.drawable.mid_do_num;
				holder.question_num_tv.setTextColor(Color.WHITE);
				break;
			default:
				resourceId = R.drawable.mid_undo_num;
				holder.question_num_tv.setTextColor(mContext.getResources().getColor(R.color.text_color));
				break;
		}
		holder.question_num_tv.setBackgroundResource(resourceId);
		// With no question number the label is position plus one, so the cell at position 4 reads
		// "5".
		if(TextUtils.isEmpty(data_.get(position).get("question_no"))){
			holder.question_num_tv.setText((position+1)+"");
		}else{
			holder.question_num_tv.setText(data_.get(position).get("question_no"));
		}
		return view;
	}

	class ViewHolder {
		TextView question_num_tv;
	}
}

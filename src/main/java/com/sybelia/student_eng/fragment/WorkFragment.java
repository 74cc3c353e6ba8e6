/*
 * Shows a student's English homework list or notice list in one fragment, with two tabs that
 * switch the shared is_work flag. Each resume (when online) and each tab change calls
 * getEngWorkHttpData, which fetches the whole list, stores it in workdataList and builds a new
 * WorkListAdapter. Pull-to-refresh and load-more go through getWorkHttpData instead, passing the
 * task id of the first or last row as pageid and merging the reply into the same list. The fields
 * refreshOrLoad and isRequireNet carry the state of the request in flight between the listeners
 * and the callbacks, and the adapter reads workdataList directly rather than a copy.
 */
package com.sybelia.student_eng.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.english.activity.WorkListActivity;
import com.sybelia.student_eng.english.activity.WorkSourceActivity;
import com.sybelia.student_eng.english.bean.EngWorkListBean;
import com.sybelia.student_eng.math.bean.WorkDataBean;
import com.sybelia.student_eng.math.bean.WorkResult;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.MyToastUtils;
import com.sybelia.student_eng.widgets.XListView;

import java.util.List;

import org.json.JSONException;

/**
 * 作业和通知页面Fragment
 */
public class WorkFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {

	/**
	 * Root of the inflated layout; initView and setListViewHeight look up their child views
	 * through it, so it must be assigned before either runs.
	 */
	private View view;
	private TextView top_infotxt;
	/**
	 * Stays null until a list is first shown; getWorkHttpData creates it on demand if a paging
	 * reply arrives first.
	 */
	private WorkListAdapter workListAdapter;
	// 作业信息列表
	private XListView listView;
	// 数据请求提示图片布局、图片、文字
	private ImageView image_view2;
	private TextView text_view2;
	// 分页加载数据页
	private int curPage = 1;
	// 保存分页加载后的数据，WorkListAdapter
	private List<WorkDataBean> workdataList;
	// 点击做作业的作业信息以便恢复
	private WorkDataBean curWorkDataBean;
	// 刷新请求方式，
	// 0是刷新请求 1是加载更多
	private int refreshOrLoad = -1;
	// 没有网络时的提示布局
	private LinearLayout nowifi_layout;
	/**
	 * Written by getUrl and read by getWorkHttpData immediately afterwards, so getUrl must be
	 * called before each paging request.
	 */
	private String httpurl;
	// 网络请求状态、减少重复请求
	private boolean isRequireNet = false;
	private ImageView iv_worklist;
	private ImageView iv_worknotify;
	private TextView tv_worklist;
	private TextView tv_worknotify;
	// 是否是作业，否为通知
	private boolean is_work = true;

	private boolean is_need_refresh = false;
	// 通知为1 作业为0
	private int flag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated here first because initView and the no-network layout lookup
		// below both search inside it.
		view = View.inflate(getActivity(), R.layout.fragment_work, null);
		initView();
		// 点击无网络提示时重新获取作业列表
		nowifi_layout = (LinearLayout) view.findViewById(R.id.nowifi_layout);
		// Tapping the no-network banner checks the connection again and reloads the list only once
		// a connection is present.
		nowifi_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!GlobalTools.isConnectInternet(getActivity())) {
					nowifi_layout.setVisibility(View.VISIBLE);
				} else {
					nowifi_layout.setVisibility(View.GONE);
					getEngWorkHttpData();
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the highlight of whichever tab is_work selects, since the flag outlives the
		// views when the fragment comes back to the front.
		if (is_work) {
			iv_worklist.setVisibility(View.VISIBLE);
			iv_worknotify.setVisibility(View.INVISIBLE);
			tv_worklist.setTextColor(Color.parseColor("#21B5B4"));
			tv_worknotify.setTextColor(Color.parseColor("#000000"));
		} else {
			iv_worklist.setVisibility(View.INVISIBLE);
			iv_worknotify.setVisibility(View.VISIBLE);
			tv_worklist.setTextColor(Color.parseColor("#000000"));
			tv_worknotify.setTextColor(Color.parseColor("#21B5B4"));
		}
		// Runs on every resume, so the list is fetched again each time this fragment returns to
		// the front, for example after WorkListActivity closes.
		if (!GlobalTools.isConnectInternet(getActivity())) {
			nowifi_layout.setVisibility(View.VISIBLE);
		} else {
			nowifi_layout.setVisibility(View.GONE);
			getEngWorkHttpData();
		}
	}

	private void initView() {
		// The host is cast to MainActivity, so this fragment only works inside that activity; the
		// activity's tongzhi icon is hidden while the fragment is shown.
		ImageView tongzhi = (ImageView) ((MainActivity) getActivity())
				.findViewById(R.id.tongzhi);
		tongzhi.setVisibility(View.GONE);
		view.findViewById(R.id.top_btnback).setVisibility(View.INVISIBLE);
		top_infotxt = (TextView) view.findViewById(R.id.top_infotxt);
		top_infotxt.setText("我的作业");
		view.findViewById(R.id.rl_worklist).setOnClickListener(this);
		view.findViewById(R.id.rl_worknotify).setOnClickListener(this);
		iv_worklist = (ImageView) view.findViewById(R.id.iv_worklist);
		iv_worknotify = (ImageView) view.findViewById(R.id.iv_worknotify);
		tv_worklist = (TextView) view.findViewById(R.id.tv_worklist);
		tv_worknotify = (TextView) view.findViewById(R.id.tv_worknotify);

		image_view2 = (ImageView) view.findViewById(R.id.image_view2);
		text_view2 = (TextView) view.findViewById(R.id.text_view2);

		// 整体添加XListView,带分页
		listView = (XListView) view.findViewById(R.id.listView);
		// The list gets an explicit pixel height computed from the screen size rather than filling
		// the remaining space through the layout.
		listView.getLayoutParams().height = setListViewHeight();
	}

	/**
	 * 设置listview的高度
	 */
	private int setListViewHeight() {
		// Example: a 1920 px screen, a 72 px status bar, a 144 px top bar, a 100 px indicator bar
		// and a bottomHeight of 150 leave 1920-72-144-100-150 = 1454 px for the list.
		View top = view.findViewById(R.id.top_layout);
		View top2 = view.findViewById(R.id.indcater_layout);
		int topHeight = getStatusBarHeight();
		MainActivity mainActivity = (MainActivity) getActivity();
		int topHeight1 = mainActivity.getViewHeight(top);
		int topHeight2 = mainActivity.getViewHeight(top2);
		WindowManager wm = getActivity().getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		return height - topHeight - topHeight1 - topHeight2
				- MainActivity.bottomHeight;
	}

	/**
	 * 获取英语作业数据
	 */
	public void getEngWorkHttpData() {
		// The homework tab uses the plain list address; the notice tab adds the type=0 query to
		// the same address.
		String url = "";
		if (is_work) {
			url = Constant.engWorkListHF;
		} else {
			url = Constant.engWorkListHF + "?type=0";
		}
		try {
			// The two true flags are the same pair that getWorkHttpData passes as isShowProgress
			// and isShowToast.
			ServerRequest.getWordData(getActivity(), url,
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							WorkResult workResult = (WorkResult) object;

							// An empty reply hides the list and shows the placeholder image and
							// text, with wording that depends on the active tab.
							if (workResult.getData().size() == 0) {
								image_view2.setVisibility(View.VISIBLE);
								text_view2.setVisibility(View.VISIBLE);
								if (is_work) {
									text_view2.setText("暂无作业记录");
								} else {
									text_view2.setText("暂无通知记录");
								}
								listView.setVisibility(View.GONE);
							} else {
								image_view2.setVisibility(View.GONE);
								text_view2.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// Replaces the list wholesale, so any rows added earlier by paging
								// are dropped when the tab or screen is reloaded.
								workdataList = workResult.getData();
								initXListViewData();
							}
						}

						// A failed load leaves the current views and list as they were.
						@Override
						public void onFail(String result) {
						}
					}, true,true);
		} catch (Exception e) {

		}
	}

	/**
	 * Turns on paging, registers this fragment for the refresh and load-more callbacks, and
	 * attaches a new adapter to the list view.
	 */
	private void initXListViewData() {
		// 设置可加载分页
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		if (workdataList.size() != 0) {
			// A new adapter is created on each full load; because it reads workdataList directly,
			// later changes made by paging show up after notifyDataSetChanged.
			workListAdapter = new WorkListAdapter(getActivity());
			listView.setAdapter(workListAdapter);
		} else {
			MyToastUtils.toastText(getActivity(), getResources().getString(
					R.string.no_work_data));
		}
	}

	/*
	 * 下拉刷新请求数据数据
	 */
	@Override
	public void onRefresh() {
		Log.e("syw", "onRefresh");
		// While a paging request is in flight, a second pull only shows a toast; the flag is
		// cleared in both callbacks of getWorkHttpData.
		if (isRequireNet) {
			MyToastUtils.toastText(getActivity(), getResources().getString(
					R.string.net_is_connecting));
		} else {
			isRequireNet = true;
			refreshOrLoad = 0;
			// Sends page 0 with the newest row's task id, or "0" when the list is empty or not
			// loaded yet.
			String test_id = "0";
			if (workdataList != null && workdataList.size() > 0) {
				test_id = workdataList.get(0).getTask_id();
			}
			getWorkHttpData("0", test_id);
		}
	}

	/*
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {
		Log.e("syw", "onLoadMore");
		if (isRequireNet) {
			MyToastUtils.toastText(getActivity(), getResources().getString(
					R.string.net_is_connecting));
		} else {
			isRequireNet = true;
			refreshOrLoad = 1;
			String test_id = "0";
			// Sends page 1 with the task id of the last row. Example: with rows whose ids run from
			// 50 down to 41, the request carries page=1&pageid=41.
			if (workdataList != null && workdataList.size() > 0) {
				test_id = workdataList.get(workdataList.size() - 1)
						.getTask_id();
			}
			getWorkHttpData("1", test_id);
		}
	}

	/**
	 * Builds the same path for both tabs; only the notice tab appends type=0.
	 */
	public void getUrl(String page, String pageid) {
		if (is_work) {
			httpurl = "/yy/task/worklist/?page=" + page + "&pageid=" + pageid;
		} else {
			httpurl = "/yy/task/worklist/?page=" + page + "&pageid=" + pageid
					+ "&type=0";
		}
	}

	/**
	 * 请求作业数据
	 */
	// 判断请求刷新数据
	// refreshOrLoad 0是刷新请求 1是加载更多
	public void getWorkHttpData(String page, String pageid) {
		boolean isShowProgress = false;
		boolean isShowToast = false;
		// A value of -1 means the call is not a pull or a load-more, and only then are the
		// progress dialog and the error toast shown.
		if (refreshOrLoad == -1) {
			isShowProgress = true;
			isShowToast = true;
		} else {
			isShowProgress = false;
			isShowToast = false;
		}
		try {

			getUrl(page, pageid);
			ServerRequest.getWorkData(getActivity(), httpurl,
					new ServerRequest.Callback() {
						@Override
						public void onSuccess(Object object) {
							Log.e("syw", "onSuccess");
							// Both indicators are stopped whichever kind of request finished,
							// since only one of them is running.
							listView.stopRefresh();
							listView.stopLoadMore();
							WorkResult workResult = (WorkResult) object;
							if (workResult.getData() == null) {
								image_view2.setVisibility(View.VISIBLE);
								text_view2.setVisibility(View.VISIBLE);
							}
							// The first branch covers only a non-paging request that returned no
							// rows.
							if (refreshOrLoad == -1
									&& workResult.getData().size() == 0) {

								if (workListAdapter != null) {
									workdataList = workResult.getData();
									workListAdapter.notifyDataSetChanged();
								}
								getVisible(workResult);
							} else {
								// Refresh prepends and load-more appends. Example: a list holding
								// C and B that receives E and D on refresh becomes E, D, C, B.
								if (refreshOrLoad == 0) {
									workdataList.addAll(0, workResult.getData());
								} else if (refreshOrLoad == 1) {
									workdataList.addAll(workResult.getData());
								} else {
									workdataList = workResult.getData();
								}
								getVisible(workResult);
								// 正常刷新数据或者是初始化
								if (workListAdapter == null) {
									workListAdapter = new WorkListAdapter(
											getActivity());
									listView.setAdapter(workListAdapter);
								}
								workListAdapter.notifyDataSetChanged();
								getVisible(workResult);
								// Resetting these fields lets the next pull or load-more go ahead
								// and returns the next call to the -1 state that shows dialogs.
								refreshOrLoad = -1;
								isRequireNet = false;
								is_need_refresh = false;
							}
						}

						@Override
						public void onFail(String result) {
							// Failure resets the same fields as success, so one failed request
							// does not block later pulls.
							listView.stopRefresh();
							listView.stopLoadMore();
							// 恢复状态，刷新判断
							refreshOrLoad = -1;
							isRequireNet = false;
							is_need_refresh = false;
						}
					}, isShowProgress, isShowToast
			);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * In notice mode the placeholder depends only on the server's notice_n string being "0"; in
	 * homework mode it depends on both this reply and the accumulated list.
	 */
	public void getVisible(WorkResult workResult) {
		if (!is_work) {
			LogUtil.showError(WorkFragment.class, "通知");
			if (workResult.getNotice_n().equals("0")) {
				image_view2.setVisibility(View.VISIBLE);
				text_view2.setVisibility(View.VISIBLE);
				text_view2.setText("暂时没有通知哦！");
				LogUtil.showError(WorkFragment.class, "通知显示");
			} else {
				image_view2.setVisibility(View.GONE);
				text_view2.setVisibility(View.GONE);
				LogUtil.showError(WorkFragment.class, "通知隐藏");
			}
		} else if (is_work) {
			LogUtil.showError(WorkFragment.class, "作业");
			// Example: a load-more that returns no rows while ten rows are already listed keeps
			// the placeholder hidden; it is shown only when the whole list is empty too.
			if (workResult.getData().size() == 0) {
				if (workdataList.size() != 0) {
					image_view2.setVisibility(View.GONE);
					text_view2.setVisibility(View.GONE);
					text_view2.setText("暂时没有作业哦!");
					LogUtil.showError(WorkFragment.class, "作业显示");
				} else {
					image_view2.setVisibility(View.VISIBLE);
					text_view2.setVisibility(View.VISIBLE);
					text_view2.setText("暂时没有作业哦!");
					LogUtil.showError(WorkFragment.class, "作业显示");
				}
			} else {
				image_view2.setVisibility(View.GONE);
				text_view2.setVisibility(View.GONE);
				LogUtil.showError(WorkFragment.class, "作业隐藏");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The flag records which tab's data was last requested, so tapping the active tab again
		// does not refetch. Example: on homework (flag 0), tapping notices sets flag 1 and
		// fetches, and a second tap on notices does nothing.
		switch (v.getId()) {

		case R.id.rl_worklist:
			is_work = true;
			iv_worklist.setVisibility(View.VISIBLE);
			iv_worknotify.setVisibility(View.INVISIBLE);
			tv_worklist.setTextColor(Color.parseColor("#21B5B4"));
			tv_worknotify.setTextColor(Color.parseColor("#000000"));

			if (flag == 1) {
				flag = 0;
				getEngWorkHttpData();
			}
			break;
		case R.id.rl_worknotify:
			is_work = false;
			iv_worklist.setVisibility(View.INVISIBLE);
			iv_worknotify.setVisibility(View.VISIBLE);
			tv_worklist.setTextColor(Color.parseColor("#000000"));
			tv_worknotify.setTextColor(Color.parseColor("#21B5B4"));
			if (flag == 0) {
				flag = 1;
				getEngWorkHttpData();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Renders the rows of the enclosing fragment's workdataList and starts the activities that
	 * rows link to.
	 */
	class WorkListAdapter extends BaseAdapter {

		protected static final String TAG = "WorkListAdapter";
		private LayoutInflater mInflater;
		private Context context;
		public Gson gson;
		public Intent intent;
		private String titleSting;

		public WorkListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			gson = new Gson();
		}

		public int getCount() {
			// A list that is still null counts as zero rows, so the adapter can be attached before
			// any data has arrived.
			return workdataList == null ? 0 : workdataList.size();
		}

		public Object getItem(int position) {
			return workdataList == null ? null : workdataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the views found in a row so that recycled rows skip the findViewById calls; it is
		 * stored as the row's tag.
		 */
		public class ViewHolder {
			public TextView workToDate;
			public TextView workToText;
			public TextView item_work_title;
			public Button item_do_work;
			public RelativeLayout btn_layout;
			public LinearLayout work_layout;
			public LinearLayout ziyuan_layout;// 资源布局linlayout
			public TextView ziyuan_title;// 资源布局标题
		}

		public ProgressDialog progressDialog = null;

		public View getView(final int position, View convertView,
							ViewGroup parent) {
			final ViewHolder holder;
			// Recycled rows keep their earlier text, colours and visibility, which is why each
			// branch below sets every view it touches in both cases.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_work_list_item,
						null);
				holder = new ViewHolder();
				holder.workToDate = (TextView) convertView
						.findViewById(R.id.workToDate);

				holder.workToText = (TextView) convertView
						.findViewById(R.id.workToText);

				holder.item_work_title = (TextView) convertView
						.findViewById(R.id.item_work_title);
				holder.item_do_work = (Button) convertView
						.findViewById(R.id.item_do_work);
				holder.btn_layout = (RelativeLayout) convertView
						.findViewById(R.id.btn_layout);
				holder.work_layout = (LinearLayout) convertView
						.findViewById(R.id.work_layout);
				holder.ziyuan_layout = (LinearLayout) convertView
						.findViewById(R.id.ziyuan_layout);
				holder.ziyuan_title = (TextView) convertView
						.findViewById(R.id.ziyuan_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final WorkDataBean workDataBean = workdataList.get(position);
			// In homework mode type "2" rows use the wrong_option colour and others the normal
			// text colour; notice rows hide the button area.
			if (is_work) {
				if (workDataBean.getType().equals("2")) {
					holder.workToText.setTextColor(getResources().getColor(
							R.color.wrong_option));
				} else {
					holder.workToText.setTextColor(getResources().getColor(
							R.color.text_color));
				}
				holder.btn_layout.setVisibility(View.VISIBLE);
			} else {
				holder.btn_layout.setVisibility(View.GONE);
				holder.workToText.setTextColor(getResources().getColor(
						R.color.text_color));
			}

			// 类型3为资源
			if (workDataBean.getType().equals("3")) {

				holder.work_layout.setVisibility(View.GONE);
				holder.ziyuan_layout.setVisibility(View.VISIBLE);
				holder.ziyuan_title.setText(workDataBean.getTitle());

			} else {

				holder.work_layout.setVisibility(View.VISIBLE);
				holder.ziyuan_layout.setVisibility(View.GONE);

			}
			// The resource listener is attached to every row, and it hands the row's bean to
			// WorkSourceActivity under the key "data".
			holder.ziyuan_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", workDataBean);
					Intent intent = new Intent();
					intent.setClass(getActivity(), WorkSourceActivity.class);

					if (bundle != null) {
						intent.putExtras(bundle);
					}

					startActivity(intent);

				}
			});
			holder.workToDate.setText(workDataBean.getDate());
			// Type "2" rows show the title inside 《》 and other rows show the content text.
			if (workDataBean.getType().equals("2")) {
				holder.workToText.setText("《" + workDataBean.getTitle() + "》");
				titleSting = workDataBean.getTitle();
			} else {
				holder.workToText.setText(workDataBean.getContent());
				titleSting = workDataBean.getTitle() + "作业";
			}

			holder.item_work_title.setVisibility(View.GONE);
			holder.item_work_title.setText(workDataBean.getDate());
			Log.e("syw", "workDataBean.getStatus():" + workDataBean.getStatus());
			// An empty status or "0" means not started, "2" means in progress and "1" means
			// finished; each case only changes the button label, and all three open
			// WorkListActivity with the same bean.
			if (TextUtils.isEmpty(workDataBean.getStatus())
					|| workDataBean.getStatus().equals("0")) {
				if (workDataBean.getType().equals("2")) {
					holder.item_do_work.setText(R.string.do_work);
				} else {
					holder.item_do_work.setText("做作业");
				}
				holder.item_do_work.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Keeps the tapped row in the fragment's curWorkDataBean field.
						curWorkDataBean = workDataBean;
						Intent intent = new Intent(getActivity(),
								WorkListActivity.class);
						intent.putExtra("workDataBean", workDataBean);
						startActivity(intent);
					}

				});
			} else if (!TextUtils.isEmpty(workDataBean.getStatus())
					&& workDataBean.getStatus().equals("2")) {
				holder.item_do_work.setText("继续做题");
				holder.item_do_work.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						curWorkDataBean = workDataBean;
						Intent intent = new Intent(getActivity(),
								WorkListActivity.class);
						intent.putExtra("workDataBean", workDataBean);
						startActivity(intent);
					}

				});

			} else if (!TextUtils.isEmpty(workDataBean.getStatus())
					&& workDataBean.getStatus().equals("1")) {
				holder.item_do_work.setText("查看结果");
				holder.item_do_work.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						curWorkDataBean = workDataBean;
						Intent intent = new Intent(getActivity(),
								WorkListActivity.class);
						intent.putExtra("workDataBean", workDataBean);
						startActivity(intent);

					}

				});
			}
			return convertView;
		}

		private void queryData(final WorkDataBean workDataBean)
				throws JSONException {
			// Asks for the task's details by its task id, then opens WorkListActivity with the
			// row's date and the returned bean.
			String url = "/yy/task/details/?tid=" + workDataBean.getTask_id();
			ServerRequest.getMathTest(getActivity(), url,
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							EngWorkListBean engWorkListBean = (EngWorkListBean) object;
							Intent intent = new Intent(getActivity(),
									WorkListActivity.class);
							intent.putExtra("date", workDataBean.getDate());
							intent.putExtra("engWorkListBean", engWorkListBean);
							startActivity(intent);

						}

						@Override
						public void onFail(String result) {
							Log.e("syw", "onFail" + result);
						}
					}, true,true);
		}

	}

	/*
	 * 获取状态栏，系统顶部的状态栏
	 */
	public int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension and returns 0 when the resource is
		// not found, so the list height then leaves no room for a status bar.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}

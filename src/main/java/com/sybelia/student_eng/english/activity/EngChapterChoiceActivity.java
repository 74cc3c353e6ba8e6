/*
 * Shows a server-supplied course catalogue as an expandable tree and, once the user picks a lesson
 * action, downloads every audio clip of that lesson before opening the study, repeat, recite or
 * dialogue screen. The intent extra "chapter" selects the mode, "qjdh" or "kylls", which decides
 * the catalogue URL and which buttons a leaf's menu row shows. The flat catalogue list is turned
 * into nested EngMultChapterDataBean trees whose statue flag (0 closed, 1 open) the adapter reads
 * on every redraw, and allParent flattens the same objects so sibling rows can be closed together.
 * Opening a leaf sends a message to the handler, which asks the server whether the lesson has a
 * dialogue and adds the matching menu row to cLay. Audio is fetched one item at a time, with
 * current, musicNum and savePath shared across the download callbacks, so a second sequence
 * started mid-way would share these counters.
 */
package com.sybelia.student_eng.english.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.BaseActivity;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.english.bean.EngCatalogResult;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRuleBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRules;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.english.bean.EngChapterLevelBean;
import com.sybelia.student_eng.english.bean.EngMultChapterDataBean;
import com.sybelia.student_eng.english.bean.EngRoleResultBean;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.math.object.MathTestObject;
import com.sybelia.student_eng.set.activity.BookSetActivity;
import com.sybelia.student_eng.set.bean.BookResult;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.Cache;
import org.kymjs.kjframe.http.DiskCache;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 课程列表
 */
public class EngChapterChoiceActivity extends BaseActivity {

	private TextView top_infotxt;
	private ImageView top_btnback;
	private TextView text_workbook;
	/**
	 * Flat catalogue list as returned by the server; every tree-building method below reads it, so
	 * it must be replaced before getAdapterData runs.
	 */
	private List<EngChapterLevelBean> chapterLevelBean = new ArrayList<EngChapterLevelBean>();
	private Bundle bundle = null;
	private LinearLayout fail_layout;
	private EngCatalogResult catalogBean = null;
	/**
	 * Leaf whose dialogue check is in flight; set by the handler and read by is_roleplay and its
	 * callback.
	 */
	private EngChapterLevelBean chapterBean = null;
	ArrayList<String> nameList = null;
	private LayoutInflater mInflater = null;
	/**
	 * Top-level beans (parent_id "0") with their subtrees; the adapter shows one list row per
	 * entry.
	 */
	private ArrayList<EngMultChapterDataBean> adapterData = new ArrayList<EngMultChapterDataBean>();
	ListView listview = null;
	private ChapterListAdapter chapterListAdapter = null;
	private EngChapterDetailResult engChapterDetailResult = null;
	private EngChapterDialogRulesResult engChapterDialogRulesResult = null;
	/**
	 * Target for the menu row that is_roleplay's callback adds; the click that triggers the lookup
	 * sets it first.
	 */
	public LinearLayout cLay = null;// 一行菜单
	private int musicNum = 0;// 下载的音频的总个数
	private int current = 0;// 当前下载第几个
	KJHttp kjHttp = null;
	/**
	 * 1, 2 or 3 as passed by the menu buttons; stored on a successful chapter request and used by
	 * goToNext to choose the next screen.
	 */
	private int clickPos = -1;
	/**
	 * Id of the lesson whose menu button was tapped; copied into the result bean before it is
	 * handed to the next screen.
	 */
	private String cid = "";
	private int index = 0;// 保存上一个一级父类位置
	private int index2 = 0;// 保存上一个二级父类位置
	private int index3 = 0;// 保存上一个三级父类位置
	private ArrayList<EngChapterLevelBean> hasList = new ArrayList<EngChapterLevelBean>();// 保存遍历过的子类级别包括该父类id,是否被加入adapter
	/** 所有有子父类的item */
	private ArrayList<EngMultChapterDataBean> allParent = new ArrayList<EngMultChapterDataBean>();
	/**
	 * Item currently being downloaded; goToNext rewrites its audio to the local file.
	 */
	private EngChapterDataBean engChapterDataBean;
	private ArrayList<EngChapterDataBean> engChapterDataBeans;
	private EngChapterDialogDataBean engChapterDialogDataBean;
	private ArrayList<EngChapterDialogDataBean> engChapterDialogDataBeans;
	/**
	 * Local target of the download in progress; read again by goToNext or goToNextTwo once that
	 * download succeeds.
	 */
	private String savePath;
	/**
	 * Static, so it outlives this instance: set to true in "kylls" mode and back to false when the
	 * activity is destroyed.
	 */
	public static boolean isShowSet = true;
	private boolean has_rolepaly = false;// 是否有情景对话按钮
	private boolean has_role;
	/**
	 * Created by each menu button and dismissed when a download sequence ends, fails or has
	 * nothing to fetch.
	 */
	private ProgressDialog progressDialog;
	private String mode;

	/**
	 * initView must run first: it reads mode and finds listview, both of which initVariable uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_course_choice_layout);
		initView();
		initVariable();
	}

	public void initView() {
		top_infotxt = (TextView) findViewById(R.id.top_infotxt);
		top_btnback = (ImageView) findViewById(R.id.top_btnback);
		text_workbook = (TextView) findViewById(R.id.text_workbook);
		listview = (ListView) findViewById(R.id.listView1);
		fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
		// The retry button inside the failure panel is hidden, so an empty catalogue only shows
		// the panel.
		fail_layout.findViewById(R.id.load_again).setVisibility(View.GONE);
		top_btnback.setVisibility(View.VISIBLE);
		// A value other than "qjdh" or "kylls" leaves the title unchanged and, in initVariable,
		// requests no catalogue.
		mode = getIntent().getStringExtra("chapter");
		if ("qjdh".equals(mode)) {
			top_infotxt.setText("情景对话");
		} else if ("kylls".equals(mode)) {
			isShowSet=true;
			top_infotxt.setText("口语流利说");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowSet=false;
	}

	public void initVariable() {
		kjHttp = new KJHttp();
		// 为HttpClient设置配置
		HttpConfig h = new HttpConfig();
		// The downloader keeps a disk cache under the KJLibrary/cache save folder.
		File folder = FileUtils.getSaveFolder("KJLibrary/cache");
		Cache cache = new DiskCache(folder, 4);
		h.mCache = cache;
		h.useDelayCache = false;// 配置二级缓存
		kjHttp.setConfig(h);
		mInflater = LayoutInflater.from(this);
		chapterListAdapter = new ChapterListAdapter();
		listview.setAdapter(chapterListAdapter);
		// The adapter is attached before the request, so it shows the empty adapterData until the
		// catalogue arrives.
		if ("qjdh".equals(mode)) {
			getCatalogHttpData(Constant.getEngCourseListQ);
		}else if ("kylls".equals(mode)) {
			getCatalogHttpData(Constant.getEngCourseList);
		}
	}

	/**
	 * Back closes the screen; change_workbook fetches the book list and, on success, opens the
	 * book picker.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_btnback:
			finish();
			break;
		case R.id.change_workbook:
			bundle = new Bundle();
			nameList = new ArrayList<String>();
			httpurl = Constant.getSubInterf;
			getSubListData(httpurl);
			break;
		default:
			break;
		}
	}

	/**
	 * Every successful response shows its message as a toast; only a response of "ok" opens
	 * BookSetActivity with request code 0, passing the fetched BookResult along. Failures do
	 * nothing.
	 */
	public void getSubListData(final String url) {
		try {
			ServerRequest.getSetBookData(this, url,
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							BookResult bookResult = (BookResult) object;
							ResultBean resultBean = bookResult.getResultBean();
							GlobalTools.setTaost(resultBean.getMessage(),
									EngChapterChoiceActivity.this);
							if ("ok".equals(resultBean.getResponse())) {
								Intent intent = new Intent();
								intent.setClass(EngChapterChoiceActivity.this,
										BookSetActivity.class);
								intent.putExtra("subid", "91");
								intent.putExtra("select", "book");
								intent.putExtra("bookResult", bookResult);
								startActivityForResult(intent, 0);
								IntentAnim();
							}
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
	 * Only result code 1 with non-null data reloads the catalogue for the current mode;
	 * requestCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			switch (resultCode) {
			case 1:
				if ("qjdh".equals(mode)) {
					getCatalogHttpData(Constant.getEngCourseListQ);
				} else if ("kylls".equals(mode)) {
					getCatalogHttpData(Constant.getEngCourseList);
				}
				break;
			default:
				break;
			}
		}
	}

	public void getCatalogHttpData(final String url) {

		try {
			ServerRequest.getEngCatalogData(this, url,
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							EngCatalogResult catalogResult = (EngCatalogResult) object;

							chapterLevelBean = catalogResult.getData();
							// An empty catalogue shows fail_layout; the tree is still rebuilt,
							// leaving the list empty.
							if (chapterLevelBean.size() == 0) {
								fail_layout.setVisibility(View.VISIBLE);
							} else {
								fail_layout.setVisibility(View.GONE);
							}

							// adapterData must be rebuilt before allParent, because allParent
							// flattens those same objects and sibling closing changes their statue
							// in place.
							adapterData = getAdapterData();
							allParent = allParent(adapterData);
							chapterListAdapter.notifyDataSetChanged();

							text_workbook.setText(catalogResult.getBook());
						}

						@Override
						public void onFail(String result) throws JSONException {
							ResultBean resultBean = MathTestObject
									.getResult(result);
							if (resultBean.getError().contains("no_book")) {
							}
						}
					}, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 根据网络请求过来的数据源生成适配器所用格式的数据源
	 */
	private ArrayList<EngMultChapterDataBean> getAdapterData() {

		// Each top-level entry starts closed (statue 0) and gets its subtree from
		// getEngChapterLevelBean. Example: beans with parent_id "0", "0" and "5" give two rows,
		// and the third is nested under the bean whose id is "5".
		ArrayList<EngMultChapterDataBean> list = new ArrayList<EngMultChapterDataBean>();
		ArrayList<EngChapterLevelBean> firstChapterLevelBeanList = getFirstChapterLevelBeanList();
		int len = firstChapterLevelBeanList.size();
		for (int i = 0; i < len; i++) {
			EngChapterLevelBean b = firstChapterLevelBeanList.get(i);

			EngMultChapterDataBean multChapterDataBean = new EngMultChapterDataBean();
			multChapterDataBean.setStatue(0);
			multChapterDataBean.setEngChapterLevelBean(b);
			multChapterDataBean.setList(getEngChapterLevelBean(b));
			list.add(multChapterDataBean);

		}
		return list;
	}

	/*
	 * 获取所有一级父类列表(parent_id==0)
	 */
	private ArrayList<EngChapterLevelBean> getFirstChapterLevelBeanList() {
		// Keeps server order; parent_id is compared with equals, so it must be non-null.
		ArrayList<EngChapterLevelBean> list = new ArrayList<EngChapterLevelBean>();
		int len = chapterLevelBean.size();

		for (int i = 0; i < len; i++) {
			EngChapterLevelBean bean = chapterLevelBean.get(i);
			if (bean.getParent_id().equals("0")) {
				list.add(bean);
			}
		}
		return list;
	}

	/*
	 * 递归的从一级父类中获取所有子节点一直到子节点是（is_node==1）终点
	 */
	private ArrayList<EngMultChapterDataBean> getEngChapterLevelBean(
			EngChapterLevelBean parentBean) {
		// A bean whose is_node is "1" is a leaf and gets an empty list, which ends the recursion;
		// any other bean is searched for children even if it has none.
		ArrayList<EngMultChapterDataBean> list = new ArrayList<EngMultChapterDataBean>();
		if (!parentBean.getIs_node().equals("1")) {
			// 非终点节点
			ArrayList<EngChapterLevelBean> engChapterLevelBeans = getEngChapterLevelBeanList(parentBean);
			// Each child is wrapped closed and recursed into, so the depth of the result follows
			// the parent_id chain.
			int len = engChapterLevelBeans.size();
			for (int i = 0; i < len; i++) {
				EngChapterLevelBean b = engChapterLevelBeans.get(i);
				if (b.getParent_id().equals("0")) {
					// 说明是一级父类
					continue;
				}
				EngMultChapterDataBean engMultChapterDataBean = new EngMultChapterDataBean();
				engMultChapterDataBean.setStatue(0);

				engMultChapterDataBean.setEngChapterLevelBean(b);
				engMultChapterDataBean.setList(getEngChapterLevelBean(b));
				list.add(engMultChapterDataBean);
			}

		}
		return list;
	}

	/*
	 * 通过父类Id,从原始数据源中获取其所有孩子
	 */
	private ArrayList<EngChapterLevelBean> getEngChapterLevelBeanList(
			EngChapterLevelBean parentBean) {
		// Scans the whole flat list for beans whose parent_id equals this parent's id. A bean
		// already in hasList is skipped and a matched one is added to it, so each bean lands under
		// at most one parent; if two beans share an id, the first one processed claims the
		// children.
		ArrayList<EngChapterLevelBean> list = new ArrayList<EngChapterLevelBean>();
		int len = chapterLevelBean.size();
		for (int i = 0; i < len; i++) {
			EngChapterLevelBean bean = chapterLevelBean.get(i);
			if (hasList.contains(bean)) {
				continue;
			}

			if (bean.getParent_id().equals("0")) {
				continue;
			}
			if (parentBean.getId().equals(bean.getParent_id())) {
				list.add(bean);
				hasList.add(bean);
			}
		}
		return list;
	}

	/**
	 * One list row per top-level bean; all deeper levels are rebuilt inside that row's layout by
	 * getChidLevel on every getView, so a statue change followed by notifyDataSetChanged redraws
	 * the whole subtree.
	 */
	class ChapterListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.eng_chapter_choice_item, null);
				holder.arrow_img = (ImageView) convertView
						.findViewById(R.id.arrow_img);
				holder.chaper_tv = (TextView) convertView
						.findViewById(R.id.chapter_tv);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				holder.chapter_view = convertView.findViewById(R.id.chapter_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final EngMultChapterDataBean bean = adapterData
					.get(position);
			holder.chaper_tv.setText(bean.getEngChapterLevelBean().getName());

			if (bean.getStatue() == 0) {
				holder.arrow_img.setBackgroundResource(R.drawable.chapter_item_arrow_close);
			} else {
				holder.arrow_img
						.setBackgroundResource(R.drawable.chapter_item_arrow_open);
			}
			// Child rows are rebuilt from scratch on each call; a closed row forces its direct
			// children closed, and getChidLevel passes that down, so closing a parent closes its
			// whole subtree.
			holder.layout.removeAllViews();
			for (EngMultChapterDataBean b : bean.getList()) {
				if (bean.getStatue() == 0) {
					b.setStatue(0);
					holder.layout.addView(getChidLevel(b));
				} else {
					holder.layout.addView(getChidLevel(b));
				}

			}
			// A top-level leaf keeps its menu row in its own layout once is_roleplay has set the
			// bean's menu, as getChidLevel does for lower leaves.
			int menu = bean.getEngChapterLevelBean().getMenu();
			if (bean.getList().size() == 0 && (menu == 0 || menu == 1)) {
				holder.layout.addView(getChidMenu(menu == 1, bean.getEngChapterLevelBean().getId()));
			}
			// Captured so the click listener can swap this row's arrow icon.
			final View view = holder.arrow_img;
			if (bean.getStatue() == 0) {
				holder.layout.setVisibility(View.GONE);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
			}
			// The arrow shows for rows that have children or are not marked as leaves (is_node
			// other than "1").
			if (bean.getList().size() > 0
					|| !bean.getEngChapterLevelBean().getIs_node().equals("1")) {
				holder.arrow_img.setVisibility(View.VISIBLE);
			} else {
				holder.arrow_img.setVisibility(View.GONE);
			}
			holder.chapter_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Expandable row: opening it closes only the first other top-level row found
					// open, then marks this one open; closing just flips statue. The redraw that
					// follows rebuilds everything from statue.
					if (bean.getList().size() > 0
							|| !bean.getEngChapterLevelBean().getIs_node()
									.equals("1")) {
						if (bean.getStatue() == 0) {
							for (int i = 0; i < adapterData.size(); i++) {
								if (adapterData.get(i).getStatue() == 1) {
									adapterData.get(i).setStatue(0);
									break;
								}
							}
							bean.setStatue(1);
							v.findViewById(R.id.layout).setVisibility(
									View.VISIBLE);
							view.setBackgroundResource(R.drawable.chapter_item_arrow_open);
						} else {
							bean.setStatue(0);
							v.findViewById(R.id.layout).setVisibility(
									View.GONE);
							view.setBackgroundResource(R.drawable.chapter_item_arrow_close);
						}
						notifyDataSetChanged();
					} else {
						// A top-level leaf with no children asks the handler to look up its
						// dialogue availability; the menu goes into this row's own layout, which
						// opens to show it.
						cLay = (LinearLayout) v.findViewById(R.id.layout);
						bean.setStatue(1);
						handler.sendMessage(handler.obtainMessage(100,
								bean.getEngChapterLevelBean()));
					}

				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView arrow_img;
			TextView chaper_tv;
			LinearLayout layout;
			View chapter_view;
		}

		/**
		 * Builds one nested row, its menu when its menu value is 0 or 1, and all descendants
		 * recursively. A row without children gets a listener that may start the dialogue lookup;
		 * a row with children only toggles.
		 */
		private LinearLayout getChidLevel(
				final EngMultChapterDataBean engMultChapterDataBean) {
			LinearLayout layout = (LinearLayout) mInflater.inflate(
					R.layout.eng_item_chapter, null);
			final ImageView expad_img = (ImageView) layout
					.findViewById(R.id.expad_img);
			TextView chapter2_tv = (TextView) layout
					.findViewById(R.id.chapter2_tv);
			final LinearLayout child_layout = (LinearLayout) layout
					.findViewById(R.id.layout);
			// The leading wide space indents child names relative to the top-level title.
			chapter2_tv.setText("　"
					+ engMultChapterDataBean.getEngChapterLevelBean().getName());
			// Only menu values 0 and 1 add a menu row; 1 makes it offer the dialogue button in
			// "qjdh" mode.
			if (engMultChapterDataBean.getEngChapterLevelBean().getMenu() == 0) {
				child_layout.addView(getChidMenu(false,
						engMultChapterDataBean.getEngChapterLevelBean().getId()));
			} else if (engMultChapterDataBean.getEngChapterLevelBean()
					.getMenu() == 1) {
				child_layout.addView(getChidMenu(true,
						engMultChapterDataBean.getEngChapterLevelBean().getId()));
			}
			// A closed row hides its children and, in the loop below, forces them closed too.
			if (engMultChapterDataBean.getStatue() == 0) {
				child_layout.setVisibility(View.GONE);
				expad_img
						.setBackgroundResource(R.drawable.chapter_a_level_closed);
				expad_img.setVisibility(View.VISIBLE);
			} else {
				child_layout.setVisibility(View.VISIBLE);
				expad_img
						.setBackgroundResource(R.drawable.chapter_a_level_expand);
				expad_img.setVisibility(View.VISIBLE);
			}
			for (EngMultChapterDataBean b : engMultChapterDataBean.getList()) {
				if (engMultChapterDataBean.getStatue() == 0) {
					b.setStatue(0);
					child_layout.addView(getChidLevel(b));
				} else {
					child_layout.addView(getChidLevel(b));
				}
			}
			if (engMultChapterDataBean.getList().size() <= 0) {
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Taps whose view id is one of the menu buttons are ignored here.
						if (v.getId() != R.id.tv_duihua
								&& v.getId() != R.id.tv_beisong
								&& v.getId() != R.id.tv_gendu
								&& v.getId() != R.id.tv_xuexi) {
							// An empty child_layout means no menu has been added yet, so the
							// lookup runs; once is_roleplay adds the menu, later taps only toggle.
							if (child_layout.getChildCount() == 0) {
								cLay = child_layout;
								handler.sendMessage(handler.obtainMessage(100,
										engMultChapterDataBean
												.getEngChapterLevelBean()));
							}
							// Opening closes every row in allParent with the same parent_id, this
							// one included, then reopens this one, so one sibling stays open per
							// level. Example: siblings A and B under parent 7 with B open; tapping
							// A sets both to 0, then A to 1.
							if (engMultChapterDataBean.getStatue() == 0) {
								for (int i = 0; i < allParent.size(); i++) {
									String otherParentId = allParent.get(i)
											.getEngChapterLevelBean()
											.getParent_id();
									if (engMultChapterDataBean
											.getEngChapterLevelBean()
											.getParent_id().equals(otherParentId)) {
										allParent.get(i).setStatue(0);
									}
								}
								engMultChapterDataBean.setStatue(1);
							} else {
								engMultChapterDataBean.setStatue(0);
							}
							chapterListAdapter.notifyDataSetChanged();
						}

					}

				});
			} else {
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same sibling rule as for leaves; visibility and icon are set at once,
						// then the redraw rebuilds the same state from statue.
						if (engMultChapterDataBean.getStatue() == 0) {
							String parentId = engMultChapterDataBean
									.getEngChapterLevelBean().getParent_id();

							for (int i = 0; i < allParent.size(); i++) {
								String otherParentId = allParent.get(i)
										.getEngChapterLevelBean()
										.getParent_id();
								if (otherParentId.equals(parentId)) {
									allParent.get(i).setStatue(0);
								}
							}
							engMultChapterDataBean.setStatue(1);
							v.findViewById(R.id.layout).setVisibility(
									View.VISIBLE);
							expad_img
									.setBackgroundResource(R.drawable.chapter_a_level_expand);
							expad_img.setVisibility(View.VISIBLE);
						} else {
							engMultChapterDataBean.setStatue(0);
							v.findViewById(R.id.layout).setVisibility(
									View.GONE);
							expad_img
									.setBackgroundResource(R.drawable.chapter_a_level_closed);
							expad_img.setVisibility(View.VISIBLE);
						}
						chapterListAdapter.notifyDataSetChanged();
					}

				});
			}
			return layout;
		}

	}

	/** 判断有没有是否有情景对话 **/

	public void is_roleplay(final String url) {
		// Relies on the handler having set chapterBean and on cLay pointing at the row that
		// started the lookup; the lesson id is appended to url.
		try {
			ServerRequest.getIs_roleplay(this, url + chapterBean.getId(),
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							EngRoleResultBean roleResult = (EngRoleResultBean) object;

							// Data "1" marks a dialogue. The menu value is stored on the bean so
							// later redraws rebuild the same menu, while the view added to cLay
							// shows it at once.
							if (roleResult.getData().equals("1")) {
								chapterBean.setMenu(1);
								cLay.addView(getChidMenu(true,
										chapterBean.getId()));
							} else {
								chapterBean.setMenu(0);
								cLay.addView(getChidMenu(false,
										chapterBean.getId()));
							}
							chapterListAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFail(String result) {

						}
					}, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 判断有没有是否有情景对话 **/

	public boolean has_roleplay(final String url,
			final EngMultChapterDataBean bean) {
		// Sets has_rolepaly from the server answer for the bean's id, true only when data is "1";
		// the method returns whatever the field holds when the request call returns.
		try {
			ServerRequest.getIs_roleplay(this, url + bean.getEngChapterLevelBean().getId(),
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							EngRoleResultBean roleResult = (EngRoleResultBean) object;

							if (roleResult.getData().equals("1")) {
								has_rolepaly = true;
							} else {
								has_rolepaly = false;
							}
						}

						@Override
						public void onFail(String result) {

						}
					}, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return has_rolepaly;
	}

	/** 异步加载课程章节内容 **/
	public void getEngChapterData(final String url, final int pos) {

		try {
			ServerRequest.getEngChapterData(this, url,
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							engChapterDetailResult = (EngChapterDetailResult) object;
							engChapterDetailResult.setCid(cid);
							clickPos = pos;
							engChapterDataBeans = engChapterDetailResult
									.getData().getSentences();
							// Counts distinct English speaker names: sentences named A, B, A give
							// two names, so oneRule is false; if every sentence has the same name
							// it is true.
							ArrayList<String> tempList = new ArrayList<String>();
							for (int i = 0; i < engChapterDataBeans.size(); i++) {
								EngChapterDataBean engChapterDataBean = engChapterDataBeans
										.get(i);
								if (!tempList
										.contains(engChapterDataBean.getName_en())) {
									tempList.add(engChapterDataBean.getName_en());
								}
							}
							if (tempList.size() > 1) {
								engChapterDetailResult.setOneRule(false);
							} else {
								engChapterDetailResult.setOneRule(true);
							}
							// musicNum must equal the number of items downloadMusic walks through.
							musicNum = engChapterDataBeans.size();
							// 没有句子就没有音频可下，下一个页面也无从打开
							if (musicNum == 0) {
								progressDialog.dismiss();
								GlobalTools.setTaost("暂无课文内容", EngChapterChoiceActivity.this);
								return;
							}
							downMusic();
						}

						@Override
						public void onFail(String result) {
							progressDialog.dismiss();
						}
					}, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载音频
	 */
	public void downMusic() {
		// Downloads the item at index current. The file name is the last '/'-separated part of its
		// audio URL, so x/y/12.mp3 saves as downTemp/12.mp3 under the SD card path.
		engChapterDataBean = engChapterDataBeans.get(current);
		String[] temp = engChapterDataBean.getAudio().split("/");

		savePath = FileUtils.getSDCardPath() + "/downTemp/"
				+ temp[temp.length - 1];
		LogUtil.showError(EngChapterChoiceActivity.class,
				"下载地址" + engChapterDataBean.getAudio());

		kjHttp.download(savePath, engChapterDataBean.getAudio(), new HttpCallBack() {
			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				LogUtil.showError(EngChapterChoiceActivity.class, "下载成功"
						+ current);
				// goToNext starts the next download only from here, so clips are fetched strictly
				// one after another.
				goToNext();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				LogUtil.showError(EngChapterChoiceActivity.class, "下载失败"
						+ current + strMsg + errorNo);
				// A failed download ends the sequence. Tapping the button again requests the
				// chapter anew, so every item starts again from its remote URL.
				current = 0;
				progressDialog.dismiss();
				GlobalTools.setTaost("下载失败", EngChapterChoiceActivity.this);
				super.onFailure(errorNo, strMsg);
			}

		});
	}

	public void goToNext() {
		// The bean's audio now points at the local file, so the next screen plays downloaded
		// copies. Example: with musicNum 3, current goes 0, 1, 2 and the check below fires at 2.
		engChapterDataBean.setAudio(savePath);
		if (current == musicNum - 1) {
			// 说明下载完了
			current = 0;
			progressDialog.dismiss();

			Intent intent = new Intent();
			if (clickPos == 1) {
				// 学习
				intent.setClass(this, EngChapterStudyActivity.class);
			} else if (clickPos == 2) {
				// 巩固
				intent.setClass(this, EngChapterRepeatsActivity.class);
				// The repeat and recite screens also receive work "2"; the study screen gets no
				// such extra.
				intent.putExtra("work", "2");

			} else if (clickPos == 3) {
				// 背诵
				intent.setClass(this, EngChapterReciteReadyActivity.class);
				intent.putExtra("work", "2");
			}
			// Carries the sentences just rewritten to local paths and the cid set on success.
			intent.putExtra("chapterBean", engChapterDetailResult);
			startActivity(intent);
		} else {
			current++;
			downMusic();
		}

	}

	/** 异步加载情景对话角色 **/
	public void getDialogRoles(final String url) {
		// Each sentence gets the English name and portrait of the first role whose id equals its
		// role_id; a sentence with no match keeps its own values.
		try {
			ServerRequest.getEngChapterDialogRoles(this, url,
					new ServerRequest.Callback() {

						@Override
						public void onSuccess(Object object) {
							engChapterDialogRulesResult = (EngChapterDialogRulesResult) object;
							engChapterDialogRulesResult.setCid(cid);
							EngChapterDialogRules engChapterDialogRules = engChapterDialogRulesResult
									.getData();
							ArrayList<EngChapterDialogRuleBean> rulesList = engChapterDialogRules
									.getRoles();
							engChapterDialogDataBeans = engChapterDialogRules
									.getSentences();
							for (int i = 0; i < engChapterDialogDataBeans
									.size(); i++) {
								EngChapterDialogDataBean dataBean = engChapterDialogDataBeans
										.get(i);
								for (int j = 0; j < rulesList.size(); j++) {
									EngChapterDialogRuleBean ruleBean = rulesList
											.get(j);
									if (dataBean.getRole_id().equals(
											ruleBean.getId())) {
										dataBean.setName_en(ruleBean
												.getName_en());
										dataBean.setPortrait(ruleBean
												.getPortrait());
										break;
									}
								}

							}
							musicNum = engChapterDialogDataBeans.size();
							if (musicNum == 0) {
								progressDialog.dismiss();
								GlobalTools.setTaost("暂无情景对话", EngChapterChoiceActivity.this);
								return;
							}
							downDialogMusic();
						}

						@Override
						public void onFail(String result) {
							progressDialog.dismiss();
						}
					}, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载情景对话音频
	 */
	public void downDialogMusic() {
		// Same naming and one-at-a-time rule as downMusic, walking engChapterDialogDataBeans.
		engChapterDialogDataBean = engChapterDialogDataBeans.get(current);
		String[] temp = engChapterDialogDataBean.getAudio().split("/");

		savePath = FileUtils.getSDCardPath() + "/downTemp/"
				+ temp[temp.length - 1];

		kjHttp.download(savePath, engChapterDialogDataBean.getAudio(),
				new HttpCallBack() {
					@Override
					public void onSuccess(byte[] t) {
						super.onSuccess(t);
						LogUtil.showError(EngChapterChoiceActivity.class,
								"下载成功" + current);
						goToNextTwo();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						LogUtil.showError(EngChapterChoiceActivity.class,
								"下载失败" + current + strMsg + errorNo);
						// 下载失败就停下，再点一次会重新请求对话
						current = 0;
						progressDialog.dismiss();
						GlobalTools.setTaost("下载失败", EngChapterChoiceActivity.this);
						super.onFailure(errorNo, strMsg);
					}

				});
	}

	public void goToNextTwo() {
		// Same end check as goToNext, but the finished result always opens the role choice screen.
		engChapterDialogDataBean.setAudio(savePath);
		if (current == musicNum - 1) {
			// 说明下载完了
			current = 0;
			progressDialog.dismiss();
			Intent intent = new Intent(this, EngchapterChoiceRuleActivity.class);
			intent.putExtra("engChapterDialogRulesResult",
					engChapterDialogRulesResult);
			startActivity(intent);
		} else {
			current++;
			downDialogMusic();
		}

	}

	/**
	 * Built with the activity, so messages are handled on the thread that created it; msg.what is
	 * not checked, and every message is treated as a lookup request with the bean in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			chapterBean = (EngChapterLevelBean) msg.obj;
			is_roleplay(Constant.is_roleplay);

		}

	};

	/**
	 * When hasRoleplay is true a dialogue exists. In "qjdh" mode the row shows either the dialogue button
	 * or the tv_zanwu label. In "kylls" mode it shows the study, repeat and recite buttons.
	 */
	public LinearLayout getChidMenu(boolean hasRoleplay, final String id) {
		// id is captured by each button's listener, so a menu row always acts on the lesson it was
		// built for.
		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.eng_item_menu, null);
		TextView tv_bottom = (TextView) layout.findViewById(R.id.tv_bottom);
		TextView line_xuexi = (TextView) layout.findViewById(R.id.line_xuexi);
		TextView line_gendu = (TextView) layout.findViewById(R.id.line_gendu);
		TextView line_beisong = (TextView) layout
				.findViewById(R.id.line_beisong);

		TextView tv_xuexi = (TextView) layout.findViewById(R.id.tv_xuexi);
		TextView tv_gendu = (TextView) layout.findViewById(R.id.tv_gendu);
		TextView tv_beisong = (TextView) layout.findViewById(R.id.tv_beisong);
		TextView tv_duihua = (TextView) layout.findViewById(R.id.tv_duihua);
		TextView tv_zanwu = (TextView) layout.findViewById(R.id.tv_zanwu);
		tv_xuexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button opens a progress dialog first; the request and download methods
				// dismiss it, and cancelling it closes the whole activity.
				progressDialog = ViewInject.getprogress(
						EngChapterChoiceActivity.this, "", true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialogInterface) {
								finish();
							}
						});
				// cid is set before the request so the success callback can copy it into the
				// result.
				cid = id;
				getEngChapterData(Constant.getGetEngCourseData + id, 1);
			}
		});
		tv_gendu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = ViewInject.getprogress(
						EngChapterChoiceActivity.this, "", true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialogInterface) {
								finish();
							}
						});
				cid = id;
				getEngChapterData(Constant.getGetEngCourseData + id, 2);

			}
		});
		tv_beisong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = ViewInject.getprogress(
						EngChapterChoiceActivity.this, "", true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialogInterface) {
								finish();
							}
						});
				cid = id;
				getEngChapterData(Constant.getGetEngCourseData + id, 3);

			}
		});
		tv_duihua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog = ViewInject.getprogress(
						EngChapterChoiceActivity.this, "", true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialogInterface) {
								finish();
							}
						});
				cid = id;
				getDialogRoles(Constant.getDialogRoles + id);
			}
		});
		// tv_zanwu is only changed in "qjdh" mode; in "kylls" mode it keeps the layout's
		// visibility.
		if ("qjdh".equals(mode)) {
			if (hasRoleplay) {
				tv_bottom.setVisibility(View.VISIBLE);
				tv_zanwu.setVisibility(View.GONE);
				tv_duihua.setVisibility(View.VISIBLE);
			} else {
				tv_bottom.setVisibility(View.GONE);
				tv_zanwu.setVisibility(View.VISIBLE);
				tv_duihua.setVisibility(View.GONE);
			}
			tv_xuexi.setVisibility(View.GONE);
			line_xuexi.setVisibility(View.GONE);
			tv_gendu.setVisibility(View.GONE);
			line_gendu.setVisibility(View.GONE);
			tv_beisong.setVisibility(View.GONE);
			line_beisong.setVisibility(View.GONE);
		} else if ("kylls".equals(mode)) {
			tv_xuexi.setVisibility(View.VISIBLE);
			line_xuexi.setVisibility(View.VISIBLE);
			tv_gendu.setVisibility(View.VISIBLE);
			line_gendu.setVisibility(View.VISIBLE);
			tv_beisong.setVisibility(View.VISIBLE);
			line_beisong.setVisibility(View.VISIBLE);
			tv_bottom.setVisibility(View.GONE);
			tv_duihua.setVisibility(View.GONE);
		}

		return layout;
	}

	/**
	 * 递归展开所有节点，生成扁平的列表
	 */
	public ArrayList<EngMultChapterDataBean> allParent(
			ArrayList<EngMultChapterDataBean> adapterData) {
		// Pre-order flattening: each node is followed by all its descendants. Example: roots R1
		// (children C1, C2) and R2 give R1, C1, C2, R2. The same objects are kept, so statue
		// changes made through this list show in adapterData.
		ArrayList<EngMultChapterDataBean> engMultChapterDataBeans = new ArrayList<EngMultChapterDataBean>();
		for (int i = 0; i < adapterData.size(); i++) {

			engMultChapterDataBeans.add(adapterData.get(i));
			if (adapterData.get(i).getList().size() != 0) {

				engMultChapterDataBeans.addAll(allParent(adapterData
						.get(i).getList()));
			}
		}
		return engMultChapterDataBeans;
	}

}

/*
 * Shows a paged list fetched for the current user through getJXSjoinlist and filtered by a status
 * picked from a one-tab drop-down menu. onStart reloads page 0 each time the screen becomes
 * visible. Pull-to-refresh, load-more and a filter pick send further requests through the shared
 * handler, which parses the reply into model and updates the adapter. currentpage and isrefresh
 * link each reply to the kind of request that produced it.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.adapter.DropDownAdapter;
import com.weltemex.doushijiaoyan.adapter.MyjxslistAdapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.HuodongjxsModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.DropDownMenuTwo;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyjxsListActivity extends Activity implements View.OnClickListener {
	private ListView list_item;
	private LinearLayout show_noshuju;
	private RelativeLayout ll_back;

	private MyjxslistAdapter adapter;

	private DropDownMenuTwo mDropDownMenu;
	/**
	 * Filter sent with each request: the drop-down position as a string, so "0", "1" or "2" for
	 * the three paixu1 rows; it starts at "0".
	 */
	private String status = "0";

	private TextView title;
	private ImageView sousuo_btn;
	/**
	 * Tab captions for the drop-down; its single entry is also the caption shown when position 0
	 * is picked.
	 */
	private String headers[] = { "全部" };

	// 排序
	private String paixu1[]={"全部","进行中","已结束"};
	private ListView sortListView1;

	/**
	 * Popup views handed to the menu in the same order as headers; it holds only sortListView1.
	 */
	private List<View> popupViews = new ArrayList<View>();
	DropDownAdapter dropdownadapter1;


	private TwinklingRefreshLayout refreshLayout;
	private SweetAlertDialog pDialog;
	private List<HuodongjxsModel> model = new ArrayList<HuodongjxsModel>();

	/**
	 * Zero-based page index: reset to 0 on start and on refresh, raised by load-more, and stepped
	 * back when a load-more fails.
	 */
	private int currentpage = 0;//分页基数
	/**
	 * Marks the pending request as a refresh (replace the list) or a load-more (append to it).
	 */
	private boolean isrefresh = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		initview();
		onclick();
		pDialog = new SweetAlertDialog(MyjxsListActivity.this, SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText("请稍后...");
		pDialog.setCancelable(true);
		pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(MyjxsListActivity.this, R.color.theme_color));


	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the screen, not only after creation, so the list is
		// reloaded from page 0 with the current filter each time; pDialog already exists because
		// onCreate runs first.
		pDialog.show();
		currentpage = 0;
		isrefresh = true;
		HttpUtil.getInstance().getJXSjoinlist(DoushiApp.getCurrentUser().getUserid(),status, currentpage, handler);
	}

	/**
	 * Every branch dismisses pDialog and stops the spinner that isrefresh names, and a failed
	 * load-more also undoes the page increment so the same page is asked for again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 服务器错误
				case HttpUtil.failed_code:
					pDialog.dismiss();
					//刷新停止
					if (isrefresh) {
						refreshLayout.finishRefreshing();
					} else {
						refreshLayout.finishLoadmore();
						currentpage--;
					}
					CustomToast.INSTANCE.showToastError(MyjxsListActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
					break;
				// 经销商参加活动列表
				case HttpUtil.JXSjoinlist_code:
					String result = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean resultstatus = jsonObject.getBoolean("resultstutas");
						if (resultstatus) {
							// Rows come from result.list and every field is read with getString,
							// so any missing key throws JSONException and goes to the catch
							// branch.
							JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
							//如果是刷新，将旧数据清空
							if (isrefresh) {
								// Cleared only after a successful refresh reply, so a failed
								// reload keeps the old rows.
								model.clear();
							}
							//将请求下来的数据保存传递给集合
							for (int i = 0; i < jsonArray.length(); i++) {
								HuodongjxsModel modeltmp = new HuodongjxsModel();
								modeltmp.setBaifenbi(jsonArray.getJSONObject(i).getString("baifenbi"));
								modeltmp.setName(jsonArray.getJSONObject(i).getString("name"));
								modeltmp.setEndtime(jsonArray.getJSONObject(i).getString("endtime"));
								modeltmp.setStarttime(jsonArray.getJSONObject(i).getString("starttime"));
								modeltmp.setStatus(jsonArray.getJSONObject(i).getString("status"));
								modeltmp.setTitle(jsonArray.getJSONObject(i).getString("title"));
								modeltmp.setYeji(jsonArray.getJSONObject(i).getString("yeji"));
								modeltmp.setYiwanchengyeji(jsonArray.getJSONObject(i).getString("yiwanchengyeji"));
								model.add(modeltmp);
							}
							adapter.notifyDataSetChanged();
							if (model.size() == 0) {
								show_noshuju.setVisibility(View.VISIBLE);
							} else {
								show_noshuju.setVisibility(View.GONE);
							}

						} else {
							// When the server refuses the request, only a load-more needs its page
							// step undone.
							if (!isrefresh) {
								currentpage--;
							}
							String mes = jsonObject.getString("resultmessage");
							CustomToast.INSTANCE.showToastError(MyjxsListActivity.this, mes, R.mipmap.jg_hud_error_3x);
						}
						pDialog.dismiss();
						//刷新停止
						if (isrefresh) {
							refreshLayout.finishRefreshing();
						} else {
							refreshLayout.finishLoadmore();
						}
					} catch (JSONException e) {
						pDialog.dismiss();
						//刷新停止
						if (isrefresh) {
							refreshLayout.finishRefreshing();
						} else {
							refreshLayout.finishLoadmore();
							currentpage--;
						}
						CustomToast.INSTANCE.showToastError(MyjxsListActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	private void initview() {
		sousuo_btn=(ImageView) findViewById(R.id.sousuo_btn);
		title=(TextView) findViewById(R.id.title);
		sousuo_btn.setVisibility(View.GONE);
		title.setText("经销商参加活动列表");
		mDropDownMenu = (DropDownMenuTwo) findViewById(R.id.dropDownMenu);
		// 排序
		sortListView1 = new ListView(this);
		// Drop-down rows come from paixu1, so a row's position equals the status value sent later.
		dropdownadapter1 = new DropDownAdapter(this, Arrays.asList(paixu1));

		sortListView1.setDividerHeight(0);
		sortListView1.setAdapter(dropdownadapter1);
		// init popupViews
		popupViews.add(sortListView1);
		// init content view
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_jxslist, null);
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews,
				contentView);

		show_noshuju = (LinearLayout) findViewById(R.id.show_noshuju);
		ll_back = (RelativeLayout) findViewById(R.id.ll_back);
		list_item = (ListView) findViewById(R.id.prolistview);
		adapter = new MyjxslistAdapter(MyjxsListActivity.this, model);
		list_item.setAdapter(adapter);
		refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
		refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);

		ProgressLayout header = new ProgressLayout(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.setFloatRefresh(true);

		header.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_red_light);
		refreshLayout.setOverScrollRefreshShow(false);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				currentpage = 0;
				isrefresh = true;
				HttpUtil.getInstance().getJXSjoinlist(DoushiApp.getCurrentUser().getUserid(),status, currentpage, handler);
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
					// Each load-more asks for the next page, and an empty reply simply adds no
					// rows.
					currentpage++;
					isrefresh = false;
					HttpUtil.getInstance().getJXSjoinlist(DoushiApp.getCurrentUser().getUserid(),status, currentpage, handler);

			}
		});
	}

	private void onclick() {
		ll_back.setOnClickListener(this);
		// 排序点击项
		sortListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// status must be updated before startRefresh, because the refresh callback reads
				// it when it requests page 0; position 0 shows headers[0] as the tab caption.
				dropdownadapter1.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? headers[0] : paixu1[position]);
				mDropDownMenu.closeMenu();
				status=""+position;
				refreshLayout.startRefresh();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
		}
	}
}

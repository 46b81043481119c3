/*
 * Shows the user's messages in a pull-to-refresh list, fetched page by page using the user's role
 * from DoushiApp. onCreate shows a progress dialog and requests page 0. Pulling down requests page
 * 0 again, and pulling up asks for the next page only while the last page was full. The handler
 * parses each reply into the shared model list, which a stock two-line ArrayAdapter draws, and
 * then closes the dialog and whichever gesture was pending.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.NewsModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息: the logged-in user's messages, newest first, paged through a pull-to-refresh layout.
 * No date range is sent, so all messages are listed.
 */
public class MyNewsListActivity extends Activity {

    private ListView list_item;
    private LinearLayout show_noshuju;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout ll_back;

    private SweetAlertDialog pDialog;
    /**
     * Shared with the adapter and changed in place; replacing it with a new list would detach it
     * from the adapter.
     */
    private List<NewsModel> model = new ArrayList<NewsModel>();
    private ArrayAdapter<NewsModel> adapter;

    /**
     * Sent with every request and never changed here, so it is also the full-page threshold in
     * onLoadMore.
     */
    private int pagesize = 10;//分页标准
    /**
     * Zero-based page index. A refresh resets it to 0 and each load-more raises it.
     */
    private int currentpage = 0;//分页基数
    /**
     * When a reply arrives, this flag chooses between clearing and appending, and between
     * finishRefreshing and finishLoadmore.
     */
    private boolean isrefresh = true;
    /**
     * Row count of the last successful page. It is 0 before the first reply, which blocks
     * load-more until a page arrives.
     */
    private int yanzhengshuliang = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        initview();
        pDialog = new SweetAlertDialog(MyNewsListActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(MyNewsListActivity.this, R.color.theme_color));
        pDialog.show();
        // isrefresh starts true, so the first reply fills an empty list and ends through
        // finishRefreshing.
        HttpUtil.getInstance().getmyMessageList(DoushiApp.getRole(), null, null, pagesize, currentpage, handler);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 服务器错误
                case HttpUtil.failed_code:
                    // The dialog is dismissed here too, which covers a failure of the first load.
                    pDialog.dismiss();
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(MyNewsListActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // 消息列表
                case HttpUtil.myMessageList_code:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("resultstutas")) {
                            // Only the title and content of each entry are read; other keys in the
                            // reply are ignored.
                            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("dataArray");
                            //如果是刷新，将旧数据清空
                            if (isrefresh) {
                                // The list is cleared only after a successful reply, so a failed
                                // refresh keeps the old rows.
                                model.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NewsModel modeltmp = new NewsModel();
                                modeltmp.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                modeltmp.setContent(jsonArray.getJSONObject(i).getString("content"));
                                model.add(modeltmp);
                            }
                            // A short page, such as 4 rows with pagesize 10, makes the next
                            // pull-up report that everything is loaded.
                            yanzhengshuliang = jsonArray.length();
                            adapter.notifyDataSetChanged();
                            // The placeholder follows the whole list, not the last page.
                            if (model.size() == 0) {
                                show_noshuju.setVisibility(View.VISIBLE);
                            } else {
                                show_noshuju.setVisibility(View.GONE);
                            }
                        } else {
                            // A refused request keeps the current rows and shows the server's
                            // message.
                            CustomToast.INSTANCE.showToastError(MyNewsListActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    } catch (JSONException e) {
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(MyNewsListActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initview() {
        show_noshuju = (LinearLayout) findViewById(R.id.show_noshuju);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_item = (ListView) findViewById(R.id.prolistview);
        // One row per message: the title above the content.
        adapter = new ArrayAdapter<NewsModel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, model) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reusing the base view keeps ArrayAdapter's convertView recycling.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getContent());
                return view;
            }
        };
        list_item.setAdapter(adapter);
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
                HttpUtil.getInstance().getmyMessageList(DoushiApp.getRole(), null, null, pagesize, currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A last page with fewer rows than pagesize means the end was reached. With
                // pagesize 10, a last page of 10 rows requests page currentpage+1, while a page of
                // 6 stops with the toast.
                if (pagesize > yanzhengshuliang) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(MyNewsListActivity.this, "数据全部加载完成");
                } else {
                    currentpage++;
                    isrefresh = false;
                    HttpUtil.getInstance().getmyMessageList(DoushiApp.getRole(), null, null, pagesize, currentpage, handler);
                }
            }
        });
    }
}

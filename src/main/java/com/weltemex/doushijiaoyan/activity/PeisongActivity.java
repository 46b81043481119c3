/*
 * Shows a pull-to-refresh list of the products for the order named by the "bianhao" intent extra.
 * Each refresh, including the one started at the end of onCreate, calls
 * HttpUtil.getDistributionProducts with the handler field. The reply comes back as a Message whose
 * what code picks the branch. A successful reply refills the shared model list that
 * OrderDetail2Adapter displays, and switches the nodata placeholder on or off. Every handled
 * branch ends the refresh animation so the header does not stay spinning.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.adapter.OrderDetail2Adapter;
import com.weltemex.doushijiaoyan.model.OrderDetailModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeisongActivity extends Activity implements View.OnClickListener {
    private ListView lv_listview;
    private LinearLayout nodata;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place; after
     * notifyDataSetChanged the adapter shows the new rows.
     */
    private List<OrderDetailModel> model = new ArrayList<>();
    private OrderDetail2Adapter adapter;
    private String bianhao;
    /**
     * Built on the thread that creates the activity, so handleMessage runs on the UI thread and
     * may touch views. The what codes come from HttpUtil, and msg.obj carries the raw JSON text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // server error
                case HttpUtil.failed_code:
                    refreshLayout.finishRefreshing();
                    CustomToast.INSTANCE.showToastError(PeisongActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // distribution products response
                case HttpUtil.DistributionProducts_code:
                    String data4 = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(data4);
                        // The server reports success through the boolean "resultstutas". When it
                        // is false, the old rows stay on screen and "resultmessage" is shown
                        // instead.
                        if (obj.getBoolean("resultstutas")) {
                            JSONObject jieguo = obj.getJSONObject("result");//在这里得到一个大对象
                            JSONArray data = jieguo.getJSONArray("dataArray");
                            // Clearing before the loop makes each refresh show only the latest
                            // reply: a reply with 3 entries after one with 5 leaves 3 rows, not 8.
                            model.clear();
                            for (int i = 0; i < data.length(); i++) {
                                OrderDetailModel usermodle = new OrderDetailModel();
                                usermodle.setNumber(data.getJSONObject(i).getString("number"));
                                usermodle.setUrl(data.getJSONObject(i).getString("url"));
                                usermodle.setPrice(data.getJSONObject(i).getString("price"));
                                // The item's "totalprice" is stored through setQianhuo, so the
                                // adapter reads the total from that property.
                                usermodle.setQianhuo(data.getJSONObject(i).getString("totalprice"));
                                usermodle.setTitle(data.getJSONObject(i).getString("productName"));
                                model.add(usermodle);
                            }
                            adapter.notifyDataSetChanged();

                            // An empty dataArray is a valid reply: the list empties and the nodata
                            // placeholder appears in its place.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(PeisongActivity.this, obj.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        refreshLayout.finishRefreshing();
                    } catch (JSONException e) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                        CustomToast.INSTANCE.showToastError(PeisongActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    } catch (Exception e) {
                        refreshLayout.finishRefreshing();
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peisong);
        initview();
        // Must be read before startRefresh, because the refresh listener passes bianhao to the
        // request when it fires. A missing extra leaves it null.
        bianhao = getIntent().getStringExtra("bianhao");
        initview();
        onclick();
        // Triggers the onRefresh callback set up in initview, so the first load takes the same
        // path as a manual pull.
        refreshLayout.startRefresh();

    }


    //初始化组件
    private void initview() {
        back=(LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodata = (LinearLayout) findViewById(R.id.nodata);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        //加载adapter对象
        adapter = new OrderDetail2Adapter(this, model);
        lv_listview.setAdapter(adapter);

        //设置下拉刷新样式
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);
        // Only pull-down refresh fetches data. Load-more has no paging and is ended at once so the
        // footer does not hang.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                HttpUtil.getInstance().getDistributionProducts(bianhao, handler);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Uses the activity's own field, which refers to the same layout as the callback
                // parameter.
                PeisongActivity.this.refreshLayout.finishLoadmore();
            }
        });
    }


    //点击事件
    @Override
    public void onClick(View v) {
        v.getId();
    }



    //添加监听事件
    private void onclick() {

    }



    @Override
    public void onStart() {
        super.onStart();

    }


}

/*
 * Shows the delivery records for the identifier passed in the "bianhao" intent extra, as a
 * pull-to-refresh list. Starting a refresh asks HttpUtil to fetch the records and hand the reply
 * to the handler. The handler parses the JSON, refills the list given to the adapter, shows or
 * hides the empty-state view and stops the refresh header. The refresh callback and the handler
 * share the model list, the adapter and the nodata view.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.adapter.OrderJiluAdapter;
import com.weltemex.doushijiaoyan.model.JiluModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiluActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private LinearLayout nodata;
    private TextView title;
    private ListView lv_listview;
    private OrderJiluAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Row data for the list. It is not reassigned in the shown code, so each reply clears and
     * refills this same instance that was handed to the adapter.
     */
    private List<JiluModel> model = new ArrayList<JiluModel>();
    /**
     * Taken from the intent and sent as is with every refresh request; it is null if the extra is
     * absent.
     */
    private String bianhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peisong);
        initview();
        // Must be set before startRefresh below, because the refresh callback reads this field at
        // the moment the request is made.
        bianhao = getIntent().getStringExtra("bianhao");
        initview();
        onclick();
        // Fires onRefresh in code, so the records load on first display without the user pulling
        // down.
        refreshLayout.startRefresh();
    }


    private void initview() {
        title = (TextView) findViewById(R.id.title);
        title.setText("发货记录");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiluActivity.this.finish();
            }
        });
        nodata = (LinearLayout) findViewById(R.id.nodata);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        // The adapter is built over the model list, so changes to that list appear only after
        // notifyDataSetChanged is called.
        adapter = new OrderJiluAdapter(this, model);
        lv_listview.setAdapter(adapter);

        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The reply comes back later through handler, which is the place that ends the
                // refresh animation.
                HttpUtil.getInstance().getDeliveryRecords(bianhao, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // There is no paging, so a load-more gesture is closed at once and the footer does
                // not stay in its loading state.
                JiluActivity.this.refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Built as a field on the main thread, so it uses the main looper and handleMessage may change
     * views directly. Message codes other than the two cases below are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // server unreachable
                case HttpUtil.failed_code:
                    refreshLayout.finishRefreshing();
                    CustomToast.INSTANCE.showToastError(JiluActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // delivery records loaded
                case HttpUtil.DeliveryRecords_code:
                    // The body is expected as a String in obj. Any other type throws
                    // ClassCastException, which lands in the generic catch that only stops the
                    // header.
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        // If resultstutas is false, the server message is shown and the current
                        // rows are kept. A missing key throws JSONException instead.
                        if (object.getBoolean("resultstutas")) {
                            JSONArray array = object.getJSONObject("result").getJSONArray("dataArray");
                            // The list is cleared only once the status is true, so a rejected
                            // request leaves the previous rows on screen.
                            model.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JiluModel m = new JiluModel();
                                // getString throws if a key is missing, which ends the loop in the
                                // JSONException branch; that branch shows the rows read so far.
                                m.setNumber(array.getJSONObject(i).getString("orderNumber"));
                                m.setDate(array.getJSONObject(i).getString("deliveryTime"));
                                m.setID(array.getJSONObject(i).getString("jiluid"));
                                m.setName(array.getJSONObject(i).getString("shipper"));
                                m.setShouhuoren(array.getJSONObject(i).getString("consignee"));
                                m.setDanhao(array.getJSONObject(i).getString("kuaidihao"));
                                m.setGongsi(array.getJSONObject(i).getString("kuaidicom"));
                                model.add(m);
                            }
                            adapter.notifyDataSetChanged();
                            // For example, an empty dataArray leaves size 0 and shows the nodata
                            // view, while three entries hide it.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(JiluActivity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // This ends the refresh on both the success and the rejected paths, and
                        // each catch below ends it as well.
                        refreshLayout.finishRefreshing();
                    } catch (JSONException e) {
                        // Parsing may fail after the list was cleared or partly filled, so the
                        // adapter is told to redraw what is there.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                        CustomToast.INSTANCE.showToastError(JiluActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    } catch (Exception e) {
                        refreshLayout.finishRefreshing();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void onclick() {


    }

    @Override
    public void onStart() {
        super.onStart();
    }


}

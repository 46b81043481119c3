/*
 * Shows the goods in one delivery record, chosen by the "jiluid" and "bianhao" intent extras, as a
 * pull-to-refresh list. A refresh asks HttpUtil for the delivery detail using both values and the
 * handler. The handler parses the JSON reply, rebuilds the list given to the adapter, toggles the
 * empty-state view and ends the refresh. The refresh listener and the handler share the model
 * list, the adapter and the two identifiers.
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
import com.weltemex.doushijiaoyan.adapter.OrderDetail3Adapter;
import com.weltemex.doushijiaoyan.model.OrderDetailModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiluDetailActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private LinearLayout nodata;
    private ListView lv_listview;
    private OrderDetail3Adapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    private List<OrderDetailModel> model = new ArrayList<OrderDetailModel>();
    /**
     * Both values come from the intent and are passed with each detail request, jiluid first and
     * then bianhao; either is null if its extra is absent.
     */
    private String bianhao,jiluid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiludetail);
        initview();
        jiluid = getIntent().getStringExtra("jiluid");
        // Both identifiers have to be set before startRefresh below, since onRefresh reads these
        // fields when it fires.
        bianhao = getIntent().getStringExtra("bianhao");
        initview();
        onclick();
        // Starts the first load in code instead of waiting for a pull gesture.
        refreshLayout.startRefresh();
    }


    private void initview() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiluDetailActivity.this.finish();
            }
        });
        nodata = (LinearLayout) findViewById(R.id.nodata);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        // Edits to the model list reach the ListView only through notifyDataSetChanged on this
        // adapter.
        adapter = new OrderDetail3Adapter(this, model);
        lv_listview.setAdapter(adapter);

        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The request does not return a result here. The reply is delivered to handler,
                // which also closes the refresh header.
                HttpUtil.getInstance().getDeliveryDetail(jiluid,bianhao, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Detail rows are not paged, so load-more is finished immediately.
                JiluDetailActivity.this.refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Created with the activity on the main thread, so it is bound to the main looper and can
     * update views. Unlisted message codes fall through the switch and do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // server unreachable
                case HttpUtil.failed_code:
                    refreshLayout.finishRefreshing();
                    CustomToast.INSTANCE.showToastError(JiluDetailActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // delivery detail loaded
                case HttpUtil.DeliveryDetail_code:
                    // The response text is read from obj. A non-String object causes a
                    // ClassCastException that is handled by the last catch.
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        // A false resultstutas shows the server's resultmessage and leaves the
                        // list untouched.
                        if (object.getBoolean("resultstutas")) {
                            JSONArray array = object.getJSONObject("result").getJSONArray("dataArray");
                            // The clear happens only after a successful status, so the old rows
                            // survive a rejected call.
                            model.clear();
                            for (int i = 0; i < array.length(); i++) {
                                OrderDetailModel m = new OrderDetailModel();
                                // A missing key makes getString throw; the catch then shows the
                                // rows read so far and the data error toast.
                                m.setNumber(array.getJSONObject(i).getString("number"));
                                m.setUrl(array.getJSONObject(i).getString("url"));
                                m.setPrice(array.getJSONObject(i).getString("price"));
                                m.setQianhuo(array.getJSONObject(i).getString("deliveryGoods"));
                                m.setTitle(array.getJSONObject(i).getString("productName"));
                                model.add(m);
                            }
                            adapter.notifyDataSetChanged();
                            // With zero rows parsed the nodata view is shown, and with one or more
                            // it is hidden.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(JiluDetailActivity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // This line ends the refresh for both outcomes of the status check.
                        refreshLayout.finishRefreshing();
                    } catch (JSONException e) {
                        // The list may have been cleared and partly rebuilt before the parse
                        // error, so the view is refreshed to match it.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                        CustomToast.INSTANCE.showToastError(JiluDetailActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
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

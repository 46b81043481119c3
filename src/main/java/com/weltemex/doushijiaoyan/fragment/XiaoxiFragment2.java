/*
 * Shows the product lines of one order in a pull-to-refresh list. On creation it reads the order
 * number, wires the adapter to the shared model list and starts a refresh. Each refresh resets
 * paging and asks HttpUtil for the item details, with the reply posted to the handler. The handler
 * parses the JSON into OrderDetailModel rows, clears the list first while isrefresh is set,
 * toggles the empty view, and ends the header or footer animation for both message codes it
 * handles. onStart and lazyLoad start refreshes too.
 */
package com.weltemex.doushijiaoyan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.OrderDetailActivity;
import com.weltemex.doushijiaoyan.adapter.OrderDetailAdapter;
import com.weltemex.doushijiaoyan.model.OrderDetailModel;
import com.weltemex.doushijiaoyan.utils.BaseFragment;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoxiFragment2 extends BaseFragment implements View.OnClickListener {
    private TwinklingRefreshLayout refreshLayout;
    private ListView lv_listview;

    private OrderDetailAdapter adapter;
    /**
     * Passed to the adapter at setup; the handler only clears and appends to this list, never
     * reassigns it, and then calls notifyDataSetChanged.
     */
    private List<OrderDetailModel> model = new ArrayList<>();

    private LinearLayout nodata;

    private String bianhao;

    View view;

    private int pagesize = 10;
    /**
     * Reset to 0 on every pull-to-refresh.
     */
    private int currentpage = 0;

    /**
     * Decides whether the handler clears the list before appending and whether it ends the refresh
     * header or the load-more footer; onRefresh sets it to true.
     */
    private boolean isrefresh = true;

    /**
     * Holds the row count of the last successful reply, for example 10 for a ten-element
     * dataArray.
     */
    private int yanzhengshuliang = 0;

    /**
     * Set to 1 only once the view exists, so lazyLoad can't reach refreshLayout before initview
     * has assigned it.
     */
    private int ischuci = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xiaoxi, container, false);
        // Read once from the static field, so a later change to OrderDetailActivity.ordernumber is
        // not seen until the view is created again.
        bianhao = OrderDetailActivity.ordernumber;
        ischuci = 1;
        initview();
        onclick();
        // Must follow initview, which assigns refreshLayout and installs the listener whose
        // onRefresh sends the request.
        refreshLayout.startRefresh();
        return view;
    }


    private void initview() {
        nodata = view.findViewById(R.id.nodata);

        refreshLayout = view.findViewById(R.id.refresh);

        lv_listview = view.findViewById(R.id.lv_listview);


        adapter = new OrderDetailAdapter(getActivity(), model);
        lv_listview.setAdapter(adapter);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getgoodDetail(bianhao, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                refreshLayout.finishLoadmore();
            }
        });

    }

    private void onclick() {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Built without a Looper, so it binds to the thread that constructs the fragment, and
     * handleMessage runs there and updates views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.goodDetail_code:
                    // The reply body is expected as a String; any other type fails the cast and
                    // falls into the generic catch below.
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        // When resultstutas is false, the server's resultmessage is shown as an
                        // error and the list and empty view stay unchanged.
                        if (object.getBoolean("resultstutas")) {
                            JSONArray jsonArray = object.getJSONObject("result").getJSONArray("dataArray");
                            if (isrefresh) {
                                // Cleared only on refresh, so a non-refresh reply appends to the
                                // rows already shown.
                                model.clear();
                            }
                            // Each element needs all five keys. A missing key throws JSONException
                            // midway, after earlier rows have been added but before the adapter is
                            // notified.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                OrderDetailModel m = new OrderDetailModel();
                                m.setNumber(jsonArray.getJSONObject(i).getString("number"));
                                m.setUrl(jsonArray.getJSONObject(i).getString("url"));
                                m.setPrice(jsonArray.getJSONObject(i).getString("price"));
                                m.setQianhuo(jsonArray.getJSONObject(i).getString("oweGoods"));
                                m.setTitle(jsonArray.getJSONObject(i).getString("productName"));
                                model.add(m);
                            }
                            yanzhengshuliang = jsonArray.length();
                            adapter.notifyDataSetChanged();
                            // The empty view shows when the list ends up empty, for example when a
                            // refresh returns an empty dataArray.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(getActivity(), object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // Runs for both resultstutas outcomes, so the spinner stops even when the
                        // server reports an error.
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
                        CustomToast.INSTANCE.showToastError(getActivity(), getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    } catch (Exception e) {
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        e.printStackTrace();
                    }
                    break;
                // A request failure reported by HttpUtil ends the animation and shows the
                // server-error toast.
                case HttpUtil.failed_code:
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(getActivity(), getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // Refreshes again every time the fragment starts, so going back to this screen reloads the
        // items.
        refreshLayout.startRefresh();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment; a hidden fragment does nothing here.
        if (!isVisible) {
            return;
        } else {
            if (ischuci == 1) {
                refreshLayout.startRefresh();
            }
        }

    }

}

/*
 * Lists the dealers under one manager in a pull-to-refresh list, fetching them page by page
 * through HttpUtil. onCreate shows a progress dialog and requests page 0. Pulling down requests
 * page 0 again, and pulling up asks for the next page only when the last page came back full.
 * Every reply arrives as a Message on the handler, which parses the JSON, replaces or extends the
 * shared model list the adapter draws from, and then ends the dialog and whichever gesture started
 * the request. The fields currentpage, isrefresh and yanzhengshuliang carry the paging state
 * between these steps.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.weltemex.doushijiaoyan.adapter.Jingxiao2Adapter;
import com.weltemex.doushijiaoyan.model.JingxiaoModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经理的经销商: the dealers of the manager whose id comes as extra "userid".
 */
public class JingxiaoActivity extends Activity {

    private RelativeLayout ll_back;
    private LinearLayout nodata;
    private TextView shuliang;
    private ListView lv_listview;
    private TwinklingRefreshLayout refreshLayout;
    private Jingxiao2Adapter adapter;
    /**
     * Backing list shared with the adapter. The handler changes it in place and then notifies the
     * adapter, so it must not be replaced by a new list object.
     */
    private List<JingxiaoModel> model = new ArrayList<>();
    private SweetAlertDialog pDialog;
    private String userid;
    /**
     * Zero-based page index sent with each request. It is raised before a load-more and lowered
     * again if that request fails.
     */
    private int currentpage = 0;
    /**
     * Starts at 10 but is overwritten from the server's "pagesize" on each successful reply. It is
     * only compared against in onLoadMore and is never sent with a request.
     */
    private int pagesize = 10;
    /**
     * True when the pending request replaces the list (the first load or a pull-down) and false
     * when it appends a page. It decides both whether the list is cleared and which refresh
     * animation is stopped.
     */
    private boolean isrefresh = true;
    /**
     * Number of rows in the most recent successful page, used to tell whether another page may
     * exist.
     */
    private int yanzhengshuliang = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxiao);
        userid = getIntent().getStringExtra("userid");
        initview();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
        pDialog.show();
        // isrefresh starts true, so the reply to this first request clears the list and ends
        // through finishRefreshing.
        HttpUtil.getInstance().getDealers(userid, "0", null, null, null, null, currentpage, handler);
    }

    private void initview() {
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodata = (LinearLayout) findViewById(R.id.nodata);//暂无数据
        shuliang = (TextView) findViewById(R.id.shuliang);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        adapter = new Jingxiao2Adapter(this, model);
        lv_listview.setAdapter(adapter);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        ProgressLayout header = new ProgressLayout(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        header.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getDealers(userid, "0", null, null, null, null, currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // A full last page means more may follow. With pagesize 10, a page of 10 rows asks
                // for the next page, while a page of 7 stops here with the all-loaded toast.
                // Before any reply yanzhengshuliang is 0, so load-more does nothing until a page
                // has arrived.
                if (pagesize <= yanzhengshuliang) {
                    currentpage++;
                    isrefresh = false;
                    HttpUtil.getInstance().getDealers(userid, "0", null, null, null, null, currentpage, handler);
                } else {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(JingxiaoActivity.this, "数据全部加载完成");
                }
            }
        });
    }

    /**
     * Runs after every reply, success or failure. The dialog is dismissed even for requests
     * started by a gesture, where it was not shown.
     */
    private void finishLoading() {
        pDialog.dismiss();
        if (isrefresh) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.Dealers_code:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject jsonObject1 = new JSONObject(obj);
                        if (jsonObject1.getBoolean("resultstutas")) {
                            JSONObject jsonObject = jsonObject1.getJSONObject("result");
                            // The server's page size replaces the local one, so the full-page test
                            // in onLoadMore follows the server's value.
                            pagesize = Integer.valueOf(jsonObject.getString("pagesize"));
                            shuliang.setText("共" + jsonObject.getString("number") + "条数据");
                            JSONArray jsonArray = jsonObject.getJSONArray("dataArray");
                            // A refresh drops the old rows here, and only after a successful
                            // reply, so a failed refresh leaves the previous list on screen.
                            if (isrefresh) {
                                model.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JingxiaoModel models = new JingxiaoModel();
                                models.setId(jsonArray.getJSONObject(i).getString("ID"));//ID
                                models.setBianhao(jsonArray.getJSONObject(i).getString("number"));//编号
                                models.setName(jsonArray.getJSONObject(i).getString("trueName"));//名字
                                models.setQuyu(jsonArray.getJSONObject(i).getString("address"));//地址
                                models.setDianhua(jsonArray.getJSONObject(i).getString("tel"));//电话
                                models.setShengri(jsonArray.getJSONObject(i).getString("birthday"));//生日
                                models.setStatus(jsonArray.getJSONObject(i).getString("state"));//状态
                                models.setPassword(jsonArray.getJSONObject(i).getString("password"));//密码
                                models.setManagerName(jsonArray.getJSONObject(i).getString("managerName"));//管理者
                                models.setManageId(jsonArray.getJSONObject(i).getString("manageId"));//管理者ID
                                models.setCertificateType(jsonArray.getJSONObject(i).getString("certificateType"));//证件类型
                                models.setCertificateNumber(jsonArray.getJSONObject(i).getString("certificateNumber"));//证件号
                                models.setSheng(jsonArray.getJSONObject(i).getString("province"));//省
                                models.setProvinceId(jsonArray.getJSONObject(i).getString("provinceId"));//省ID
                                models.setShi(jsonArray.getJSONObject(i).getString("city"));//市
                                models.setCityId(jsonArray.getJSONObject(i).getString("cityId"));//市ID
                                models.setQu(jsonArray.getJSONObject(i).getString("area"));//区
                                models.setAreaId(jsonArray.getJSONObject(i).getString("areaId"));//区ID
                                models.setQQ(jsonArray.getJSONObject(i).getString("QQ"));//QQ
                                models.setWeChat(jsonArray.getJSONObject(i).getString("WeChat"));//微信
                                models.setEmail(jsonArray.getJSONObject(i).getString("email"));//邮箱
                                models.setSex(jsonArray.getJSONObject(i).getString("sex"));//性别
                                models.setCardImg(jsonArray.getJSONObject(i).getString("cardImg"));//身份证
                                models.setBusinessLicenseImg(jsonArray.getJSONObject(i).getString("businessLicenseImg"));//营业执照
                                models.setIschecked(true);
                                model.add(models);
                            }
                            // Recorded for the full-page test in onLoadMore. An empty page sets it
                            // to 0 and stops further loading.
                            yanzhengshuliang = jsonArray.length();
                            adapter.notifyDataSetChanged();
                            // The empty placeholder follows the whole list rather than the last
                            // page, so an empty appended page keeps the earlier rows shown.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            // Undoes the increment made in onLoadMore, so a later pull-up asks for
                            // the same page again. A refresh stays at page 0.
                            if (!isrefresh) {
                                currentpage--;
                            }
                            CustomToast.INSTANCE.showToastError(JingxiaoActivity.this, jsonObject1.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        finishLoading();
                    } catch (JSONException e) {
                        if (!isrefresh) {
                            currentpage--;
                        }
                        finishLoading();
                        CustomToast.INSTANCE.showToastError(JingxiaoActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                // A network or server failure reported by HttpUtil gets the same rollback and
                // cleanup, followed by a generic error toast.
                case HttpUtil.failed_code:
                    if (!isrefresh) {
                        currentpage--;
                    }
                    finishLoading();
                    CustomToast.INSTANCE.showToastError(JingxiaoActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
            }
        }
    };
}

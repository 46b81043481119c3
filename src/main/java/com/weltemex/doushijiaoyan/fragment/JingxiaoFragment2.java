/*
 * Shows a paged, searchable list of dealer records fetched with HttpUtil.getDealers. A collapsible
 * search panel takes a name, a dealer number and a start/end date range. A pull-to-refresh resets
 * to page 0 and replaces the list, while load-more advances currentpage and appends to it. Both
 * requests post their reply to the shared handler, which parses the JSON into JingliModel items in
 * the model list that the adapter displays. The isrefresh flag is set before each request and
 * tells the handler whether to clear the list, which animation to finish, and whether to roll
 * currentpage back on failure.
 */
package com.weltemex.doushijiaoyan.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.ADDJXSActivity;
import com.weltemex.doushijiaoyan.adapter.JingliAdapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.JingliModel;
import com.weltemex.doushijiaoyan.utils.BaseFragment;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商信息查询
 */
public class JingxiaoFragment2 extends BaseFragment implements View.OnClickListener {

    //搜索折叠状态
    private LinearLayout ll_jiansuo, ll_jieguo, ll_sousuo;
    private TextView qishishijian, zhongshijian;
    private ImageView sousuostatus;
    private EditText xingming, bianhaojxs;
    private Button sousuo_btn;

    private LinearLayout ll_add;
    private LinearLayout nodata;
    private TwinklingRefreshLayout refreshLayout;
    private MyListView lv_listview;
    private TextView shuliang;

    private JingliAdapter adapter;
    /**
     * The same list object is handed to the adapter, so the handler changes the display by
     * clearing or appending here and then calling notifyDataSetChanged.
     */
    private List<JingliModel> model = new ArrayList<>();

    //数据展示时间
    private int mYear, mMonth, mDay;
    private String startTime;  //开始时间
    private String endTime;    //结束时间
    private String number;     //经销商编号
    private String name;       //姓名
    /**
     * Taken from the server's "pagesize" field on each successful reply. It stays 0 until the
     * first reply, so load-more is not blocked before then.
     */
    private int pagesize;
    /**
     * Zero-based page index sent with every request. Refresh resets it to 0, and load-more adds
     * one before sending.
     */
    private int currentpage = 0;  //当前页面
    /**
     * Must be set before each request is sent, because the handler reads it to decide between
     * replacing and appending, which animation to stop, and whether to undo the page step.
     */
    private boolean isrefresh = true;//加载状态  true 刷新   false  加载
    /**
     * Row count of the most recent page only, not of the whole list. It is compared with pagesize
     * to detect the last page.
     */
    private int yanzhengshuliang = 0;
    /**
     * Stays 0 until onCreateView runs, so lazyLoad cannot start a refresh before refreshLayout
     * exists.
     */
    private int ischuci = 0;          //做懒加载初次使用

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in the view field because initview looks up every child
        // through it.
        view = inflater.inflate(R.layout.fragment_jingxiao2, container,
                false);


        //获取当前的时间  数据初始化当前时间
        final Calendar c = Calendar.getInstance();
        // Both date pickers first open on today's date. Calendar.MONTH is zero-based, matching
        // what DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Set before initview, so any lazyLoad that runs after this point is allowed to refresh.
        ischuci = 1;
        initview();
        return view;
    }

    private void initview() {
        ll_jiansuo = (LinearLayout) view.findViewById(R.id.ll_jiansuo);
        ll_jieguo = (LinearLayout) view.findViewById(R.id.ll_jieguo);
        ll_sousuo = (LinearLayout) view.findViewById(R.id.ll_sousuo);

        qishishijian = (TextView) view.findViewById(R.id.qishishijian);

        zhongshijian = (TextView) view.findViewById(R.id.zhongshijian);

        sousuostatus = (ImageView) view.findViewById(R.id.sousuostatus);

        xingming = (EditText) view.findViewById(R.id.xingming);
        bianhaojxs = (EditText) view.findViewById(R.id.bianhaojxs);
        sousuo_btn = (Button) view.findViewById(R.id.sousuo_btn);

        ll_add = (LinearLayout) view.findViewById(R.id.ll_add);

        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        shuliang = (TextView) view.findViewById(R.id.shuliang);

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        lv_listview = (MyListView) view.findViewById(R.id.lv_listview);
        // The adapter is bound to the model list before any data arrives, so an empty list is
        // shown until the first reply.
        adapter = new JingliAdapter(getActivity(), model);
        lv_listview.setAdapter(adapter);
        lv_listview.setFocusable(false);
        //上拉 下拉 控件的设置
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        // The refresh listener is the only place requests are sent. The search button, onStart and
        // lazyLoad all go through startRefresh.
        refreshLayout.setOverScrollRefreshShow(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always asks for page 0 again with the current filters.
                currentpage = 0;
                isrefresh = true;
                // startTime and endTime stay null until a date is picked, and number and name stay
                // null until the search button is pressed, so the first request goes out without
                // those filters.
                HttpUtil.getInstance().getDealers(DoushiApp.getCurrentUser().getUserid(), "1", startTime, endTime, number, name, currentpage, handler);
            }


            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A page shorter than pagesize means there is nothing more to fetch. For example,
                // with pagesize 10 and a last page of 7 rows, 10 > 7, so loading stops. If the
                // last page held 10 rows, the next page is requested.
                if (pagesize > yanzhengshuliang) {
                    JingxiaoFragment2.this.refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(getActivity(), "数据全部加载完成");
                } else {
                    // The page index goes up before the request is sent. The handler steps it back
                    // if the request fails, so a later load-more asks for the same page again.
                    currentpage++;
                    // Marks this reply as an append, so the handler keeps the existing rows.
                    isrefresh = false;
                    HttpUtil.getInstance().getDealers(DoushiApp.getCurrentUser().getUserid(), "1", startTime, endTime, number, name, currentpage, handler);

                }
            }
        });


        //点击监听
        ll_sousuo.setOnClickListener(this);
        qishishijian.setOnClickListener(this);
        zhongshijian.setOnClickListener(this);
        sousuo_btn.setOnClickListener(this);
        ll_add.setOnClickListener(this);
    }

    //搜索折叠选择  0关闭  1展开
    private int choosetype = 0;
    //选择时间 0 起始时间  1 结束时间
    private int shijianxuanze = 0;

    /**
     * Receives both dealer replies and failures. It updates the views and the paging state that
     * the refresh listener reads next time.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HttpUtil.Dealers_code:
                    String str_dealers = (String) msg.obj;
                    try {
                        JSONObject AllJsonobject_dealers = new JSONObject(str_dealers);
                        boolean resultstutas = AllJsonobject_dealers.getBoolean("resultstutas");
                        if (resultstutas) {
                            JSONObject Resultobject = AllJsonobject_dealers.getJSONObject("result");
                            // If this value is not an integer, the NumberFormatException falls to
                            // the generic catch. That catch stops the animation and undoes the
                            // page step but shows no toast.
                            pagesize = Integer.valueOf(Resultobject.getString("pagesize"));
                            shuliang.setText("共" + Resultobject.getString("number") + "条数据");
                            JSONArray jsonArray_jiangli = Resultobject.getJSONArray("dataArray");
                            // Only a refresh drops the old rows. A load-more adds the new page
                            // after them.
                            if (isrefresh) {
                                model.clear();
                            }
                            for (int i = 0; i < jsonArray_jiangli.length(); i++) {
                                JingliModel model_ = new JingliModel();
                                model_.setBirthday(jsonArray_jiangli.getJSONObject(i).getString("birthday"));
                                model_.setChikaren(jsonArray_jiangli.getJSONObject(i).getString("chikaren"));
                                model_.setDixin(jsonArray_jiangli.getJSONObject(i).getString("dixin"));
                                model_.setID(jsonArray_jiangli.getJSONObject(i).getString("ID"));
                                model_.setIschecked(true);
                                model_.setKahao(jsonArray_jiangli.getJSONObject(i).getString("kahao"));
                                model_.setKaihuhang(jsonArray_jiangli.getJSONObject(i).getString("kaihuhang"));
                                model_.setNumber(jsonArray_jiangli.getJSONObject(i).getString("number"));
                                model_.setState(jsonArray_jiangli.getJSONObject(i).getString("state"));
                                model_.setTel(jsonArray_jiangli.getJSONObject(i).getString("tel"));
                                model_.setTicheng(jsonArray_jiangli.getJSONObject(i).getString("ticheng"));
                                model_.setTrueName(jsonArray_jiangli.getJSONObject(i).getString("trueName"));
                                model_.setPass(jsonArray_jiangli.getJSONObject(i).getString("pass"));

                                model.add(model_);

                            }
                            // Only this page's length is recorded, which is what onLoadMore needs
                            // for its last-page test.
                            yanzhengshuliang = jsonArray_jiangli.length();
                            adapter.notifyDataSetChanged();
                            // The empty-state view depends on the whole list, so after a load-more
                            // it stays hidden as long as earlier rows exist.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            // A server-side refusal undoes the page step only for load-more, so
                            // the next load-more asks for the same page again.
                            if (!isrefresh) {
                                currentpage--;
                            }
                            CustomToast.INSTANCE.showToastError(getActivity(),
                                    AllJsonobject_dealers.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }

                        // The animation matching the request type is stopped after both success
                        // and refusal.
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
                            currentpage--;
                        }
                        CustomToast.INSTANCE
                                .showToastError(getActivity(), getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    } catch (Exception e) {
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            currentpage--;
                        }
                        e.printStackTrace();
                    }
                    break;

                // A failed request stops the animation and undoes a load-more page step, the same
                // way a parse failure does.
                case HttpUtil.failed_code:
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                        currentpage--;
                    }
                    CustomToast.INSTANCE
                            .showToastError(getActivity(), getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;


                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // choosetype 0 means collapsed. Each tap swaps which of the search panel and result
            // header is visible and switches the arrow icon.
            case R.id.ll_sousuo:   //搜索折叠切换
                if (choosetype == 0) {
                    choosetype = 1;
                    ll_jiansuo.setVisibility(View.VISIBLE);
                    ll_jieguo.setVisibility(View.GONE);
                    sousuostatus.setBackgroundResource(R.mipmap.shouqi);
                } else {
                    choosetype = 0;
                    ll_jiansuo.setVisibility(View.GONE);
                    ll_jieguo.setVisibility(View.VISIBLE);
                    sousuostatus.setBackgroundResource(R.mipmap.zhankai);
                }
                break;
            case R.id.qishishijian:   //起始时间选择
                shijianxuanze = 0;
                // The dialog opens on the last date picked with either picker, or on today if none
                // has been picked yet.
                new DatePickerDialog(getActivity(), onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.zhongshijian:   //结束时间选择
                shijianxuanze = 1;
                new DatePickerDialog(getActivity(), onDateSetListener, mYear, mMonth, mDay).show();

                break;
            case R.id.sousuo_btn:  //搜索
                // Hides the keyboard so it does not cover the list while the refresh runs.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sousuo_btn.getWindowToken(), 0);
                // Empty fields are stored as empty strings, not null, so once a search has run
                // those filters are always sent as strings.
                number = bianhaojxs.getText().toString();
                name = xingming.getText().toString();
                //点击自动关闭折叠
                choosetype = 0;
                ll_jiansuo.setVisibility(View.GONE);
                ll_jieguo.setVisibility(View.VISIBLE);
                sousuostatus.setBackgroundResource(R.mipmap.zhankai);

                // The new filters take effect only through this refresh, which resets to page 0.
                refreshLayout.startRefresh();
                break;

            case R.id.ll_add:   //添加经销商
                // The list is not reloaded here, but onStart refreshes it when this fragment
                // starts again.
                startActivity(new Intent(getActivity(), ADDJXSActivity.class));
                break;

            default:
                break;
        }
    }


    /**
     * 时间选择
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Builds a yyyy-MM-dd string by hand, adding a leading zero to a one-digit month or day.
        // For example, a month index of 2 and a day of 5 give the year followed by "-03-05",
        // because the zero-based month is increased by one.
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {
            // Both pickers share these fields, so picking an end date also changes where the start
            // picker opens.
            mYear = year;
            mMonth = month;
            mDay = day;
            String time = "";
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    time = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1)
                            .append("-").append("0").append(mDay)
                            .toString();
                } else {
                    time = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1)
                            .append("-").append(mDay)
                            .toString();
                }
            } else {
                if (mDay < 10) {
                    time = new StringBuffer().append(mYear).append("-").append(mMonth + 1)
                            .append("-").append("0").append(mDay)
                            .toString();
                } else {
                    time = new StringBuffer().append(mYear).append("-").append(mMonth + 1)
                            .append("-").append(mDay)
                            .toString();
                }
            }
            // shijianxuanze was set by the click that opened the dialog. It decides which label
            // and which filter receive the date.
            if (shijianxuanze == 0) {
                qishishijian.setText(time);
                startTime = time;

            } else {
                zhongshijian.setText(time);
                endTime = time;
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // A refresh runs every time the fragment starts, including when it comes back from the
        // add-dealer screen.
        refreshLayout.startRefresh();
    }


    /**
     * 做数据的懒加载操作
     */
    @Override
    protected void lazyLoad() {
        // Nothing is loaded while isVisible is false.
        if (!isVisible) {
            return;
        }
        // A refresh runs only after onCreateView has built the views and set ischuci to 1.
        if (ischuci == 1) {
            refreshLayout.startRefresh();
        }
    }
}

/*
 * Shows a paged, filterable order list for the user id passed in the intent. HttpUtil fetches each
 * page and delivers it back through the handler. Filters come from three drop-down tabs (payment,
 * audit and delivery state, each sent as the chosen row index), a date range chosen with
 * DatePickerDialog and two search text fields; each change starts a pull-to-refresh that fetches
 * page 0 again. The shared flag isrefresh tells the handler whether to replace the list or append
 * to it and advance currentpage, and which refresh spinner to stop. Tapping an item asks the
 * server to delete that order and refreshes on success.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.weltemex.doushijiaoyan.adapter.DropDownAdapter;
import com.weltemex.doushijiaoyan.adapter.Order2Adapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.OrderModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.DropDownMenuTwo;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderList2Activity extends Activity implements View.OnClickListener, Order2Adapter.OnOrderAdapterListener {

    private RelativeLayout ll_back;
    private TwinklingRefreshLayout refreshLayout;
    private Order2Adapter adapter;
    private SweetAlertDialog pDialog;
    private LinearLayout ll_jiansuo;

    private TextView title_textView, txt_dibu;

    private TextView quxiadan, zhongshijian, qishishijian;
    private EditText xingming, bianhaojxs;
    private ImageView sousuo_btn;
    private Button jiansuo_btn;
    private LinearLayout show_noshuju;

    /**
     * The date each DatePickerDialog opens on, seeded with today; onDateSetListener overwrites it,
     * so the next picker opens on the last picked date. mMonth is zero-based, as both
     * Calendar.MONTH and the picker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private ListView list_item;
    /**
     * Backing list shared with Order2Adapter: cleared by a refresh response, appended to by a
     * load-more response, and indexed by onDetail with the adapter position.
     */
    private List<OrderModel> model = new ArrayList<OrderModel>();
    private int pagesize = 10;
    /**
     * Index of the last page merged into model; a refresh asks for 0 and load-more asks for
     * currentpage + 1.
     */
    private int currentpage = 0;
    /**
     * Marks which kind of request is in flight, so the handler knows whether to clear or append
     * and whether to call finishRefreshing or finishLoadmore.
     */
    private boolean isrefresh = true;
    private String userid;
    /**
     * Row count of the last successful page, compared with pagesize to decide whether another page
     * may exist.
     */
    private int yanzhengshuliang = 0;
    private int choosetype = 0;//0未选中1选中
    private int isjiansuo = 0;//0为开始时间1为结束时间
    /**
     * Values actually sent to the server; only the search button copies them from startdate,
     * enddate and the two text fields, so picking a date alone does not change the query.
     */
    private String starttime, endtime, bianhao, name;
    //选择的起止日期
    String enddate, startdate;


    /**
     * These three hold the selected drop-down row index as a string, where "0" is the 全部 row of
     * each list, and are passed unchanged to the request.
     */
    private String paymentState = "0"; //付款状态
    private String auditState = "0"; //审核状态
    private String deliveryState = "0";//发货状态

    /**
     * Both are set from the orderTotal and orderNumber fields of every successful list response,
     * whichever page it is.
     */
    private TextView allprice;
    private TextView allgeshu;

    /**
     * Reads the user id, seeds the picker date with today, builds and wires the views, then shows
     * a cancelable progress dialog and requests page 0 with isrefresh still true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        userid = getIntent().getStringExtra("userid");
        //默认日期
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH); //获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        initview();
        onclick();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
        pDialog.show();
        // At this point starttime, endtime, bianhao and name still hold null, since only the
        // search button assigns them.
        HttpUtil.getInstance().getorderManager(userid, starttime, endtime, paymentState, auditState, deliveryState, bianhao, name,
                "1", pagesize, currentpage, handler);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private DropDownMenuTwo mDropDownMenu;

    /**
     * A row's index in these arrays is the state code sent to the server; picking index 0 puts the
     * header text back on the tab instead of 全部.
     */
    private String headers[] = {"付款状态", "审核状态", "发货状态"};
    private String paixu1[] = {"全部", "已付款", "未付款"};
    private String paixu2[] = {"全部", "未审核", "审核通过", "审核未通过"};
    private String paixu3[] = {"全部", "未发货", "已发货(欠货)", "已发货"};
    /**
     * Order must match headers, as DropDownMenuTwo pairs each tab with the popup view at the same
     * index.
     */
    private List<View> popupViews = new ArrayList<>();
    private DropDownAdapter dropdownadapter1;
    private DropDownAdapter dropdownadapter2;
    private DropDownAdapter dropdownadapter3;
    private ListView sortListView1;
    private ListView sortListView2;
    private ListView sortListView3;

    //初始化view
    private void initview() {
        mDropDownMenu = (DropDownMenuTwo) findViewById(R.id.dropDownMenu);
        sortListView1 = new ListView(this);
        sortListView2 = new ListView(this);
        sortListView3 = new ListView(this);
        dropdownadapter1 = new DropDownAdapter(this, Arrays.asList(paixu1));
        dropdownadapter2 = new DropDownAdapter(this, Arrays.asList(paixu2));
        dropdownadapter3 = new DropDownAdapter(this, Arrays.asList(paixu3));

        sortListView1.setDividerHeight(0);
        sortListView1.setAdapter(dropdownadapter1);
        sortListView2.setDividerHeight(0);
        sortListView2.setAdapter(dropdownadapter2);
        sortListView3.setDividerHeight(0);
        sortListView3.setAdapter(dropdownadapter3);
        popupViews.add(sortListView1);
        popupViews.add(sortListView2);
        popupViews.add(sortListView3);


        // Inflated layout passed as the content shown beneath the drop-down tabs.
        View navbar = LayoutInflater.from(this).inflate(R.layout.activity_dingdanceshi, null);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, navbar);


        ll_jiansuo = (LinearLayout) findViewById(R.id.ll_jiansuo);
        zhongshijian = (TextView) findViewById(R.id.zhongshijian);
        qishishijian = (TextView) findViewById(R.id.qishishijian);
        // startdate is the first day of the current month and enddate is today; on the 17th, for
        // example, the fields read the 1st to the 17th of the same month.
        Calendar now_beg = Calendar.getInstance();
        now_beg.set(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startdate = sdf.format(now_beg.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        enddate = sdf2.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间

        qishishijian.setText(startdate);
        zhongshijian.setText(enddate);
        title_textView = (TextView) findViewById(R.id.title);
        title_textView.setText("日用品订单");

        // orderType 1 replaces the default title set just above.
        if (DataSource.getInstance().orderType == 1)
            title_textView.setText("化妆品订单");
        txt_dibu = (TextView) findViewById(R.id.txt_dibu);
        xingming = (EditText) findViewById(R.id.xingming);
        bianhaojxs = (EditText) findViewById(R.id.bianhaojxs);
        sousuo_btn = (ImageView) findViewById(R.id.sousuo_btn);
        jiansuo_btn = (Button) findViewById(R.id.jiansuo_btn);
        show_noshuju = (LinearLayout) findViewById(R.id.show_noshuju);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        list_item = (ListView) findViewById(R.id.prolistview);
        adapter = new Order2Adapter(this, model);
        list_item.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);

        // Both callbacks only send a request; the handler ends the spinner once the response or
        // failure message arrives.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // Refresh always starts again from page 0, so any later response replaces the
                // whole list.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getorderManager(userid, starttime, endtime, paymentState, auditState, deliveryState, bianhao, name,
                        "1", pagesize, currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A short last page means nothing is left: with pagesize 10, a last page of 7 rows
                // stops here, but exactly 10 rows sends another request, which may come back
                // empty.
                if (pagesize > yanzhengshuliang) {
                    OrderList2Activity.this.refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(OrderList2Activity.this, "数据全部加载完成");
                } else {
                    // The page index moves on only when the next page arrives.
                    isrefresh = false;
                    pDialog.show();
                    HttpUtil.getInstance().getorderManager(userid, starttime, endtime, paymentState, auditState, deliveryState, bianhao, name,
                            "1", pagesize, currentpage + 1, handler);
                }
            }
        });
        quxiadan = (TextView) findViewById(R.id.quxiadan);

        allprice = (TextView) findViewById(R.id.allprice);
        allgeshu = (TextView) findViewById(R.id.allgeshu);
    }

    /**
     * Registers click handlers for the buttons and date fields, and one listener per drop-down
     * list.
     */
    private void onclick() {
        ll_back.setOnClickListener(this);
        sousuo_btn.setOnClickListener(this);
        quxiadan.setOnClickListener(this);
        jiansuo_btn.setOnClickListener(this);
        qishishijian.setOnClickListener(this);
        zhongshijian.setOnClickListener(this);
        sousuo_btn.setOnClickListener(this);
        txt_dibu.setOnClickListener(this);
        // Each drop-down listener marks the row, relabels the tab, closes the menu, stores the row
        // index as the state code and starts a refresh; for example, row 2 of the audit list sets
        // auditState to "2" and the tab to 审核通过.
        sortListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownadapter1.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0?headers[0]:paixu1[position]);
                mDropDownMenu.closeMenu();
                paymentState = position+"";
                refreshLayout.startRefresh();

            }
        });

        sortListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownadapter2.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0?headers[1]:paixu2[position]);
                mDropDownMenu.closeMenu();
                auditState = position+"";
                refreshLayout.startRefresh();

            }
        });

        sortListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownadapter3.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0?headers[2]:paixu3[position]);
                mDropDownMenu.closeMenu();
                deliveryState = position+"";
                refreshLayout.startRefresh();
            }
        });
    }

    /**
     * Dispatches all clicks registered in onclick by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.quxiadan://提交订单
                // Role "1" opens ChangeJXSActivity; any other role goes straight to XiadanActivity
                // with the current user's id as jid.
                if (DoushiApp.getRole().equals("1")) {
                    startActivity(new Intent(this, ChangeJXSActivity.class));
                } else {
                    Intent intent = new Intent(this, XiadanActivity.class);
                    intent.putExtra("jid", DoushiApp.getCurrentUser().getUserid());
                    startActivity(intent);
                }
                break;
            case R.id.sousuo_btn://搜索按钮
                // choosetype mirrors whether the search panel ll_jiansuo is visible and flips it
                // on each tap.
                if (choosetype == 0) {
                    choosetype = 1;
                    ll_jiansuo.setVisibility(View.VISIBLE);
                } else {
                    choosetype = 0;
                    ll_jiansuo.setVisibility(View.GONE);
                }
                break;
            case R.id.zhongshijian:
                // isjiansuo is set before the dialog opens, so onDateSetListener knows which of
                // the two fields the picked date belongs to.
                isjiansuo = 1;
                new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.qishishijian:
                isjiansuo = 0;
                new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay).show();
                break;
            case R.id.jiansuo_btn://检索按钮
                // Hides the soft keyboard that the two search fields may have opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(jiansuo_btn.getWindowToken(), 0);
                // Applies the pending dates and search text to the query fields; this button is
                // the only place they are applied.
                starttime = startdate;
                endtime = enddate;
                bianhao = bianhaojxs.getText().toString();
                name = xingming.getText().toString();
                choosetype = 0;
                ll_jiansuo.setVisibility(View.GONE);
                // startRefresh goes through onRefresh, which sets page 0 again and sends the
                // request with these new values.
                currentpage = 0;
                isrefresh = true;
                refreshLayout.startRefresh();
                break;
            // Tapping txt_dibu only closes the search panel and leaves pending input unapplied.
            case R.id.txt_dibu:
                choosetype = 0;
                ll_jiansuo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives every HttpUtil result for this screen, keyed by msg.what, with the response body as
     * a String in msg.obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // On a network failure the list is left as it was; only the dialog and the
                // matching spinner are stopped before the error toast.
                case HttpUtil.failed_code://网络异常
                    pDialog.dismiss();
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(OrderList2Activity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);

                    break;
                // A list response with resultstutas true updates the totals and merges dataArray
                // into model; false only shows resultmessage. In both cases the dialog and the
                // matching spinner are stopped.
                case HttpUtil.orderManager_code://订单列表
                    String orderlist = (String) msg.obj;
                    try {
                        JSONObject jb = new JSONObject(orderlist);
                        boolean resultstutas = jb.getBoolean("resultstutas");
                        if (resultstutas) {
                            JSONObject jo = jb.getJSONObject("result");
                            allgeshu.setText(jo.getString("orderNumber"));
                            allprice.setText(jo.getString("orderTotal"));
                            JSONArray ja = jo.getJSONArray("dataArray");
                            // A refresh replaces the list. A load-more advances currentpage only
                            // now, so a load-more that fails asks for the same page again next
                            // time.
                            if (isrefresh) {
                                model.clear();
                            } else {
                                currentpage = currentpage + 1;
                            }
                            for (int i = 0; i < ja.length(); i++) {
                                // Each dataArray element becomes one OrderModel; a missing key
                                // throws JSONException and ends the loop.
                                OrderModel dd = new OrderModel();
                                dd.setBianhao(ja.getJSONObject(i).getString("orderNumber"));
                                dd.setName(ja.getJSONObject(i).getString("name"));
                                dd.setJiner(ja.getJSONObject(i).getString("money"));
                                dd.setShenhe(ja.getJSONObject(i).getString("auditState"));
                                dd.setStatus(ja.getJSONObject(i).getString("state"));
                                dd.setDate(ja.getJSONObject(i).getString("time"));
                                dd.setIsdelete(ja.getJSONObject(i).getString("isdelete"));
                                dd.setIsupdate(ja.getJSONObject(i).getString("isupdate"));
                                dd.setIsupload(ja.getJSONObject(i).getString("isupload"));
                                dd.setIsDistribution(ja.getJSONObject(i).getString("isDistribution"));
                                dd.setIsxianshi(ja.getJSONObject(i).getString("isxianshi"));
                                model.add(dd);
                            }
                            // Counts only this page's rows, not the size of model, because
                            // onLoadMore needs the size of the last page.
                            yanzhengshuliang = ja.length();
                            adapter.notifyDataSetChanged();
                            // The empty view is shown only when the merged list holds no rows at
                            // all.
                            if (model.size() == 0) {
                                show_noshuju.setVisibility(View.VISIBLE);
                            } else {
                                show_noshuju.setVisibility(View.GONE);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(OrderList2Activity.this, jb.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    } catch (JSONException e) {
                        // Rows added before the failing element stay in model, and a load-more has
                        // already advanced currentpage; notifying keeps the list view in step with
                        // that partial data.
                        pDialog.dismiss();
                        adapter.notifyDataSetChanged();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        CustomToast.INSTANCE.showToastError(OrderList2Activity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                // A successful delete reloads from page 0 through startRefresh, so the deleted
                // order drops out of the list.
                case HttpUtil.deleteOrder_code://删除订单
                    String qxdd = (String) msg.obj;
                    try {
                        JSONObject jb = new JSONObject(qxdd);
                        boolean resultstutas = jb.getBoolean("resultstutas");
                        if (resultstutas) {
                            currentpage = 0;
                            isrefresh = true;
                            refreshLayout.startRefresh();
                        } else {
                            CustomToast.INSTANCE.showToastError(OrderList2Activity.this, jb.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(OrderList2Activity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };
    //时间选择器
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String days;
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append("0")
                            .append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append("0")
                            .append(mMonth + 1).append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-")
                            .append(mMonth + 1).append("-").append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-")
                            .append(mMonth + 1).append("-").append(mDay).toString();
                }
            }
            // Only the displayed field and startdate or enddate change; the query uses them once
            // the search button is pressed.
            if (isjiansuo == 0) {
                qishishijian.setText(days);
                startdate = days;
            } else {
                zhongshijian.setText(days);
                enddate = days;
            }
        }
    };

    /**
     * Called by Order2Adapter with the tapped position. It deletes that order by its bianhao under
     * the logged-in user's id, not the intent userid, and the reply comes back as
     * deleteOrder_code.
     */
    @Override
    public void onDetail(int position) {
        pDialog.show();
        HttpUtil.getInstance().getdeleteOrder(DoushiApp.getCurrentUser().getUserid(), model.get(position).getBianhao(), handler);
    }
}

/*
 * Shows the user's orders page by page, filtered by three dropdowns (payment, audit and delivery
 * state) and by a search panel with a date range, an order number and a name. Every list request
 * goes through HttpUtil.getorderManager with the current filter fields, page size and page index,
 * and its reply arrives as a Message in the handler, which parses the JSON into OrderModel rows,
 * fills the totals and ends the refresh or load-more animation. The isrefresh flag, set before
 * each request, tells the handler whether to replace the list or append to it and advance
 * currentpage. A successful delete from an adapter row starts a fresh reload.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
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
import com.weltemex.doushijiaoyan.adapter.OrderAdapter;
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

/**
 * Clicks on the header, search panel and date fields all come to onClick and are told apart by
 * view id, while OrderAdapter rows report their position through onDetail.
 */
public class OrderListActivity extends Activity implements View.OnClickListener, OrderAdapter.OnOrderAdapterListener {
    private TextView quxiadan, zhongshijian, qishishijian;
    private ListView list_item, sortListView1, sortListView2, sortListView3;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout show_noshuju;
    private TextView txt_dibu;
    private LinearLayout ll_jiansuo;
    private EditText xingming;
    private EditText bianhaojxs;
    private ImageView sousuo_btn;
    private RelativeLayout ll_back;
    private Button jiansuo_btn;
    /**
     * Date the pickers open on; mMonth is zero-based as in Calendar and DatePicker. It starts as
     * today in onCreate and then follows the last picked date, so both pickers share it.
     */
    private int mYear, mMonth, mDay;
    /**
     * Picked dates waiting to be applied, as yyyy-MM-dd. They are copied into starttime and
     * endtime only by the search button, which leaves starttime and endtime null in any request
     * sent before the first search.
     */
    String startdate, enddate;
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // Builds yyyy-MM-dd by hand, zero-padding month and day. The month gets 1 added
            // because the picker's month is zero-based. For example, monthOfYear 2 and dayOfMonth
            // 5 give the month part 03 and the day part 05.
            String days;
            if ((mMonth + 1) < 10) {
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

            // The picked date only goes into startdate or enddate; starttime and endtime are updated
            // from them when the search button is pressed.
            if (isjiansuo == 0) {
                // isjiansuo was set by the text view that opened the picker: 0 for the start
                // field, 1 for the end field.
                qishishijian.setText(days);
                startdate = days;
            } else {
                zhongshijian.setText(days);
                enddate = days;
            }
        }

    };
    private DropDownMenuTwo mDropDownMenu;
    private String[] headers = {"付款状态", "审核状态", "发货状态"};
    /**
     * The position of a chosen entry is sent as the state string, so position 0 ("全部") sends "0",
     * and the order of these entries must match the codes the server expects.
     */
    private String[] paixu1 = {"全部", "已付款", "未付款"};
    private String[] paixu2 = {"全部", "未审核", "审核通过", "审核未通过"};
    private String[] paixu3 = {"全部", "未发货", "已发货(欠货)", "已发货"};
    private DropDownAdapter dropdownadapter1, dropdownadapter2, dropdownadapter3;// 下拉适配器
    private List<View> popupViews = new ArrayList<>();
    private OrderAdapter adapter;
    private List<OrderModel> model = new ArrayList<>();
    /**
     * Rows asked for per page. It is also the threshold in onLoadMore: a page shorter than this is
     * taken to be the last one.
     */
    private int pagesize = 10;
    /**
     * Zero based index of the last page received; reset to 0 on every refresh.
     */
    private int currentpage = 0;
    /**
     * True for a page-0 reload and false for load-more. It decides whether the handler clears
     * model or appends to it, and whether it ends the refresh animation or the load-more
     * animation.
     */
    private boolean isrefresh = true;
    /**
     * Number of rows in the last page received. It starts at 0, so a load-more attempted before
     * any reply arrives stops at once.
     */
    private int yanzhengshuliang = 0;
    private TextView title_textView;
    private SweetAlertDialog pDialog;
    private String starttime, endtime, bianhao, name, role, userid;
    /**
     * choosetype is 1 while the search panel is shown and 0 while it is hidden. isjiansuo picks
     * the field the date picker writes to.
     */
    private int choosetype = 0, isjiansuo = 0;
    private TextView allgeshu, allprice;
    /**
     * Filter codes sent with every list request, where "0" means no filter. The dropdown handlers
     * set them from the selected position.
     */
    private String paymentState = "0", auditState = "0", deliveryState = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        // userid and role come from the launching intent and are passed unchanged with every list
        // request.
        userid = getIntent().getStringExtra("userid");
        role = getIntent().getStringExtra("type");
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        initview();
        onclick();
        // Created here, after initview, because onStart shows it on every visit. It is cancelable
        // so the user can dismiss it while a request is running.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
    }


    @Override
    protected void onStart() {
        // Runs on every return to this screen, so the list is reloaded after coming back from
        // placing an order; it restarts at page 0 with the current filters.
        super.onStart();
        currentpage = 0;
        isrefresh = true;
        pDialog.show();
        HttpUtil.getInstance().getorderManager(userid, starttime, endtime, paymentState, auditState, deliveryState, bianhao,
                name, role, pagesize, currentpage, handler);
    }

    private void initview() {
        mDropDownMenu = findViewById(R.id.dropDownMenu);
        // The three dropdown panels are plain ListViews built in code. Their order in popupViews
        // matches headers, so tab i opens list i.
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
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_dingdanceshi, null);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews,
                contentView);
        ll_jiansuo = findViewById(R.id.ll_jiansuo);
        zhongshijian = findViewById(R.id.zhongshijian);
        qishishijian = findViewById(R.id.qishishijian);
        // The default range runs from the first day of the current month to today. It is only
        // shown here; it takes effect after the search button copies it into starttime and
        // endtime.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.DAY_OF_MONTH, 1);
        Date date = ca.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startdate = sdf.format(date);
        enddate = sdf.format(new Date(System.currentTimeMillis()));
        qishishijian.setText(startdate);
        zhongshijian.setText(enddate);
        txt_dibu = findViewById(R.id.txt_dibu);
        xingming = findViewById(R.id.xingming);
        bianhaojxs = findViewById(R.id.bianhaojxs);
        sousuo_btn = findViewById(R.id.sousuo_btn);
        jiansuo_btn = findViewById(R.id.jiansuo_btn);
        title_textView = findViewById(R.id.title);
        title_textView.setText("日用品订单");
        // The title switches to the cosmetics label when the shared DataSource reports orderType
        // 1.
        if (DataSource.getInstance().orderType == 1) {
            title_textView.setText("化妆品订单");
        }
        show_noshuju = findViewById(R.id.show_noshuju);
        ll_back = findViewById(R.id.ll_back);
        list_item = findViewById(R.id.prolistview);
        // The adapter keeps the same model list that the handler fills, so each change in the
        // handler must be followed by notifyDataSetChanged.
        adapter = new OrderAdapter(this, model);
        list_item.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout = findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Fetches page 0 with whatever filter fields are set at this moment, so changes
                // made just before refreshLayout.startRefresh are included. isrefresh makes the
                // reply replace the list.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getorderManager(userid, starttime, endtime, paymentState,
                        auditState, deliveryState, bianhao, name, role, pagesize,
                        currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, if the last page returned 7 rows, then 10 > 7, so no request is
                // sent and the toast reports that everything is loaded. If it returned exactly 10
                // rows, the next page is requested, even though it may turn out to be empty.
                if (pagesize > yanzhengshuliang) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(OrderListActivity.this, "数据全部加载完成");
                } else {
                    // The next page is asked for; the page index moves on only when it arrives,
                    // so a failed request is asked for again.
                    isrefresh = false;
                    pDialog.show();
                    HttpUtil.getInstance().getorderManager(userid, starttime, endtime, paymentState, auditState,
                            deliveryState, bianhao, name, role, pagesize, currentpage + 1, handler);
                }
            }
        });
        quxiadan = findViewById(R.id.quxiadan);
        allprice = findViewById(R.id.allprice);
        allgeshu = findViewById(R.id.allgeshu);
    }

    private void onclick() {
        ll_back.setOnClickListener(this);
        sousuo_btn.setOnClickListener(this);
        quxiadan.setOnClickListener(this);
        jiansuo_btn.setOnClickListener(this);
        qishishijian.setOnClickListener(this);
        zhongshijian.setOnClickListener(this);
        sousuo_btn.setOnClickListener(this);
        txt_dibu.setOnClickListener(this);
        // Choosing an entry stores its position as the filter code and starts a reload. For
        // example, picking "未付款" at position 2 sets paymentState to "2" and shows that label on
        // the tab, while position 0 puts the header text back.
        sortListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownadapter1.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : paixu1[position]);
                mDropDownMenu.closeMenu();
                paymentState = position + "";
                refreshLayout.startRefresh();
            }
        });
        sortListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownadapter2.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : paixu2[position]);
                mDropDownMenu.closeMenu();
                auditState = position + "";
                refreshLayout.startRefresh();
            }
        });
        sortListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropdownadapter3.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : paixu3[position]);
                mDropDownMenu.closeMenu();
                deliveryState = position + "";
                refreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.quxiadan:
                // Role "1" opens ChangeJXSActivity. Any other role opens XiadanActivity with the
                // current user's id as "jid". Coming back to this screen runs onStart, which
                // reloads the list.
                if (DoushiApp.getRole().equals("1")) {
                    Intent intent = new Intent(this, ChangeJXSActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, XiadanActivity.class);
                    intent.putExtra("jid", DoushiApp.getCurrentUser().getUserid());
                    startActivity(intent);
                }
                break;
            case R.id.jiansuo_btn:
                // Hides the keyboard left open by the number and name fields before the panel
                // closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(jiansuo_btn.getWindowToken(), 0); //强制隐藏键盘
                // Applies the pending dates and the two text fields, which give empty strings when
                // left blank, then closes the panel and reloads from page 0.
                starttime = startdate;
                endtime = enddate;
                bianhao = bianhaojxs.getText().toString();
                name = xingming.getText().toString();
                choosetype = 0;
                ll_jiansuo.setVisibility(View.GONE);
                currentpage = 0;
                isrefresh = true;
                refreshLayout.startRefresh();
                break;
            case R.id.qishishijian:
                isjiansuo = 0;
                // The picker opens on the last picked date held in mYear, mMonth and mDay, not on
                // the date shown in the field.
                DatePickerDialog dialog = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
                dialog.show();
                break;
            case R.id.zhongshijian:
                isjiansuo = 1;
                DatePickerDialog dialog1 = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
                dialog1.show();
                break;
            case R.id.sousuo_btn:
                // Closes any open dropdown first, then toggles the search panel using choosetype.
                mDropDownMenu.closeMenu();
                if (choosetype == 0) {
                    choosetype = 1;
                    ll_jiansuo.setVisibility(View.VISIBLE);
                } else {
                    choosetype = 0;
                    ll_jiansuo.setVisibility(View.GONE);
                }
                break;
            // Hides the search panel without applying its contents; filters already applied stay
            // in force.
            case R.id.txt_dibu:
                choosetype = 0;
                ll_jiansuo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetail(int position) {
        pDialog.show();
        HttpUtil.getInstance().getdeleteOrder(DoushiApp.getCurrentUser().getUserid(), model.get(position).getBianhao(), handler);
    }

    /**
     * Created on the main thread while the activity is built, so its messages run there and may
     * touch views. msg.what holds an HttpUtil code, and msg.obj holds the response body as a
     * String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // server error
                case HttpUtil.failed_code:
                    // Ends whichever animation the failed request started, as chosen by isrefresh.
                    // The list and currentpage are left as they were.
                    pDialog.dismiss();
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(OrderListActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // order list result
                case HttpUtil.orderManager_code:
                    String orderstr = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(orderstr);
                        // When resultstutas is false, the server's resultmessage is shown and the
                        // list stays unchanged.
                        if (jsonObject.getBoolean("resultstutas")) {
                            JSONObject object = jsonObject.getJSONObject("result");
                            // The totals come from the result object of each reply, including
                            // load-more replies.
                            allgeshu.setText(object.getString("orderNumber"));
                            allprice.setText(object.getString("orderTotal"));
                            JSONArray modelarry = object.getJSONArray("dataArray");
                            // currentpage moves on only when a load-more reply succeeds, so it
                            // always counts the pages appended. For example, after page 0 and two
                            // loads it is 2, and the next load-more asks for page 3.
                            if (isrefresh) {
                                model.clear();
                            } else {
                                currentpage++;
                            }
                            for (int i = 0; i < modelarry.length(); i++) {
                                OrderModel mm = new OrderModel();
                                mm.setBianhao(modelarry.getJSONObject(i).getString("orderNumber"));
                                mm.setName(modelarry.getJSONObject(i).getString("name"));
                                mm.setJiner(modelarry.getJSONObject(i).getString("money"));
                                mm.setShenhe(modelarry.getJSONObject(i).getString("auditState"));
                                mm.setStatus(modelarry.getJSONObject(i).getString("state"));
                                mm.setDate(modelarry.getJSONObject(i).getString("time"));
                                mm.setIsdelete(modelarry.getJSONObject(i).getString("isdelete"));
                                mm.setIsupdate(modelarry.getJSONObject(i).getString("isupdate"));
                                mm.setIsupload(modelarry.getJSONObject(i).getString("isupload"));
                                mm.setIsDistribution(modelarry.getJSONObject(i).getString("isDistribution"));
                                mm.setIsxianshi(modelarry.getJSONObject(i).getString("isxianshi"));
                                model.add(mm);
                            }
                            // Kept for onLoadMore's check on whether more pages may exist.
                            yanzhengshuliang = modelarry.length();
                            adapter.notifyDataSetChanged();
                            // The empty view depends on the whole list, not on the last page, so
                            // an empty load-more page keeps the rows already shown.
                            if (model.size() == 0) {
                                show_noshuju.setVisibility(View.VISIBLE);
                            } else {
                                show_noshuju.setVisibility(View.GONE);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(OrderListActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // The dialog and the animation are ended on both server outcomes, success
                        // or an error message.
                        pDialog.dismiss();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    } catch (JSONException e) {
                        // If a key is missing, parsing stops part way through the rows. Rows added
                        // before that point stay in model, and notifyDataSetChanged shows them.
                        pDialog.dismiss();
                        adapter.notifyDataSetChanged();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        CustomToast.INSTANCE.showToastError(OrderListActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                // delete order result
                case HttpUtil.deleteOrder_code:
                    String res = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(res);
                        if (object.getBoolean("resultstutas")) {
                            // After a successful delete the list reloads from page 0, so rows
                            // shift and positions held by the adapter are rebuilt.
                            currentpage = 0;
                            isrefresh = true;
                            refreshLayout.startRefresh();
                        } else {
                            CustomToast.INSTANCE.showToastError(OrderListActivity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(OrderListActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

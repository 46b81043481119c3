/*
 * Shows a paged list of performance totals for the current user over a date range, which defaults
 * to the first day of this month through today. onCreate sets up the views and sends the first
 * request. Later requests come from the refresh layout's refresh and load-more callbacks and from
 * the search button, and each one passes the shared handler, which parses the reply into model and
 * updates the adapter. currentpage, isrefresh and yanzhengshuliang carry paging state from a
 * request to its reply. starttime and endtime are set by initview or the date picker and are read
 * on every request.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.weltemex.doushijiaoyan.adapter.YejiAdapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.NewsModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYejiListActivity  extends Activity implements View.OnClickListener {

    private ListView list_item;
    private LinearLayout show_noshuju;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout ll_back;
    private ImageView sousuo;
    private Button sousuo_btn;
    private LinearLayout ll_sousuo;

    private SweetAlertDialog pDialog;
    private List<NewsModel> model = new ArrayList<NewsModel>();
    private YejiAdapter adapter;

    /**
     * Rows asked for per page; onLoadMore compares it with yanzhengshuliang to decide when loading
     * stops.
     */
    private int pagesize = 10;//分页标准
    /**
     * Zero-based page index sent with each request: reset to 0 on refresh, raised by load-more,
     * and stepped back when a load-more reply fails.
     */
    private int currentpage = 0;//分页基数
    /**
     * True while the pending request is a refresh (page 0, replaces the list), false for a
     * load-more (appends); the handler reads it to pick which spinner to stop and whether to clear
     * model.
     */
    private boolean isrefresh = true;
    /**
     * Row count of the last successful page; it starts at 0, so a load-more gesture before any
     * page has arrived is treated as the end of data.
     */
    private int yanzhengshuliang = 0;

    private TextView txt_beikuang;

    private TextView zhongshijian, qishishijian;
    //记录时间
    private String starttime, endtime;
    private TextView title_textView;
    /**
     * Which date the next picker sets: 0 for the start date, 1 for the end date.
     */
    private int choosetype = 0;
    /**
     * State of the search panel for the toggle in onClick: 0 hidden, 1 shown.
     */
    private int isjiansuo = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyji);
        // initview must run first: it sets starttime and endtime and creates the adapter and
        // refresh layout that the request and the handler use.
        initview();
        onclick();
        pDialog = new SweetAlertDialog(MyYejiListActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(MyYejiListActivity.this, R.color.theme_color));
        pDialog.show();
        // Sent for page 0 with isrefresh still true, so the reply replaces the list and stops the
        // refresh spinner.
        HttpUtil.getInstance().getPerformanceStatistics(DoushiApp.getCurrentUser().getUserid(),starttime,endtime,pagesize, currentpage, handler);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Receives request results keyed by message code. Every branch dismisses pDialog and stops the
     * spinner that matches isrefresh, and a failure during load-more also undoes the page advance.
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
                        // A failed load-more leaves currentpage on a page that never arrived;
                        // stepping back makes the next load-more ask for the same page again.
                        currentpage--;
                    }
                    CustomToast.INSTANCE.showToastError(MyYejiListActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // 业绩统计数据
                case HttpUtil.PerformanceStatistics_code:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The key is read exactly as written; if it is absent, getBoolean throws
                        // JSONException and control passes to the catch branch.
                        boolean resultstatus = jsonObject.getBoolean("resultstutas");
                        if (resultstatus) {
                            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("dataArray");
                            //如果是刷新，将旧数据清空
                            if (isrefresh) {
                                // Old rows are cleared only once a refresh reply has succeeded, so
                                // a failed refresh keeps the previous list on screen.
                                model.clear();
                            }
                            //将请求下来的数据保存传递给集合
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NewsModel modeltmp = new NewsModel();
                                modeltmp.setTitle(jsonArray.getJSONObject(i).getString("name"));
                                modeltmp.setContent(jsonArray.getJSONObject(i).getString("money"));
                                model.add(modeltmp);
                            }
                            // Kept for onLoadMore: with pagesize 10, a page of 10 rows allows
                            // another load-more, while a page of 7 rows means there are no more
                            // pages.
                            yanzhengshuliang = jsonArray.length();
                            adapter.notifyDataSetChanged();
                            // Tests the whole list, not just this page, so an empty load-more page
                            // leaves the existing rows visible.
                            if (model.size() == 0) {
                                show_noshuju.setVisibility(View.VISIBLE);
                            } else {
                                show_noshuju.setVisibility(View.GONE);
                            }

                        } else {
                            // When the server refuses a load-more, the page step is undone; a
                            // refused refresh leaves page 0 as it is.
                            if (!isrefresh) {
                                currentpage--;
                            }
                            String mes = jsonObject.getString("resultmessage");
                            CustomToast.INSTANCE.showToastError(MyYejiListActivity.this, mes, R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                        //刷新停止
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }

                    } catch (JSONException e) {
                        //刷新停止
                        if (isrefresh) {
                            // Reached when the reply is not valid JSON or lacks a key read above;
                            // it is handled like a server error, with the same page rollback.
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            currentpage--;
                        }

                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(MyYejiListActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initview() {
        zhongshijian = (TextView) findViewById(R.id.zhongshijian);
        qishishijian = (TextView) findViewById(R.id.qishishijian);

        // Setting day 1 of the current calendar gives a start date of the form yyyy-MM-01, and the
        // end date is today, so the first request covers the month so far.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH,1);
        starttime=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        endtime=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

        qishishijian.setText(starttime);
        zhongshijian.setText(endtime);

        txt_beikuang = (TextView) findViewById(R.id.txt_beikuang);

        sousuo_btn = (Button) findViewById(R.id.sousuo_btn);
        sousuo = (ImageView) findViewById(R.id.sousuo);
        ll_sousuo = (LinearLayout) findViewById(R.id.ll_sousuo);
        show_noshuju = (LinearLayout) findViewById(R.id.show_noshuju);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        list_item = (ListView) findViewById(R.id.prolistview);
        adapter = new YejiAdapter(MyYejiListActivity.this, model);
        list_item.setAdapter(adapter);
        title_textView=(TextView)findViewById(R.id.title);
        title_textView.setText("日用品业绩");
        // An orderType of 1 swaps the title; any other value keeps the one set just above.
        if(DataSource.getInstance().orderType==1)
            title_textView.setText("化妆品业绩");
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
                // Also reached through startRefresh from the search button, which is how newly
                // picked dates take effect.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getPerformanceStatistics(DoushiApp.getCurrentUser().getUserid(),starttime,endtime, pagesize, currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Loading stops when the last page came back short: with 7 rows returned, 10 > 7
                // and no request is sent. A full page of exactly 10 lets one more request go out,
                // which may return 0 rows.
                if (pagesize > yanzhengshuliang) {
                    //刷新停止
                    refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(MyYejiListActivity.this, "数据全部加载完成");
                } else {
                    // The page index advances before the request is sent. If that request fails,
                    // the handler steps it back.
                    currentpage++;
                    isrefresh = false;
                    HttpUtil.getInstance().getPerformanceStatistics(DoushiApp.getCurrentUser().getUserid(),starttime,endtime, pagesize, currentpage, handler);
                }
            }
        });
    }

    private void onclick() {
        ll_back.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        qishishijian.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Set before showPicker so the shared date listener knows which date to overwrite.
                choosetype = 0;
                showPicker();
            }
        });
        zhongshijian.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                choosetype = 1;
                showPicker();
            }
        });

        sousuo_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Both dates must be non-empty; otherwise only a toast is shown and no request is
                // made.
                if (starttime==null||starttime.equals("")||endtime==null||endtime.equals("")){
                    ToastUtils.showLongToast(MyYejiListActivity.this,"请选择查询时间");
                }else {
                    // startRefresh runs the layout's refresh, whose onRefresh callback reloads
                    // page 0 with the current starttime and endtime.
                    refreshLayout.startRefresh();
                    isjiansuo=0;
                    ll_sousuo.setVisibility(View.GONE);
                }
            }
        });

        txt_beikuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing the panel from here also resets isjiansuo, so the next tap on the search
                // icon opens it again.
                isjiansuo = 0;
                ll_sousuo.setVisibility(View.GONE);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.sousuo:
                // The search icon toggles the panel, and isjiansuo records its state so each tap
                // does the opposite of the last.
                if(isjiansuo==0){
                    isjiansuo=1;
                    ll_sousuo.setVisibility(View.VISIBLE);

                }else{
                    isjiansuo=0;
                    ll_sousuo.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * 显示日期选择器
     */
    public void showPicker() {
        // The picker opens on today's date, whichever of the two dates is being chosen.
        Calendar c  = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码


        DatePickerDialog dpd = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,   new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so month 0 becomes 1.
                int shiji_month=month+1;
                if(choosetype==0){
                    // Picked dates are built without zero padding (month 3, day 7 gives year-3-7),
                    // unlike the yyyy-MM-dd defaults, and the string is sent with the next request
                    // as written.
                    starttime = year + "-" + shiji_month  + "-" + day;
                    qishishijian.setText(year + "-" + shiji_month  + "-" + day);
                }else{
                    endtime = year + "-" + shiji_month  + "-" + day;
                    zhongshijian.setText(year + "-" + shiji_month  + "-" + day);
                }

            }
        }, mYear, mMonth, mDay);

        dpd.setTitle("业绩时间选择");
        dpd.show();
    }

}

/*
 * Shows a server-paged list of dealers with a collapsible search panel that filters by number,
 * name and a start and end date. Pull-to-refresh asks for page 0 and load-more asks for the next
 * page, passing the current filters and the handler to HttpUtil.getDealers. The handler parses
 * each reply into the model list that the adapter shares, and the isrefresh flag decides whether
 * rows replace or extend the list and which loading indicator to stop. The date listener formats
 * picked dates into startTime and endTime, which the next request reads. onStart, lazyLoad and the
 * search button all start a refresh.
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
import com.weltemex.doushijiaoyan.adapter.JingxiaoAdapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.JingxiaoModel;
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
 * Listens for clicks on the add button, the search toggle, both date fields and the search button,
 * all routed through onClick.
 */
public class JingxiaoFragment1 extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_jiansuo, ll_jieguo, ll_sousuo, ll_add, nodata;
    private MyListView lv_listview;//列表展示
    private TextView qishishijian, zhongshijian, shuliang;
    private ImageView sousuostatus;
    private EditText bianhaojxs, xingming;
    private TwinklingRefreshLayout refreshLayout;
    private JingxiaoAdapter adapter;
    /**
     * This is the same list instance given to the adapter, so it is only cleared or appended in
     * place and followed by notifyDataSetChanged, never reassigned.
     */
    private List<JingxiaoModel> model = new ArrayList<>();
    private Button sousuo_btn;
    /**
     * Zero-based page index sent with each request; raised before a load-more and lowered again
     * when that load-more fails.
     */
    private int currentpage = 0;
    /**
     * Filters sent with every request; they stay null until a search or date pick sets them and
     * are passed on as they are.
     */
    private String startTime, endTime, number, name;
    /**
     * Page size reported by the server in each successful reply; onLoadMore compares it with the
     * row count of the last page.
     */
    private int pagesize;
    /**
     * Tells the handler whether the reply belongs to a refresh (clear the list, stop the header)
     * or a load-more (append, stop the footer, roll back the page on failure).
     */
    private boolean isrefresh = true;
    /**
     * Number of rows in the most recently parsed page.
     */
    private int yanzhengshuliang = 0;
    /**
     * Set to 1 once the view exists, so lazyLoad only refreshes after refreshLayout has been
     * found.
     */
    private int ischuci = 0;
    /**
     * 0 while the results are shown, 1 while the search panel is open.
     */
    private int choosetype = 0;

    /**
     * Start date for the next date dialog; each pick overwrites it, so the next dialog opens on
     * the last chosen date.
     */
    private int mYear, mMonth, mDay;
    /**
     * 0 sends the picked date to the start field, 1 to the end field.
     */
    private int shijianxuanze = 0;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jingxiao1, container, false);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        ischuci = 1;
        // initview must run first, because onclick uses the views it looks up.
        initview();
        onclick();
        return view;
    }

    private void initview() {
        ll_jiansuo = view.findViewById(R.id.ll_jiansuo);
        ll_jieguo = view.findViewById(R.id.ll_jieguo);
        ll_sousuo = view.findViewById(R.id.ll_sousuo);
        ll_add = view.findViewById(R.id.ll_add);
        nodata = view.findViewById(R.id.nodata);//暂无数据
        shuliang = view.findViewById(R.id.shuliang);//小标题
        qishishijian = view.findViewById(R.id.qishishijian);//起始时间
        zhongshijian = view.findViewById(R.id.zhongshijian);//终止时间
        sousuostatus = view.findViewById(R.id.sousuostatus);//搜索拉伸状态
        xingming = view.findViewById(R.id.xingming);//姓名
        bianhaojxs = view.findViewById(R.id.bianhaojxs);//编号
        sousuo_btn = view.findViewById(R.id.sousuo_btn);
        refreshLayout = view.findViewById(R.id.refresh);//刷新
        lv_listview = view.findViewById(R.id.lv_listview);//listview
        // The adapter reads the model list directly, so the handler's changes show up after
        // notifyDataSetChanged.
        adapter = new JingxiaoAdapter(getActivity(), model);
        lv_listview.setAdapter(adapter);
        lv_listview.setFocusable(false);

        ProgressLayout header = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        header.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);//android 自带
        refreshLayout.setOverScrollRefreshShow(false);//禁止越界
        // Both callbacks pass the current filters and the same handler, so every reply is handled
        // in handleMessage.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from page 0; the handler then clears the old rows
                // because isrefresh is true.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getDealers(DoushiApp.getCurrentUser().getUserid(), "0", startTime, endTime, number, name, currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // Loads more only when the last page was full. With pagesize 10, a last page of 10
                // rows requests the next page, while 7 rows means the end has been reached.
                if (pagesize <= yanzhengshuliang) {
                    currentpage++;
                    isrefresh = false;
                    HttpUtil.getInstance().getDealers(DoushiApp.getCurrentUser().getUserid(), "0", startTime, endTime, number, name, currentpage, handler);
                } else {
                    // The footer has to be stopped here because no request is sent, so the handler
                    // will never stop it.
                    refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(getActivity(), "数据全部加载完成");
                }
            }
        });

    }

    private void onclick() {
        ll_add.setOnClickListener(this);
        ll_sousuo.setOnClickListener(this);
        qishishijian.setOnClickListener(this);
        zhongshijian.setOnClickListener(this);
        sousuo_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add://添加经销商
                startActivity(new Intent(getActivity(), ADDJXSActivity.class));
                break;
            // Toggles between the search panel and the results, and switches the arrow icon to
            // match choosetype.
            case R.id.ll_sousuo:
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
            case R.id.qishishijian://起始时间
                shijianxuanze = 0;
                // Both date dialogs share onDateSetListener; shijianxuanze, set just before, tells
                // it which field to fill.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, mYear, mMonth, mDay);
                dialog.show();
                break;
            case R.id.zhongshijian://终止时间
                shijianxuanze = 1;
                DatePickerDialog dialogs = new DatePickerDialog(getActivity(), onDateSetListener, mYear, mMonth, mDay);
                dialogs.show();
                break;
            case R.id.sousuo_btn:
                //搜索
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sousuo_btn.getWindowToken(), 0);
                // The text fields are read only here, so text typed but not searched has no effect
                // on refresh or load-more.
                number = bianhaojxs.getText().toString();
                name = xingming.getText().toString();
                choosetype = 0;
                ll_jiansuo.setVisibility(View.GONE);
                ll_jieguo.setVisibility(View.VISIBLE);
                sousuostatus.setBackgroundResource(R.mipmap.zhankai);
                // Starts the refresh, which runs onRefresh above and requests page 0 with the new
                // filters.
                refreshLayout.startRefresh();
                break;
        }
    }

    /**
     * Receives the results of getDealers: Dealers_code carries the JSON reply as a String, and
     * failed_code signals a failed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.Dealers_code:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject jsonObject1 = new JSONObject(obj);
                        // A false flag means the server refused the request; its resultmessage is
                        // shown instead of parsing rows.
                        if (jsonObject1.getBoolean("resultstutas")) {
                            JSONObject jsonObject = jsonObject1.getJSONObject("result");
                            // A pagesize that is not a number throws NumberFormatException, which
                            // the generic catch below handles.
                            pagesize = Integer.valueOf(jsonObject.getString("pagesize"));
                            shuliang.setText("共" + jsonObject.getString("number") + "条数据");
                            JSONArray jsonArray = jsonObject.getJSONArray("dataArray");
                            // Rows are cleared only for a refresh; for a load-more, the new page
                            // is appended after the rows already shown.
                            if (isrefresh) {
                                model.clear();
                            }
                            // getString throws JSONException if an element lacks any of these
                            // keys, and that jumps to the JSON catch below.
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
                                // Every parsed row starts with its checked flag set to true.
                                models.setIschecked(true);
                                model.add(models);
                            }
                            // Saved for the next onLoadMore check; an empty page stores 0, which
                            // stops further loading once pagesize is positive.
                            yanzhengshuliang = jsonArray.length();
                            adapter.notifyDataSetChanged();
                            // The empty view depends on the whole list, so it stays hidden when a
                            // load-more adds nothing to rows already shown.
                            if (model.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                nodata.setVisibility(View.GONE);
                            }
                        } else {
                            // Rolls back the failed load-more, so the next load-more asks for the
                            // same page again.
                            if (!isrefresh) {
                                currentpage--;
                            }
                            CustomToast.INSTANCE.showToastError(getActivity(), jsonObject1.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // Whatever the result flag, the indicator that matches this request is
                        // stopped.
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    } catch (JSONException e) {

                        // Malformed JSON stops the indicator, rolls back a failed load-more and
                        // shows a data error toast.
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            currentpage--;
                        }
                        CustomToast.INSTANCE.showToastError(getActivity(), getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    } catch (Exception e) {

                        // Any other failure, such as a bad pagesize or a missing view, gets the
                        // same cleanup but no toast.
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                            currentpage--;
                        }
                        e.printStackTrace();
                    }
                    break;
                // Network failure: the same indicator cleanup and page rollback, then a server
                // error toast.
                case HttpUtil.failed_code:
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                        currentpage--;
                    }
                    CustomToast.INSTANCE.showToastError(getActivity(), getString(R.string.server_error), R.mipmap.jg_hud_error_3x);

                    break;
            }
        }
    };

    //时间获取
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        //params：view : 当前控件
        //params：year year是datepicker的年，
        //params：monthOfYear 是月，从0月开始，
        //params：dayOfMonth day是日
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stored so the next dialog opens on this date; monthOfYear is zero-based, hence the
            // +1 below.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            StringBuffer buffer;
            // Pads the month and day to two digits: month index 2 and day 5 give "-03-05", and
            // month index 10 and day 12 give "-11-12".
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    buffer = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append("0").append(mDay);
                } else {
                    buffer = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).append("-").append(mDay);
                }
            } else {
                if (mDay < 10) {
                    buffer = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append("0").append(mDay);
                } else {
                    buffer = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay);
                }

            }

            // The text is both shown and stored, but it is not sent until the next refresh.
            if (shijianxuanze == 0) {
                qishishijian.setText(buffer.toString());//展示选择的时间
                startTime = buffer.toString();
            } else {
                zhongshijian.setText(buffer.toString());//展示选择的时间
                endTime = buffer.toString();
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes each time the fragment starts, so the list is reloaded after coming back, for
        // example from ADDJXSActivity.
        refreshLayout.startRefresh();
    }

    @Override
    protected void lazyLoad() {
        // Refreshes only while the fragment is visible and after onCreateView has set ischuci,
        // since refreshLayout is null before then.
        if (isVisible) {
            if (ischuci == 1) {
                refreshLayout.startRefresh();
            }
        }
    }
}

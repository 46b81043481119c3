/*
 * Shows product categories on the left and a paged, searchable product list on the right, lets the
 * user set a count per product, keeps a running total, and submits the selection as an order.
 * Startup chains three requests through the shared handler: the items already recorded under the
 * bianhao extra fill xuanzhongmodel, then categories load, then the first category's first page
 * loads, with each product's count restored from xuanzhongmodel. RightAdapter callbacks (add,
 * subtract, typed count) keep xuanzhongmodel and the total text in step. Submitting goes through
 * TanDialog, which sends xuanzhongmodel as JSON together with bianhao and the text typed into the
 * dialog.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.adapter.LeftAdapter;
import com.weltemex.doushijiaoyan.adapter.RightAdapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.LeftModel;
import com.weltemex.doushijiaoyan.model.RightModel;
import com.weltemex.doushijiaoyan.model.TijiaoModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives count changes from RightAdapter through OnRightAdapterListener and clicks on the back
 * and submit views through OnClickListener.
 */
public class Xiadan2Activity extends Activity implements View.OnClickListener, RightAdapter.OnRightAdapterListener {
    private LeftAdapter leftAdapter;
    private MyListView leftlistview;
    private List<LeftModel> leftModels = new ArrayList<>();
    /**
     * Rows of the product list currently shown. It is replaced on a refresh and appended to on
     * load-more.
     */
    private List<RightModel> model = new ArrayList<>();
    private RelativeLayout ll_back;
    private ListView list_item;
    private RightAdapter adapter;
    private TextView fukuanjiner;
    private TextView tijiao;
    private SweetAlertDialog pDialog;
    private EditText guanjianci_et;
    /**
     * Page size sent with every product list request. onLoadMore also compares it with the last
     * page's row count to decide whether more pages exist.
     */
    private int pagesize = 30;
    /**
     * Zero-based page index. Category clicks, keyword searches and pull-to-refresh reset it to 0,
     * and load-more increments it.
     */
    private int currentpage = 0;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * True when the next product list response should replace model, false when it should be
     * appended. It also picks finishRefreshing or finishLoadmore once the response or a failure
     * arrives.
     */
    private boolean isrefresh = true;
    /**
     * Number of rows in the last product list page received. It is used only by the load-more
     * check.
     */
    private int yanzhengshuliang = 0;
    /**
     * Products the user has chosen, with their counts, kept across categories, pages and searches.
     * It is the only source for the submitted order. Entries added from the list are the same
     * objects as the rows in model, so setting a count on one changes both.
     */
    private List<RightModel> xuanzhongmodel = new ArrayList<>();
    private TextView txt_beikuang;
    private ImageView sousuo;
    private LinearLayout ll_sousuo;
    private Button sousuo_btn;
    private LinearLayout show_noshuju;
    /**
     * Order number read from the intent. It is used both to load the existing items and to submit.
     */
    private String bianhao;
    /**
     * Id of the selected category, sent with every product list request. A keyword search sets it
     * to "".
     */
    private String yijiid;
    /**
     * 0 while the search panel is hidden, 1 while it is shown. Toggled by the search icon.
     */
    private int isjiansuo = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiadan);
        bianhao = getIntent().getStringExtra("bianhao");
        initview();
        onclick();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
        pDialog.show();
        // The starting total comes from the zongjiage extra as text. All later total changes parse
        // this TextView back with Double.valueOf, so it must hold a plain number.
        fukuanjiner.setText(getIntent().getStringExtra("zongjiage"));
        HttpUtil.getInstance().getgoodDetail(bianhao, handler);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds a new RightAdapter over the same model list and registers this activity as its
     * listener. It is called at setup and after every product list response, so the list is
     * rebound rather than just notified.
     */
    private void dianji() {
        adapter = new RightAdapter(this, model);
        list_item.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
    }

    private void initview() {
        leftlistview = (MyListView) findViewById(R.id.leftlistview);
        leftAdapter = new LeftAdapter(this, leftModels);
        leftlistview.setAdapter(leftAdapter);
        show_noshuju = (LinearLayout) findViewById(R.id.show_noshuju);
        ll_sousuo = (LinearLayout) findViewById(R.id.ll_sousuo);
        sousuo_btn = (Button) findViewById(R.id.sousuo_btn);
        sousuo = (ImageView) findViewById(R.id.sousuo);
        guanjianci_et = (EditText) findViewById(R.id.guanjianci);
        txt_beikuang = (TextView) findViewById(R.id.txt_beikuang);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        list_item = (ListView) findViewById(R.id.prolistview);
        fukuanjiner = (TextView) findViewById(R.id.price);
        tijiao = (TextView) findViewById(R.id.tijiao);
        dianji();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // Refresh header with a four-colour progress spinner, used for pull-to-refresh.
        ProgressLayout header = new ProgressLayout(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        header.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 0 of the current category with the current keyword,
                // replacing the list.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getProductList(yijiid, guanjianci_et.getText().toString(), pagesize, currentpage, handler);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A page shorter than pagesize is taken as the last one. For example, if the last
                // response had 12 rows, 30 > 12, so loading stops and a toast is shown. A full
                // page of 30 leads to a request for the next page. If the total is an exact
                // multiple of 30, one extra empty request is made before loading stops.
                if(pagesize>yanzhengshuliang){
                    Xiadan2Activity.this.refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(Xiadan2Activity.this, "数据全部加载完成");
                }else{
                    currentpage+=1;
                    isrefresh = false;
                    HttpUtil.getInstance().getProductList(yijiid, guanjianci_et.getText().toString(), pagesize, currentpage, handler);
                }
            }
        });
    }

    private void onclick() {
        ll_back.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        // Selecting a category clears the keyword, moves the check mark to the tapped row, and
        // loads page 0 of that category with an empty keyword, replacing the list.
        leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                guanjianci_et.setText("");
                for (int i = 0; i < leftModels.size(); i++) {
                    leftModels.get(i).setIschecked(false);
                }
                leftModels.get(position).setIschecked(true);
                leftAdapter.notifyDataSetChanged();
                currentpage = 0;
                isrefresh = true;
                pDialog.show();
                yijiid = leftModels.get(position).getId();
                HttpUtil.getInstance().getProductList(yijiid, guanjianci_et.getText().toString(), pagesize, currentpage, handler);
            }
        });
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon toggles the search panel between shown and hidden.
                if(isjiansuo==0){
                    isjiansuo = 1;
                    ll_sousuo.setVisibility(View.VISIBLE);
                }else{
                    isjiansuo = 0;
                    ll_sousuo.setVisibility(View.GONE);
                }
            }
        });
        sousuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sousuo_btn.getWindowToken(), 0);
                currentpage = 0;
                isrefresh = true;
                // The keyword search is sent without a category. yijiid is emptied too, so a
                // later pull-to-refresh or load-more stays in the same search.
                yijiid = "";
                HttpUtil.getInstance().getProductList("", guanjianci_et.getText().toString(), pagesize, currentpage, handler);
                isjiansuo = 0;
                ll_sousuo.setVisibility(View.GONE);
            }
        });
        // Tapping txt_beikuang closes the search panel without searching.
        txt_beikuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isjiansuo = 0;
                ll_sousuo.setVisibility(View.GONE);
            }
        });
        // Tapping a product row opens its url in WebView8Activity with a fixed title.
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Xiadan2Activity.this, WebView8Activity.class);
                intent.putExtra("title", "产品详情");
                intent.putExtra("url", model.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on the thread that created the activity, normally the main thread, so the responses
     * below can touch views directly. Each case parses a JSON reply with a boolean resultstutas.
     * When that flag is false, resultmessage is shown as an error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Second step of the startup chain. It rebuilds the category list, checks the
                // first category and requests its first page. With no categories, the chain ends
                // here and the dialog is dismissed.
                case HttpUtil.ProductCategories_code: {
                    String jsonString = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        if (object.getBoolean("resultstutas")) {
                            JSONObject resultjson = object.getJSONObject("result");
                            JSONArray jsonArray = resultjson.getJSONArray("dataArray");
                            leftModels.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                LeftModel leftModel = new LeftModel();
                                leftModel.setId(jsonArray.getJSONObject(i).getString("gateId"));
                                leftModel.setTitle(jsonArray.getJSONObject(i).getString("gateName"));
                                leftModel.setIschecked(false);
                                leftModels.add(leftModel);
                            }
                            if(leftModels.size()>0){
                                leftModels.get(0).setIschecked(true);
                                yijiid = leftModels.get(0).getId();
                                HttpUtil.getInstance().getProductList(yijiid,guanjianci_et.getText().toString(),pagesize,currentpage,handler);
                            }else{
                                pDialog.dismiss();
                            }
                            leftAdapter.notifyDataSetChanged();
                        } else {
                            pDialog.dismiss();
                            CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        leftAdapter.notifyDataSetChanged();
                        CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                }
                break;
                // Builds product rows from one page. Each row starts with count "0" and unchecked,
                // then takes the count of the xuanzhongmodel entry with the same proid. For
                // example, a product saved with number 3 shows 3 again after paging or switching
                // category. The row is left unchecked even then.
                case HttpUtil.ProductList_code: {
                    String jsonString = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        if (object.getBoolean("resultstutas")) {
                            JSONObject resultjson = object.getJSONObject("result");
                            JSONArray jsonArray = resultjson.getJSONArray("dataArray");
                            if(isrefresh){
                                model.clear();
                            }
                            for(int i=0;i<jsonArray.length();i++){
                                RightModel rightModel = new RightModel();
                                rightModel.setPrice(jsonArray.getJSONObject(i).getString("price"));
                                rightModel.setProductName(jsonArray.getJSONObject(i).getString("productName"));
                                rightModel.setProid(jsonArray.getJSONObject(i).getString("proid"));
                                rightModel.setUrl(jsonArray.getJSONObject(i).getString("url"));
                                rightModel.setShuliang("0");
                                rightModel.setIschecked(false);
                                for(int j=0;j<xuanzhongmodel.size();j++){
                                    if(jsonArray.getJSONObject(i).getString("proid").equals(xuanzhongmodel.get(j).getProid())){
                                        rightModel.setShuliang(xuanzhongmodel.get(j).getShuliang());
                                    }
                                }
                                model.add(rightModel);
                            }
                            // The "no data" view depends on the whole list, not the page. An empty
                            // load-more page after earlier rows keeps the list visible.
                            if(model.size()==0){
                                show_noshuju.setVisibility(View.VISIBLE);
                            }else{
                                show_noshuju.setVisibility(View.GONE);
                            }
                            yanzhengshuliang = jsonArray.length();
                            dianji();
                        } else {
                            CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                        if(isrefresh){
                            refreshLayout.finishRefreshing();
                        }else{
                            refreshLayout.finishLoadmore();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        // The rows read before the bad one are shown.
                        dianji();
                        if(isrefresh){
                            refreshLayout.finishRefreshing();
                        }else{
                            refreshLayout.finishLoadmore();
                        }
                        CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                }
                break;
                // On a successful submit, opens OrderListActivity with the current user's id and
                // role. This activity is not finished.
                case HttpUtil.submitorder_code: {
                    String jsonString = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        if (object.getBoolean("resultstutas")) {
                            startActivity(new Intent(Xiadan2Activity.this, OrderListActivity.class).putExtra("userid", DoushiApp.getCurrentUser().getUserid()).putExtra("type", DoushiApp.getRole()));
                        } else {
                            CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                }
                break;
                // First step of the startup chain. It loads the items already recorded under
                // bianhao into xuanzhongmodel, reading the id from "pid" where product lists use
                // "proid", and then requests the categories. Any failure here dismisses the dialog
                // and stops the chain, so categories are never loaded.
                case HttpUtil.goodDetail_code: {
                    String jsonString = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        if (object.getBoolean("resultstutas")) {
                            JSONObject resultjson = object.getJSONObject("result");
                            JSONArray jsonArray = resultjson.getJSONArray("dataArray");
                            xuanzhongmodel.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                RightModel rightModel = new RightModel();
                                rightModel.setShuliang(jsonArray.getJSONObject(i).getString("number"));
                                rightModel.setUrl(jsonArray.getJSONObject(i).getString("url"));
                                rightModel.setPrice(jsonArray.getJSONObject(i).getString("price"));
                                rightModel.setProductName(jsonArray.getJSONObject(i).getString("productName"));
                                rightModel.setProid(jsonArray.getJSONObject(i).getString("pid"));
                                xuanzhongmodel.add(rightModel);
                            }
                            HttpUtil.getInstance().getProductCategories(handler);
                        } else {
                            pDialog.dismiss();
                            CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }catch (Exception e){
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }
                break;
                // Network failure for any request. Because it cannot tell which request failed, it
                // ends whichever refresh state isrefresh points to.
                case HttpUtil.failed_code: {
                    pDialog.dismiss();
                    if(isrefresh){
                        refreshLayout.finishRefreshing();
                    }else{
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(Xiadan2Activity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tijiao:
                // Submitting needs a total above zero, parsed from the total text. A non-numeric
                // text would make Double.valueOf throw here.
                if(Double.valueOf(fukuanjiner.getText().toString())>0){
                    TanDialog dialog = new TanDialog(this);
                    dialog.show();
                }else{
                    ToastUtils.showLongToast(this, "请先选择产品");
                }
                break;
        }
    }

    @Override
    public void onAddClick(double price, int position, int shuliang) {
        double fukuanjine = Double.valueOf(fukuanjiner.getText().toString());
        fukuanjine +=price;
        fukuanjiner.setText(""+Math.round(fukuanjine * 100) / 100.0);
        model.get(position).setIschecked(true);
        model.get(position).setShuliang(""+shuliang);
        if(xuanzhongmodel.size()==0){
            xuanzhongmodel.add(model.get(position));
        }else{
            boolean isxianzhong = false;
            for(int i=0;i<xuanzhongmodel.size();i++){
                if(model.get(position).getProid().equals(xuanzhongmodel.get(i).getProid())){
                    isxianzhong = true;
                    xuanzhongmodel.get(i).setShuliang(""+shuliang);
                }
            }
            if(isxianzhong==false){
                xuanzhongmodel.add(model.get(position));
            }
        }
    }

    @Override
    public void onJianClick(double price, int position, boolean ischecked, int shuliang) {
        double fukuanjine = Double.valueOf(fukuanjiner.getText().toString());
        fukuanjine -=price;
        fukuanjiner.setText(""+Math.round(fukuanjine * 100) / 100.0);
        if(ischecked){
            model.get(position).setShuliang(""+shuliang);
        }else{
            model.get(position).setIschecked(false);
            model.get(position).setShuliang("0");
        }
        if(xuanzhongmodel.size()>0){
            for(int i=0;i<xuanzhongmodel.size();i++){
                if(model.get(position).getProid().equals(xuanzhongmodel.get(i).getProid())){
                    if(shuliang==0){
                        xuanzhongmodel.remove(i);
                    }else{
                        xuanzhongmodel.get(i).setShuliang(""+shuliang);
                    }
                }
            }
        }
    }

    @Override
    public void bianhua(String proid, int position, String number) {
        double fukuanjine = Double.valueOf(fukuanjiner.getText().toString());
        double jianjine = 0;
        if(xuanzhongmodel.size()>0){
            for(int i=0;i<xuanzhongmodel.size();i++){
                if(proid.equals(xuanzhongmodel.get(i).getProid())){
                    int shuliang = Integer.valueOf(xuanzhongmodel.get(i).getShuliang());
                    double dan = Double.valueOf(xuanzhongmodel.get(i).getPrice());
                    jianjine = dan * (double)shuliang;
                    xuanzhongmodel.remove(i);
                }
            }
        }
        fukuanjine -= jianjine;

        int yushu = Integer.valueOf(number);
        double dan = Double.valueOf(model.get(position).getPrice());
        double jiajine = dan * (double)yushu;
        fukuanjine +=jiajine;
        fukuanjiner.setText(""+Math.round(fukuanjine * 100) / 100.0);
        // With a count of 0 the product is left out of the selection, so it is not sent with the
        // order, and its row is reset.
        if(yushu>0){
            model.get(position).setIschecked(true);
            model.get(position).setShuliang(number);
            xuanzhongmodel.add(model.get(position));
        }else{
            model.get(position).setIschecked(false);
            model.get(position).setShuliang(number);
        }

    }

    /**
     * Confirmation dialog for submitting. It collects the text from its access field and sends the
     * order.
     */
    class TanDialog extends Dialog {
        private Context context;
        private int w;
        private int h;
        private EditText access;

        public TanDialog(Context context) {
            super(context, R.style.SizeDialog);
            this.context = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.CENTER);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            // The dialog is half the screen width and a third of its height. For example, a
            // 1080x1920 screen gives 540x640.
            w = dm.widthPixels * 1 / 2;
            h = dm.heightPixels * 2 / 6;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_tankuang);
            initView();
            // The size is applied after setContentView, once the window has its content.
            getWindow().setLayout(w, h);
        }

        private void initView() {
            access = (EditText) findViewById(R.id.access);

            TextView quxiao = (TextView) findViewById(R.id.quxiao);
            TextView queding = (TextView) findViewById(R.id.queding);
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TanDialog.this.dismiss();
                }
            });
            queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this dialog and shows the shared progress dialog, which the
                    // submitorder_code or failed_code case dismisses.
                    dismiss();
                    pDialog.show();
                    List<TijiaoModel> tijiaoModels = new ArrayList<>();
                    // Turns each selected item into a proid and sums pair. The counts are sent as
                    // the same strings held in xuanzhongmodel.
                    for(int i=0;i<xuanzhongmodel.size();i++){
                        TijiaoModel model = new TijiaoModel();
                        model.setProid(xuanzhongmodel.get(i).getProid());
                        model.setSums(xuanzhongmodel.get(i).getShuliang());
                        tijiaoModels.add(model);
                    }
                    Gson gson = new Gson();
                    String goods = gson.toJson(tijiaoModels);
                    // The first argument is sent empty. The goods JSON, bianhao and the typed text
                    // make up the rest of the request.
                    HttpUtil.getInstance().getsubmitorder("",goods,bianhao,access.getText().toString(),handler);
                }
            });
        }

    }
}

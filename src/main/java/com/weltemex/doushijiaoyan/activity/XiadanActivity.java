/*
 * Lets the user browse products by category or keyword, set quantities, and submit an order built
 * from the chosen items. Each request passes the shared handler, which switches on the message
 * code to parse the category list, a page of products, or the submit result. The category reply
 * selects the first category and requests its first page. Refresh, load-more, category clicks and
 * search then reuse yijiid, the keyword box, currentpage and isrefresh, which the handler reads to
 * decide whether to replace or append rows. Quantity changes arrive through the RightAdapter
 * listener methods, which keep the total shown in the price view and the xuanzhongmodel selection
 * in step; that selection outlives page reloads and is what the confirm dialog sends.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back and submit views, and as the RightAdapter listener
 * that receives the plus, minus and typed-quantity events for product rows.
 */
public class XiadanActivity extends Activity implements View.OnClickListener, RightAdapter.OnRightAdapterListener {

    private RelativeLayout ll_back;
    private TextView title_textView;
    private MyListView leftlistview;
    private List<LeftModel> leftModels = new ArrayList<>();
    private LeftAdapter leftAdapter;

    /**
     * Rows of the product list currently shown; cleared on refresh and extended on load-more by
     * the ProductList_code case.
     */
    private List<RightModel> model = new ArrayList<>();
    private MyListView list_item;
    private TextView fukuanjiner, tijiao;
    private RightAdapter adapter;
    private SweetAlertDialog pDialog;
    /**
     * Page size sent with every product request; onLoadMore compares it with the size of the last
     * page to decide whether more pages can exist.
     */
    private int pagesize = 30;
    /**
     * Zero-based page index; reset to 0 by refresh, category click and search, and incremented
     * only by load-more.
     */
    private int currentpage = 0;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout show_noshuju;
    /**
     * True when the pending list request should replace the rows and end the refresh gesture;
     * false when it should append and end the load-more gesture.
     */
    private boolean isrefresh = true;
    /**
     * Number of rows in the last product page received; it stays 0 until a list reply arrives, so
     * load-more before then reports everything loaded.
     */
    private int yanzhengshuliang = 0;
    /**
     * Products with a nonzero quantity, matched by proid; kept across list reloads so quantities
     * survive paging, and turned into the order payload on confirm.
     */
    private List<RightModel> xuanzhongmodel = new ArrayList<>();
    /**
     * yijiid holds the category id used by every list request; jingxiaoshangid comes from the
     * "jid" intent extra and is sent with the order.
     */
    private String jingxiaoshangid, yijiid;
    private LinearLayout ll_sousuo;
    private Button sousuo_btn;
    private ImageView sousuo;
    private EditText guanjianci_et;
    /**
     * Toggle for the search panel: 0 means hidden, 1 means shown.
     */
    private int isjiansuo = 0;
    private TextView txt_beikuang;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiadan);
        // Read before any request, because the submit in TanDialog sends this value.
        jingxiaoshangid = getIntent().getStringExtra("jid");
        initview();
        onclick();
        // The progress dialog is shared: it is shown here and on category clicks and submits, and
        // each handler case dismisses it once its reply is processed.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(
                "请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
        pDialog.show();
        // Starts the chain: the category reply picks the first category and requests its product
        // list, so the dialog stays up until that list reply.
        HttpUtil.getInstance().getProductCategories(handler);


    }

    /**
     * Builds a fresh adapter over model and registers this activity as its listener; it runs after
     * each list reply so the list view redraws from the updated rows.
     */
    private void dianji() {
        adapter = new RightAdapter(this, model);
        list_item.setAdapter(adapter);
        adapter.setOnItemClickLitener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds the views, fills the empty category list, picks the title, and sets up the pull
     * gestures; it must run before onclick, which attaches listeners to these views.
     */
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

        title_textView = (TextView) findViewById(R.id.title);
        title_textView.setText("日用品下单");
        // The default title is replaced when DataSource's orderType is 1.
        if (DataSource.getInstance().orderType == 1) {
            title_textView.setText("化妆品下单");
        }
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        list_item = (MyListView) findViewById(R.id.prolistview);
        fukuanjiner = (TextView) findViewById(R.id.price);
        tijiao = (TextView) findViewById(R.id.tijiao);
        // Attaches an adapter at once so the product list view is never without one before the
        // first reply.
        dianji();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        /**
         * 创建下拉刷新头部view
         */
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);

        /**
         * 刷新头部显示在列表视图之上
         */
        refreshLayout.setFloatRefresh(true);

        /**
         * 设置刷新头部的颜色
         */

        headerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

        /**
         * 越界回弹时不显示刷新
         */
        refreshLayout.setOverScrollRefreshShow(false);

        /**
         * 向上拉加载，向下拉，刷新
         */
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down starts again from page 0 with the current category and keyword, and
                // the reply replaces all rows.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getProductList(yijiid,guanjianci_et.getText().toString(), pagesize, currentpage, handler);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A short last page means no more pages: for example, with pagesize 30 and a last
                // page of 12 rows, 30 > 12, so the gesture ends without a request. A full page of
                // 30 asks for the next page and appends it.
                if (pagesize > yanzhengshuliang) {
                    XiadanActivity.this.refreshLayout.finishLoadmore();
                    ToastUtils.showLongToast(XiadanActivity.this, "数据全部加载完成");
                } else {
                    currentpage++;
                    isrefresh = false;
                    HttpUtil.getInstance().getProductList(yijiid,guanjianci_et.getText().toString(), pagesize, currentpage, handler);

                }

            }
        });

    }

    /**
     * Wires the back and submit clicks, category selection, the search toggle, the search action,
     * the panel's close view, and opening a product's detail page.
     */
    private void onclick() {
        ll_back.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The keyword is cleared first, so the request below filters by category only.
                guanjianci_et.setText("");
                // Single selection: every category is unchecked before the clicked one is checked.
                for (int j = 0; j < leftModels.size(); j++) {
                    leftModels.get(j).setIschecked(false);
                }
                leftModels.get(i).setIschecked(true);
                leftAdapter.notifyDataSetChanged();

                currentpage = 0;
                isrefresh = true;
                pDialog.show();
                yijiid = leftModels.get(i).getId();
                HttpUtil.getInstance().getProductList(yijiid,guanjianci_et.getText().toString(), pagesize, currentpage, handler);

            }
        });
        sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the panel between shown and hidden.
                if (isjiansuo == 0) {
                    isjiansuo = 1;
                    ll_sousuo.setVisibility(View.VISIBLE);
                } else {
                    isjiansuo = 0;
                    ll_sousuo.setVisibility(View.GONE);

                }
            }
        });
        sousuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the search starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sousuo_btn.getWindowToken(), 0);
                currentpage = 0;
                isrefresh = true;
                // An empty category id is sent, so the keyword search is not limited to the
                // selected category; it stays empty for the search's later pages and refreshes.
                yijiid = "";
                HttpUtil.getInstance().getProductList("",guanjianci_et.getText().toString(), pagesize, currentpage, handler);
                isjiansuo = 0;
                ll_sousuo.setVisibility(View.GONE);
            }
        });
        txt_beikuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the search panel without starting a search.
                isjiansuo = 0;
                ll_sousuo.setVisibility(View.GONE);
            }
        });
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(XiadanActivity.this, WebView8Activity.class);
                intent.putExtra("title", "产品详情");
                // Opens the detail page at the url read from the row's JSON.
                intent.putExtra("url", model.get(i).getUrl());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tijiao:
                // Submitting is allowed only when the total parsed from the price view is above
                // zero, so the view must always hold a number.
                if (Double.valueOf(fukuanjiner.getText().toString()) > 0) {
                    new TanDialog(this).show();
                } else {
                    ToastUtils.showLongToast(this, "请先选择产品");
                }

                break;
        }
    }


    /**
     * Runs on the thread that created it, so the parsing below can update views and models
     * directly; every case dismisses the progress dialog on each of its paths.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求失败
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    // Ends whichever gesture started the failed request, so the refresh spinner
                    // does not hang.
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(XiadanActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // 产品分类
                case HttpUtil.ProductCategories_code:
                    final String data5 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data5);
                        if (jsonObject.getBoolean("resultstutas")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = jsonObject1.getJSONArray("dataArray");
                            // The category list is rebuilt from scratch on each reply, with every
                            // entry unchecked until the first one is picked below.
                            leftModels.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LeftModel model = new LeftModel();
                                model.setId(jsonArray.getJSONObject(i).getString("gateId"));
                                model.setTitle(jsonArray.getJSONObject(i).getString("gateName"));
                                model.setIschecked(false);
                                leftModels.add(model);

                            }
                            // With at least one category, the first is checked and its products
                            // requested, leaving the dialog up; with none, nothing more is
                            // requested, so the dialog is dismissed here.
                            if (leftModels.size() > 0) {
                                leftModels.get(0).setIschecked(true);
                                yijiid = leftModels.get(0).getId();
                                HttpUtil.getInstance().getProductList(yijiid,guanjianci_et.getText().toString(), pagesize, currentpage, handler);
                            } else {
                                pDialog.dismiss();
                            }
                            leftAdapter.notifyDataSetChanged();

                        } else {
                            pDialog.dismiss();
                            CustomToast.INSTANCE.showToastError(XiadanActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        // Shows whatever categories were added before the bad entry.
                        leftAdapter.notifyDataSetChanged();
                        CustomToast.INSTANCE.showToastError(XiadanActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                // 产品列表
                case HttpUtil.ProductList_code:
                    final String data = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getBoolean("resultstutas")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = jsonObject1.getJSONArray("dataArray");
                            // A refresh replaces the rows; load-more keeps them and appends the
                            // new page.
                            if (isrefresh) {
                                model.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RightModel rightModel = new RightModel();
                                rightModel.setPrice(jsonArray.getJSONObject(i).getString("price"));
                                rightModel.setProductName(jsonArray.getJSONObject(i).getString("productName"));
                                rightModel.setProid(jsonArray.getJSONObject(i).getString("proid"));
                                rightModel.setUrl(jsonArray.getJSONObject(i).getString("url"));
                                rightModel.setShuliang("0");
                                rightModel.setIschecked(false);
                                // Restores a quantity already chosen for this proid, so reloading
                                // or paging does not reset counts the user set earlier.
                                for (int j = 0; j < xuanzhongmodel.size(); j++) {
                                    if (jsonArray.getJSONObject(i).getString("proid").equals(xuanzhongmodel.get(j).getProid())) {
                                        rightModel.setShuliang(xuanzhongmodel.get(j).getShuliang());
                                    }
                                }
                                model.add(rightModel);
                            }
                            // The empty view depends on the whole list, not the page: an empty
                            // extra page after rows still hides it.
                            if (model.size() == 0) {
                                show_noshuju.setVisibility(View.VISIBLE);
                            } else {
                                show_noshuju.setVisibility(View.GONE);
                            }
                            // Recorded for onLoadMore's end-of-data check.
                            yanzhengshuliang = jsonArray.length();
                            dianji();
                        } else {
                            CustomToast.INSTANCE.showToastError(XiadanActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }

                        pDialog.dismiss();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        // The rows read before the bad one are shown.
                        dianji();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        CustomToast.INSTANCE.showToastError(XiadanActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                // 提交订单
                case HttpUtil.submitorder_code:
                    final String datasubmitorder = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(datasubmitorder);
                        // On success the order list opens for the current user and role.
                        if (jsonObject.getBoolean("resultstutas")) {
                            Intent intent = new Intent(XiadanActivity.this, OrderListActivity.class);
                            intent.putExtra("userid", DoushiApp.getCurrentUser().getUserid());
                            intent.putExtra("type", DoushiApp.getRole());
                            startActivity(intent);

                        } else {

                            CustomToast.INSTANCE.showToastError(XiadanActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(XiadanActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * Called when a row's quantity goes up by one unit of price jine. The total is rounded to
     * cents: 12.5 + 3.333 = 15.833, times 100 is 1583.3, which rounds to 1583 and gives 15.83.
     */
    @Override
    public void onAddClick(double jine, int position, int shuliang) {
        fukuanjiner.setText("" + Math.round((Double.valueOf(fukuanjiner.getText().toString()) + jine) * 100) / 100.0);
        model.get(position).setIschecked(true);
        model.get(position).setShuliang(shuliang + "");

        // The row is added to the selection only if no entry with its proid exists; otherwise only
        // the stored quantity is updated.
        if (xuanzhongmodel.size() == 0) {
            xuanzhongmodel.add(model.get(position));
        } else {
            boolean isxianzhong = false;
            for (int j = 0; j < xuanzhongmodel.size(); j++) {
                if (model.get(position).getProid().equals(xuanzhongmodel.get(j).getProid())) {
                    xuanzhongmodel.get(j).setShuliang(shuliang + "");
                    isxianzhong = true;
                }
            }
            if (!isxianzhong) {
                xuanzhongmodel.add(model.get(position));
            }

        }


    }

    /**
     * Called when a row's quantity goes down by jine. When ischecked is true the row keeps the new
     * count; otherwise the row is unchecked and reset to 0.
     */
    @Override
    public void onJianClick(double jine, int position, boolean ischecked, int shuliang) {
        fukuanjiner.setText("" + Math.round((Double.valueOf(fukuanjiner.getText().toString()) - jine) * 100) / 100.0);
        if (ischecked) {
            model.get(position).setShuliang(shuliang + "");
        } else {
            model.get(position).setIschecked(false);
            model.get(position).setShuliang("0");
        }
        if (xuanzhongmodel.size() > 0) {
            for (int j = 0; j < xuanzhongmodel.size(); j++) {
                if (model.get(position).getProid().equals(xuanzhongmodel.get(j).getProid())) {
                    // A matching selection entry is removed when the new quantity is 0, so the
                    // order never carries zero-quantity items.
                    if (shuliang == 0) {
                        xuanzhongmodel.remove(j);
                    } else {
                        xuanzhongmodel.get(j).setShuliang(shuliang + "");
                    }
                }
            }
        }

    }

    /**
     * Handles a typed quantity: the matching entry's old cost is subtracted from the total and the
     * new cost added. Example: total 50, entry price 10 and quantity 3 gives youcount 30 and cha
     * 20; a new quantity of 5 adds 50, so the total becomes 70.
     */
    @Override
    public void bianhua(String proid, int position, String shuliang) {
        double count = Double.valueOf(fukuanjiner.getText().toString());
        double youcount = 0;
        // Removes the product's old entry so that it can be re-added below with the new quantity.
        if (xuanzhongmodel.size() > 0) {
            for (int j = 0; j < xuanzhongmodel.size(); j++) {
                if (proid.equals(xuanzhongmodel.get(j).getProid())) {
                    youcount = Integer.valueOf(xuanzhongmodel.get(j).getShuliang()) * Double.valueOf(xuanzhongmodel.get(j).getPrice());
                    xuanzhongmodel.remove(j);
                }
            }
        }
        double cha = count - youcount;
        double xiancount = Integer.valueOf(shuliang) * Double.valueOf(model.get(position).getPrice());
        fukuanjiner.setText("" + Math.round((cha + xiancount) * 100) / 100.0);
        // A quantity of 0 leaves the product out of the selection, since its old entry was already
        // removed above, and resets its row.
        if (Integer.valueOf(shuliang) > 0) {
            model.get(position).setIschecked(true);
            model.get(position).setShuliang(shuliang);
            xuanzhongmodel.add(model.get(position));
        } else {
            model.get(position).setIschecked(false);
            model.get(position).setShuliang(shuliang);
        }


    }


    /**
     * Confirmation dialog with an input box; on confirm it sends the current selection as the
     * order.
     */
    class TanDialog extends Dialog {
        private int w, h;
        private Context context;
        private EditText access;

        public TanDialog(Context context) {
            super(context, R.style.SizeDialog);
            this.context = context;
            // 无标题，居中显示
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.CENTER);
            // Sized from the screen: half the width and a third of the height, for example 540 by
            // 640 pixels on a 1080 by 1920 display.
            w = context.getResources().getDisplayMetrics().widthPixels * 1 / 2;
            h = context.getResources().getDisplayMetrics().heightPixels * 2 / 6;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_tankuang);
            initView();
            // Applied after setContentView, so the window takes the computed size.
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
                public void onClick(View view) {
                    TanDialog.this.dismiss();
                    pDialog.show();
                    // Each selected product becomes a proid and quantity pair, and the list is
                    // serialized by Gson into a JSON array sent with the dealer id and the input
                    // text; the reply arrives in the submitorder_code case.
                    List<TijiaoModel> list = new ArrayList<>();
                    for (int i = 0; i < xuanzhongmodel.size(); i++) {
                        TijiaoModel model = new TijiaoModel();
                        model.setProid(xuanzhongmodel.get(i).getProid());
                        model.setSums(xuanzhongmodel.get(i).getShuliang());
                        list.add(model);

                    }
                    Gson gson = new Gson();
                    String data = gson.toJson(list);
                    HttpUtil.getInstance().getsubmitorder(jingxiaoshangid, data, "", access.getText().toString(), handler);
                }

            });


        }


    }


}

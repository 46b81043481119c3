/*
 * Shows one activity's details and lets the user join it. onCreate reads the id and a status label
 * from the Intent, sets up the views and the WebView, shows a progress dialog and requests the
 * details from HttpUtil, with handler as the callback. The detail reply fills the text views, sets
 * the join button from the server status and loads the "content" URL through loadurl. A confirmed
 * tap on the button reuses the progress dialog and handler to send a join request, and a
 * successful join finishes the Activity. Links inside the page go back through loadurl.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class HuodongDetailActivity extends Activity implements View.OnClickListener {
    private WebView myweb;
    private RelativeLayout back;
    /**
     * Activity id from the Intent extra "id"; it is used by both the detail request and the join
     * request.
     */
    private String huodongid;
    /**
     * Page for the WebView; it is replaced by the detail reply's "content" field before loading.
     */
    private String url = "http://www.baidu.com";
    private TextView title;
    private SweetAlertDialog pDialog;
    private TextView date, zhuangtai1, yejibiaozhun, anniu;
    private String status;
    /**
     * Label from the Intent extra "status", shown unchanged in zhuangtai1; the server's status
     * only drives the button.
     */
    private String chuancan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodongdetail);
        huodongid = getIntent().getStringExtra("id");
        chuancan = getIntent().getStringExtra("status");
        // initView has to come before initWeb, since initWeb uses the myweb field that initView
        // assigns.
        initView();
        initWeb();

        back = (RelativeLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuodongDetailActivity.this.finish();
            }
        });
        // Shared by the detail request and the join request; every reply branch of handler
        // dismisses it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(HuodongDetailActivity
                .this, R.color.theme_color));
        pDialog.show();
        HttpUtil.getInstance().getHuodongDetail(DoushiApp.getCurrentUser().getUserid(), huodongid, handler);
    }

    /**
     * Turns on JavaScript, file access and zoom, and routes every link navigation through loadurl
     * instead of letting the WebView follow it.
     */
    private void initWeb() {
        WebSettings webSettings = myweb.getSettings();
        myweb.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        myweb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //设置js交互权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮

        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        myweb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //显示新网页
                loadurl(view, url);
                // Returning true marks the navigation as handled here; loadurl decides between the
                // dialer and loadUrl.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        myweb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


    }

    /**
     * A link whose URL has the "tel:" scheme opens the dialer from a background thread; any other link
     * is posted to the main thread, because a WebView may only be used there.
     */
    public void loadurl(final WebView view, final String url) {
        new Thread() {
            public void run() {
                if (url.startsWith("tel:")) {
                    //跳转拨号界面
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {//其他链接的交互
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Created with the Activity on the main thread, so loadurl's posted Runnables call loadUrl on
     * that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Looks up the views that handler fills and wires the join button; it needs the layout set
     * first.
     */
    private void initView() {
        myweb = (WebView) findViewById(R.id.myweb);
        myweb.getSettings().setDisplayZoomControls(false);
        title = (TextView) findViewById(R.id.title);
        yejibiaozhun = (TextView) findViewById(R.id.yejibiaozhun);
        zhuangtai1 = (TextView) findViewById(R.id.zhuangtai1);
        date = (TextView) findViewById(R.id.date);
        anniu = (TextView) findViewById(R.id.anniu);
        // A tap asks for confirmation first, and only the confirm choice sends the join request.
        // The detail reply leaves the button enabled only for status "0", so after the details
        // arrive only a not-yet-joined activity offers this dialog.
        anniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(HuodongDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("确定参加该活动?")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // The progress dialog is shown again for the join request;
                                // handler's JoinHuodong_code or failure branch dismisses it.
                                pDialog.show();
                                HttpUtil.getInstance().getJoinHuodong(DoushiApp.getCurrentUser().getUserid(), huodongid, handler);

                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed before the window's views are cleared;
        // super.onDestroy runs last.
        myweb.setVisibility(View.GONE);
        myweb.removeAllViews();
        myweb.destroy();
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Receives both the detail and the join replies, told apart by msg.what. A single failure code
     * covers both requests. Because it is built with the Activity, it runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen was left is dropped: its views and WebView are
            // gone.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            String msgStr = null;
            switch (msg.what) {
                // The failure branch serves both requests: it closes the progress dialog and shows
                // the server-error toast, and leaves every view as it was.
                case HttpUtil.failed_code://失败
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(HuodongDetailActivity.this,
                            getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.JoinHuodong_code://参加活动
                    pDialog.dismiss();
                    msgStr = (String) msg.obj;
                    JSONObject jsonstr = null;
                    try {
                        jsonstr = new JSONObject(msgStr);
                        if (jsonstr.getBoolean("resultstutas")) {
                            // On success the screen closes right after the toast, so the button is
                            // never redrawn as joined here.
                            CustomToast.INSTANCE.showToast(HuodongDetailActivity.this,"成功参与活动，请加油",R.mipmap.checkmark);
                            HuodongDetailActivity.this.finish();
                        } else {
                            // When resultstutas is false, the server's resultmessage is shown and
                            // the screen stays open, so the user may try again.
                            CustomToast.INSTANCE.showToastError(HuodongDetailActivity.this, jsonstr
                                    .getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(HuodongDetailActivity.this, HuodongDetailActivity
                                .this.getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                case HttpUtil.HuodongDetail_code://活动详情
                    pDialog.dismiss();
                    msgStr = (String) msg.obj;
                    JSONObject jsonstr1 = null;

                    try {
                        // A missing key or malformed text throws JSONException, which shows the
                        // data-exception toast; views already set keep their values.
                        jsonstr1 = new JSONObject(msgStr);
                        if (jsonstr1.getBoolean("resultstutas")) {
                            JSONObject result = jsonstr1.getJSONObject("result");
                            title.setText(result.getString("title"));
                            yejibiaozhun.setText("需要完成业绩 : ￥ " + result.getString("yeji"));
                            date.setText(result.getString("starttime") + " -- " + result
                                    .getString("endtime"));
                            status = result.getString("status");
                            zhuangtai1.setText(chuancan);
                            // "0" enables the button as a join offer, "1" disables it as already
                            // joined, and any other value disables it as ended.
                            if (status.equals("0")) {
                                anniu.setBackgroundColor(getResources().getColor(R.color.theme_color));
                                anniu.setText("我要参加");
                                anniu.setEnabled(true);
                            } else if (status.equals("1")) {
                                anniu.setBackgroundColor(getResources().getColor(R.color.ziti07));
                                anniu.setText("已参加");
                                anniu.setEnabled(false);
                            } else {
                                anniu.setBackgroundColor(getResources().getColor(R.color.ziti07));
                                anniu.setText("已结束");
                                anniu.setEnabled(false);
                            }
                            // The page is loaded only after the labels and button are set, and url
                            // keeps the server's value.
                            url = result.getString("content");
                            loadurl(myweb, url);
                        } else {

                            CustomToast.INSTANCE.showToastError(HuodongDetailActivity.this, jsonstr1
                                    .getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(HuodongDetailActivity.this, HuodongDetailActivity
                                .this.getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

}

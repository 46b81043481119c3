/*
 * Shows one activity's details with a completion progress bar. onCreate reads the activity id and
 * a status label from the Intent, sets up the views and the WebView, shows a progress dialog and
 * asks HttpUtil for the details, passing handler to receive the reply on the main thread. The
 * handler fills the text views, loads the reply's "content" URL into the WebView through loadurl,
 * sets the progress bar and the join button from the server status, and may open one of the two
 * inner dialogs, whose text link also finishes the Activity. Links tapped inside the page are
 * routed back through loadurl.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * 活动详情 2
 */
public class HuodongDetail2Activity extends Activity implements View.OnClickListener {
    private WebView myweb;
    private RelativeLayout back;
    /**
     * Activity id from the Intent extra "id"; it is sent with the detail request.
     */
    private String huodongid;
    /**
     * Page for the WebView; the handler replaces it with the reply's "content" field before
     * loading it.
     */
    private String url = "http://www.baidu.com";
    private TextView title;
    private SweetAlertDialog pDialog;
    private TextView date2, zhuangtai2, yejibiaozhun, wanchenger, bili, anniu;
    /**
     * Status code from the server reply; "0", "1" or any other value picks the join button's look.
     */
    private String status;
    /**
     * Label from the Intent extra "status". It is shown as-is in the status view, so the server's
     * status never changes that text.
     */
    private String chuancan;
    private ProgressBar progressBarHorizontal2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodongdetail2);
        huodongid = getIntent().getStringExtra("id");
        chuancan = getIntent().getStringExtra("status");
        // initView must run first, because initWeb configures myweb and initView is where myweb is
        // looked up.
        initView();
        initWeb();

        back = (RelativeLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuodongDetail2Activity.this.finish();
            }
        });
        // The dialog stays up until the handler gets a failure or a detail reply. Because it is
        // cancelable, the user can also close it while the request is running.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(HuodongDetail2Activity
                .this, R.color.theme_color));
        pDialog.show();
        // The reply arrives as a Message on handler: msg.what tells failure from success, and
        // msg.obj holds the JSON text.
        HttpUtil.getInstance().getHuodongDetail(DoushiApp.getCurrentUser().getUserid(), huodongid, handler);
    }

    /**
     * Turns on JavaScript, file access and zoom, and installs a client that routes every link
     * navigation through loadurl, so the WebView never follows a link by itself.
     */
    private void initWeb() {
        myweb.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        myweb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = myweb.getSettings();
        //设置与Js交互的权限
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
                // Returning true tells the WebView that this code handles the navigation; loadurl
                // then chooses between the dialer and loading the URL.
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
     * Makes its choice on a new thread. A dialer Intent is started from that thread, and any other
     * URL is posted to mHandler, so loadUrl runs on the main thread, the only thread a WebView may
     * be used from.
     */
    public void loadurl(final WebView view, final String url) {
        new Thread() {
            public void run() {
                // A URL with the "tel:" scheme goes to the dialer rather than the WebView.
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
     * Created together with the Activity instance on the main thread, so Runnables posted to it
     * run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Looks up every view that the handler fills later; it needs setContentView to have run
     * already.
     */
    private void initView() {
        myweb = (WebView) findViewById(R.id.myweb);
        myweb.getSettings().setDisplayZoomControls(false);
        title = (TextView) findViewById(R.id.title);
        date2 = (TextView) findViewById(R.id.date2);
        zhuangtai2 = (TextView) findViewById(R.id.zhuangtai2);
        yejibiaozhun = (TextView) findViewById(R.id.yejibiaozhun);
        wanchenger = (TextView) findViewById(R.id.wanchenger);
        bili = (TextView) findViewById(R.id.bili);
        anniu = (TextView) findViewById(R.id.anniu);
        progressBarHorizontal2= (ProgressBar) findViewById(R.id.progressBarHorizontal2);
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed first. Then the window's views are cleared,
        // and super.onDestroy runs last.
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
     * Initialised when the Activity is built, so it is bound to the main thread's Looper and
     * handleMessage may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen was left is dropped: its views, WebView and
            // window are gone.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            String msgStr = null;
            switch (msg.what) {
                // A failed request only closes the progress dialog and shows the server-error
                // toast. The screen keeps its unfilled fields.
                case HttpUtil.failed_code://失败
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(HuodongDetail2Activity.this,
                            getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.HuodongDetail_code://活动详情
                    pDialog.dismiss();
                    msgStr = (String) msg.obj;
                    JSONObject jsonstr = null;

                    try {
                        // A missing key or malformed text throws JSONException, and the catch
                        // below shows the data-exception toast. Views set before the failing key
                        // keep their new values.
                        jsonstr = new JSONObject(msgStr);
                        if (jsonstr.getBoolean("resultstutas")) {
                            JSONObject result = jsonstr.getJSONObject("result");
                            title.setText(result.getString("title"));
                            yejibiaozhun.setText("需要完成业绩 : ￥ " + result.getString("yeji"));
                            date2.setText(result.getString("starttime") + " -- " + result
                                    .getString("endtime"));
                            status = result.getString("status");
                            zhuangtai2.setText(chuancan);
                            wanchenger.setText("已完成 : ￥ " + result.getString("yiwanchengyeji"));
                            bili.setText(result.getString("baifenbi") + "%");
                            url = result.getString("content");
                            loadurl(myweb, url);
                            // "baifenbi" arrives as a string percentage and feeds the progress bar
                            // in whole percent; for example "75" or "75.5" sets progress 75. A value
                            // of 100 also shows the completed dialog.
                            int value = (int) Double.parseDouble(result.getString("baifenbi"));
                            progressBarHorizontal2.setProgress(value);
                            if (value==100){
                                new ImageShowDiadog1(HuodongDetail2Activity.this).show();
                            }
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

                                // Only for an ended activity: "iswancheng" "0" shows the
                                // not-completed dialog, anything else shows the completed one
                                // unless baifenbi 100 has shown it already.
                                if (result.getString("iswancheng").equals("0")) {
                                    new ImageShowDiadog2(HuodongDetail2Activity.this).show();
                                }else if (value!=100){
                                    new ImageShowDiadog1(HuodongDetail2Activity.this).show();
                                }
                            }
                        } else {

                            // When resultstutas is false, the server's resultmessage is shown and
                            // no view is filled.
                            CustomToast.INSTANCE.showToastError(HuodongDetail2Activity.this, jsonstr
                                    .getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(HuodongDetail2Activity.this, HuodongDetail2Activity
                                .this.getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * Dialog shown when completion reaches 100 percent, or when an ended activity was completed.
     * The close icon dismisses it; the text dismisses it and also closes the Activity.
     */
    class ImageShowDiadog1 extends Dialog {

        private Context context;
        private ImageView guanbi;
        private TextView tishi;

        public ImageShowDiadog1(Context context) {
            super(context, R.style.SizeDialog);
            this.context = context;
            // The title bar is removed here, before onCreate sets the content view, because window
            // features must be requested before any content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_imageshow1);
            initView();
        }

        private void initView() {
            guanbi = (ImageView) findViewById(R.id.guanbi);
            guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tishi= (TextView) findViewById(R.id.tishi);
            tishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // The qualified this refers to the outer Activity, so one tap both closes the
                    // dialog and leaves the detail screen.
                    HuodongDetail2Activity.this.finish();
                }
            });

        }
    }
    /**
     * Dialog shown when an ended activity was not completed. The close icon dismisses it; the text
     * dismisses it and also closes the Activity.
     */
    class ImageShowDiadog2 extends Dialog {

        private Context context;
        private ImageView guanbi;
        private TextView tishi;

        public ImageShowDiadog2(Context context) {
            super(context, R.style.SizeDialog);
            this.context = context;
            // As in ImageShowDiadog1: no title bar, a centred window and the SizeDialog style, all
            // set before the content view.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout is the only difference from ImageShowDiadog1; the ids guanbi and tishi
            // must exist in it as well.
            setContentView(R.layout.dialog_imageshow2);
            initView();
        }

        private void initView() {
            guanbi = (ImageView) findViewById(R.id.guanbi);
            guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tishi= (TextView) findViewById(R.id.tishi);
            tishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    HuodongDetail2Activity.this.finish();
                }
            });

        }
    }
}

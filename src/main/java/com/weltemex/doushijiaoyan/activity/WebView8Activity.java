/*
 * Opens a web page whose address comes from the "url" intent extra, trimmed and with a default
 * when the extra is absent or empty; the heading comes from the "title" extra. JavaScript, DOM
 * storage, database, file access and geolocation are all enabled. Location prompts are handled by
 * WebViewActivity.MyChromeViewClient, which asks the user in a dialog. Loads go through loadurl,
 * which starts a background thread only to post the load back to the main-thread handler.
 * onDestroy tears the WebView down before the window's views are cleared.
 */
package com.weltemex.doushijiaoyan.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;

public class WebView8Activity extends AppCompatActivity {
    private WebView myweb;
    private String url = "http://www.baidu.com";
    private String titles = "";
    private TextView title;
    private RelativeLayout back;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web_view);
        // A null or empty extra keeps the default address; only a non-empty value is trimmed and
        // used.
        if (getIntent().getStringExtra("url") != null
                        && !"".equals(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url").trim();
        }
        titles = getIntent().getStringExtra("title");
        this.initView();
        initWeb();
        loadurl(myweb, url);
        // Page scripts reach JSInterface under the name demo.
        myweb.addJavascriptInterface(new JSInterface(), "demo");
        title = (TextView) findViewById(R.id.title);
        title.setText(titles);
        back = (RelativeLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化Web控件
     * **/
    private void initWeb() {
        myweb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = myweb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Reuses the chrome client nested in WebViewActivity, so both screens show the same
        // location dialog.
        myweb.setWebChromeClient(new WebViewActivity.MyChromeViewClient(this));
        loadurl(myweb, url);
    }

    /**
     * js调用java方法
     * */
    class JSInterface {
        @JavascriptInterface
        public void guanbi(String guanbi, String fenlei, String wearther,
                           double minLat, double maxLat) {

        }
    }
    /**
     * Created on the main thread along with the activity, so runnables posted to it run on the UI
     * thread, where WebView calls must be made.
     */
    private Handler mHandler = new Handler();

    public void loadurl(final WebView view, final String url) {
        new Thread() {
            public void run() {
                // Any address that contains "tel:" anywhere is skipped, so "tel:123" loads
                // nothing.
                if (!url.contains("tel:")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);// 执行
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        myweb = (WebView) findViewById(R.id.myweb);
        myweb.getSettings().setDisplayZoomControls(false);
    }



    @Override
    protected void onDestroy() {
        // The WebView is hidden and emptied of child views before destroy is called on it.
        myweb.setVisibility(View.GONE);
        myweb.removeAllViews();
        myweb.destroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.onDestroy();
    }

    /*
     * 前进
     */
    private void goForward(){
        if(myweb != null && myweb.canGoForward()) {
            myweb.goForward();
        }
    }
    /*
     * 刷新页面
     */
    private void refresh(){
        if (null != myweb){
            myweb.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}

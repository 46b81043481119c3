/*
 * Shows one image loaded with Picasso from the "dizhi" intent extra, inside a square ImageView
 * sized to the screen width; the back view closes the screen.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.weltemex.doushijiaoyan.R;

public class PhotoActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private String dizhi;
    private ImageView tupian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        dizhi=getIntent().getStringExtra("dizhi");
        initview();
    }

    /*
     * 初始化组件方法
     */
    private void initview() {
        back=(LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tupian=(ImageView) findViewById(R.id.tupian);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The side is the screen width in pixels minus 10, so a 1080-pixel-wide screen gives a
        // 1070 x 1070 box.
        int uiScreenWidth = dm.widthPixels-10;
        ViewGroup.LayoutParams layoutParams = tupian
                .getLayoutParams();
        // Height and width get the same value, so the view stays square whatever the image's
        // aspect ratio.
        layoutParams.height = uiScreenWidth;
        layoutParams.width = uiScreenWidth;
        tupian.setLayoutParams(layoutParams);
        Picasso.with(this).load(dizhi).into(tupian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}

/*
 * Fills a read-only detail screen from one manager record passed in the launching Intent, copying
 * each field of it into a matching TextView, and closes when the back bar is tapped.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.model.JingliModel;

/**
 * 经理详情: shows the manager passed as extra "model".
 */
public class JingliDtailActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinglidetail);
        // The caller must put a JingliModel under the key "model". Without that extra the cast
        // yields null and the first getter call below throws, so the screen cannot open without
        // it.
        JingliModel m = (JingliModel) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.name)).setText(m.getTrueName());
        ((TextView) findViewById(R.id.bianhao)).setText(m.getNumber());
        ((TextView) findViewById(R.id.dianhua)).setText(m.getTel());
        ((TextView) findViewById(R.id.shengri)).setText(m.getBirthday());
        ((TextView) findViewById(R.id.status)).setText(m.getState());
        ((TextView) findViewById(R.id.dixin)).setText(m.getDixin());
        ((TextView) findViewById(R.id.ticheng)).setText(m.getTicheng());
        ((TextView) findViewById(R.id.chikaren)).setText(m.getChikaren());
        ((TextView) findViewById(R.id.kahao)).setText(m.getKahao());
        ((TextView) findViewById(R.id.kaihuhang)).setText(m.getKaihuhang());
        ((TextView) findViewById(R.id.pass)).setText(m.getPass());
        ((RelativeLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing is returned to the caller.
                finish();
            }
        });
    }
}

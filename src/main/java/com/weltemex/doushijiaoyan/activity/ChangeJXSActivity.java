/*
 * Lets the user pick a dealer and turn it into an id before ordering. On creation it shows a
 * progress dialog and asks the server for the current user's dealer list, and the handler fills
 * shuzu with each dealer's name. Tapping choose_shop opens a bottom wheel picker over shuzu; its
 * confirm button writes the chosen name into the wheelview text. Tapping queren sends the bianhao
 * text and that name to getgetjid. A successful reply opens XiadanActivity with the returned jid
 * and closes this screen.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改经销商
 */
public class ChangeJXSActivity extends Activity implements View.OnClickListener {

    private Button queren;
    private EditText bianhao;
    private RelativeLayout choose_shop;
    private TextView wheelview;
    private SweetAlertDialog pDialog;
    /**
     * Dealer names in server order, filled only by the DealersList_code reply. The index chosen in
     * the wheel picker is read back against this list.
     */
    private List<String> shuzu = new ArrayList<>();
    private LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changejxs);
        back = (LinearLayout) findViewById(R.id.back);
        bianhao = (EditText) findViewById(R.id.bianhao);
        choose_shop = (RelativeLayout) findViewById(R.id.choose_shop);
        wheelview = (TextView) findViewById(R.id.wheelview);
        queren = (Button) findViewById(R.id.queren);
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
        choose_shop.setOnClickListener(this);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
        // The dialog stays up until the dealer-list reply or a failure message reaches the
        // handler. Because it is cancelable, the user can dismiss it early while the request still
        // completes.
        pDialog.show();
        HttpUtil.getInstance().getDealersList(DoushiApp.getCurrentUser().getUserid(), handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_shop:
                // An empty list covers a user with no dealers, a list request that failed, and a
                // reply that has not arrived yet.
                if (shuzu.size() == 0) {
                    CustomToast.INSTANCE.showToastError(this, "你暂未添加经销商", R.mipmap.checkmark);
                } else {
                    // A new dialog is built on every tap, so its wheel starts at index 0 rather
                    // than at the last pick.
                    new WheelViewDialog(this).show();
                }
                break;
            case R.id.queren:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queren.getWindowToken(), 0);
                // The request goes out when either field has text, and both values are passed as
                // they are, so one of them may be empty. Whitespace-only input counts as text
                // here.
                if (wheelview.getText().toString()!=null&&!wheelview.getText().toString().equals("")||
                        bianhao.getText().toString()!=null&&!bianhao.getText().toString().equals("")){

                    pDialog.show();
                    HttpUtil.getInstance().getgetjid(bianhao.getText().toString(),wheelview.getText().toString(),handler);

                }else{
                    CustomToast.INSTANCE.showToastError(this, "请输入查询内容", R.mipmap.checkmark);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Bottom-sheet picker sized to the full screen width and one third of the screen height.
     */
    class WheelViewDialog extends Dialog {

        /**
         * Index of the wheel's current item, updated as the user scrolls and read on confirm. It
         * starts at 0, so confirming without scrolling picks the first dealer.
         */
        private int xuanzhong = 0;

        private TextView title;
        private int w;
        private Context context;
        private int h;

        public WheelViewDialog(Context context) {
            super(context, R.style.SizeDialog);
            this.context = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setGravity(Gravity.BOTTOM);
            w = context.getResources().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps integer precision: a screen 1920 pixels tall gives
            // 1920 * 2 / 6 = 640.
            h = context.getResources().getDisplayMetrics().heightPixels * 2 / 6;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_wheelview);
            initView();
            // Applies the width and height computed in the constructor once the content view
            // exists.
            getWindow().setLayout(w, h);
        }

        private void initView() {
            title = (TextView) findViewById(R.id.title);
            final WheelView wv = (WheelView) findViewById(R.id.wheel_view);
            TextView quxiao = (TextView) findViewById(R.id.quxiao);
            TextView queding = (TextView) findViewById(R.id.queding);


            List<String> mdata = new ArrayList<>();

            for (int i = 0; i < shuzu.size(); i++) {
                mdata.add(shuzu.get(i));
            }

            // The wheel gets a fixed-size list backed by a copy of the names, and opens on item
            // xuanzhong.
            wv.setItems(Arrays.asList(mdata.toArray(new String[]{})), xuanzhong);
            wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex, String item) {
                    xuanzhong = selectedIndex;
                }
            });
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The index comes from a copy of shuzu, so it matches shuzu as long as no name
                    // was added after the dialog was built.
                    wheelview.setText(shuzu.get(xuanzhong));
                }
            });
        }
    }
    /**
     * Created while the activity is being built on the main thread, so HttpUtil replies are
     * handled where views and toasts can be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(ChangeJXSActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.getjid_code:
                    String jidData = (String) msg.obj;

                    try {
                        JSONObject json = new JSONObject(jidData);
                        // Every reply carries a resultstutas flag. When it is false, resultmessage
                        // holds the text shown to the user.
                        boolean resultstutas = json.getBoolean("resultstutas");
                        if (resultstutas) {
                            JSONObject result=json.getJSONObject("result");

                            Intent intent=new Intent(ChangeJXSActivity.this, XiadanActivity.class);
                            intent.putExtra("jid",result.getString("jid"));
                            startActivity(intent);
                            // Because this screen finishes here, pressing back on the order screen
                            // skips this picker.
                            finish();

                        } else {
                            CustomToast.INSTANCE.showToastError(ChangeJXSActivity.this, json.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ChangeJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                    }
                    // Placed after the try block so the progress dialog closes on success, on a
                    // server refusal and on malformed JSON alike.
                    pDialog.dismiss();
                    break;
                case HttpUtil.DealersList_code:
                    String dealersData = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(dealersData);
                        boolean resultstutas = json.getBoolean("resultstutas");
                        if (resultstutas) {
                            JSONObject result=json.getJSONObject("result");
                            JSONArray dataArray=result.getJSONArray("dataArray");
                            // Names are appended, so shuzu keeps dataArray's order. An entry
                            // without a name throws, which ends the loop but keeps the names
                            // already added.
                            for (int i = 0; i <dataArray.length(); i++) {
                                JSONObject bean=dataArray.getJSONObject(i);
                                shuzu.add(bean.getString("name"));
                            }

                        } else {
                            CustomToast.INSTANCE.showToastError(ChangeJXSActivity.this, json.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ChangeJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                    }
                    pDialog.dismiss();
                    break;
            }
        }
    };

}

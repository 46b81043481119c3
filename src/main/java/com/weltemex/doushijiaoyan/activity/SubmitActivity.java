/*
 * Collects feedback text and sends it, with the current user's id, through
 * HttpUtil.getSubmitMessage. A progress dialog stays up until the handler receives the reply. The
 * handler dismisses the dialog in both of its branches. On success it thanks the user and closes
 * the screen; on a server-reported failure it shows the returned message and keeps the screen open
 * so the text can be sent again.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView bodadianhau,fankuilist;
    private EditText access;
    private Button submit;
    /**
     * Created in onCreate, before any click can reach submit, so it exists whenever a request is
     * started.
     */
    private SweetAlertDialog pDialog;
    /**
     * Runs on the thread that created the activity, so toasts and finish are called on the UI
     * thread. The what codes come from HttpUtil.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // server error
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(SubmitActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                // feedback submit response
                case HttpUtil.SubmitMessage_code:
                    // Dismissed before parsing, so a bad reply cannot leave the dialog on screen.
                    pDialog.dismiss();
                    String data5 = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(data5);
                        // Only a true "resultstutas" closes the activity; otherwise the typed text
                        // stays in place.
                        if (obj.getBoolean("resultstutas")) {
                            Toast.makeText(SubmitActivity.this, "感谢您提出宝贵意见，我们会继续努力", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SubmitActivity.this, obj.getString("resultmessage"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(SubmitActivity.this, getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        initview();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请稍后...");
        // Cancelable, so the user can close the dialog with back while the request is pending; the
        // later reply still reaches the handler.
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    /*
     * 初始化组件方法
     */
    private void initview() {
        back=(LinearLayout) findViewById(R.id.back);
        fankuilist=(TextView) findViewById(R.id.fankuilist);
        bodadianhau=(TextView) findViewById(R.id.bodadianhau);
        access=(EditText) findViewById(R.id.access);
        submit=(Button) findViewById(R.id.submit);
        fankuilist.setOnClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        bodadianhau.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Hides the soft keyboard first, whether or not the text passes the check below.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
                // Only non-empty text is sent. Whitespace-only text passes this check, so "  " is
                // submitted as it is.
                if(access.getText().toString()!=null&&!access.getText().toString().equals("")) {
                    pDialog.show();
                    // DoushiApp.getCurrentUser() must return a user here, since getUserid is
                    // called on it directly.
                    HttpUtil.getInstance().getSubmitMessage(DoushiApp.getCurrentUser().getUserid(),access.getText().toString(),handler);
                }else{
                    Toast.makeText(this, "请先输入您的宝贵意见", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }
}

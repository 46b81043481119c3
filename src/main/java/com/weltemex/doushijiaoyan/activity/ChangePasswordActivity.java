/*
 * Changes the signed-in user's password and forces a fresh login. The confirm button hides the
 * keyboard and checks that both fields have text. It then sends the user id, both values and the
 * app role to getModifyPassword, showing a progress dialog meanwhile. The handler closes that
 * dialog. On success it clears the stored user, calls the application's exit, opens LoginActivity
 * and finishes; otherwise it shows the server's message or a data error.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.cazaea.sweetalert.SweetAlertDialog;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener {

    private TextView name;
    private Button queren;
    private LinearLayout back;
    private EditText oldpad,newpad;
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        back = (LinearLayout) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.name);
        name.setText(DoushiApp.getCurrentUser().getName());
        // oldpad is bound to the et_newpass view and newpad to et_againpass. Their texts are sent
        // as the second and third arguments of getModifyPassword.
        oldpad = (EditText) findViewById(R.id.et_newpass);
        newpad = (EditText) findViewById(R.id.et_againpass);
        queren = (Button) findViewById(R.id.queren);
        queren.setOnClickListener(this);
        back.setOnClickListener(this);

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.queren:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queren.getWindowToken(), 0);
                // The fields are checked in order, oldpad first and then newpad, so only the first
                // empty field is reported. Whitespace-only text passes because the text is not
                // trimmed.
                if (oldpad.getText().toString()!=null&&!oldpad.getText().toString().equals("")){
                    if (newpad.getText().toString()!=null&&!newpad.getText().toString().equals("")){
                        pDialog.show();
                        HttpUtil.getInstance().getModifyPassword(DoushiApp.getCurrentUser().getUserid(),oldpad.getText().toString(),newpad.getText().toString(),DoushiApp.getRole(),handler);
                    }else {
                        CustomToast.INSTANCE.showToastError(this, "请输入新密码",R.mipmap.checkmark);
                    }
                }else {
                    CustomToast.INSTANCE.showToastError(this, "请先输入初始密码",R.mipmap.checkmark);
                }
                break;
        }
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.failed_code:
                    // Dismissed first so a network failure does not leave the dialog spinning.
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(ChangePasswordActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.ModifyPassword_code:
                    // Dismissed before parsing, so every outcome of the reply, including bad JSON,
                    // closes the dialog.
                    pDialog.dismiss();
                    String data = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(data);
                        boolean resultstutas = json.getBoolean("resultstutas");
                        if (resultstutas) {
                            CustomToast.INSTANCE.showToast(ChangePasswordActivity.this, "修改成功，请重新登录", R.mipmap.checkmark);
                            // Because the user is cleared first, the login screen starts with no
                            // current user set.
                            DoushiApp.setUser(null);
                            ((DoushiApp) getApplication()).exit();
                            Intent intent=new Intent(ChangePasswordActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            CustomToast.INSTANCE.showToastError(ChangePasswordActivity.this, json.getString("resultmessage"), R.mipmap.jg_hud_error_3x);

                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ChangePasswordActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);

                    }
                    break;
            }
        }
    };

}

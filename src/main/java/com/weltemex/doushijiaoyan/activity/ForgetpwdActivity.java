/*
 * Resets a forgotten password using a phone number and a verification code. The code button checks
 * the phone number against regExp and asks the server for a code. Only a positive reply starts the
 * 60-second TimeCount, which disables the button and counts down on it. The submit button checks
 * the phone, code and both password fields in turn, then sends phone, password and code to
 * getFindPassword. One handler receives both replies, closes the progress dialog, and either shows
 * the server's message or, after a successful reset, closes the screen.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetpwdActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private Button register_btn, yzmbtn;
    private EditText name, yzm, password, againpwd;
    /**
     * One timer per screen, reused for every code request and cancelled in onDestroy.
     */
    private TimeCount time;

    /**
     * 手机号正则表达式
     */
    private String regExp = "^((13[0-9])|(15[^4])|(16[0-9])|(18[0-9])|(17[0-8])|(19[0-9])|(147))\\d{8}$";

    private SweetAlertDialog pDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initview();
        onclick();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    /**
     * 初始化
     */
    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        name = (EditText) findViewById(R.id.name);
        yzm = (EditText) findViewById(R.id.yzm);
        password = (EditText) findViewById(R.id.password);
        againpwd = (EditText) findViewById(R.id.againpwd);
        register_btn = (Button) findViewById(R.id.register_btn);
        yzmbtn = (Button) findViewById(R.id.yzmbtn);
        // 60000 ms in total with a tick every 1000 ms gives about sixty one-second updates of the
        // button label.
        time = new TimeCount(60000, 1000);
    }

    /*
     * 点击事件
     */
    private void onclick() {
        back.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        yzmbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yzmbtn:
                // The pattern is matched against the untrimmed text, so spaces around the number
                // fail the format check.
                boolean isMatches = Pattern.compile(regExp).matcher(name.getText().toString()).matches();//正则为true格式正确
                // Whitespace-only input counts as empty and gets the missing-number toast, which
                // takes priority over the format message.
                if (name.getText().toString().trim().equals("") || name.getText().toString() == null) {
                    CustomToast.INSTANCE.showToastError(this, "请输入手机号", R.mipmap.jg_hud_error_3x);
                } else if (!isMatches) {
                    CustomToast.INSTANCE.showToastError(this, "手机号格式不正确", R.mipmap.jg_hud_error_3x);
                } else {
                    pDialog.show();
                    // The countdown is not started here; it waits for the server to confirm that
                    // the code was sent.
                    HttpUtil.getInstance().getVerificationCode(name.getText().toString(), handler);

                }
                break;
            case R.id.register_btn:
                // The phone rules are the same as for the code button. Each later field is checked
                // only if every earlier one passed, so a single toast names the first problem.
                boolean isMatches1 = Pattern.compile(regExp).matcher(name.getText().toString()).matches();//正则为true格式正确
                if (name.getText().toString().trim().equals("") ||
                        name.getText().toString() == null) {

                    CustomToast.INSTANCE.showToastError(this, "请输入手机号", R.mipmap.jg_hud_error_3x);

                } else if (!isMatches1) {

                    CustomToast.INSTANCE.showToastError(this, "手机号格式不正确", R.mipmap.jg_hud_error_3x);

                } else if (yzm.getText().toString().trim().equals("") ||
                        yzm.getText().toString() == null) {
                    CustomToast.INSTANCE.showToastError(this, "请输入验证码", R.mipmap.jg_hud_error_3x);

                } else if (password.getText().toString().trim().equals("") ||
                        password.getText().toString() == null) {//密码

                    CustomToast.INSTANCE.showToastError(this, "请输入密码", R.mipmap.jg_hud_error_3x);

                } else if (againpwd.getText().toString().trim().equals("") ||
                        againpwd.getText().toString() == null) {//再次输入密码

                    CustomToast.INSTANCE.showToastError(this, "请再次确认密码", R.mipmap.jg_hud_error_3x);

                } else if (!password.getText().toString().equals(againpwd.getText().toString())) {

                    CustomToast.INSTANCE.showToastError(this, "两次输入密码不一致", R.mipmap.jg_hud_error_3x);

                } else {
                    pDialog.show();
                    // Sends phone, new password and code, in that order.
                    HttpUtil.getInstance().getFindPassword(name.getText().toString(), password.getText().toString(), yzm.getText().toString(), handler);

                }
                break;
        }
    }


    /*
     * 60秒后重新获取验证码
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 多久一次调用
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            yzmbtn.setEnabled(true);
            yzmbtn.setText("获取验证码");
            yzmbtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            yzmbtn.setClickable(false);
            yzmbtn.setEnabled(false);
            // Shows whole seconds by integer division: 45300 ms left shows "45秒".
            yzmbtn.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(ForgetpwdActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.VerificationCode_code:
                    pDialog.dismiss();
                    String yzmData = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(yzmData);
                        boolean resultstutas = json.getBoolean("resultstutas");
                        if (resultstutas) {
                            // Because the timer starts only on success, a rejected request leaves
                            // the button usable at once.
                            time.start();
                            Toast.makeText(ForgetpwdActivity.this, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetpwdActivity.this, json.getString("resultmessage"), Toast.LENGTH_SHORT).show();
                            // cancel() alone does not call onFinish(), so onFinish() is called by
                            // hand to restore the button's label and state.
                            time.cancel();//停止倒计时
                            time.onFinish();//恢复按钮状态和点击事件
                        }
                    } catch (JSONException e) {
                        Toast.makeText(ForgetpwdActivity.this, getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        e.printStackTrace();
                    }

                    break;
                case HttpUtil.FindPassword_code:
                    pDialog.dismiss();
                    String findData = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(findData);
                        boolean resultstutas = json.getBoolean("resultstutas");
                        if (resultstutas) {
                            CustomToast.INSTANCE.showToast(ForgetpwdActivity.this, "请登录进入", R.mipmap.checkmark);
                            // Closing the screen returns the user to the previous screen to sign
                            // in with the new password.
                            finish();

                        } else {
                            CustomToast.INSTANCE.showToastError(ForgetpwdActivity.this, json.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ForgetpwdActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);

                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update the button after the screen is destroyed.
        time.cancel();
        super.onDestroy();
    }
}

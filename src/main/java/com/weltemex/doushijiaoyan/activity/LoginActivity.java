/*
 * Signs a user in by account and password. On start it registers itself with the application,
 * prefills both fields from the saved "user" preferences and requests a login image. The login
 * button validates the input, shows a progress dialog and sends the login request. Both replies
 * come back to one handler. A successful login stores the user and role in DoushiApp and saves the
 * credentials to preferences so the next start can prefill them. It then opens MyActivity and
 * closes this screen.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.squareup.picasso.Picasso;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.UserModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private ImageView loginimg;
    private EditText account, password;
    private Button login_btn;
    private TextView wangjimima;

    private SweetAlertDialog pDialog;
    private PreferenceUtils preferencesService;
    /**
     * Set in onCreate and used by onBackPressed to finish every registered screen.
     */
    DoushiApp application = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        application = (DoushiApp) getApplication();
        // Registered with the application, so that its exit() finishes this screen too.
        application.addActivity(this);
        preferencesService = new PreferenceUtils(this);

        loginimg = (ImageView) findViewById(R.id.loginimg);
        account = (EditText) findViewById(R.id.account);
        password = (EditText) findViewById(R.id.password);
        login_btn = (Button) findViewById(R.id.login_btn);
        wangjimima = (TextView) findViewById(R.id.wangjimima);
        login_btn.setOnClickListener(this);
        wangjimima.setOnClickListener(this);

        //填入保存的账号密码
        Map<String, Object> user = preferencesService.getUser("user");
        // The two keys are checked separately, so a saved account without a saved password still
        // fills the account field.
        if (user.get("tel") != null) {
            account.setText(user.get("tel").toString());
        }
        if (user.get("password") != null) {
            password.setText(user.get("password").toString());
        }

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));

        // The image request runs without the progress dialog; its reply is handled in the
        // LoginImg_code branch.
        HttpUtil.getInstance().getLoginImg(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The keyboard is hidden first so that it does not cover the toast or dialog that
                // follows.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(login_btn.getWindowToken(), 0);
                // The account is trimmed for both the empty check and the request. The password is
                // checked and sent exactly as typed, so a password made only of spaces passes this
                // check.
                if (account.getText().toString().trim().equals("")) {
                    CustomToast.INSTANCE.showToastError(this, "请输入账号", R.mipmap.checkmark);
                } else if (password.getText().toString().equals("")) {
                    CustomToast.INSTANCE.showToastError(this, "请输入密码", R.mipmap.checkmark);
                } else {
                    pDialog.show();
                    HttpUtil.getInstance().getLogin(account.getText().toString().trim(), password.getText().toString(), handler);
                }
                break;
            case R.id.wangjimima:
                startActivity(new Intent(this, ForgetpwdActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes every registered screen, this one included.
        application.exit();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached when either request fails, so a failed image fetch also shows this
                // server-error toast.
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(LoginActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.login_code://登录
                    pDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);
                        if (json.getBoolean("resultstutas")) {
                            JSONObject jResult = json.getJSONObject("result");
                            UserModel userModel = new UserModel();
                            userModel.setUserid(jResult.getString("userid"));
                            userModel.setName(jResult.getString("name"));
                            userModel.setTel(jResult.getString("tel"));
                            // The user and role are held statically in DoushiApp for later
                            // screens; MyNewsListActivity reads the role from there.
                            DoushiApp.setUser(userModel);
                            DoushiApp.setRole(jResult.getString("role"));

                            Map<String, Object> user = new HashMap<String, Object>();
                            user.put("userid", userModel.getUserid());
                            user.put("name", userModel.getName());
                            // The password is read from the field when the reply arrives, not when
                            // the request was sent. It is saved with the user so that onCreate can
                            // prefill it next time.
                            user.put("password", password.getText().toString());
                            user.put("tel", userModel.getTel());
                            preferencesService.saveUser("user", user);

                            startActivity(new Intent(LoginActivity.this, MyActivity.class));
                            // Finishing removes the login screen from the back stack, so pressing
                            // Back in MyActivity does not return here.
                            finish();
                        } else {
                            // A refused login shows the server's own message and leaves both
                            // fields as they are.
                            CustomToast.INSTANCE.showToastError(LoginActivity.this, json.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(LoginActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
                case HttpUtil.LoginImg_code://登录图片
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);
                        if (json.getBoolean("resultstutas")) {
                            String img = json.getJSONObject("result").getString("img");
                            // An empty URL keeps whatever image the layout already shows. A
                            // refused or malformed reply is ignored without a toast.
                            if (!img.equals("")) {
                                Picasso.with(LoginActivity.this).load(img).into(loginimg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}

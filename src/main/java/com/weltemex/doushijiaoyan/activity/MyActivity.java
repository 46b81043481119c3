/*
 * Home screen shown after login, with two menu sets chosen by the role string from DoushiApp: "0"
 * shows the D1–D3 blocks and any other value shows the M1–M3 blocks. Each time the screen starts
 * it shows a progress dialog, asks HttpUtil for profile data and, if the agreement flag for the
 * role is absent from shared preferences, for the agreement text. HttpUtil answers through the
 * handler field with message codes, and the handler fills the header views, stores the URLs that
 * onClick later passes on, and dismisses the dialog. Taps on tiles set shared order state and open
 * other screens, while logout and a double back press save the user with a blank password.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.squareup.picasso.Picasso;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.utils.PreferenceUtils;
import com.weltemex.doushijiaoyan.wheelview.DataSource;
import com.weltemex.doushijiaoyan.wheelview.KeyConstants;
import com.weltemex.doushijiaoyan.wheelview.PopUpBox;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  首页
 */
public class MyActivity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity; set near the end of onCreate and only used by addActivity to register
     * with the application.
     */
    private MyActivity oContext;
    /**
     * Stays null until onCreate casts getApplication(); addActivity and exitBy2Click both
     * dereference it, so neither may run before that assignment.
     */
    DoushiApp application = null;

    /**
     * Unread indicators: the handler toggles weidu_d for role "0" and weidu for every other role,
     * from the server's isweidu value.
     */
    private ImageView  weidu;
    private ImageView  weidu_d;
    private ImageView  headimage;
    private ImageView  bannerimg;
    private TextView name;
    private TextView nicheng;
    private TextView yeji;
    private Button queren;

    /**
     * Containers for the role-specific menus; onCreate makes the M blocks or the D blocks visible
     * and hides the other set.
     */
    private LinearLayout M1;
    private LinearLayout M2;
    private LinearLayout M3;
    private LinearLayout D1;
    private LinearLayout D2;
    private LinearLayout D3;

    /**
     * Fields ending in _d are the tiles inside the D blocks; each has a counterpart without the
     * suffix in the M blocks, except dealers, which has none.
     */
    private LinearLayout food_item1;
    private LinearLayout food_item1_d;
    private LinearLayout food_item2;
    private LinearLayout food_item2_d;
    private LinearLayout skin_item1;
    private LinearLayout skin_item1_d;
    private LinearLayout skin_item2;
    private LinearLayout skin_item2_d;
    private LinearLayout food_results;
    private LinearLayout skin_results;
    private LinearLayout dealers;
    private LinearLayout password;
    private LinearLayout message;
    private LinearLayout message_d;
    private LinearLayout password_d;
    private LinearLayout feedback;
    private LinearLayout feedback_d;
    private LinearLayout activity_center;
    private LinearLayout activity_center_d;
    private LinearLayout terms;
    private LinearLayout terms_d;

    /**
     * Created once in onCreate, shown in every onStart and dismissed by each branch of the handler
     * that handles a reply.
     */
    private SweetAlertDialog pDialog;
    private PreferenceUtils preferencesService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        // Used only to save the user record on logout and on double-back exit.
        preferencesService = new PreferenceUtils(MyActivity.this);

        // initview must run before onclick, because onclick calls setOnClickListener on the fields
        // that initview fills; in the reverse order every field would still be null and the first
        // call would throw NullPointerException.
        initview();
        onclick();

        // Building the dialog here lets every onStart reuse the same instance instead of creating
        // a new one on each return to this screen.
        pDialog = new SweetAlertDialog(MyActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("请稍后...") ;
        pDialog.setCancelable(true);

        //设置进度条颜色
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(MyActivity.this, R.color.theme_color));

        // Only the exact string "0" selects the D blocks; "1" or any other value falls to the M
        // blocks. A null role would throw here, so DoushiApp must hold a role before this screen
        // opens.
        if(DoushiApp.getRole().equals("0")){
            M1.setVisibility(View.GONE);
            M2.setVisibility(View.GONE);
            M3.setVisibility(View.GONE);
            D1.setVisibility(View.VISIBLE);
            D2.setVisibility(View.VISIBLE);
            D3.setVisibility(View.VISIBLE);
        }else{
            M1.setVisibility(View.VISIBLE);
            M2.setVisibility(View.VISIBLE);
            M3.setVisibility(View.VISIBLE);
            D1.setVisibility(View.GONE);
            D2.setVisibility(View.GONE);
            D3.setVisibility(View.GONE);
        }

        // Assigned after the views are set up and before addActivity, which reads it.
        application = (DoushiApp) getApplication();
        oContext = this;
        addActivity();
    }

    /**
     * Registers this screen with DoushiApp; exitBy2Click later ends the app through
     * application.exit().
     */
    public void addActivity() {
        application.addActivity(oContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so returning from any child
        // screen shows the dialog and fetches the profile afresh.
        pDialog.show();
        // The reply arrives on the handler as reflogin_code, or as failed_code if the request
        // fails.
        HttpUtil.getInstance().getreflogin(DoushiApp.getCurrentUser().getUserid(), DoushiApp.getRole(),handler);
        // This preferences file holds the agreement flags that the popup's click listener writes
        // in the handler.
        SharedPreferences pref = getSharedPreferences(KeyConstants.MySharedPreference,Context.MODE_PRIVATE);


        if(DoushiApp.getRole().equals("0")){

            // An empty string means no flag has been saved yet. Example: role "0" with Dealers_0
            // never written gives "", length 0, so the agreement is requested and later arrives as
            // PlatformTerms_code.
            String key = pref.getString(KeyConstants.Dealers_0,"");
            if(key.length()==0)
                HttpUtil.getInstance().getPlatformTerms("0",handler);

        }

        // Roles other than "0" and "1" request no agreement, even though onCreate gives them the M
        // blocks.
        if(DoushiApp.getRole().equals("1")){
            String key = pref.getString(KeyConstants.Manager_1,"");
            if(key.length()==0)
                HttpUtil.getInstance().getPlatformTerms("1",handler);
        }

    }

    //获取控件
    private void initview() {
        weidu = (ImageView) findViewById(R.id.weidu);
        weidu_d = (ImageView) findViewById(R.id.weidu_d);
        headimage = (ImageView) findViewById(R.id.headimage);
        bannerimg = (ImageView) findViewById(R.id.bannerimg);
        name = (TextView) findViewById(R.id.name);
        nicheng = (TextView) findViewById(R.id.nicheng);
        yeji = (TextView) findViewById(R.id.yeji);
        queren = (Button) findViewById(R.id.exit_btn);

        M1 = (LinearLayout) findViewById(R.id.M1);
        M2 = (LinearLayout) findViewById(R.id.M2);
        M3 = (LinearLayout) findViewById(R.id.M3);

        food_item1 = (LinearLayout) findViewById(R.id.food_item1);
        food_item2 = (LinearLayout) findViewById(R.id.food_item2);
        food_results = (LinearLayout) findViewById(R.id.food_results);
        message = (LinearLayout) findViewById(R.id.message);
        skin_item1 = (LinearLayout) findViewById(R.id.skin_item1);
        skin_item2 = (LinearLayout) findViewById(R.id.skin_item2);
        skin_results = (LinearLayout) findViewById(R.id.skin_results);
        dealers = (LinearLayout) findViewById(R.id.dealers);
        password = (LinearLayout) findViewById(R.id.password);
        feedback = (LinearLayout) findViewById(R.id.feedback);
        activity_center = (LinearLayout) findViewById(R.id.activity_center);
        terms = (LinearLayout) findViewById(R.id.terms);

        D1 = (LinearLayout) findViewById(R.id.D1);
        D2 = (LinearLayout) findViewById(R.id.D2);
        D3 = (LinearLayout) findViewById(R.id.D3);

        food_item1_d = (LinearLayout) findViewById(R.id.food_item1_d);
        food_item2_d = (LinearLayout) findViewById(R.id.food_item2_d);
        skin_item1_d = (LinearLayout) findViewById(R.id.skin_item1_d);
        skin_item2_d = (LinearLayout) findViewById(R.id.skin_item2_d);
        message_d = (LinearLayout) findViewById(R.id.message_d);
        password_d = (LinearLayout) findViewById(R.id.password_d);
        feedback_d = (LinearLayout) findViewById(R.id.feedback_d);
        activity_center_d = (LinearLayout) findViewById(R.id.activity_center_d);
        terms_d = (LinearLayout) findViewById(R.id.terms_d);
    }

    /**
     * Every tile and the logout button report to this activity's onClick, 23 registrations in all.
     * Views in the hidden block are registered too, but a GONE view receives no taps.
     */
    private void onclick() {
        queren.setOnClickListener(this);
        bannerimg.setOnClickListener(this);
        food_item1.setOnClickListener(this);
        food_item2.setOnClickListener(this);
        food_results.setOnClickListener(this);
        message.setOnClickListener(this);
        skin_item1.setOnClickListener(this);
        skin_item2.setOnClickListener(this);
        skin_results.setOnClickListener(this);
        dealers.setOnClickListener(this);
        password.setOnClickListener(this);
        feedback.setOnClickListener(this);
        activity_center.setOnClickListener(this);
        terms.setOnClickListener(this);

        food_item1_d.setOnClickListener(this);
        food_item2_d.setOnClickListener(this);
        skin_item1_d.setOnClickListener(this);
        skin_item2_d.setOnClickListener(this);
        message_d.setOnClickListener(this);
        password_d.setOnClickListener(this);
        feedback_d.setOnClickListener(this);
        activity_center_d.setOnClickListener(this);
        terms_d.setOnClickListener(this);
    }

    /**
     * Null until the first successful profile reply, so a banner tap before then passes a null url
     * extra.
     */
    private String imgUrl ;

    /**
     * Both start empty and are replaced by each successful profile reply; terms and terms_d pass
     * the current values on.
     */
    private  String managerUrl = "";
    private  String dealersUrl = "";

    @Override
    public void onClick(View v)
    {
        Intent i;
        switch (v.getId())
        {
            // Logout keeps userid, name and tel but saves a blank password under "user", clears
            // the current user in DoushiApp, opens LoginActivity, and finishes this screen so Back
            // cannot return to it.
            case R.id.exit_btn:
                //退出登录
                Map<String, Object> user = new HashMap<String, Object>();
                user.put("userid", DoushiApp.getCurrentUser().getUserid());
                user.put("name", DoushiApp.getCurrentUser().getName());
                user.put("password", "");
                user.put("tel", DoushiApp.getCurrentUser().getTel());
                preferencesService.saveUser("user", user);
                DoushiApp.setUser(null);
                i = new Intent(this, LoginActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.bannerimg:
                //Banner
                i = new Intent(this, WebViewActivity.class);
                i.putExtra("url",imgUrl);
                i.putExtra("title", "推荐");
                startActivity(i);
                break;

            // orderType on the DataSource singleton is shared state that the next screen reads: 0
            // for the food tiles, 1 for the skin tiles. It is set before startActivity so the
            // target already sees the new value.
            case R.id.food_item1:
                //食品下单  (管理)
                Log.i("首页 -- ", "食品下单");
                DataSource.getInstance().orderType = 0 ;
                // The M-block path goes through ChangeJXSActivity first, while the D-block path
                // opens XiadanActivity directly with the user's own id as "jid".
                i = new Intent(this, ChangeJXSActivity.class);
                startActivity(i);
                break;

            case R.id.food_item1_d:
                //食品下单  (经销商)
                Log.i("首页 -- ", "食品下单");
                DataSource.getInstance().orderType = 0 ;
                i = new Intent(this, XiadanActivity.class);
                i.putExtra("jid", DoushiApp.getCurrentUser().getUserid());
                startActivity(i);
                break;

            case R.id.food_item2:
                //食品订单 (管理)
                Log.i("首页 -- ", "食品订单");
                DataSource.getInstance().orderType = 0 ;
                i = new Intent(this, OrderListActivity.class);
                i.putExtra("userid", DoushiApp.getCurrentUser().getUserid());  //平台（经销商）ID
                // The role string travels as "type", so the same list screen serves both roles;
                // the M and D tiles send identical extras.
                i.putExtra("type", DoushiApp.getRole());  //0平台 1:管理
                startActivity(i);
                break;

            case R.id.food_item2_d:
                //食品订单  (经销商)
                Log.i("首页 -- ", "食品订单");
                DataSource.getInstance().orderType = 0 ;
                i = new Intent(this, OrderListActivity.class);
                i.putExtra("userid", DoushiApp.getCurrentUser().getUserid());  //平台（经销商）ID
                i.putExtra("type", DoushiApp.getRole());  //0平台 1:管理
                startActivity(i);
                break;

            case R.id.skin_item1:
                //化妆品下单  (管理)
                Log.i("首页 -- ", "化妆品下单");
                DataSource.getInstance().orderType = 1 ;
                startActivity(new Intent(this,ChangeJXSActivity.class));
                break;

            case R.id.skin_item1_d:
                //化妆品下单  (经销商)
                Log.i("首页 -- ", "化妆品下单");
                DataSource.getInstance().orderType = 1 ;
                i = new Intent(this, XiadanActivity.class);
                i.putExtra("jid", DoushiApp.getCurrentUser().getUserid());
                startActivity(i);
                break;

            case R.id.skin_item2:
                //化妆品订单  (管理)
                Log.i("首页 -- ", "化妆品订单");
                DataSource.getInstance().orderType = 1 ;
                i = new Intent(this, OrderListActivity.class);
                i.putExtra("userid", DoushiApp.getCurrentUser().getUserid());
                i.putExtra("type", DoushiApp.getRole());  //0平台 1:管理
                startActivity(i);
                break;

            case R.id.skin_item2_d:
                //化妆品订单  (经销商)
                Log.i("首页 -- ", "化妆品订单");
                DataSource.getInstance().orderType = 1 ;
                i = new Intent(this, OrderListActivity.class);
                i.putExtra("userid", DoushiApp.getCurrentUser().getUserid());
                i.putExtra("type", DoushiApp.getRole());  //0平台 1:管理
                startActivity(i);
                break;

            // Both results tiles open MyYejiListActivity and differ only in the orderType they set
            // beforehand.
            case R.id.food_results:
                //食品业绩 (管理)
                Log.i("首页 -- ", "食品业绩");
                DataSource.getInstance().orderType = 0 ;
                startActivity(new Intent(this, MyYejiListActivity.class));
                break;

            case R.id.skin_results:
                //化妆品业绩  (管理)
                Log.i("首页 -- ", "化妆品业绩");
                DataSource.getInstance().orderType = 1 ;
                startActivity(new Intent(this, MyYejiListActivity.class));
                break;

            // No orderType is set here, so DataSource keeps whatever value the last tile left.
            case R.id.dealers:
                //经销商
                Log.i("首页 -- ", "经销商");
                startActivity(new Intent(this, JingxiaoMainActivity.class));
                break;

            case R.id.message:
                //我的消息  （管理)
                Log.i("首页 -- ", "我的消息");
                startActivity(new Intent(this, MyNewsListActivity.class));
                break;
            case R.id.message_d:
                //我的消息  （经销商)
                Log.i("首页 -- ", "我的消息");
                startActivity(new Intent(this, MyNewsListActivity.class));
                break;
            case R.id.password:
                //修改密码 (管理)
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.password_d:
                //修改密码 (经销商)
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.feedback:
                //意见反馈 (管理)
                startActivity(new Intent(this, SubmitActivity.class));
                break;
            case R.id.feedback_d:
                //意见反馈 (经销商)
                startActivity(new Intent(this, SubmitActivity.class));
                break;
            // activity_center in the M block opens MyjxsListActivity, while activity_center_d in
            // the D block opens MyHuodongActivity; despite the matching ids the targets differ.
            case R.id.activity_center:
                //经销商列表(管理)
                startActivity(new Intent(this, MyjxsListActivity.class));
                break;
            case R.id.activity_center_d:
                // 活动中心(经销商)
                startActivity(new Intent(this, MyHuodongActivity.class));
                break;
            // The URL comes from the latest profile reply and is still the empty string if no
            // reply has succeeded yet.
            case R.id.terms:
                //经理协议
                i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", managerUrl);
                i.putExtra("title", "经理协议");
                startActivity(i);
                break;
            case R.id.terms_d:
                //平台协议（经销商）
                i = new Intent(this,WebViewActivity.class);
                i.putExtra("url", dealersUrl);
                i.putExtra("title", "平台协议");
                startActivity(i);
                break;

            default:
                break;
        }

    }

    //双击返回键退出
    private static volatile Boolean isExit = false;

    /**
     * Only ACTION_DOWN of the Back key is taken over; returning true consumes it, so the default
     * Back handling that would finish the activity never runs. The matching ACTION_UP and all
     * other keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return exitBy2Click();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The first press sets isExit, shows a toast and schedules a Timer task that clears the flag
     * after 2000 ms on the timer's own thread. A press while the flag is set saves the user with a
     * blank password and calls application.exit(). Example: presses at 0 s and 1.5 s exit; presses
     * at 0 s and 2.5 s just show the toast twice. It always returns true.
     */
    private boolean exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
        else {
            Map<String, Object> user = new HashMap<String, Object>();
            user.put("userid", DoushiApp.getCurrentUser().getUserid());
            user.put("name", DoushiApp.getCurrentUser().getName());
            user.put("password", "");
            user.put("tel", DoushiApp.getCurrentUser().getTel());
            preferencesService.saveUser("user", user);

            application.exit();
        }
        return true;
    }

    /**
     * Created with the no-argument Handler constructor during field initialisation on the main
     * thread, so handleMessage runs on the main looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            JSONObject jsonObject;
            switch (msg.what) {
                // Both requests report failure with this code, so a failure of either dismisses
                // the shared progress dialog.
                case HttpUtil.failed_code://服务器请求失败
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(MyActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.reflogin_code://设置数据
                    result = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(result);
                        // If the success flag or any key read below is missing, getBoolean or
                        // getString throws JSONException, which lands in the data_exception catch.
                        if (jsonObject.getBoolean("resultstutas")) {
                            JSONObject jResult = jsonObject.getJSONObject("result");
                            // Picasso refuses an empty path, so an empty link loads nothing.
                            if (!jResult.getString("img").equals(""))
                                Picasso.with(MyActivity.this).load(jResult.getString("img")).into(bannerimg);
                            // Same empty-value guard as the banner, here for the avatar.
                            if (!jResult.getString("avatar").equals(""))
                                Picasso.with(MyActivity.this).load(jResult.getString("avatar")).into(headimage);

                            name.setText("欢迎" + jResult.getString("name"));
                            // The amounts are joined exactly as the server sends them. Example:
                            // performance "120.5" and foodPerformance "80" give "化妆品订单 : ￥ 120.5
                            // 日用品订单 : ￥ 80".
                            yeji.setText("化妆品订单 : ￥ " + jResult.getString("performance") +
                                    "  日用品订单 : ￥ " + jResult.getString("foodPerformance") );
                            nicheng.setText( jResult.getString("nickName") );

                            // Saved for onClick: imgUrl for the banner, managerUrl for terms and
                            // dealersUrl for terms_d.
                            imgUrl = jResult.getString("imgUrl");
                            managerUrl = jResult.getString("managerUrl");
                            dealersUrl = jResult.getString("dealersUrl");


                            // Role "0" uses weidu_d and other roles use weidu; an isweidu value of
                            // "0" hides the indicator and any other value shows it.
                            if(DoushiApp.getRole().equals("0")){

                                if( jResult.getString("isweidu").equals("0") ){
                                    weidu_d.setVisibility(View.GONE);
                                }else{
                                    weidu_d.setVisibility(View.VISIBLE);
                                }


                            }else{
                                if( jResult.getString("isweidu").equals("0") ){
                                    weidu.setVisibility(View.GONE);
                                }else{
                                    weidu.setVisibility(View.VISIBLE);
                                }

                            }

                        } else {
                            CustomToast.INSTANCE.showToastError(MyActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // The dialog is dismissed on both the success and the server-error path,
                        // and the catch below also dismisses it, so the spinner never stays up
                        // after a parsed reply.
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(MyActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;


                // This reply can arrive while the profile request is still pending; its dismiss
                // hides the shared progress dialog before the profile data is shown.
                case HttpUtil.PlatformTerms_code://平台协议
                    result = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("resultstutas")) {

                            String tip = jsonObject.getJSONObject("result").getString("content");

                            final PopUpBox dlg = new PopUpBox();
                            dlg.centerShow(MyActivity.this, tip);

                            // Tapping the popup stores the flag for the current role: Dealers_0 =
                            // "0" for role "0", otherwise Manager_1 = "1". onStart checks only
                            // whether the value is empty, so any stored value stops future
                            // requests. apply() writes the value asynchronously.
                            dlg.setCustomOnClickListener(new PopUpBox.ClickListener() {
                                @Override
                                public void Click(View v) {
                                    //保存已读协议
                                    if(DoushiApp.getRole().equals("0")){

                                        SharedPreferences pref = getSharedPreferences(KeyConstants.MySharedPreference, MODE_PRIVATE);
                                        SharedPreferences.Editor edt = pref.edit();
                                        edt.putString(KeyConstants.Dealers_0,"0" );
                                        edt.apply();
                                    }else{
                                        SharedPreferences pref = getSharedPreferences(KeyConstants.MySharedPreference, MODE_PRIVATE);
                                        SharedPreferences.Editor edt = pref.edit();
                                        edt.putString(KeyConstants.Manager_1,"1" );
                                        edt.apply();
                                    }


                                }
                            });

                        } else {
                            CustomToast.INSTANCE.showToastError(MyActivity.this, jsonObject.getString("resultmessage"),
                                    R.mipmap.jg_hud_error_3x);
                        }

                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(MyActivity.this, getString(R.string.data_exception),
                                R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;



                default:
                    break;
            }
        }
    };

}

/*
 * Runs a form on which the signed-in user registers a new dealer, shown under the user's own name
 * and sent with the user's id. On creation it sets up the shared image picker, binds the views and
 * asks the server for the province, city and district tree. A single Handler takes every server
 * reply by message code: it fills shengModels, shows the fetched dealer number, or closes the
 * screen after a successful add. Click handlers open pickers whose results land in labels and
 * fields. The submit branch reads them back, checks them in order, encodes the chosen photos and
 * sends one add request. Region ids only resolve if the tree reply has arrived before the user
 * picks a region, because the picker listener matches names against shengModels.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.CityModel;
import com.weltemex.doushijiaoyan.model.QuModel;
import com.weltemex.doushijiaoyan.model.ShengModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.utils.ImageUtils;
import com.weltemex.doushijiaoyan.utils.imagepicker.GlideImageLoader;
import com.weltemex.doushijiaoyan.utils.imagepicker.SelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商
 */
public class ADDJXSActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView huoqu;  //获取按钮
    private TextView bianhao;//经销商编号
    private TextView zhengjiantype; //证件类型
    private EditText mima;  //经销商密码
    private EditText name;  //姓名
    private EditText zhengjianid; //证件号码
    private EditText dizhi;//收货地址
    private EditText dianhua; //电话
    private EditText qq;//qq
    private EditText weixin;//微信
    private EditText youxiang;//邮箱
    private Button tijiao_btn;//提交信息按钮
    private RelativeLayout rr_item1; //证件类型选择

    private RelativeLayout rr_item2; //经销区域
    private RelativeLayout rr_item3; //经销区域
    private RelativeLayout rr_item4; //经销区域
    private RelativeLayout rr_item5; //生日选择
    private RelativeLayout rr_item7; //状态选择

    private TextView jingliren;//选择的经理人
    private TextView shengfen; //省份
    private TextView cehngshi; //城市
    private TextView quxian;//地区
    private TextView shengri;//生日
    private TextView zhuangtai;//状态

    /**
     * Used by both the camera and the album launches in chooseImage; onActivityResult accepts
     * results only under this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Tapping either image starts a photo pick, and the chosen photo is later drawn back into the
     * same view.
     */
    private ImageView business_license_imageView; //营业执照
    private ImageView card_imageView;//身份证

    /**
     * One progress dialog built in initview and reused for every request. Each handler branch
     * dismisses it, whether the reply succeeded, failed or could not be parsed.
     */
    private SweetAlertDialog pDialog; //弹窗
    /**
     * Province to city to district tree, appended to by the region reply and searched by name in
     * the region picker listener.
     */
    private List<ShengModel> shengModels = new ArrayList<>();

    /**
     * Status code sent with the add request: "1" for 正常 and "2" for 屏蔽, set together with the
     * zhuangtai label. The submit check reads the label, not this value, so the default goes out
     * only once the label is non-empty.
     */
    private String zhuangtaizhi = "1"; //状态值
    /**
     * Each pick of the region picker clears these and sets them from shengModels. The submit check
     * asks for the region again while they are empty, so these defaults are never submitted.
     */
    private String provinceId = "91";
    private String cityId = "382";
    private String areaId = "1201";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initview, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addjx);
        initview();
    }

    /**
     * Configures the picker, binds views and listeners, builds the progress dialog and starts the
     * region request. It reads DoushiApp.getCurrentUser(), so a signed-in user must exist before
     * this screen opens.
     */
    private void initview() {
        // ImagePicker is a shared instance, so these settings stay on it for any later launch. The
        // output size of 1000 by 1000 matches the size used when the result is displayed.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不进行裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setOutPutX(1000); //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000); //保存文件的高度。单位像素
        imagePicker.setMultiMode(false); //设置多选模式
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）

        back = findViewById(R.id.back);
        huoqu = findViewById(R.id.huoqu);
        bianhao = findViewById(R.id.bianhao);
        zhengjiantype = findViewById(R.id.zhengjiantype);
        mima = findViewById(R.id.mima);
        name = findViewById(R.id.name);
        zhengjianid = findViewById(R.id.zhengjianid);
        dizhi = findViewById(R.id.dizhi);
        dianhua = findViewById(R.id.dianhua);
        qq = findViewById(R.id.qq);
        weixin = findViewById(R.id.weixin);
        youxiang = findViewById(R.id.youxiang);
        tijiao_btn = findViewById(R.id.tijiao_btn);
        rr_item1 = findViewById(R.id.rr_item1);
        rr_item2 = findViewById(R.id.rr_item2);
        rr_item3 = findViewById(R.id.rr_item3);
        rr_item4 = findViewById(R.id.rr_item4);
        rr_item5 = findViewById(R.id.rr_item5);
        rr_item7 = findViewById(R.id.rr_item7);

        jingliren = findViewById(R.id.jingliren);
        shengfen = findViewById(R.id.shengfen);
        cehngshi = findViewById(R.id.cehngshi);
        quxian = findViewById(R.id.quxian);
        shengri = findViewById(R.id.shengri);
        zhuangtai = findViewById(R.id.zhuangtai);
        business_license_imageView = findViewById(R.id.business_license_imageView);
        card_imageView = findViewById(R.id.card_imageView);

        // One listener, this activity, serves every clickable view; onClick tells them apart by
        // view id.
        back.setOnClickListener(this);
        rr_item1.setOnClickListener(this);
        rr_item2.setOnClickListener(this);
        rr_item3.setOnClickListener(this);
        rr_item4.setOnClickListener(this);
        rr_item5.setOnClickListener(this);
        rr_item7.setOnClickListener(this);
        tijiao_btn.setOnClickListener(this);
        huoqu.setOnClickListener(this);
        business_license_imageView.setOnClickListener(this); //营业执照
        card_imageView.setOnClickListener(this); //身份证正面

        // The current user's name is shown as the manager, and the same user's id is sent with the
        // number, region and add requests.
        jingliren.setText(DoushiApp.getCurrentUser().getName()); //经理人

        pDialog = new SweetAlertDialog(ADDJXSActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(ADDJXSActivity.this, R.color.theme_color));
        // Fires at start without showing pDialog. The reply arrives as AccessToaAddress_code and
        // fills shengModels for the region picker.
        HttpUtil.getInstance().getAccessToaAddress(DoushiApp.getCurrentUser().getUserid(), handler);

    }

    /**
     * Built as a field on the main thread, so handleMessage runs there and may touch views
     * directly. Every reply is a JSON string in msg.obj with a boolean resultstutas. On false,
     * resultmessage is shown. On a JSONException, the data_exception text is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.DealersNumber_code:  //获取经销商编号
                    // Reply to the huoqu request; the dealer number lives under result.number.
                    String getnum = (String) msg.obj;
                    try {
                        JSONObject js = new JSONObject(getnum);
                        if (js.getBoolean("resultstutas")) { //成功


                            JSONObject result = js.getJSONObject("result");
                            // Submit refuses an empty number, so the user must fetch one through
                            // huoqu before the form can be sent.
                            bianhao.setText(result.getString("number"));


                        } else {  //失败
                            CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, js.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;
                case HttpUtil.AccessToaAddress_code: //获取省市区
                    // Expects result.provinceArray, where each province has cityArray and each
                    // city has areaArray, with id and name keys at each level. A missing key
                    // throws and ends in the data_exception toast.
                    String cityData = (String) msg.obj;

                    try {
                        JSONObject js = new JSONObject(cityData);
                        if (js.getBoolean("resultstutas")) { //成功
                            JSONObject result = js.getJSONObject("result");
                            JSONArray provinceArray = result.getJSONArray("provinceArray");
                            // Models are appended, not replaced. Provinces parsed before a failing
                            // entry stay in shengModels, and a second reply would add the whole
                            // tree again.
                            for (int i = 0; i < provinceArray.length(); i++) {
                                ShengModel shengModel = new ShengModel();
                                shengModel.setId(provinceArray.getJSONObject(i).getString("provinceId")); //省
                                shengModel.setName(provinceArray.getJSONObject(i).getString("provinceName"));
                                List<CityModel> cityModels = new ArrayList<>();

                                JSONArray cityArray = provinceArray.getJSONObject(i).getJSONArray("cityArray");
                                for (int j = 0; j < cityArray.length(); j++) {
                                    CityModel cityModel = new CityModel();
                                    cityModel.setId(cityArray.getJSONObject(j).getString("cityId"));
                                    cityModel.setName(cityArray.getJSONObject(j).getString("cityName"));
                                    List<QuModel> quModels = new ArrayList<>();

                                    JSONArray areaArray = cityArray.getJSONObject(j).getJSONArray("areaArray");
                                    for (int k = 0; k < areaArray.length(); k++) {
                                        QuModel quModel = new QuModel();
                                        quModel.setId(areaArray.getJSONObject(k).getString("areaId"));
                                        quModel.setName(areaArray.getJSONObject(k).getString("areaName"));
                                        quModels.add(quModel);
                                    }
                                    // Each city gets its own district list and each province its
                                    // own city list, so the listener can walk them by index.
                                    cityModel.setQuModels(quModels);

                                    cityModels.add(cityModel);
                                }
                                shengModel.setCityModels(cityModels);

                                shengModels.add(shengModel);
                            }
                        } else {  //失败
                            CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, js.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;
                case HttpUtil.AddDealers_code: //添加经销商结果
                    // Reply to the add request sent from the submit branch.
                    String addResult = (String) msg.obj;
                    try {
                        JSONObject js = new JSONObject(addResult);
                        if (js.getBoolean("resultstutas")) { //成功
                            // On success the screen closes. On failure the form stays filled, so
                            // the user can correct it and submit again.
                            finish();
                        } else {  //失败
                            CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, js.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;
                // Sent when the request itself fails rather than returning JSON. There is nothing
                // to parse, so the progress dialog is closed and a generic server error is shown.
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.huoqu:
                // The progress dialog stays up until the DealersNumber_code or failed_code branch
                // dismisses it.
                pDialog.show();
                HttpUtil.getInstance().getDealersNumber(DoushiApp.getCurrentUser().getUserid(), handler);
                break;
            case R.id.rr_item1: //证件类型选择
                List<String> str = new ArrayList<>();
                str.add("身份证");
                str.add("行驶证");
                // The chosen label text itself, not a code, is what the submit sends as the
                // document type.
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                zhengjiantype.setText("身份证");
                                break;
                            case 1:
                                zhengjiantype.setText("行驶证");
                                break;
                        }
                    }
                }, str);
                break;
            case R.id.rr_item2: //经销区域
                // All three region rows open the same picker, preset to the current labels so it
                // starts at the previous choice.
                diqu(shengfen.getText().toString(), cehngshi.getText().toString(), quxian.getText().toString());
                break;
            case R.id.rr_item3:
                diqu(shengfen.getText().toString(), cehngshi.getText().toString(), quxian.getText().toString());
                break;
            case R.id.rr_item4:
                diqu(shengfen.getText().toString(), cehngshi.getText().toString(), quxian.getText().toString());
                break;
            case R.id.rr_item5:
                // The picker opens on today's date. Calendar.MONTH is zero-based, as
                // DatePickerDialog expects.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); //获取当前年份
                int mMonth = c.get(Calendar.MONTH);//获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

                DatePickerDialog dialog = new DatePickerDialog(ADDJXSActivity.this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String mon = "";
                        String tian = "";
                        if ((month + 1) < 10) {
                            mon = "0" + (month + 1);
                        } else {
                            mon = (month + 1) + "";
                        }
                        if (day < 10) {
                            tian = "0" + day;
                        } else {
                            tian = day + "";
                        }
                        shengri.setText(year + "-" + mon + "-" + tian);
                    }
                }, mYear, mMonth, mDay);
                dialog.setTitle("生日选择");
                dialog.show();

                break;

            case R.id.rr_item7:
                List<String> ziti = new ArrayList<>();
                ziti.add("正常");
                ziti.add("屏蔽");
                // Position 0 sets status "1" and position 1 sets "2"; the label and the code
                // always change together.
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                zhuangtaizhi = "1";
                                zhuangtai.setText("正常");
                                break;
                            case 1:
                                zhuangtaizhi = "2";
                                zhuangtai.setText("屏蔽");
                                break;
                        }
                    }
                }, ziti);


                break;
            case R.id.tijiao_btn: //提交数据
                // Fields are checked in form order, and the first empty one stops the submit with
                // its own toast, so only one problem is reported at a time.
                String str_bh = bianhao.getText().toString();
                if (str_bh == null || str_bh.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请获取编号", R.mipmap.checkmark);
                    return;
                }
                String str_mima = mima.getText().toString();
                if (str_mima == null || str_mima.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请输入密码", R.mipmap.checkmark);
                    return;
                }
                String str_name = name.getText().toString();
                if (str_name == null || str_name.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请输入姓名", R.mipmap.checkmark);
                    return;
                }
                String str_zhengjiantype = zhengjiantype.getText().toString();
                if (str_zhengjiantype == null || str_zhengjiantype.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请选择证件类型", R.mipmap.checkmark);
                    return;
                }
                String str_zhengjianid = zhengjianid.getText().toString();
                if (str_zhengjianid == null || str_zhengjianid.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请输入证件号码", R.mipmap.checkmark);
                    return;
                }

                // The province label and the ids are checked. The city and district labels are always
                // set together with it by the picker listener, which also sets or clears the ids.
                String str_shengfen = shengfen.getText().toString();
                if (str_shengfen == null || str_shengfen.equals("") || areaId.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请选择省市区", R.mipmap.checkmark);
                    return;
                }
                String str_dizhi = dizhi.getText().toString();
                if (str_dizhi == null || str_dizhi.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请输入收货地址", R.mipmap.checkmark);
                    return;
                }
                String str_dianhua = dianhua.getText().toString();
                if (str_dianhua == null || str_dianhua.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请输入电话", R.mipmap.checkmark);
                    return;
                }
                String str_shengri = shengri.getText().toString();
                if (str_shengri == null || str_shengri.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请选择生日", R.mipmap.checkmark);
                    return;
                }

                String str_zhuangtai = zhuangtai.getText().toString();
                if (str_zhuangtai == null || str_zhuangtai.equals("")) {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请选择状态", R.mipmap.checkmark);
                    return;
                }

                // The document number must be longer than 14 characters. A 15 or 18 character
                // number passes, while a 14 character one gets the "请输入正确的证件号码" toast.
                if (zhengjianid.getText().toString().length() > 14) {
                    // The front photo is required; the licence photo below is optional and goes
                    // out as an empty string.
                    if (cardLujing.length() == 0) {
                        CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请上传身份证正面照片", R.mipmap.checkmark);
                        return;
                    }
                    // The dialog opens only after every check passes. The AddDealers_code or
                    // failed_code branch closes it.
                    pDialog.show();
                    // Both photos are stored as file paths, and bitmapToString turns each path
                    // into the string that goes into the request.
                    String zheng = ImageUtils.bitmapToString(cardLujing);

                    String yingye;
                    if (lujing.length() > 0) { //营业执照
                        yingye = ImageUtils.bitmapToString(lujing);
                    } else {
                        yingye = "";
                    }

                    // Arguments are positional and must follow getAddDealers' parameter order. The
                    // first and the seventeenth are passed as empty strings, and the region ids
                    // come from the picker listener, not from the labels.
                    HttpUtil.getInstance().getAddDealers(
                            "",
                            bianhao.getText().toString(),
                            mima.getText().toString(),
                            name.getText().toString(),
                            DoushiApp.getCurrentUser().getUserid(),
                            zhengjiantype.getText().toString(),
                            zhengjianid.getText().toString(),
                            provinceId,
                            cityId,
                            areaId,
                            dizhi.getText().toString(),
                            dianhua.getText().toString(),
                            qq.getText().toString(),
                            weixin.getText().toString(),
                            youxiang.getText().toString(), //邮箱
                            shengri.getText().toString(), //生日
                            "",
                            zhuangtaizhi, //状态值
                            zheng,//身份证正面照
                            yingye,//营业执照
                            handler
                    );
                } else {
                    CustomToast.INSTANCE.showToastError(ADDJXSActivity.this, "请输入正确的证件号码", R.mipmap.checkmark);
                }

                break;
            case R.id.business_license_imageView: //营业执照
                // chooseImage's argument is stored in selType: 1 sends the result to the licence,
                // 0 to the front of the ID card.
                chooseImage(1);
                break;
            case R.id.card_imageView:
                chooseImage(0);
                break;
        }
    }

    /**
     * 地区选择
     */
    private void diqu(String shengs, String shis, String qus) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden so it does not cover the wheel. rr_item2's token works for all
        // three rows because they share this window.
        imm.hideSoftInputFromWindow(rr_item2.getWindowToken(), 0);
        //地址选择器的使用
        CityPicker cityPicker = new CityPicker.Builder(ADDJXSActivity.this)
                .textSize(20)
                .titleTextColor("#ffffff")
                .titleBackgroundColor("#0752B8")
                .confirTextColor("#FFFFFF")
                .cancelTextColor("#FFFFFF")
                .title("")
                .backgroundPop(0xa0000000)
                .province(shengs)
                .city(shis)
                .district(qus)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)        //省份滚轮是否可以循环滚动
                .cityCyclic(false)           //城市滚轮是否可以循环滚动
                .districtCyclic(false)       //区县滚轮是否循环滚动
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        // The listener is attached right after show, in the same main-thread call, so it is in
        // place before any pick can be delivered.
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                shengfen.setText(province); //省份
                cehngshi.setText(city); //城市
                quxian.setText(district); //地区
                // The ids are cleared first, so a pick that finds no match leaves none for the submit
                // check to accept.
                provinceId = cityId = areaId = "";
                // Walks every district in the tree, so the cost is the total district count. If
                // several entries carried the same three names, the last one found would set the
                // ids.
                for (int i = 0; i < shengModels.size(); i++) {
                    for (int j = 0; j < shengModels.get(i).getCityModels().size(); j++) {
                        for (int k = 0; k < shengModels.get(i).getCityModels().get(j).getQuModels().size(); k++) {
                            if (province.equals(shengModels.get(i).getName()) && city.equals(shengModels.get(i).getCityModels().get(j).getName())
                                    && district.equals(shengModels.get(i).getCityModels().get(j).getQuModels().get(k).getName())) {
                                // The region ids come from matching the province, city and district
                                // names against the tree built in case 1004. If nothing matches, or
                                // shengModels is still empty, the ids stay empty.
                                provinceId = shengModels.get(i).getId(); //获取Id
                                cityId = shengModels.get(i).getCityModels().get(j).getId();
                                areaId = shengModels.get(i).getCityModels().get(j).getQuModels().get(k).getId();
                            }
                        }
                    }
                }
            }

            // Cancelling leaves the labels and ids exactly as they were before the picker opened.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 显示dialog
     *
     * @param strs     显示内容
     * @param listener item点击监听
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> strs) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, strs);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Records which image the next pick belongs to: 0 for the front of the ID card, anything else
     * for the licence. It is set before the picker launches and read in onActivityResult.
     */
    private int selType;

    //区分图片
    private void chooseImage(int type) {
        selType = type;
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0: // 直接调起相机
                        // The limit is set back to 1 on each launch because the picker instance is
                        // shared, and onActivityResult reads only the first returned image.
                        ImagePicker.getInstance().setSelectLimit(1);
                        intent = new Intent(ADDJXSActivity.this, ImageGridActivity.class);
                        // The EXTRAS_TAKE_PICKERS extra asks the image grid to open the camera directly. The
                        // album branch below leaves it out.
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        intent = new Intent(ADDJXSActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    default:
                        break;
                }
            }
        }, list);
    }

    /**
     * Each holds a local file path, with an empty string meaning no photo has been chosen yet. The
     * submit check tests their length and converts them only at send time.
     */
    private String lujing = "";//营业执照
    private String cardLujing = ""; //身份证正面照

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // selType is routed here: 0 replaces the ID card photo and any other value
                    // replaces the licence photo, so a new pick overwrites the earlier one.
                    if (selType == 0) { //身份证正面照
                        cardLujing = images.get(0).path;  //身份证正面
                        // The chosen image is drawn into the view that was tapped, at the picker's
                        // 1000 by 1000 output size.
                        ImagePicker.getInstance().getImageLoader().displayImage(ADDJXSActivity.this, cardLujing, card_imageView, 1000, 1000);
                    } else { // 营业执照
                        lujing = images.get(0).path; //营业执照
                        ImagePicker.getInstance().getImageLoader().displayImage(ADDJXSActivity.this, lujing, business_license_imageView, 1000, 1000);

                    }
                }
            }
        }
    }
}

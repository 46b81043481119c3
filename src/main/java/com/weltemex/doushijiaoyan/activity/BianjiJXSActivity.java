/*
 * Shows a form for editing one dealer, filled from the JingxiaoModel and ids passed in the
 * launching intent, and sends the edited values to the server. The user types some fields and
 * picks the rest (certificate type, region, birthday, status and two photos) through dialogs.
 * Every server reply arrives at the one Handler, which dispatches on msg.what: a number reply
 * fills bianhao, a submit reply closes the screen on success, and the address reply builds
 * shengModels. The region picker uses shengModels to turn the chosen names into the ids that are
 * submitted. Picked photos come back in onActivityResult as file paths and are encoded only when
 * the form is submitted.
 */
package com.weltemex.doushijiaoyan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.squareup.picasso.Picasso;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.CityModel;
import com.weltemex.doushijiaoyan.model.JingxiaoModel;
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
 * 编辑经销商
 */

public class BianjiJXSActivity extends Activity implements View.OnClickListener {
    /**
     * Row views that open pickers: rr_item1 is certificate type, rr_item2 to rr_item4 all open the
     * region picker, rr_item5 is birthday and rr_item7 is status.
     */
    private LinearLayout back;
    private RelativeLayout rr_item1, rr_item2, rr_item3, rr_item4, rr_item5, rr_item7;
    /**
     * These labels are filled by fuzhi, by pickers or by server replies, never by typing; their
     * text is what the submit checks read.
     */
    private TextView huoqu, bianhao, zhengjiantype, jingliren, shengfen, cehngshi, quxian, shengri, zhuangtai;
    private Button tijiao_btn;
    private SweetAlertDialog pDialog;
    /**
     * bianhaoid comes from the "bianhao" extra and is shown in bianhao; jxsid comes from the "id"
     * extra and is sent as the first argument of the submit call.
     */
    private String bianhaoid, jxsid;
    /**
     * Required: fuzhi reads it unguarded, and submit falls back on its card image URL when no new
     * card photo was picked.
     */
    private JingxiaoModel model;
    private EditText mima, name, zhengjianid, dizhi, dianhua, qq, weixin, youxiang;
    private List<ShengModel> shengModels = new ArrayList<ShengModel>();
    /**
     * Status code that is submitted, "1" for 正常 and "2" otherwise; fuzhi and the status picker
     * keep it in step with the zhuangtai label.
     */
    private String zhuangtaizhi = "1";
    /**
     * These ids are only defaults. fuzhi() overwrites them from the model, and each pick of the
     * region picker clears them and sets them from the names found in shengModels.
     */
    private String provinceId = "91";
    private String cityId = "382";
    private String areaId = "1201";
    /**
     * Tapping either image opens chooseImage; the picked photo then replaces what Picasso loaded
     * from the model.
     */
    private ImageView business_license_imageView, card_imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview looks up the views, and initview must run before
        // fuzhi, which writes into those views.
        setContentView(R.layout.activity_bianjijx);
        initview();
        // The extras are read before fuzhi because fuzhi uses bianhaoid and model.
        bianhaoid = getIntent().getStringExtra("bianhao");
        jxsid = getIntent().getStringExtra("id");
        model = (JingxiaoModel) getIntent().getSerializableExtra("model");

        fuzhi();
        // One progress dialog is shared by every request: it is shown before the number request
        // and before submit, and each handler branch dismisses it.
        pDialog = new SweetAlertDialog(BianjiJXSActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(BianjiJXSActivity.this, R.color.theme_color));
        // Loads the province, city and district tree that is answered as message 1004. Until it
        // arrives shengModels is empty, and a district picked before then leaves the ids empty.
        HttpUtil.getInstance().getAccessToaAddress(DoushiApp.getCurrentUser().getUserid(), handler);
    }

    /**
     * Sets up the ImagePicker singleton for single photos (no crop, 1000 by 1000 output), finds
     * every view and wires all clickable ones to this activity's onClick.
     */
    private void initview() {
        // getInstance returns one shared picker, so these settings stay in force for anything else
        // that uses it later.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）

        back = (LinearLayout) this.findViewById(R.id.back);
        huoqu = (TextView) this.findViewById(R.id.huoqu);
        bianhao = (TextView) this.findViewById(R.id.bianhao);
        zhengjiantype = (TextView) this.findViewById(R.id.zhengjiantype);
        mima = (EditText) this.findViewById(R.id.mima);
        name = (EditText) this.findViewById(R.id.name);
        zhengjianid = (EditText) this.findViewById(R.id.zhengjianid);
        dizhi = (EditText) this.findViewById(R.id.dizhi);
        dianhua = (EditText) this.findViewById(R.id.dianhua);
        qq = (EditText) this.findViewById(R.id.qq);
        weixin = (EditText) this.findViewById(R.id.weixin);
        youxiang = (EditText) this.findViewById(R.id.youxiang);
        tijiao_btn = (Button) this.findViewById(R.id.tijiao_btn);
        rr_item1 = (RelativeLayout) this.findViewById(R.id.rr_item1);
        rr_item2 = (RelativeLayout) this.findViewById(R.id.rr_item2);
        rr_item3 = (RelativeLayout) this.findViewById(R.id.rr_item3);
        rr_item4 = (RelativeLayout) this.findViewById(R.id.rr_item4);
        rr_item5 = (RelativeLayout) this.findViewById(R.id.rr_item5);
        rr_item7 = (RelativeLayout) this.findViewById(R.id.rr_item7);
        jingliren = (TextView) this.findViewById(R.id.jingliren);
        shengfen = (TextView) this.findViewById(R.id.shengfen);
        cehngshi = (TextView) this.findViewById(R.id.cehngshi);
        quxian = (TextView) this.findViewById(R.id.quxian);
        shengri = (TextView) this.findViewById(R.id.shengri);
        zhuangtai = (TextView) this.findViewById(R.id.zhuangtai);

        business_license_imageView = (ImageView) findViewById(R.id.business_license_imageView);
        card_imageView = (ImageView) findViewById(R.id.card_imageView);
        back.setOnClickListener(this);
        rr_item1.setOnClickListener(this);
        rr_item2.setOnClickListener(this);
        rr_item3.setOnClickListener(this);
        rr_item4.setOnClickListener(this);
        rr_item5.setOnClickListener(this);
        rr_item7.setOnClickListener(this);
        tijiao_btn.setOnClickListener(this);
        huoqu.setOnClickListener(this);
        business_license_imageView.setOnClickListener(this);
        card_imageView.setOnClickListener(this);
        // The manager label shows the logged-in user's name rather than a value from the model,
        // and fuzhi does not overwrite it.
        jingliren.setText(DoushiApp.getCurrentUser().getName());
    }

    /**
     * Copies the dealer in model into the form, takes the stored region ids and loads any stored
     * photos, so that a form submitted unchanged sends the stored values.
     */
    private void fuzhi() {
        bianhao.setText(bianhaoid);
        mima.setText(model.getPassword());
        name.setText(model.getName());
        zhengjiantype.setText(model.getCertificateType());
        zhengjianid.setText(model.getCertificateNumber());
        shengfen.setText(model.getSheng());
        quxian.setText(model.getQu());
        cehngshi.setText(model.getShi());
        // The address field is filled from getQuyu and is sent back as the address argument on
        // submit.
        dizhi.setText(model.getQuyu());
        dianhua.setText(model.getDianhua());
        qq.setText(model.getQQ());
        weixin.setText(model.getWeChat());
        youxiang.setText(model.getEmail());
        shengri.setText(model.getShengri());
        zhuangtai.setText(model.getStatus());
        // These replace the field defaults, so a submit with no region picked sends the model's
        // own ids.
        provinceId = model.getProvinceId();
        cityId = model.getCityId();
        areaId = model.getAreaId();

        Log.d("地址 -- ", model.getCardImg());
        // A photo is loaded only when its URL is non-empty; an empty URL leaves the view's default
        // image.
        if (model.getCardImg().length() > 0) {
            Picasso.with(this).load(model.getCardImg()).into(card_imageView);
        }
        if (model.getBusinessLicenseImg().length() > 0) {
            Picasso.with(this).load(model.getBusinessLicenseImg()).into(business_license_imageView);
        }
        // Only the exact text "正常" maps to "1"; "屏蔽" or any other stored status maps to "2".
        if (model.getStatus().equals("正常")) {
            zhuangtaizhi = "1";
        } else {
            zhuangtaizhi = "2";
        }
    }

    /**
     * Routes every click on this screen; the submit branch checks the whole form before anything
     * is sent.
     */
    @Override
    public void onClick(View v) {
        List<String> strings;
        switch (v.getId()) {
            // The number passed here becomes selType and picks the slot for the returned photo: 1
            // for the business licence, 0 for the ID card.
            case R.id.business_license_imageView:
                chooseImage(1);
                break;

            case R.id.card_imageView:
                chooseImage(0);
                break;
            case R.id.back:
                finish();
                break;
            // Requests a fresh number; the DealersNumber_code reply replaces the text in bianhao.
            case R.id.huoqu:
                pDialog.show();
                HttpUtil.getInstance().getDealersNumber(DoushiApp.getCurrentUser().getUserid(), handler);
                break;
            case R.id.rr_item1:
                // Position 0 or 1 in this list decides the label set below; the order of the two
                // entries must match the switch.
                strings = new ArrayList<String>();
                strings.add("身份证");
                strings.add("行驶证");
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

                            default:
                                break;
                        }

                    }
                }, strings);
                break;
            case R.id.rr_item7:
                // The picker sets both the visible label and zhuangtaizhi, so the code sent always
                // matches what is shown.
                strings = new ArrayList<String>();
                strings.add("正常");
                strings.add("屏蔽");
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

                            default:
                                break;
                        }

                    }
                }, strings);
                break;
            case R.id.rr_item2:
                // All three region rows open the same picker, seeded with the names now shown so
                // it opens at the current choice.
                diqu(shengfen.getText().toString(), cehngshi.getText().toString(), quxian.getText().toString());
                break;
            case R.id.rr_item3:
                diqu(shengfen.getText().toString(), cehngshi.getText().toString(), quxian.getText().toString());
                break;
            case R.id.rr_item4:
                diqu(shengfen.getText().toString(), cehngshi.getText().toString(), quxian.getText().toString());
                break;
            case R.id.rr_item5:
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens at today's date, not at the stored birthday.
                DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                // DatePicker months count from zero, so one is added before
                                // padding; for example year 2020, month 2, day 5 becomes
                                // "2020-03-05".
                                month = month + 1;
                                String strmonth, strday;
                                if (month < 10) {
                                    strmonth = "0" + month;
                                } else {
                                    strmonth = month + "";
                                }
                                if (dayOfMonth < 10) {
                                    strday = "0" + dayOfMonth;
                                } else {
                                    strday = dayOfMonth + "";
                                }
                                shengri.setText(year + "-" + strmonth + "-" + strday);
                            }
                        }, year, month, day);
                dialog.setTitle("生日选择");
                dialog.show();
                break;
            // Checks run in form order and the first empty or invalid field shows its own toast,
            // so nothing is sent until every check passes.
            case R.id.tijiao_btn:
                if (bianhao.getText().toString() != null && !bianhao.getText().toString().equals("")) {
                    if (mima.getText().toString() != null && !mima.getText().toString().equals("")) {
                        if (name.getText().toString() != null && !name.getText().toString().equals("")) {
                            if (zhengjiantype.getText().toString() != null && !zhengjiantype.getText().toString().equals("")) {
                                if (zhengjianid.getText().toString() != null && !zhengjianid.getText().toString().equals("")) {
                                    // The region check also needs areaId, which the picker leaves
                                    // empty when the chosen names are not found in shengModels.
                                    if (shengfen.getText().toString() != null && !shengfen.getText().toString().equals("") && !areaId.equals("")) {
                                        if (dizhi.getText().toString() != null && !dizhi.getText().toString().equals("")) {
                                            if (dianhua.getText().toString() != null && !dianhua.getText().toString().equals("")) {
                                                if (shengri.getText().toString() != null && !shengri.getText().toString().equals("")) {
                                                    if (zhuangtai.getText().toString() != null && !zhuangtai.getText().toString().equals("")) {
                                                        // The certificate number must be longer than 14
                                                        // characters: 15 or 18 passes, 14 shows the error
                                                        // toast.
                                                        if (zhengjianid.getText().toString().length() > 14) {

                                                            // A card photo is needed either as a newly picked
                                                            // path or as an existing URL in the model; either
                                                            // one is enough.
                                                            if (cardLujing.length() == 0 && model.getCardImg().length() == 0) {
                                                                CustomToast.INSTANCE.showToastError(this, "请上传身份证正面照片", R.mipmap.checkmark);
                                                            } else {
                                                                pDialog.show();
                                                                // card and yingye stay empty strings when no new
                                                                // photo was picked in this session, and only new
                                                                // picks are encoded.
                                                                String card = "";
                                                                if (cardLujing.length() > 0) {
                                                                    card = ImageUtils.bitmapToString(cardLujing);
                                                                }
                                                                String yingye = "";
                                                                if (lujing.length() > 0) {
                                                                    yingye = ImageUtils.bitmapToString(lujing);
                                                                }
                                                                // Arguments in order: jxsid, number, password, name,
                                                                // current user id, certificate type and number,
                                                                // province, city and area ids, address, phone, QQ,
                                                                // WeChat, email, birthday, an empty string, status
                                                                // code, card image, licence image, and the handler
                                                                // that gets the reply.
                                                                HttpUtil.getInstance().getAddDealers(jxsid, bianhao.getText().toString(), mima.getText().toString(), name.getText().toString(),
                                                                        DoushiApp.getCurrentUser().getUserid(), zhengjiantype.getText().toString(), zhengjianid.getText().toString(),
                                                                        provinceId, cityId, areaId, dizhi.getText().toString(), dianhua.getText().toString(),
                                                                        qq.getText().toString(), weixin.getText().toString(), youxiang.getText().toString(),
                                                                        shengri.getText().toString(), "", zhuangtaizhi, card, yingye, handler);
                                                            }
                                                        } else {
                                                            CustomToast.INSTANCE.showToastError(this, "请输入正确的证件号码", R.mipmap.checkmark);
                                                        }
                                                    } else {
                                                        CustomToast.INSTANCE.showToastError(this, "请选择状态", R.mipmap.checkmark);
                                                    }
                                                } else {
                                                    CustomToast.INSTANCE.showToastError(this, "请选择生日", R.mipmap.checkmark);
                                                }
                                            } else {
                                                CustomToast.INSTANCE.showToastError(this, "请输入电话", R.mipmap.checkmark);
                                            }
                                        } else {
                                            CustomToast.INSTANCE.showToastError(this, "请输入收货地址", R.mipmap.checkmark);
                                        }
                                    } else {
                                        CustomToast.INSTANCE.showToastError(this, "请选择省市区", R.mipmap.checkmark);
                                    }
                                } else {
                                    CustomToast.INSTANCE.showToastError(this, "请输入证件号码", R.mipmap.checkmark);
                                }
                            } else {
                                CustomToast.INSTANCE.showToastError(this, "请选择证件类型", R.mipmap.checkmark);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(this, "请输入姓名", R.mipmap.checkmark);
                        }
                    } else {
                        CustomToast.INSTANCE.showToastError(this, "请输入密码", R.mipmap.checkmark);
                    }
                } else {
                    CustomToast.INSTANCE.showToastError(this, "请获取编号", R.mipmap.checkmark);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Created with the activity on the main thread, so replies are handled there and can update
     * the widgets directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject;
            switch (msg.what) {
                // Any failed request ends up here: the progress dialog is closed and a generic
                // server error toast is shown.
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;

                case HttpUtil.DealersNumber_code:
                    // The reply is a JSON string with a boolean "resultstutas"; on true the new
                    // number is read from result.number, on false "resultmessage" is shown.
                    String getnum = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(getnum);
                        if (jsonObject.getBoolean("resultstutas")) {
                            jsonObject = jsonObject.getJSONObject("result");
                            bianhao.setText(jsonObject.getString("number"));
                        } else {
                            CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        // Missing keys or text that is not JSON land here; the number in bianhao
                        // is left unchanged.
                        CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;
                case HttpUtil.AddDealers_code:
                    String addResult = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(addResult);
                        // A successful submit closes the screen at once; on failure the form stays
                        // as it was so the user can retry.
                        if (jsonObject.getBoolean("resultstutas")) {
                            finish();
                        } else {
                            CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;

                // Builds the region tree from result.provinceArray, where each province holds a
                // cityArray and each city holds an areaArray, keeping both ids and names at every
                // level.
                case HttpUtil.AccessToaAddress_code:
                    String cityData = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(cityData);
                        if (jsonObject.getBoolean("resultstutas")) {
                            jsonObject = jsonObject.getJSONObject("result");
                            JSONArray provinceArray = jsonObject.getJSONArray("provinceArray");
                            // Each province is appended to shengModels only after all its cities
                            // are parsed, so a parse error partway through keeps only the
                            // provinces already done.
                            for (int i = 0; i < provinceArray.length(); i++) {
                                ShengModel shengModel = new ShengModel();
                                shengModel.setId(provinceArray.getJSONObject(i).getString("provinceId"));
                                shengModel.setName(provinceArray.getJSONObject(i).getString("provinceName"));
                                List<CityModel> cityModels = new ArrayList<CityModel>();
                                JSONArray cityArray = provinceArray.getJSONObject(i).getJSONArray("cityArray");
                                for (int ii = 0; ii < cityArray.length(); ii++) {
                                    CityModel cityModel = new CityModel();
                                    cityModel.setId(cityArray.getJSONObject(ii).getString("cityId"));
                                    cityModel.setName(cityArray.getJSONObject(ii).getString("cityName"));
                                    List<QuModel> quModels = new ArrayList<QuModel>();
                                    JSONArray areaArray = cityArray.getJSONObject(ii).getJSONArray("areaArray");
                                    for (int iii = 0; iii < areaArray.length(); iii++) {
                                        QuModel quModel = new QuModel();
                                        quModel.setId(areaArray.getJSONObject(iii).getString("areaId"));
                                        quModel.setName(areaArray.getJSONObject(iii).getString("areaName"));
                                        quModels.add(quModel);
                                    }
                                    cityModel.setQuModels(quModels);
                                    cityModels.add(cityModel);
                                }
                                shengModel.setCityModels(cityModels);
                                // Appended without clearing; the list is loaded once, from
                                // onCreate.
                                shengModels.add(shengModel);
                            }
                        } else {
                            CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(BianjiJXSActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Opens the three-level region picker at the given names and, on confirm, shows the picked
     * names and sets the region ids from shengModels.
     */
    private void diqu(String sheng, String shi, String qu) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any open soft keyboard using the window token of rr_item2, which belongs to this
        // screen's window.
        imm.hideSoftInputFromWindow(rr_item2.getWindowToken(), 0); //强制隐藏键盘
        // Only the province wheel wraps around; the city and district wheels stop at their ends,
        // and seven rows are visible.
        CityPicker cityPicker = new CityPicker.Builder(this).textSize(20)
                .titleTextColor("#ffffff")
                .titleBackgroundColor("#0752B8")
                .confirTextColor("#FFFFFF")
                .cancelTextColor("#FFFFFF")
                .title("")
                .backgroundPop(0xa0000000)
                .province(sheng)
                .city(shi)
                .district(qu)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // citySelected holds province, city and district names at indexes 0, 1 and 2.
                shengfen.setText(citySelected[0]);
                cehngshi.setText(citySelected[1]);
                quxian.setText(citySelected[2]);
                // Ids are looked up by province, city and district name together. They are cleared
                // first, so if no names match the ids stay empty and the submit check asks for the
                // region again.
                provinceId = cityId = areaId = "";
                // Every district in the tree is checked, and when several match the last one sets
                // the ids.
                for (int i = 0; i < shengModels.size(); i++) {
                    for (int ii = 0; ii < shengModels.get(i).getCityModels().size(); ii++) {
                        for (int iii = 0; iii < shengModels.get(i).getCityModels().get(ii).getQuModels().size(); iii++) {
                            if (citySelected[0].equals(shengModels.get(i).getName()) && citySelected[1].equals(shengModels.get(i).getCityModels().get(ii).getName())
                                    && citySelected[2].equals(shengModels.get(i).getCityModels().get(ii).getQuModels().get(iii).getName())) {
                                provinceId = shengModels.get(i).getId();
                                cityId = shengModels.get(i).getCityModels().get(ii).getId();
                                areaId = shengModels.get(i).getCityModels().get(ii).getQuModels().get(iii).getId();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows a list dialog of names that reports the tapped position to listener; it is not shown
     * while the activity is finishing, and callers here ignore the returned dialog.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Set by chooseImage and read in onActivityResult: 0 sends the result to the card slot and any
     * other value to the licence slot.
     */
    private int selType;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Local path of the licence photo picked in this session; an empty string means none was
     * picked and the model's URL stays in use.
     */
    private String lujing = "";
    /**
     * Local path of the ID card photo picked in this session, with the same empty-string rule as
     * lujing.
     */
    private String cardLujing = "";

    /**
     * Records which slot the next photo fills, then asks whether to use the camera or the gallery;
     * both choices open ImageGridActivity for a REQUEST_CODE_SELECT result.
     */
    private void chooseImage(int type) {
        selType = type;
        List<String> strings;
        strings = new ArrayList<String>();
        strings.add("拍照");
        strings.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent cameraIntent = new Intent(BianjiJXSActivity.this, ImageGridActivity.class);
                        // This extra makes the picker open the camera directly instead of the
                        // gallery grid.
                        cameraIntent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(cameraIntent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        // 打开相册
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(BianjiJXSActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    default:
                        break;
                }

            }
        }, strings);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries data is handled; cancelling leaves the previous path
        // and image as they were.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CODE_SELECT) {
            //添加图片返回结果集
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

            // The first item is used because the select limit is one; the chosen path is kept and
            // shown at once, and is encoded only on submit.
            if (images != null) {
                if (selType == 0) {//身份证
                    cardLujing = images.get(0).path;
                    ImagePicker.getInstance().getImageLoader().displayImage(this, cardLujing, card_imageView, 1000, 1000);
                } else {
                    lujing = images.get(0).path;
                    ImagePicker.getInstance().getImageLoader().displayImage(this, lujing, business_license_imageView, 1000, 1000);
                }
            }
        }
    }
}

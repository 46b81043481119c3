/*
 * Lets the user attach a photo as payment proof for one order and upload it. onCreate reads the
 * order number and labels from the launching Intent, configures the shared ImagePicker and wires
 * the clicks. Tapping the image offers camera or gallery, and onActivityResult stores the chosen
 * path in lujing and previews it. Submitting needs lujing; it encodes the file with ImageUtils and
 * sends it with the current user id and order number through HttpUtil, whose reply reaches
 * handler, which closes the progress dialog and, on success, finishes the screen.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.utils.ImageUtils;
import com.weltemex.doushijiaoyan.utils.imagepicker.GlideImageLoader;
import com.weltemex.doushijiaoyan.utils.imagepicker.SelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付凭证
 */

public class ZhifuPingzhengActivity extends Activity implements View.OnClickListener{
    private TextView bianhao;
    private TextView shijian;
    private TextView name;
    private TextView price;
    private ImageView pingzheng;
    private Button tijiao_btn;
    private RelativeLayout back;
    private EditText access;
    private String ordernumber;
    private SweetAlertDialog pDialog;
    /**
     * Request code used for both the camera and the gallery launch; onActivityResult accepts
     * results only for this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Path of the picked image; null until the picker returns an item, and the submit button
     * refuses to upload while it is null or empty.
     */
    private String lujing;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfpz);
        Intent intent=getIntent();
        // Read before initview, which writes this number into the order-number label; it is also
        // the order number sent with the upload.
        ordernumber=intent.getStringExtra("bianhao");
        initview();
        onclick();
        pDialog = new SweetAlertDialog(ZhifuPingzhengActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    private void initview() {
        // ImagePicker.getInstance() is shared by the whole process, so these settings stay in
        // force for any other screen using it until changed. Single mode with crop: one image,
        // cropped through an 800x800 rectangular focus frame and saved at 1000x1000 pixels.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);//焦点框的宽度，单位像素
        imagePicker.setFocusHeight(800);

        back=(RelativeLayout) findViewById(R.id.ll_back);
        access=(EditText) findViewById(R.id.access);
        pingzheng=(ImageView) findViewById(R.id.pingzheng);
        bianhao=(TextView) findViewById(R.id.bianhao);
        name=(TextView) findViewById(R.id.name);
        shijian=(TextView) findViewById(R.id.shijian);
        price=(TextView) findViewById(R.id.price);
        tijiao_btn=(Button) findViewById(R.id.tijiao_btn);
        bianhao.setText("订单编号 : "+ordernumber );
        // Missing extras show as the text "null" after the prefix, since string concatenation
        // turns a null into "null".
        name.setText("姓名 : "+getIntent().getStringExtra("name"));
        shijian.setText("下单时间 : "+getIntent().getStringExtra("shijian"));
        price.setText("  ￥ "+getIntent().getStringExtra("jiage"));
    }

    private void onclick() {
        back.setOnClickListener(this);
        pingzheng.setOnClickListener(this);
        tijiao_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.pingzheng:
                final List<String> liebiao = new ArrayList<>();
                liebiao.add("拍照");
                liebiao.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Index 0 opens the picker straight into the camera through
                        // EXTRAS_TAKE_PICKERS, index 1 opens the gallery grid; both use
                        // REQUEST_CODE_SELECT, so their results are handled alike.
                        switch (i){
                            case 0:
                                // Reset on the shared instance before each launch so that one
                                // image comes back whatever limit another screen last set.
                                ImagePicker.getInstance().setSelectLimit(1);
                                Intent intent = new Intent(ZhifuPingzhengActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(1);
                                Intent intent1 = new Intent(ZhifuPingzhengActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1,REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, liebiao);
                break;
            case R.id.tijiao_btn:
                if (lujing==null|| lujing.equals("")){
                    CustomToast.INSTANCE.showToastError(ZhifuPingzhengActivity.this, "请上传支付凭证照片", R.mipmap.jg_hud_error_3x);
                }else{
                    // The dialog is shown before the request starts; only handler dismisses it,
                    // once the reply arrives.
                    pDialog.show();
                    String tupian= ImageUtils.bitmapToString(lujing);
                    HttpUtil.getInstance().getuploadCredentials(DoushiApp.getCurrentUser().getUserid(),ordernumber,tupian,handler);
                }
                break;
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so the toasts and finish()
     * below run there. Message codes other than the two handled cases are ignored and leave the
     * progress dialog open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json;
            switch (msg.what) {
                case HttpUtil.uploadCredentials_code:
                    json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The reply is a JSON object whose boolean "resultstutas" marks success;
                        // on failure its "resultmessage" text is shown and the screen stays open.
                        // The dialog is dismissed in both branches and when the body is not valid
                        // JSON.
                        if (jsonObject.getBoolean("resultstutas")) {
                            CustomToast.INSTANCE.showToastError(ZhifuPingzhengActivity.this, "上传成功", R.mipmap.checkmark);
                            finish();
                        } else {
                            CustomToast.INSTANCE.showToastError(ZhifuPingzhengActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ZhifuPingzhengActivity.this, getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                    break;
                // HttpUtil's failure code: only a generic server-error toast is shown, and the
                // screen stays open so the user can submit again.
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(ZhifuPingzhengActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;

            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves lujing and the preview unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // The select limit is 1, so only the first item is used; its path is kept for
                    // upload and drawn into the proof image at up to 1000x1000.
                    lujing=images.get(0).path;
                    ImagePicker.getInstance().getImageLoader().displayImage(ZhifuPingzhengActivity.this, images.get(0).path, pingzheng, 1000, 1000);
                }
            }
        }
    }
    /**
     * Shows the chooser only while the activity is not finishing; the dialog is returned either
     * way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

}

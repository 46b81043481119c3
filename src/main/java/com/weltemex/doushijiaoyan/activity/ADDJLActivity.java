/*
 * Provides a form screen for entering a new record's details: document type, region, birthday,
 * gender, status, and a number fetched from the server. Taps on rows go through onClick, which
 * opens a list chooser, a region picker or a date picker, and each picker writes its choice
 * straight into the matching text view. Tapping the fetch label shows a progress dialog and starts
 * a request whose reply comes back as a Message on the activity's handler. The handler then fills
 * the number field or shows an error toast, and in both cases closes the progress dialog. The
 * current user's name is shown in the jingliren label at startup.
 */
package com.weltemex.doushijiaoyan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.utils.imagepicker.SelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADDJLActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private Button tijiao_btn;
    private RelativeLayout rr_item1;
    private RelativeLayout rr_item2;
    private RelativeLayout rr_item3;
    private RelativeLayout rr_item4;
    private RelativeLayout rr_item5;
    private RelativeLayout rr_item6;
    private RelativeLayout rr_item7;
    private TextView zhengjiantype;
    private EditText mima;
    private EditText name;
    private EditText zhengjianid;
    private EditText dizhi;
    private EditText dianhua;
    /**
     * Province, city and district labels; the region picker fills all three together.
     */
    private TextView shengfen;
    private TextView cehngshi;
    private TextView quxian;
    private TextView shengri;
    private TextView xingbie;
    private TextView zhuangtai;
    private TextView jingliren;
    /**
     * Filled only from a successful server reply after the huoqu label is tapped.
     */
    private TextView bianhao;
    private TextView huoqu;
    /**
     * Shown before the number request and dismissed by the handler once a failure or a number
     * reply arrives.
     */
    private SweetAlertDialog pDialog;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addjx);
        // Views must be bound before anything else touches them, and initview reads the current
        // user's name with no null check, so a current user must already be set.
        initview();
        // The dialog can be cancelled by the user.
        this.pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请稍后...");
        this.pDialog.setCancelable(true);
        this.pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.theme_color));
    }

    private void initview() {
        this.back = (LinearLayout) findViewById(R.id.back);
        this.huoqu = (TextView) findViewById(R.id.huoqu);
        this.bianhao = (TextView) findViewById(R.id.bianhao);
        this.zhengjiantype = (TextView) findViewById(R.id.zhengjiantype);
        this.mima = (EditText) findViewById(R.id.mima);
        this.name = (EditText) findViewById(R.id.name);
        this.zhengjianid = (EditText) findViewById(R.id.zhengjianid);
        this.dizhi = (EditText) findViewById(R.id.dizhi);
        this.dianhua = (EditText) findViewById(R.id.dianhua);
        this.tijiao_btn = (Button) findViewById(R.id.tijiao_btn);
        this.rr_item1 = (RelativeLayout) findViewById(R.id.rr_item1);
        this.rr_item2 = (RelativeLayout) findViewById(R.id.rr_item2);
        this.rr_item3 = (RelativeLayout) findViewById(R.id.rr_item3);
        this.rr_item4 = (RelativeLayout) findViewById(R.id.rr_item4);
        this.rr_item5 = (RelativeLayout) findViewById(R.id.rr_item5);
        this.rr_item6 = (RelativeLayout) findViewById(R.id.rr_item6);
        this.rr_item7 = (RelativeLayout) findViewById(R.id.rr_item7);
        this.jingliren = (TextView) findViewById(R.id.jingliren);
        this.shengfen = (TextView) findViewById(R.id.shengfen);
        this.cehngshi = (TextView) findViewById(R.id.cehngshi);
        this.quxian = (TextView) findViewById(R.id.quxian);
        this.shengri = (TextView) findViewById(R.id.shengri);
        this.xingbie = (TextView) findViewById(R.id.xingbie);
        this.zhuangtai = (TextView) findViewById(R.id.zhuangtai);
        this.back.setOnClickListener(this);
        this.rr_item1.setOnClickListener(this);
        this.rr_item2.setOnClickListener(this);
        this.rr_item3.setOnClickListener(this);
        this.rr_item4.setOnClickListener(this);
        this.rr_item5.setOnClickListener(this);
        this.rr_item6.setOnClickListener(this);
        this.rr_item7.setOnClickListener(this);
        this.huoqu.setOnClickListener(this);
        // Only the current user's name is shown in jingliren here; the other fields start with
        // whatever the layout gives them.
        this.jingliren.setText(DoushiApp.getCurrentUser().getName());
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Views are told apart by id; each view given this listener in initview lands in one of
        // these cases.
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.rr_item1:
                List<String> zhengjiantypeList = new ArrayList<>();
                zhengjiantypeList.add("身份证");
                zhengjiantypeList.add("护照");
                // The position maps straight onto the list order built above, so the labels here
                // must stay in sync with zhengjiantypeList.
                showDialog((adapterView, view, position, id) -> {
                    switch (position) {
                        case 0:
                            this.zhengjiantype.setText("身份证");
                            return;
                        case 1:
                            this.zhengjiantype.setText("护照");
                            return;
                        default:
                            return;
                    }
                }, zhengjiantypeList);
                return;
            case R.id.rr_item2:
                // The second, third and fourth rows all open the same picker with the same
                // arguments, so tapping any of them fills province, city and district at once.
                diqu("", "", "");
                return;
            case R.id.rr_item3:
                diqu("", "", "");
                return;
            case R.id.rr_item4:
                diqu("", "", "");
                return;
            case R.id.rr_item5:
                // The tag lets the fragment manager find this dialog; a new fragment is created on
                // every tap.
                new BirthdayPickerFragment().show(getFragmentManager(), "startdate");
                return;
            case R.id.rr_item6:
                // Gender choices follow the same position-to-label mapping as the document type
                // chooser.
                List<String> xingbieList = new ArrayList<>();
                xingbieList.add("男");
                xingbieList.add("女");
                showDialog((adapterView, view, position, id) -> {
                    switch (position) {
                        case 0:
                            this.xingbie.setText("男");
                            return;
                        case 1:
                            this.xingbie.setText("女");
                            return;
                        default:
                            return;
                    }
                }, xingbieList);
                return;
            case R.id.rr_item7:
                List<String> zhuangtaiList = new ArrayList<>();
                zhuangtaiList.add("正常");
                zhuangtaiList.add("屏蔽");
                // Status choices: positions 0 and 1 write the first and second entries, and any
                // other position leaves the label unchanged.
                showDialog((adapterView, view, position, id) -> {
                    switch (position) {
                        case 0:
                            this.zhuangtai.setText("正常");
                            return;
                        case 1:
                            this.zhuangtai.setText("屏蔽");
                            return;
                        default:
                            return;
                    }
                }, zhuangtaiList);
                return;
            case R.id.huoqu:
                // The progress dialog must be shown before the request so the handler's dismiss
                // calls always have something to close.
                this.pDialog.show();
                // The activity's handler is passed along so the reply arrives as a Message, with
                // its what code telling failure from a number reply.
                HttpUtil.getInstance().getDealersNumber(DoushiApp.getCurrentUser().getUserid(), this.handler);
                return;
            default:
                return;
        }
    }

    private void diqu(String sheng, String shi, String xian) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.rr_item2.getWindowToken(), 0);
        // The three arguments set the picker's starting province, city and district; only the
        // province wheel wraps around, and seven items are visible per wheel.
        CityPicker cityPicker = new CityPicker.Builder(this).textSize(20).titleTextColor("#ffffff").titleBackgroundColor("#0752B8").confirTextColor("#FFFFFF").cancelTextColor("#FFFFFF").title("").backgroundPop(-1610612736).province(sheng).city(shi).district(xian).textColor(Color.parseColor("#000000")).provinceCyclic(true).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(10).build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override // com.lljjcoder.citypickerview.widget.CityPicker.OnCityItemClickListener
            public void onSelected(String... citySelected) {
                // The selection arrives as province, city, district at indexes 0, 1 and 2,
                // matching the order of the three labels.
                ADDJLActivity.this.shengfen.setText(citySelected[0]);
                ADDJLActivity.this.cehngshi.setText(citySelected[1]);
                ADDJLActivity.this.quxian.setText(citySelected[2]);
            }

            @Override // com.lljjcoder.citypickerview.widget.CityPicker.OnCityItemClickListener
            public void onCancel() {
            }
        });
    }

    /**
     * Returns the dialog even when it was not shown, so callers get an object in both cases.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // Showing a dialog over an activity that is finishing can fail because its window is going
        // away, so the dialog is only shown while the activity is still alive.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Static, as the fragment manager requires; onDateSet writes to its activity's shengri field.
     */
    @SuppressLint({"ValidFragment"})
    public static class BirthdayPickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        // Kept so the fixed title can be set on the dialog before it is returned to the fragment
        // framework.
        ADDJLActivity.BirthdayPickerDialog birthPicker;

        // The framework re-creates fragments through a public no-argument constructor, so this one
        // must stay.
        public BirthdayPickerFragment() {
        }

        // The picker opens on today's date, read from a fresh Calendar each time the dialog is
        // built.
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar birth = Calendar.getInstance();
            int year = birth.get(Calendar.YEAR);
            int month = birth.get(Calendar.MONTH);
            int date = birth.get(Calendar.DAY_OF_MONTH);
            this.birthPicker = new ADDJLActivity.BirthdayPickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, date);
            this.birthPicker.setPermanentTitle("生日选择");
            return this.birthPicker;
        }

        // DatePicker months are zero-based, so one is added; with month index 0 the text shows 1.
        // Values are not zero-padded, so single-digit months and days stay one digit.
        public void onDateSet(DatePicker view, int year, int month, int date) {
            ((ADDJLActivity) getActivity()).shengri.setText(year + "-" + (month + 1) + "-" + date);
        }
    }

    public static class BirthdayPickerDialog extends DatePickerDialog {
        /**
         * Null until setPermanentTitle is called; onDateChanged sets whatever is stored here.
         */
        private CharSequence title;

        public BirthdayPickerDialog(Context context, int theme, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
            super(context, theme, listener, year, month, day);
        }

        public BirthdayPickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
            super(context, listener, year, month, day);
        }

        public void setPermanentTitle(CharSequence title) {
            this.title = title;
        }

        /**
         * Calling setTitle after super puts the stored title back on every date change, replacing
         * any title the base class set.
         */
        @Override // android.app.DatePickerDialog, android.widget.DatePicker.OnDateChangedListener
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(this.title);
        }
    }

    /**
     * Created while the activity is being built, so it is bound to that thread's looper and can
     * update views directly in handleMessage.
     */
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // request failed
                case HttpUtil.failed_code:
                    ADDJLActivity.this.pDialog.dismiss();
                    CustomToast.INSTANCE.showToastError(ADDJLActivity.this, ADDJLActivity.this.getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    return;
                // dealer number response
                case HttpUtil.DealersNumber_code:
                    // The reply body is expected as a JSON string in msg.obj.
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A true resultstutas means result.number holds the value to show; false
                        // means resultmessage holds the text for the error toast.
                        if (jsonObject.getBoolean("resultstutas")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            ADDJLActivity.this.bianhao.setText(result.getString("number"));
                        } else {
                            CustomToast.INSTANCE.showToastError(ADDJLActivity.this, jsonObject.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        ADDJLActivity.this.pDialog.dismiss();
                        return;
                    } catch (JSONException e) {
                        CustomToast.INSTANCE.showToastError(ADDJLActivity.this, ADDJLActivity.this.getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                        ADDJLActivity.this.pDialog.dismiss();
                        return;
                    }
                // Messages with any other what code are ignored.
                default:
                    return;
            }
        }
    };
}

/*
 * Shows a list of entries fetched from the server for the logged-in user in a pull-to-refresh
 * ListView, with a collapsible panel for picking a start and end date. onStart and every
 * pull-to-refresh call HttpUtil.getHuodongList with the handler field. The handler parses the JSON
 * reply on the main thread, refills the shared model list that HuodongAdapter displays, toggles
 * the empty-state view, and closes both the progress dialog and the refresh indicator. The date
 * picker fragment writes its result straight into starttime or endtime, choosing by choosetype,
 * which the two date labels set just before opening it.
 */
package com.weltemex.doushijiaoyan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.adapter.HuodongAdapter;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.model.HuodongModel;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button and the search icon; the other views get anonymous listeners
 * in onclick.
 */
public class MyHuodongActivity extends Activity implements View.OnClickListener {
    private RelativeLayout ll_back;
    //适配器
    private HuodongAdapter adapter;
    //数据源
    private List<HuodongModel> model=new ArrayList<>();
    //自定义加载框
    private SweetAlertDialog pDialog;
    private int pagesize=10;
    private int currentpage =0;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * True while the pending request is a refresh, so the handler clears model before adding rows
     * and closes the header with finishRefreshing instead of finishLoadmore.
     */
    private boolean isrefresh=true;
    private ListView list_item;
    private int yanzhengshuliang=0;
    private LinearLayout show_noshuju;
    private TextView zhongshijian,qishishijian,title,txt_beikuang;
    private LinearLayout ll_sousuo;
    private Button sousuo_btn;
    private ImageView sousuo;
    /**
     * Set only by BirthdayPickerFragment.onDateSet as year-month-day without zero padding; the
     * search button will not proceed while either this or endtime is null or empty.
     */
    private String starttime;
    private String endtime;
    private int choosetype=0;//用来区分选择框的状况  0 开始  1结束
    /**
     * 0 while the search panel ll_sousuo is hidden and 1 while it is shown; each place that shows
     * or hides the panel also updates this flag.
     */
    private int isjiansuo=0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhuodong);
        initview();
        onclick();
        // Built after initview so it exists before onStart shows it; cancelable, so the back key
        // can dismiss the spinner while a request is pending.
        pDialog = new SweetAlertDialog(MyHuodongActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(MyHuodongActivity.this, R.color.theme_color));
    }

    @Override
    protected void onStart() {
        super.onStart();
        pDialog.show();
        // Runs on every start, so coming back to this screen reloads the list; the reply arrives
        // as a Message on handler.
        HttpUtil.getInstance().getHuodongList(DoushiApp.getCurrentUser().getUserid(),handler);
    }

    private void initview() {
        title= (TextView) findViewById(R.id.title);
        title.setText("活动");
        zhongshijian= (TextView) findViewById(R.id.zhongshijian);
        qishishijian= (TextView) findViewById(R.id.qishishijian);
        txt_beikuang=findViewById(R.id.txt_beikuang);
        sousuo_btn= (Button) findViewById(R.id.sousuo_btn);
        sousuo= (ImageView) findViewById(R.id.sousuo);
        // The search icon starts hidden, though its click listener is still registered in onclick.
        sousuo.setVisibility(View.GONE);
        ll_sousuo= (LinearLayout) findViewById(R.id.ll_sousuo);
        show_noshuju=findViewById(R.id.show_noshuju);
        ll_back=(RelativeLayout)findViewById(R.id.ll_back);
        list_item= (ListView) findViewById(R.id.prolistview);
        // The adapter is given the same model list that the handler later clears and fills, and
        // the handler only calls notifyDataSetChanged afterwards.
        adapter=new HuodongAdapter(MyHuodongActivity.this,model);
        list_item.setAdapter(adapter);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ProgressLayout progressLayout = new ProgressLayout(this);
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setFloatRefresh(true);
        progressLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resets paging and marks the request as a refresh, so the handler replaces the
                // list instead of appending to it.
                currentpage = 0;
                isrefresh = true;
                HttpUtil.getInstance().getHuodongList(DoushiApp.getCurrentUser().getUserid(), handler);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // No further page is requested; closing the footer at once stops the load-more
                // spinner.
                MyHuodongActivity.this.refreshLayout.finishLoadmore();
            }
        });
    }

    private void onclick(){
        ll_back.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        qishishijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choosetype tells onDateSet which field to write, since both labels open the
                // picker under the same fragment tag.
                choosetype=0;
                BirthdayPickerFragment birthdayPickerFragment=new BirthdayPickerFragment();
                birthdayPickerFragment.show(getFragmentManager(),"startdate");
            }
        });
        zhongshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetype=1;
                BirthdayPickerFragment birthdayPickerFragment=new BirthdayPickerFragment();
                birthdayPickerFragment.show(getFragmentManager(),"startdate");
            }
        });
        sousuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be chosen; each null check comes first, so equals is never
                // called on null.
                if(starttime==null||starttime.equals("")||endtime==null||endtime.equals("")){
                    ToastUtils.showLongToast(MyHuodongActivity.this,"请选择查询时间");
                }else{
                    // Starts the layout's refresh from code, whose listener above reloads the
                    // list, then closes the search panel and resets its flag.
                    refreshLayout.startRefresh();
                    isjiansuo=0;
                    ll_sousuo.setVisibility(View.GONE);
                }

            }
        });
        txt_beikuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this view only closes the search panel and sets isjiansuo to 0 to match.
                isjiansuo=0;
                ll_sousuo.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.sousuo:
                // Toggles the panel; isjiansuo mirrors its visibility, so the next tap does the
                // opposite.
                if (isjiansuo==0){
                    isjiansuo=1;
                    ll_sousuo.setVisibility(View.VISIBLE);
                }else{
                    isjiansuo=0;
                    ll_sousuo.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * 时间
     */
    @SuppressLint("ValidFragment")
    public static class BirthdayPickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * A static DialogFragment, so the system can create it anew when the activity is recreated.
         * It writes the chosen date straight into the fields of the activity it is attached to.
         */
        BirthdayPickerDialog birthPicker;
        /**
         * Opens on today's date; Calendar.MONTH is zero-based, which DatePickerDialog also
         * expects, so month passes through unchanged.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            birthPicker = new BirthdayPickerDialog(getActivity(), BirthdayPickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year,month,day);

            // Fixed title, reapplied by BirthdayPickerDialog.onDateChanged each time the user
            // changes the date.
            birthPicker.setPermanentTitle("生日选择");
            return birthPicker;
        }

        /**
         * The picker reports the month zero-based, so it is incremented before formatting; picking
         * the ninth day of the first month gives the year followed by "-1-9", with no zero
         * padding.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            month=month+1;

            // Assumes the fragment is shown by MyHuodongActivity, since any other host makes this
            // cast throw; the nested class can read the host's private fields directly.
            MyHuodongActivity a = (MyHuodongActivity) getActivity();
            if (a.choosetype==0){
                a.starttime=year+"-"+month+"-"+day;
                a.qishishijian.setText(year+"-"+month+"-"+day);
            }else{
                a.endtime=year+"-"+month+"-"+day;
                a.zhongshijian.setText(year+"-"+month+"-"+day);
            }
        }
    }

    /**
     * DatePickerDialog that keeps one fixed title instead of the one the base class sets as the
     * date changes.
     */
    public static class BirthdayPickerDialog extends DatePickerDialog {
        private CharSequence title;
        public BirthdayPickerDialog(Context context, int theme,
                                    OnDateSetListener callBack, int year, int monthOfYear,
                                    int dayOfMonth) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        }

        public BirthdayPickerDialog(Context context, OnDateSetListener callBack,
                                    int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        public void setPermanentTitle(CharSequence title) {
            this.title = title;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // The title is reapplied after super, so it replaces whatever the base class wrote.
            super.onDateChanged(view, year, month, day);
            setTitle(this.title);
        }

    }
    /**
     * Created in a field initializer on the main thread, so the no-argument constructor ties it to
     * the main Looper and handleMessage can touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Request failure: stop every indicator and show the server-error toast, leaving
                // the list as it was.
                case HttpUtil.failed_code:
                    pDialog.dismiss();
                    if (isrefresh) {
                        refreshLayout.finishRefreshing();
                    }else{
                        refreshLayout.finishLoadmore();
                    }
                    CustomToast.INSTANCE.showToastError(MyHuodongActivity.this, getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;
                case HttpUtil.HuodongList_code:
                    String result = (String) msg.obj;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);


                        // A false status skips the list and shows the server's resultmessage, but
                        // the dialog and indicator are still closed below.
                        if (object.getBoolean("resultstutas")) {
                            JSONObject jsonObject = object.getJSONObject("result");
                            JSONArray jsonArray = jsonObject.getJSONArray("listdata");
                            // On refresh the old rows are dropped first; otherwise new rows are
                            // appended.
                            if (isrefresh) {
                                model.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HuodongModel model1 = new HuodongModel();
                                // Each field is read with getString, so an entry missing any of
                                // these keys throws and sends control to the catch branch.
                                model1.setContent(jsonArray.getJSONObject(i).getString("content"));
                                model1.setEndtime(jsonArray.getJSONObject(i).getString("endtime"));
                                model1.setId(jsonArray.getJSONObject(i).getString("id"));
                                model1.setPic(jsonArray.getJSONObject(i).getString("pic"));
                                model1.setStarttime(jsonArray.getJSONObject(i).getString("starttime"));
                                model1.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                model1.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                model1.setYeji(jsonArray.getJSONObject(i).getString("yeji"));
                                model1.setIsjoin(jsonArray.getJSONObject(i).getString("isjoin"));
                                model.add(model1);
                            }
                            // Records how many rows the last reply carried, zero for an empty
                            // listdata.
                            yanzhengshuliang = jsonArray.length();
                            adapter.notifyDataSetChanged();
                            // The empty-state view depends on the whole list, not on the last
                            // reply: with isrefresh false and rows already shown, an empty page
                            // keeps it hidden.
                            if (model.size()==0){
                                show_noshuju.setVisibility(View.VISIBLE);
                            }else{
                                show_noshuju.setVisibility(View.GONE);
                            }

                        } else {
                            CustomToast.INSTANCE.showToastError(MyHuodongActivity.this, object.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        pDialog.dismiss();
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        }else{
                            refreshLayout.finishLoadmore();
                        }
                    } catch (JSONException e) {
                        // Malformed or incomplete JSON still closes the indicator and the dialog,
                        // then shows the data-exception toast.
                        if (isrefresh) {
                            refreshLayout.finishRefreshing();
                        }else{
                            refreshLayout.finishLoadmore();
                        }
                        pDialog.dismiss();
                        CustomToast.INSTANCE.showToastError(MyHuodongActivity.this, getString(R.string.data_exception),R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}

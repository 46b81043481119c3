/*
 * Shows the delivery record for one order. onCreateView reads the order number from
 * OrderDetailActivity.ordernumber, shows a progress dialog and requests
 * HttpUtil.getDeliveryRecord. The handler fills the text views from the reply's "result" object
 * and loads the voucher image with Picasso when "trading" is non-empty. It dismisses the dialog on
 * every reply path. Tapping the image opens PhotoActivity with the stored image address.
 */
package com.weltemex.doushijiaoyan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.squareup.picasso.Picasso;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.OrderDetailActivity;
import com.weltemex.doushijiaoyan.activity.PhotoActivity;
import com.weltemex.doushijiaoyan.utils.BaseFragment;
import com.weltemex.doushijiaoyan.utils.CustomToast;
import com.weltemex.doushijiaoyan.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches and shows data once per view creation; lazyLoad and onStart add no reload.
 */
public class XiaoxiFragment1 extends BaseFragment implements View.OnClickListener {

    private TextView bianhao;
    private TextView fahuoshijian;
    private TextView jxsbianhao;
    private TextView zongjia;
    private TextView jxsname;
    private TextView jingli;
    private TextView shouhuodizhi;
    private TextView dianhau;
    private TextView zhuangtai;
    private TextView shenhezhuangtai;
    private TextView fahuozhuangtai;

    private TextView danhao;
    private TextView wuliu;
    private TextView courierNumber;
    private TextView courierCompany;
    private TextView note;
    private ImageView pingzheng;

    /**
     * Set only when the reply carries a non-empty "trading" value. onClick checks it, so tapping
     * the image does nothing before an image address is known.
     */
    private String lianjiedizhi;

    /**
     * Created and shown in onCreateView before the request, and dismissed by every handler branch
     * that answers it.
     */
    private SweetAlertDialog pDialog;

    View view;
    /**
     * Sent as the only argument of the delivery-record request.
     */
    private String ordercode;
    //做懒加载用
    private int ischuci = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xiaoxi1, container,
                false);

        // Reads the static field at the moment the view is created, so it uses whatever order
        // number the activity holds at that time.
        ordercode = OrderDetailActivity.ordernumber;

        // Set here but not used by lazyLoad to trigger any load.
        ischuci = 1;
        initview();
        onclick();
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("请稍后...");
        // The user may close the dialog early, and the handler still calls dismiss when the reply
        // arrives.
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
        pDialog.show();
        // The reply arrives later on handler. Until then the views show only their layout content.
        HttpUtil.getInstance().getDeliveryRecord(ordercode, handler);
        return view;
    }

    private void initview() {
        bianhao = (TextView) view.findViewById(R.id.bianhao);
        fahuoshijian = (TextView) view.findViewById(R.id.fahuoshijian);
        jxsbianhao = (TextView) view.findViewById(R.id.jxsbianhao);
        zongjia = (TextView) view.findViewById(R.id.zongjia);
        jxsname = (TextView) view.findViewById(R.id.jxsname);
        jingli = (TextView) view.findViewById(R.id.jingli);
        dianhau = (TextView) view.findViewById(R.id.dianhau);
        shouhuodizhi = (TextView) view.findViewById(R.id.shouhuodizhi);
        zhuangtai = (TextView) view.findViewById(R.id.zhuangtai);
        shenhezhuangtai = (TextView) view.findViewById(R.id.shenhezhuangtai);
        fahuozhuangtai = (TextView) view.findViewById(R.id.fahuozhuangtai);

        danhao = (TextView) view.findViewById(R.id.danhao);
        wuliu = (TextView) view.findViewById(R.id.wuliu);
        courierNumber = (TextView) view.findViewById(R.id.courierNumber);
        courierCompany = (TextView) view.findViewById(R.id.courierCompany);

        note = (TextView) view.findViewById(R.id.note);
        pingzheng = (ImageView) view.findViewById(R.id.pingzheng);
    }


    /**
     * Registers the image as the only clickable view.
     */
    private void onclick() {
        pingzheng.setOnClickListener(this);
    }


    /**
     * Handles the delivery-record reply and request failures, filling the views on success.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HttpUtil.DeliveryRecord_code:
                    String str_record = (String) msg.obj;
                    try {
                        JSONObject AllJsonobject_count = new JSONObject(str_record);
                        boolean resultstutas = AllJsonobject_count.getBoolean("resultstutas");
                        if (resultstutas) {
                            JSONObject Resultobject = AllJsonobject_count.getJSONObject("result");
                            // getString throws JSONException when "trading" is absent, so a
                            // missing key goes to the data-error branch before any text view is
                            // filled.
                            if (Resultobject.getString("trading") != null && !Resultobject.getString("trading").equals("")) {
                                lianjiedizhi = Resultobject.getString("trading");
                                // Picasso loads the image asynchronously into pingzheng from the
                                // same address stored in lianjiedizhi.
                                Picasso.with(getActivity()).load(Resultobject.getString("trading")).into(pingzheng);
                            }
                            // Any missing key in this run throws JSONException, leaving the views
                            // already set by earlier lines filled and the rest unchanged.
                            bianhao.setText(Resultobject.getString("orderNumber"));
                            fahuoshijian.setText(Resultobject.getString("time"));
                            jxsbianhao.setText(Resultobject.getString("dealersNumber"));
                            zongjia.setText(Resultobject.getString("orderMoney"));
                            jxsname.setText(Resultobject.getString("dealersName"));
                            jingli.setText(Resultobject.getString("manageName"));
                            dianhau.setText(Resultobject.getString("tel"));
                            shouhuodizhi.setText(Resultobject.getString("address"));
                            courierNumber.setText(Resultobject.getString("courierNumber"));
                            courierCompany.setText(Resultobject.getString("courierCompany"));
                            note.setText(Resultobject.getString("note"));
                            zhuangtai.setText(Resultobject.getString("payStateDes"));
                            shenhezhuangtai.setText(Resultobject.getString("auditStateDes"));
                            fahuozhuangtai.setText(Resultobject.getString("deliveryStateDes"));
                        } else {
                            CustomToast.INSTANCE.showToastError(getActivity(),
                                    AllJsonobject_count.getString("resultmessage"), R.mipmap.jg_hud_error_3x);
                        }
                        // The dialog is closed after both success and refusal.
                        pDialog.dismiss();

                    } catch (JSONException e) {
                        pDialog.dismiss();

                        CustomToast.INSTANCE
                                .showToastError(getActivity(), getString(R.string.data_exception), R.mipmap.jg_hud_error_3x);
                        e.printStackTrace();
                    } catch (Exception e) {
                        pDialog.dismiss();

                        e.printStackTrace();
                    }
                    break;

                // A failed request closes the dialog and shows a server-error toast.
                case HttpUtil.failed_code:
                    pDialog.dismiss();

                    CustomToast.INSTANCE
                            .showToastError(getActivity(), getString(R.string.server_error), R.mipmap.jg_hud_error_3x);
                    break;


                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pingzheng:
                // Opens the viewer only after a non-empty image address has been received.
                if (lianjiedizhi != null && !lianjiedizhi.equals("")) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    // PhotoActivity receives the image address under the key "dizhi".
                    intent.putExtra("dizhi", lianjiedizhi);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 做数据的懒加载操作
     */
    @Override
    protected void lazyLoad() {
        // Returns early while isVisible is false.
        if (!isVisible) {
            return;
        }
        if (ischuci == 1) {
        }
    }
}

/*
 * Renders OrderModel records as order rows with four actions: upload a payment proof, view
 * details, delete and edit. getView inflates a row once and caches its views in a ViewHolder kept
 * as the view's tag. On each call it rebinds the text and replaces the click listeners so they act
 * on the row's current position. The adapter does not remove rows itself: after the user confirms
 * a delete, the position goes to the OnOrderAdapterListener registered through
 * setOnItemClickLitener. That listener must be set before any delete is confirmed, because it is
 * called without a null check.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.OrderDetailActivity;
import com.weltemex.doushijiaoyan.activity.Xiadan2Activity;
import com.weltemex.doushijiaoyan.activity.ZhifuPingzhengActivity;
import com.weltemex.doushijiaoyan.model.OrderModel;

import java.util.List;

public class Order2Adapter extends BaseAdapter {
	private Context context;
	private List<OrderModel> list;
	private LayoutInflater inflater;

	private OnOrderAdapterListener listener;
	
	public Order2Adapter(Context context, List<OrderModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	

	//声明接口
	public   interface OnOrderAdapterListener {

		/**
		 * Receives the position of a row whose deletion the user confirmed in the warning dialog.
		 */
		void  onDetail(int i);
	}
	//将接口暴露出去
	public void setOnItemClickLitener(OnOrderAdapterListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (view == null) {
			view =inflater.inflate(R.layout.item_order2, null);
			holder = new ViewHolder();
			holder.bianhao = (TextView) view.findViewById(R.id.bianhao);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.shenhe = (TextView) view.findViewById(R.id.shenhe);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.xiugai = (TextView) view.findViewById(R.id.xiugai);
			holder.chakan = (TextView) view.findViewById(R.id.chakan);
			holder.shanchu = (TextView) view.findViewById(R.id.shanchu);
			holder.shangchuan = (TextView) view.findViewById(R.id.shangchuan);
	
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		// Review state and status are shown as returned, with no label, unlike the four prefixed
		// fields below.
		holder.shenhe.setText(list.get(i).getShenhe());	
		holder.status.setText(list.get(i).getStatus());	
		holder.bianhao.setText("订单编号 : " + list.get(i).getBianhao());
		holder.name.setText("姓名 : " + list.get(i).getName());
		holder.price.setText("金额 : ￥" + list.get(i).getJiner());
		holder.date.setText("下单时间 : " + list.get(i).getDate());
		
		holder.shangchuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload passes four fields of the order to the proof screen; the amount goes
				// under "jiage" here but under "zongjiage" when editing.
				Intent intent = new Intent(context, ZhifuPingzhengActivity.class);
				intent.putExtra("bianhao", list.get(i).getBianhao());	
				intent.putExtra("name", list.get(i).getName());	
				intent.putExtra("shijian", list.get(i).getDate());	
				intent.putExtra("jiage", list.get(i).getJiner());	
				context.startActivity(intent);			
			}
		});
		holder.chakan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets only the order number.
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("bianhao", list.get(i).getBianhao());	
				context.startActivity(intent);
			}
		});
		holder.shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    

		    //删除提示框
		    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		    // Cancel only dismisses; confirm dismisses first and then passes i to the listener, so
		    // this adapter's list is left unchanged.
		    pDialog.setTitleText("温馨提示").setContentText("确定删除该条订单？").setCancelText("取消").setConfirmText("确定")
		    .showCancelButton(true)
		    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
		        @Override
		        public void onClick(SweetAlertDialog sDialog) {
		        	sDialog.dismiss();       
		        }
		    })
		    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		        @Override
		        public void onClick(SweetAlertDialog sDialog) {		           
		        	sDialog.dismiss();

					listener.onDetail(i);

		        }
		    })
		    .show();
			}
		});
		
		holder.xiugai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing reopens the ordering screen with the order number and its total amount.
				Intent intent = new Intent(context, Xiadan2Activity.class);
				intent.putExtra("bianhao", list.get(i).getBianhao());	
				intent.putExtra("zongjiage", list.get(i).getJiner());	
				context.startActivity(intent);						
			}
		});

		return view;
	}

	class ViewHolder{
		TextView bianhao;
		TextView name;
		TextView status;
		TextView shenhe;
		TextView price;
		TextView date;
		TextView shangchuan;
		TextView chakan;
		TextView shanchu;
		TextView xiugai;
	}
}

/*
 * Binds a list of OrderModel orders to rows of the item_order layout for a list view, reusing
 * recycled rows through a ViewHolder kept in each row's tag. Each bind picks which action buttons
 * show from the order's isxianshi code, fills the text fields, and rewires every button for the
 * row's current position. Most buttons open another activity with the order number and other
 * fields as intent extras. The delete button instead asks for confirmation and hands the position
 * to the host's OnOrderAdapterListener, which must be set before a delete can be confirmed.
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
import com.weltemex.doushijiaoyan.activity.JiluActivity;
import com.weltemex.doushijiaoyan.activity.OrderDetailActivity;
import com.weltemex.doushijiaoyan.activity.PeisongActivity;
import com.weltemex.doushijiaoyan.activity.Xiadan2Activity;
import com.weltemex.doushijiaoyan.activity.ZhifuPingzhengActivity;
import com.weltemex.doushijiaoyan.model.OrderModel;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<OrderModel> list;
	/**
	 * Receives confirmed delete requests; it stays null until setOnItemClickLitener is called.
	 */
	private OnOrderAdapterListener listener;

	/**
	 * Keeps the caller's list object rather than a copy, so the host edits that list and then
	 * calls notifyDataSetChanged to refresh the rows.
	 */
	public OrderAdapter(Context context, List<OrderModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnItemClickLitener(OnOrderAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with an order when the list is
		// reordered or shrinks.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row inflates the layout and looks up its twelve views; a recycled row gets
		// them back from its tag.
		if (convertView == null) {
			// With a null parent the inflater ignores the layout_ attributes on the root view of
			// item_order.
			convertView = inflater.inflate(R.layout.item_order, null);
			viewHolder = new ViewHolder();
			viewHolder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.peisong = (TextView) convertView.findViewById(R.id.peisong);
			viewHolder.xiugai = (TextView) convertView.findViewById(R.id.xiugai);
			viewHolder.chakan = (TextView) convertView.findViewById(R.id.chakan);
			viewHolder.shanchu = (TextView) convertView.findViewById(R.id.shanchu);
			viewHolder.shangchuan = (TextView) convertView.findViewById(R.id.shangchuan);
			viewHolder.jilu = (TextView) convertView.findViewById(R.id.jilu);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Reset the view button to its filled style on every bind. State 4 below switches it to
		// the outlined style, and a recycled row would otherwise keep that look for an order in
		// another state.
		viewHolder.chakan.setBackgroundResource(R.drawable.btn_login);
		viewHolder.chakan.setTextColor(context.getResources().getColor(R.color.white));
		
		// Button visibility depends on the order's display state
		if (list.get(position).getIsxianshi().equals("1")) {
			viewHolder.chakan.setVisibility(View.VISIBLE);
			viewHolder.jilu.setVisibility(View.GONE);
			viewHolder.peisong.setVisibility(View.GONE);
			
			
			// In state 1, delete, upload and edit are all shown; state 5 below gives the same
			// result.
			viewHolder.shanchu.setVisibility(View.VISIBLE);
			viewHolder.shangchuan.setVisibility(View.VISIBLE);
			viewHolder.xiugai.setVisibility(View.VISIBLE);
		} else if (list.get(position).getIsxianshi().equals("2")) {
			viewHolder.chakan.setVisibility(View.VISIBLE);
			viewHolder.jilu.setVisibility(View.GONE);
			viewHolder.peisong.setVisibility(View.GONE);
			
			
			// INVISIBLE keeps the hidden buttons' space in the row, so the view button stays in
			// place, while GONE removes the space.
			viewHolder.shanchu.setVisibility(View.INVISIBLE);
			viewHolder.shangchuan.setVisibility(View.INVISIBLE);
			viewHolder.xiugai.setVisibility(View.INVISIBLE);
		} else if (list.get(position).getIsxianshi().equals("3")) {
			// State 3 adds the record button and drops edit entirely.
			viewHolder.chakan.setVisibility(View.VISIBLE);
			viewHolder.jilu.setVisibility(View.VISIBLE);
			viewHolder.peisong.setVisibility(View.GONE);
			viewHolder.shanchu.setVisibility(View.INVISIBLE);
			viewHolder.shangchuan.setVisibility(View.INVISIBLE);
			viewHolder.xiugai.setVisibility(View.GONE);
		} else if (list.get(position).getIsxianshi().equals("4")) {
			// State 4 is the only one that shows the delivery button, and it draws the view button
			// as an outline.
			viewHolder.chakan.setVisibility(View.VISIBLE);
			viewHolder.jilu.setVisibility(View.VISIBLE);
			viewHolder.peisong.setVisibility(View.VISIBLE);
			
			viewHolder.chakan.setBackgroundResource(R.drawable.btn_kuang);
			viewHolder.chakan.setTextColor(context.getResources().getColor(R.color.theme_color));
			
			viewHolder.shanchu.setVisibility(View.INVISIBLE);
			viewHolder.shangchuan.setVisibility(View.GONE);
			viewHolder.xiugai.setVisibility(View.GONE);
		} else if (list.get(position).getIsxianshi().equals("5")) {
			viewHolder.chakan.setVisibility(View.VISIBLE);
			viewHolder.jilu.setVisibility(View.GONE);
			viewHolder.peisong.setVisibility(View.GONE);
			
			
			viewHolder.shanchu.setVisibility(View.VISIBLE);
			viewHolder.shangchuan.setVisibility(View.VISIBLE);
			viewHolder.xiugai.setVisibility(View.VISIBLE);
		}
		
		// Fields are written on every bind because a recycled row still holds the previous order's
		// text.
		viewHolder.shenhe.setText(list.get(position).getShenhe());
		viewHolder.status.setText(list.get(position).getStatus());
		viewHolder.bianhao.setText("订单编号 : "+list.get(position).getBianhao());
		viewHolder.name.setText("姓名 : "+list.get(position).getName());
		viewHolder.price.setText("金额 : ￥"+list.get(position).getJiner());
		viewHolder.date.setText("下单时间 : "+list.get(position).getDate());

		// Listeners are replaced on every bind and capture this call's final position, so taps on
		// a reused row act on the order now shown in it.
		viewHolder.shangchuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upload screen receives the order number, the name, the order date as shijian
				// and the amount as jiage.
				Intent intent = new Intent(context, ZhifuPingzhengActivity.class);
				intent.putExtra("bianhao", list.get(position).getBianhao());
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("shijian", list.get(position).getDate());
				intent.putExtra("jiage", list.get(position).getJiner());

				context.startActivity(intent);
			}
		});
		viewHolder.chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("bianhao", list.get(position).getBianhao());
				context.startActivity(intent);
			}
		});
		viewHolder.jilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JiluActivity.class);
				intent.putExtra("bianhao", list.get(position).getBianhao());
				context.startActivity(intent);
			}
		});
		viewHolder.peisong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(context, PeisongActivity.class);
				intent.putExtra("bianhao", list.get(position).getBianhao());
				context.startActivity(intent);
			}
		});
		viewHolder.shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting is not done here. Cancel only closes the dialog, and confirm closes it
				// and passes the position to listener.onDetail, leaving removal from the list and
				// any refresh to the host.
				final SweetAlertDialog s = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE);
				s.setTitleText("温馨提示").setContentText("确定删除该条订单？")
						.setCancelText("取消").setConfirmText("确定")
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
										listener.onDetail(position);
									}
								}).show();
			}
		});
		viewHolder.xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit screen gets the order number and the order amount under the key
				// zongjiage.
				Intent intent = new Intent(context, Xiadan2Activity.class);
				intent.putExtra("bianhao", list.get(position).getBianhao());
				intent.putExtra("zongjiage", list.get(position).getJiner());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row, not once per bind.
	 */
	class ViewHolder {
		TextView status;
		TextView name;
		TextView bianhao;
		TextView shenhe;
		TextView date;
		TextView price;
		TextView peisong;
		TextView chakan;
		TextView xiugai;
		TextView shanchu;
		TextView jilu;
		TextView shangchuan;

	}

	/**
	 * Implemented by the host; onDetail is called only after the user confirms deleting the order
	 * at that position.
	 */
	public interface OnOrderAdapterListener {
		 void onDetail(int position);
		}
}

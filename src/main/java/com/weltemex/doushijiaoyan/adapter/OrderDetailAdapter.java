/*
 * Shows one OrderDetailModel per row: title, price after "￥ ", ordered number and the qianhuo
 * text, reusing rows through a ViewHolder in the row's tag. A tap starts WebViewActivity with the
 * row's url and a fixed page title.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.WebViewActivity;
import com.weltemex.doushijiaoyan.model.OrderDetailModel;

import java.util.List;

/**
 * Adapter for the goods of an order: ordered quantity and the quantity still owed (qianhuo holds
 * oweGoods). Tapping a row opens the product page in a WebView.
 */
public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read again when a row is clicked, so the click sees the list as it is
	 * at tap time, not as it was at binding.
	 */
	private List<OrderDetailModel> list;

	public OrderDetailAdapter(Context context, List<OrderDetailModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	/**
	 * position is final so the click listener below can read it after getView returns.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_orderdetail, null);
			viewHolder = new ViewHolder();

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.shuliang = (TextView) convertView.findViewById(R.id.shuliang);
			viewHolder.qianhuo = (TextView) convertView.findViewById(R.id.qianhuo);


			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		viewHolder.title.setText(list.get(position).getTitle());
		// A null price shows as "￥ null", since string concatenation turns null into the text
		// "null".
		viewHolder.price.setText("￥ " + list.get(position).getPrice());
		// getNumber returns a String, so this is the CharSequence overload; an int here would be
		// taken as a string resource id instead.
		viewHolder.shuliang.setText(list.get(position).getNumber());
		viewHolder.qianhuo.setText(list.get(position).getQianhuo());

		// A new listener is set on every bind, so a recycled row opens the product now at this
		// position and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", list.get(position).getUrl());
				intent.putExtra("title", "产品详情");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView price;
		TextView shuliang;
		TextView qianhuo;

	}
}

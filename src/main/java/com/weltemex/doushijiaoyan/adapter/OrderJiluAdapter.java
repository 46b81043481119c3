/*
 * Lists an order's jilu records as rows of the item_orderjilu layout, reusing recycled rows
 * through a ViewHolder in the row tag. Each bind copies a JiluModel's number, date, name,
 * shouhuoren, danhao and gongsi into the row. The view button opens JiluDetailActivity for that
 * record.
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
import com.weltemex.doushijiaoyan.activity.JiluDetailActivity;
import com.weltemex.doushijiaoyan.model.JiluModel;

import java.util.List;

public class OrderJiluAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<JiluModel> list;

	public OrderJiluAdapter(Context context, List<JiluModel> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// A fresh row is inflated and its seven views are found once; later binds reuse them
			// from the tag.
			convertView = inflater.inflate(R.layout.item_orderjilu, null);
			viewHolder = new ViewHolder();

			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.fahuoren = (TextView) convertView.findViewById(R.id.fahuoren);
			viewHolder.shouhuoren = (TextView) convertView.findViewById(R.id.shouhuoren);
			viewHolder.chakan = (TextView) convertView.findViewById(R.id.chakan);
			viewHolder.danhao = (TextView) convertView.findViewById(R.id.danhao);
			viewHolder.gongsi = (TextView) convertView.findViewById(R.id.gongsi);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Every field is rewritten on each bind, so nothing from a recycled row's previous record
		// stays visible.
		viewHolder.number.setText(list.get(position).getNumber());
		viewHolder.date.setText(list.get(position).getDate());
		// The fahuoren view shows the model's name field.
		viewHolder.fahuoren.setText(list.get(position).getName());
		viewHolder.shouhuoren.setText(list.get(position).getShouhuoren());
		viewHolder.danhao.setText(list.get(position).getDanhao());
		viewHolder.gongsi.setText(list.get(position).getGongsi());
		// The listener is rebound each time so the captured position follows the record currently
		// in the row.
		viewHolder.chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JiluDetailActivity.class);
				// The detail screen gets the record's ID as jiluid and its number under bianhao.
				intent.putExtra("jiluid", list.get(position).getID());
				intent.putExtra("bianhao", list.get(position).getNumber());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views so the lookups happen once per inflated row.
	 */
	class ViewHolder {
		TextView number;
		TextView date;
		TextView fahuoren;
		TextView shouhuoren;
		TextView chakan;
		TextView danhao;
		TextView gongsi;
	}
}

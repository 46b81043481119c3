/*
 * Binds each NewsModel to a row with a name and a money TextView, reusing rows through a
 * ViewHolder kept in the tag. Rows have no click handling.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.model.NewsModel;

import java.util.List;

/**
 * Performance rows: the name (title) and the amount (content).
 */
public class YejiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so it must not be
	 * null.
	 */
	private List<NewsModel> list;

	public YejiAdapter(Context context, List<NewsModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_yeji, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getTitle());
		// A null content shows as "￥ null", because concatenation turns null into the text "null".
		viewHolder.money.setText("￥ " + list.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView money;
	}
}

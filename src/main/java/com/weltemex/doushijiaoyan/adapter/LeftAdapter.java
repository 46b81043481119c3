/*
 * Binds each LeftModel in the list to a one-TextView row, reusing inflated rows through a
 * ViewHolder kept in the row's tag. The list is held by reference and never copied, so when a
 * caller flips ischecked on its entries the colours change at the next redraw, such as after
 * notifyDataSetChanged.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.model.LeftModel;

import java.util.List;

/**
 * Category column of the order-entry screen. The checked category is shown on white in the theme
 * colour, the others on grey. The ListView's item click does the choosing.
 */
public class LeftAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read directly by getCount and getView, so it must not be null, and positions index straight
	 * into it.
	 */
	private List<LeftModel> list;

	public LeftAdapter(Context context, List<LeftModel> list) {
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
		// A row is inflated and its TextView looked up only once; recycled rows get the holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_left, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getTitle());
		// Both branches set the text colour and the background, because a recycled row may still
		// carry the highlight of the category it showed before. Without the else, unchecked rows
		// could stay white.
		if (list.get(position).isIschecked()) {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.theme_color));
			viewHolder.title.setBackgroundColor(Color.WHITE);
		} else {
			// The leading 0xff is the alpha byte; without it these colours would be fully
			// transparent.
			viewHolder.title.setTextColor(0xff333333);
			viewHolder.title.setBackgroundColor(0xffeeeeee);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}

/*
 * Adapts a list of strings for a ListView and marks one position as selected. setCheckItem changes
 * that position and redraws the list.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;

import java.util.List;

/**
 * Entries of a DropDownMenuTwo popup list; the entry set with setCheckItem is shown in the theme
 * colour with a check mark. Rows have no listener of their own, the ListView's item click handles
 * them.
 */
public class DropDownAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	/**
	 * Defaults to 0, so the first entry shows as selected until setCheckItem is called. A position
	 * past the end of the list marks no row.
	 */
	private int checkItemPosition = 0;

	public DropDownAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		// Notifying makes the visible rows rebind, so the mark moves at once.
		notifyDataSetChanged();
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
			// Inflating with a null parent ignores the root layout params of item_dropdown.
			convertView = inflater.inflate(R.layout.item_dropdown, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.check = (ImageView) convertView.findViewById(R.id.check);
			// The holder is stored on the view so that recycled rows skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText(list.get(position));
		// Both branches set the colour and the visibility, because a recycled row may still carry
		// the previous row's selected look.
		if (position == checkItemPosition) {
			viewHolder.text.setTextColor(context.getResources().getColor(R.color.theme_color));
			viewHolder.check.setVisibility(View.VISIBLE);
		} else {
			// Opaque dark grey, in ARGB, for unselected entries.
			viewHolder.text.setTextColor(0xff333333);
			viewHolder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView text;
		ImageView check;
	}
}

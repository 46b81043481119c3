package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.HuodongDetail2Activity;
import com.weltemex.doushijiaoyan.activity.HuodongDetailActivity;
import com.weltemex.doushijiaoyan.model.HuodongModel;

import java.util.List;

/**
 * Activity rows: picture, title, dates, target and status. Tapping a row opens the join screen
 * HuodongDetailActivity, or the progress screen HuodongDetail2Activity once the user has joined
 * (isjoin "1"), with the activity id and the status text.
 */
public class HuodongAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HuodongModel> list;

	public HuodongAdapter(Context context, List<HuodongModel> list) {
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
			convertView = inflater.inflate(R.layout.item_huodong, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.yejibiaozhun = (TextView) convertView.findViewById(R.id.yejibiaozhun);
			viewHolder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// item and status are final so the click listener below captures this row's values. A
		// fresh listener is set on every bind and replaces the one from the row this view showed
		// before.
		final HuodongModel item = list.get(position);
		// Picasso refuses an empty path, so an activity without a picture shows none.
		if (item.getPic() != null && !item.getPic().equals("")) {
			Picasso.with(context).load(item.getPic()).into(viewHolder.pic);
		} else {
			// Cancelling stops a load started for an earlier row from filling this recycled view
			// later. Clearing the drawable removes that row's picture.
			Picasso.with(context).cancelRequest(viewHolder.pic);
			viewHolder.pic.setImageDrawable(null);
		}
		viewHolder.title.setText(item.getTitle());
		// String concatenation turns a null field into the text "null". For example, yeji "5000"
		// shows as "需要完成业绩 : ￥ 5000".
		viewHolder.date.setText(item.getStarttime() + " -- " + item.getEndtime());
		viewHolder.yejibiaozhun.setText("需要完成业绩 : ￥ " + item.getYeji());
		// Status "1" is ongoing, anything else ended, as in MyjxslistAdapter.
		final String status = "1".equals(item.getStatus()) ? "进行中" : "已结束";
		viewHolder.zhuangtai.setText(status);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Only the exact string "1" opens the progress screen. A null value or any other
				// value opens the join screen.
				if ("1".equals(item.getIsjoin())) {
					intent = new Intent(context, HuodongDetail2Activity.class);
				} else {
					intent = new Intent(context, HuodongDetailActivity.class);
				}
				intent.putExtra("id", item.getId());
				// The detail screens show this text as is.
				intent.putExtra("status", status);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView title;
		TextView date;
		TextView yejibiaozhun;
		TextView zhuangtai;
	}
}

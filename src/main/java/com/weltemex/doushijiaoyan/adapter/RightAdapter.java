package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.WebViewActivity;
import com.weltemex.doushijiaoyan.model.RightModel;

import java.util.List;

/**
 * Product list with an editable quantity. The line total is quantity × unit price, so 3 with price
 * "12.5" shows ￥37.5.
 */
public class RightAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RightModel> list;
	private OnRightAdapterListener listener;

	public RightAdapter(Context context, List<RightModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnItemClickLitener(OnRightAdapterListener listener) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_right, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.danjia = (TextView) convertView.findViewById(R.id.danjia);
			viewHolder.shuliang = (EditText) convertView.findViewById(R.id.shuliang);
			viewHolder.zongjia = (TextView) convertView.findViewById(R.id.zongjia);
			viewHolder.jianshao = (ImageView) convertView.findViewById(R.id.jianshao);
			viewHolder.tianjia = (ImageView) convertView.findViewById(R.id.tianjia);
			
			// The quantity text must be an integer string. It is parsed on every bind below and by
			// the plus and minus buttons, which take an empty field as 0.
			viewHolder.shuliang.setText(list.get(position).getShuliang());

			final ViewHolder holder = viewHolder;
			// Recompute the line total and report the new quantity on each edit
			viewHolder.shuliang.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Empty text is skipped here; zero is reported too, so it takes the product out.
					// Text that is not an integer makes Integer.valueOf throw. While a row is being
					// bound (position -1) nothing is reported.
					if (s.length() > 0 && holder.position >= 0) {
						int shuliang = Integer.valueOf(s.toString().trim());
						if (shuliang>=0) {
							double d = Double.valueOf(list.get(holder.position).getPrice());
							double  zongjia=shuliang * d;
							holder.zongjia.setText("￥" + Math.round(zongjia * 100) / 100.0);
							// Called without a null check, so the listener must be set before the
							// quantity can change. The quantity is passed as trimmed text.
							listener.bianhua(list.get(holder.position).getProid(), holder.position, s.toString().trim());
						}
					
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row takes this product's position and quantity; the watcher stays quiet meanwhile.
		viewHolder.position = -1;
		viewHolder.shuliang.setText(list.get(position).getShuliang());
		viewHolder.position = position;

		viewHolder.title.setText(list.get(position).getProductName());
		viewHolder.danjia.setText("￥" + list.get(position).getPrice());
		
		 double d = Double.valueOf(list.get(position).getPrice());
		
		 // Recomputes the total from whatever the field holds, so a bound row always shows
		 // quantity × price.
		 int shuliang = Integer.valueOf(viewHolder.shuliang.getText().toString());
		 double  zongjia=shuliang * d;
		viewHolder.zongjia.setText("￥" + Math.round(zongjia * 100) / 100.0);
		final ViewHolder holder = viewHolder;
		
		// Plus only rewrites the text. The TextWatcher then recomputes the total and reports the
		// new quantity.
		viewHolder.tianjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				int shuliang = holder.shuliang.length() == 0 ? 0 : Integer.valueOf(holder.shuliang.getText().toString());
				
				 shuliang = shuliang+1;
				 holder.shuliang.setText(""+shuliang);

			}
		});
		viewHolder.jianshao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int shuliang = holder.shuliang.length() == 0 ? 0 : Integer.valueOf(holder.shuliang.getText().toString());
				double  d =Double.valueOf(list.get(position).getPrice());
				
				
				// Dropping from 1 to 0 is reported by the watcher like any other quantity. At or
				// below zero, the field is held at "0".
				if (shuliang > 0) {
					shuliang=shuliang-1;
					 holder.shuliang.setText(""+shuliang);
					if (shuliang == 0) {
						holder.zongjia.setText("￥0");
					}
				}else{
					holder.zongjia.setText("￥0");
					holder.shuliang.setText("0");
				}
			}
		});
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
		TextView danjia;
		EditText shuliang;
		TextView zongjia;
		ImageView tianjia;
		ImageView jianshao;
		int position;
	}

	/**
	 * Callbacks for quantity changes. The position indexes this adapter's list, and bianhua gets
	 * the product id with the quantity as text.
	 */
	public interface OnRightAdapterListener {
		void onAddClick(double goods_price, int position, int shuliang);
		void onJianClick(double goods_price, int position, boolean ischecked,
				int shuliang);
		void bianhua(String id,int position, String shuliang);

	}
}

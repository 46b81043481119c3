/*
 * Binds a list of HuodongjxsModel records to rows. Each row shows a name, a title, a start-to-end
 * period, a running or ended label, the target and achieved amounts, and a progress bar for the
 * completion percentage. getView inflates a row once, keeps its child views in a ViewHolder set as
 * the view's tag, and rewrites every field on each call so recycled rows show the current record.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.model.HuodongjxsModel;

import java.util.List;

public class MyjxslistAdapter extends BaseAdapter {
	private Context context;
	private List<HuodongjxsModel> list;
	private LayoutInflater inflater;

	private OnOrderAdapterListener listener;
	
	public MyjxslistAdapter(Context context, List<HuodongjxsModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	

	//声明接口
	public   interface OnOrderAdapterListener {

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
			view =inflater.inflate(R.layout.item_jxslist, null);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.date2 = (TextView) view.findViewById(R.id.date2);
			holder.zhuangtai2 = (TextView) view.findViewById(R.id.zhuangtai2);
			holder.yejibiaozhun = (TextView) view.findViewById(R.id.yejibiaozhun);
			holder.wanchenger = (TextView) view.findViewById(R.id.wanchenger);
			holder.bili = (TextView) view.findViewById(R.id.bili);
			holder.progressBarHorizontal2 = (ProgressBar) view.findViewById(R.id.progressBarHorizontal2);
			holder.name = (TextView) view.findViewById(R.id.name);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.name.setText(list.get(i).getName());
		holder.title.setText(list.get(i).getTitle());
		holder.date2.setText(""+list.get(i).getStarttime() + " -- " + list.get(i).getEndtime());
		// Only a status of exactly "1" counts as running; any other value shows as ended.
		if (list.get(i).getStatus().equals("1")) {
			holder.zhuangtai2.setText("进行中");
		}else{
			holder.zhuangtai2.setText("已结束");
		}
		
		// Both amounts are shown after the yuan sign with no number formatting, so the text is
		// exactly what the model returns.
		holder.yejibiaozhun.setText("需要完成业绩 : ￥ " + list.get(i).getYeji());
		holder.wanchenger.setText("已完成 : ￥ " + list.get(i).getYiwanchengyeji());
		// The label keeps any fraction, so "75.5" reads "75.5%" even though the bar below is set
		// to 75.
		holder.bili.setText(list.get(i).getBaifenbi() + "%");
		
		// getBaifenbi is a percentage such as "75" or "75.5"; the bar takes its whole part. The value
		// is passed straight to the bar, so it is only meaningful within the bar's max.
		int bai = (int) Double.parseDouble(list.get(i).getBaifenbi());
		holder.progressBarHorizontal2.setProgress(bai);	
		
			
		return view;
	}

	class ViewHolder{
		
		TextView name;
		TextView title;
		TextView date2;
		TextView zhuangtai2;
		TextView yejibiaozhun;
		TextView wanchenger;
		TextView bili;
		ProgressBar progressBarHorizontal2;
	}
}

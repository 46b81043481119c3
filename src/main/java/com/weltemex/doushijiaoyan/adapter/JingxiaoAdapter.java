/*
 * Backs a list view of JingxiaoModel records. Each row shows identity, contact and status fields,
 * a section that folds open to show the area, and buttons that open the edit screen or an order
 * list. getView inflates a row once and caches its child views in a ViewHolder stored as the
 * view's tag. It then rebinds every field on each call, including for recycled rows. Whether a row
 * is expanded is kept in each model's ischecked flag, so a row that scrolls away and back keeps
 * that state. The context must be an Activity, because showDialog casts it before building the
 * order-type dialog.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.BianjiJXSActivity;
import com.weltemex.doushijiaoyan.activity.OrderListActivity;
import com.weltemex.doushijiaoyan.model.JingxiaoModel;
import com.weltemex.doushijiaoyan.utils.imagepicker.SelectDialog;
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JingxiaoAdapter extends BaseAdapter {
	private Context context;
	private List<JingxiaoModel> list;
	private LayoutInflater inflater;

	public JingxiaoAdapter(Context context, List<JingxiaoModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	/**
	 * Listeners are attached again on every call, so a recycled row's buttons always act on the
	 * position it is now bound to, captured as the final i.
	 */
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (view == null) {
			// Inflating with a null parent means the layout parameters declared on the row's root
			// element in XML are not applied.
			view =inflater.inflate(R.layout.item_jingxiao, null);
			holder = new ViewHolder();
			holder.id = (TextView) view.findViewById(R.id.id);
			holder.bianhao = (TextView) view.findViewById(R.id.bianhao);
			holder.nicheng = (TextView) view.findViewById(R.id.nicheng);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.quyu = (TextView) view.findViewById(R.id.quyu);
			holder.dianhua = (TextView) view.findViewById(R.id.dianhua);
			holder.shengri = (TextView) view.findViewById(R.id.shengri);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.ll_liebiao = (LinearLayout) view.findViewById(R.id.ll_liebiao);
			holder.ll_bianji = (LinearLayout) view.findViewById(R.id.ll_bianji);
			holder.ll_quyu = (LinearLayout) view.findViewById(R.id.ll_quyu);
			holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
			holder.liebiaotu = (ImageView) view.findViewById(R.id.liebiaotu);
			holder.liebiaozi = (TextView) view.findViewById(R.id.liebiaozi);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		holder.id.setText("ID : " + list.get(i).getId());
		holder.bianhao.setText("编号 : " + list.get(i).getBianhao());
		holder.nicheng.setText( list.get(i).getNicheng());
		holder.name.setText( list.get(i).getName());
		// The area is the three parts joined with no separator, so province, city and district
		// read as one run of text.
		holder.quyu.setText( list.get(i).getSheng() + list.get(i).getShi() + list.get(i).getQu());
		holder.dianhua.setText(list.get(i).getDianhua());
		holder.shengri.setText( list.get(i).getShengri());
		holder.status.setText( list.get(i).getStatus());
		// These three lines restore the expanded or collapsed look from the model; without them a
		// recycled view would keep the look of its previous row.
		holder.ll_quyu.setVisibility(list.get(i).isIschecked() ? View.VISIBLE : View.GONE);
		holder.liebiaotu.setBackgroundResource(list.get(i).isIschecked() ? R.mipmap.liebiaoshouhui : R.mipmap.gengduo);
		holder.liebiaozi.setText(list.get(i).isIschecked() ? "收回" : "更多");


		// holder is assigned more than once, so the anonymous listener cannot capture it; this
		// final copy refers to the same holder.
		final ViewHolder itemHolder = holder;
		holder.ll_liebiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle changes the flag and the row's views directly instead of notifying
				// the adapter, so the row is not rebound; the flag keeps later rebinds consistent.
				if (list.get(i).isIschecked()) {
					list.get(i).setIschecked(false);
					itemHolder.liebiaotu.setBackgroundResource(R.mipmap.gengduo);
					itemHolder.liebiaozi.setText("更多");
					itemHolder.ll_quyu.setVisibility(View.GONE);
				}else{
					list.get(i).setIschecked(true);
					itemHolder.liebiaotu.setBackgroundResource(R.mipmap.liebiaoshouhui);
					itemHolder.liebiaozi.setText("收回");
					itemHolder.ll_quyu.setVisibility(View.VISIBLE);
				}
			}
		});
		
		holder.ll_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BianjiJXSActivity.class);
				intent.putExtra("bianhao", list.get(i).getBianhao());	
				intent.putExtra("id", list.get(i).getId());	
				// The cast requires JingxiaoModel to implement Serializable; otherwise it throws
				// ClassCastException when the button is clicked.
				intent.putExtra("model", (Serializable) list.get(i));	
				context.startActivity(intent);	
			}
		});
		
		holder.ll_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                
                //------------弹出选择订单
				List<String> liebiao = new ArrayList<>();
				liebiao.add("日用品订单");
				liebiao.add("化妆品订单");
				// Dialog positions follow liebiao's order: 0 is the first entry and 1 the second.
				showDialog(new SelectDialog.SelectDialogListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						// The chosen order kind reaches the next screen through the shared
						// DataSource singleton's orderType, which is set before the activity
						// starts; the intent's "type" extra is "0" in both branches.
						if (pos == 0) {
							DataSource.getInstance().orderType = 0;
							Intent intent = new Intent(context, OrderListActivity.class);
							intent.putExtra("userid", list.get(i).getId());
		    				intent.putExtra("type", "0");
		    				context.startActivity(intent);
						}else if (pos == 1) {
							DataSource.getInstance().orderType = 1;
							Intent intent = new Intent(context, OrderListActivity.class);
							intent.putExtra("userid", list.get(i).getId());
		    				intent.putExtra("type", "0");
		    				context.startActivity(intent);
						}
					}
				}, liebiao);
				
				
			}
		});

		return view;
	}
	/**
	 * Builds the dialog with the given entries and listener and shows it only while the activity
	 * is not finishing; the dialog is returned either way.
	 */
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
		SelectDialog dialog = new SelectDialog(((Activity) context),R.style.transparentFrameWindowStyle, listener, names);
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	class ViewHolder{
		TextView bianhao;
		TextView name;
		TextView nicheng;
		TextView quyu;
		TextView dianhua;
		TextView id;
		TextView shengri;
		TextView status;
		LinearLayout ll_liebiao;
		LinearLayout ll_bianji;
		LinearLayout ll_quyu;
		LinearLayout ll_order;
		ImageView liebiaotu;
		TextView liebiaozi;
	}
}

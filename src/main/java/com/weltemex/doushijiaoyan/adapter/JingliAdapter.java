/*
 * Fills a list of manager rows from JingliModel items, each with a collapsible details section and
 * three actions. getView recycles rows through a ViewHolder kept in the view's tag, rewrites every
 * shown field from the model and rebinds the listeners each time, so they act on the item now in
 * that row. The expanded state lives in each model's ischecked flag, so a recycled row shows the
 * right state. The order action records the chosen order kind in the shared DataSource before it
 * opens the order list.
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
import com.weltemex.doushijiaoyan.activity.JingliDtailActivity;
import com.weltemex.doushijiaoyan.activity.JingxiaoActivity;
import com.weltemex.doushijiaoyan.activity.OrderList2Activity;
import com.weltemex.doushijiaoyan.model.JingliModel;
import com.weltemex.doushijiaoyan.utils.imagepicker.SelectDialog;
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经理的列表的适配器
 */

public class JingliAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied: getCount and getView read the caller's list directly, so
     * changes to it show after notifyDataSetChanged.
     */
    private List<JingliModel>list;
    private LayoutInflater inflater;

    public JingliAdapter(Context context, List<JingliModel> list) {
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
        // The row position doubles as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to reuse: inflate one, look up its children
        // once and cache them in the tag; a reused row reads its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jingli, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
            holder.nicheng = (TextView) convertView.findViewById(R.id.nicheng);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.quyu = (TextView) convertView.findViewById(R.id.quyu);
            holder.dianhua = (TextView) convertView.findViewById(R.id.dianhua);
            holder.shengri = (TextView) convertView.findViewById(R.id.shengri);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.ll_liebiao = (LinearLayout) convertView.findViewById(R.id.ll_liebiao);
            holder.ll_jxs = (LinearLayout) convertView.findViewById(R.id.ll_jxs);
            holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.ll_quyu = (LinearLayout) convertView.findViewById(R.id.ll_quyu);
            holder.liebiaotu = (ImageView) convertView.findViewById(R.id.liebiaotu);
            holder.liebiaozi = (TextView) convertView.findViewById(R.id.liebiaozi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is written on each bind because a reused row still shows the previous item's
        // text. The details section, icon and label all follow ischecked: true shows ll_quyu with
        // "收回", false hides it with "更多".
        holder.id.setText("ID : " + list.get(position).getID());
        holder.bianhao.setText("编号 : " + list.get(position).getNumber());
        holder.name.setText(list.get(position).getTrueName());
        holder.quyu.setText(list.get(position).getDixin());
        holder.dianhua.setText(list.get(position).getTel());
        holder.shengri.setText(list.get(position).getBirthday());
        holder.status.setText(list.get(position).getState());
        holder.ll_quyu.setVisibility(list.get(position).isIschecked() ? View.VISIBLE : View.GONE);
        holder.liebiaotu.setBackgroundResource(list.get(position).isIschecked() ? R.mipmap.liebiaoshouhui : R.mipmap.gengduo);
        holder.liebiaozi.setText(list.get(position).isIschecked() ? "收回" : "更多");

        holder.ll_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag first so the state survives scrolling, then updates only
                // this row's views directly, with no notifyDataSetChanged.
                if (list.get(position).isIschecked()) {
                    list.get(position).setIschecked(false);
                    holder.liebiaotu.setBackgroundResource(R.mipmap.gengduo);
                    holder.liebiaozi.setText("更多");
                    holder.ll_quyu.setVisibility(View.GONE);
                } else {
                    list.get(position).setIschecked(true);
                    holder.liebiaotu.setBackgroundResource(R.mipmap.liebiaoshouhui);
                    holder.liebiaozi.setText("收回");
                    holder.ll_quyu.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.ll_jxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dealer list for this manager, passing the manager's ID as "userid".
                Intent i = new Intent(context, JingxiaoActivity.class);
                i.putExtra("userid", list.get(position).getID());
                context.startActivity(i);
            }
        });
        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> liebiao = new ArrayList<>();
                liebiao.add("日用品订单");
                liebiao.add("化妆品订单");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The two intents are otherwise identical (this manager's ID as userid,
                        // type "1"), so the shared DataSource.orderType field, 0 for the first
                        // choice and 1 for the second, is the only thing that tells them apart; it
                        // is set before the activity is started.
                        switch (i){
                            case 0:
                                DataSource.getInstance().orderType = 0;
                                Intent intent=new Intent(context,OrderList2Activity.class);
                                intent.putExtra("userid",list.get(position).getID());
                                intent.putExtra("type", "1");
                                context.startActivity(intent);
                                break;
                            case 1:
                                DataSource.getInstance().orderType =1;
                                Intent intent1=new Intent(context,OrderList2Activity.class);
                                intent1.putExtra("userid",list.get(position).getID());
                                intent1.putExtra("type", "1");
                                context.startActivity(intent1);
                                break;
                        }
                    }
                }, liebiao);
            }
        });
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, JingliDtailActivity.class);
                // The whole model goes as a Serializable extra; the cast requires JingliModel to
                // implement Serializable.
                i.putExtra("model", (Serializable) list.get(position));
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so getView does the findViewById lookups only when a row is
     * first inflated.
     */
    class ViewHolder{
        TextView id;
        TextView bianhao;
        TextView nicheng;
        TextView name;
        TextView quyu;
        TextView dianhua;
        TextView shengri;
        TextView status;
        LinearLayout ll_liebiao;
        LinearLayout ll_jxs;
        LinearLayout ll_order;
        LinearLayout ll_detail;
        LinearLayout ll_quyu;
        ImageView liebiaotu;
        TextView liebiaozi;
    }
    /**
     * context must be an Activity, as both casts require; the chooser is built on it and shown
     * only while that activity is not finishing.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(((Activity) context), R.style.transparentFrameWindowStyle, listener, names);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}

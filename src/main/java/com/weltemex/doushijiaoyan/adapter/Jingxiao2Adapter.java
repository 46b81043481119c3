/*
 * Fills a list of dealer rows from JingxiaoModel items, each with a collapsible details section.
 * getView recycles rows through a ViewHolder kept in the view's tag and rewrites every field on
 * each bind. The expanded state lives in each model's ischecked flag, so recycled rows restore it.
 * The edit and order entries are hidden on every bind, which leaves the expand toggle as the only
 * row action shown.
 */
package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.activity.BianjiJXSActivity;
import com.weltemex.doushijiaoyan.model.JingxiaoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 经销商的列表的适配器
 */

public class Jingxiao2Adapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied: the caller's list is read on every count and bind, so changes
     * show after notifyDataSetChanged.
     */
    private List<JingxiaoModel>list;
    private LayoutInflater inflater;

    public Jingxiao2Adapter(Context context, List<JingxiaoModel> list) {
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
        // The position doubles as the id, so ids shift when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no row to reuse, inflate one and cache its child views in the tag; a reused row
        // reads its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jingxiao, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
            holder.nicheng = (TextView) convertView.findViewById(R.id.nicheng);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.quyu = (TextView) convertView.findViewById(R.id.quyu);
            holder.dianhua = (TextView) convertView.findViewById(R.id.dianhua);
            holder.shengri = (TextView) convertView.findViewById(R.id.shengri);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
            holder.ll_liebiao = (LinearLayout) convertView.findViewById(R.id.ll_liebiao);
            holder.ll_bianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
            holder.ll_quyu=(LinearLayout) convertView.findViewById(R.id.ll_quyu);
            holder.liebiaotu=(ImageView) convertView.findViewById(R.id.liebiaotu);
            holder.liebiaozi=(TextView) convertView.findViewById(R.id.liebiaozi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All fields are rewritten on each bind because a reused row still holds the previous
        // dealer's text. The details section, icon and label follow ischecked: true shows ll_quyu
        // with "收回", false hides it with "更多".
        holder.id.setText("ID : " + list.get(position).getId());
        holder.bianhao.setText("编号 : " + list.get(position).getBianhao());
        holder.nicheng.setText(list.get(position).getNicheng());
        holder.name.setText(list.get(position).getName());
        holder.quyu.setText(list.get(position).getQuyu());
        holder.dianhua.setText(list.get(position).getDianhua());
        holder.shengri.setText(list.get(position).getShengri());
        holder.status.setText(list.get(position).getStatus());
        holder.ll_quyu.setVisibility(list.get(position).isIschecked() ? View.VISIBLE : View.GONE);
        holder.liebiaotu.setBackgroundResource(list.get(position).isIschecked() ? R.mipmap.liebiaoshouhui : R.mipmap.gengduo);
        holder.liebiaozi.setText(list.get(position).isIschecked() ? "收回" : "更多");

        holder.ll_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model flag first so the state survives scrolling, then updates only
                // this row's views, with no notifyDataSetChanged.
                if (list.get(position).isIschecked()){
                    list.get(position).setIschecked(false);
                    holder.liebiaotu.setBackgroundResource(R.mipmap.gengduo);
                    holder.liebiaozi.setText("更多");
                    holder.ll_quyu.setVisibility(View.GONE);
                }else{
                    list.get(position).setIschecked(true);
                    holder.liebiaotu.setBackgroundResource(R.mipmap.liebiaoshouhui);
                    holder.liebiaozi.setText("收回");
                    holder.ll_quyu.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hidden on every bind; the listener attached below would open BianjiJXSActivity with this
        // dealer's bianhao, id and whole model, and the model cast needs JingxiaoModel to be
        // Serializable.
        holder.ll_bianji.setVisibility(View.GONE);
        holder.ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,BianjiJXSActivity.class);
                i.putExtra("bianhao",list.get(position).getBianhao());
                i.putExtra("id",list.get(position).getId());
                i.putExtra("model",(Serializable) list.get(position));
                context.startActivity(i);
            }
        });
        // The order entry is hidden on every bind and gets no listener in this adapter.
        holder.ll_order.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches one row's child views so the lookups run only when a row is first inflated.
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
        LinearLayout ll_order;
        LinearLayout ll_bianji;
        LinearLayout ll_quyu;
        ImageView liebiaotu;
        TextView liebiaozi;
    }
}

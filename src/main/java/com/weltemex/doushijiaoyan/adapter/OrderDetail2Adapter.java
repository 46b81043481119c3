package com.weltemex.doushijiaoyan.adapter;

import android.content.Context;

import com.weltemex.doushijiaoyan.model.OrderDetailModel;

import java.util.List;

/**
 * Adapter for the distributed goods of an order (qianhuo holds totalprice): the goods delivered so
 * far with their amounts, in the rows of OrderDetail3Adapter.
 */
public class OrderDetail2Adapter extends OrderDetail3Adapter {

	/**
	 * Adds nothing to OrderDetail3Adapter. The list passed in decides what qianhuo shows.
	 */
	public OrderDetail2Adapter(Context context, List<OrderDetailModel> list) {
		super(context, list);
	}
}

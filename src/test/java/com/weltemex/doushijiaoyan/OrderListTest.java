/*
 * Drives the order screens through their UI, much as a user would. Most tests start with orders(),
 * which signs in, taps a home tile, builds OrderListActivity from the intent that tile started and
 * waits for the first rows. Helpers read order numbers from the adapter, scroll rows into view,
 * pick entries from drop-down popups, type searches and dates, and send synthetic drags to page or
 * refresh. Assertions compare the screens with the shared service, whose state some tests also
 * read or edit directly.
 */
package com.weltemex.doushijiaoyan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.weltemex.doushijiaoyan.activity.*;
import com.weltemex.doushijiaoyan.adapter.DropDownAdapter;
import com.weltemex.doushijiaoyan.model.OrderModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.time.*;
import java.util.*;

/** Order lists, details, vouchers and deliveries (issue 7). */
public class OrderListTest extends AppTestBase {
	/**
	 * The ten newest food orders of the dealer, in list order, which is one page; the return test
	 * expects exactly this list again, so a reload must start over at page 0 rather than append to
	 * what is shown.
	 */
	private static final List<String> FOOD_PAGE1 = asList("F00012", "F00011", "F00010", "F00009", "F00008", "F00007",
			"F00006", "F00005", "F00004", "F00003");

	@Test
	public void dealerFoodListShowsStatesPagesAndKeepsRowsOnReturn() {
		ActivityController<OrderListActivity> c = orders("13900000001", R.id.food_item2_d);
		OrderListActivity list = c.get();
		ListView lv = list.findViewById(R.id.prolistview);
		assertEquals("日用品订单", text(list, R.id.title));
		// The header counts and sums every order matching the filter, 14 here, while only the ten
		// rows of the first page are loaded.
		assertEquals("14", text(list, R.id.allgeshu));
		assertEquals("6689.40", text(list, R.id.allprice));
		assertEquals(FOOD_PAGE1, numbers(lv));
		// A row's texts run number, pay state, name, audit state, amount, then order time; the
		// time is only checked by its year-month prefix because the orders are dated in the
		// current month.
		List<String> f11 = texts(row(lv, 1));
		assertEquals(asList("订单编号 : F00011", "未付款", "姓名 : 王芳", "未审核", "金额 : ￥69.00"), f11.subList(0, 5));
		assertTrue(f11.get(5).startsWith("下单时间 : " + YearMonth.now()));
		// buttons reads the row's fifth child, the button bar; which buttons it holds depends on
		// the order's state, as the trailing values note.
		assertEquals("[查看]", buttons(lv, 0)); // isxianshi 2
		assertEquals("[删除, 上传凭证, 修改, 查看]", buttons(lv, 1)); // 1
		assertEquals("[发货记录, 配送, 查看]", buttons(lv, 4)); // 4
		assertEquals("[删除, 上传凭证, 修改, 查看]", buttons(lv, 6)); // 5

		// Scrolling to the last row first puts the list at its bottom, so the upward drag on the
		// refresh layout loads more and appends page 2: four rows, 14 in all.
		row(lv, 9);
		drag(list.findViewById(R.id.refresh), 0, -300);
		waitFor("page 2", () -> lv.getAdapter().getCount() == 14);
		assertEquals(asList("F00002", "F00001", "F00013", "F00021"), numbers(lv).subList(10, 14));
		assertEquals("[发货记录, 查看]", buttons(lv, 10)); // 3
		// A second load-more after the last of the 14 rows finds nothing new, so only the
		// all-loaded toast appears.
		row(lv, 13);
		drag(list.findViewById(R.id.refresh), 0, -300);
		waitForToast("数据全部加载完成");

		// Back from a screen the list opened: page 0 again, no row twice.
		row(lv, 4).findViewById(R.id.chakan).performClick();
		follow(list, OrderDetailActivity.class);
		// Pausing, stopping, restarting and resuming through the controller runs the activity's
		// return path; waiting for a count other than 14 shows the list reloaded, and the next
		// assertion shows it holds the first page once, with no row repeated.
		c.pause().stop().restart().resume();
		waitFor("reload", () -> lv.getAdapter().getCount() != 14);
		assertEquals(FOOD_PAGE1, numbers(lv));
	}

	@Test
	public void managerCosmeticsFiltersAndSearchNarrowRows() {
		OrderListActivity list = orders("13800000001", R.id.skin_item2).get();
		ListView lv = list.findViewById(R.id.prolistview);
		assertEquals("化妆品订单", text(list, R.id.title));
		assertEquals("11", text(list, R.id.allgeshu));
		// Once an entry is picked, the tab shows that entry's text, which is why the resets below
		// open the tabs by the picked labels and choose 全部. Filters combine: unpaid gives 4, and
		// adding the failed-audit filter narrows those to 2.
		choose(list, "付款状态", "未付款", "4");
		assertEquals(asList("C00006", "C00005", "C00011", "C00009"), numbers(lv));
		choose(list, "审核状态", "审核未通过", "2");
		assertEquals(asList("C00006", "C00011"), numbers(lv));
		choose(list, "审核未通过", "全部", "4");
		choose(list, "未付款", "全部", "11");
		choose(list, "发货状态", "已发货(欠货)", "1");
		assertEquals(asList("C00002"), numbers(lv));
		choose(list, "已发货(欠货)", "全部", "11");

		// Dealer number over the default range (this month), then name over last month.
		list.findViewById(R.id.sousuo_btn).performClick();
		type(list, R.id.bianhaojxs, "100002");
		// With no dates entered the search keeps the default range, so the dealer number alone
		// finds two orders.
		search(list, "2");
		assertEquals(asList("C00009", "C00008"), numbers(lv));
		list.findViewById(R.id.sousuo_btn).performClick();
		// The number field is cleared so that only the name and the new date range narrow the next
		// search.
		type(list, R.id.bianhaojxs, "");
		type(list, R.id.xingming, "王芳");
		// The range runs from the first to the last day of last month: the end is one month after
		// the start minus a day, so a 30-day month gives the 1st to the 30th.
		LocalDate first = YearMonth.now().minusMonths(1).atDay(1);
		pickDate(list, R.id.qishishijian, first);
		pickDate(list, R.id.zhongshijian, first.plusMonths(1).minusDays(1));
		assertEquals(first.toString(), text(list, R.id.qishishijian));
		search(list, "1");
		assertEquals(asList("C00007"), numbers(lv));
	}

	@Test
	public void deleteAsksFirstThenRemovesOrder() {
		OrderListActivity list = orders("13900000001", R.id.food_item2_d).get();
		ListView lv = list.findViewById(R.id.prolistview);
		row(lv, 1).findViewById(R.id.shanchu).performClick();
		Dialog ask = latestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("确定删除该条订单？"));
		// Cancel only closes the dialog; the order is still there, so the next tap on the same row
		// asks again.
		clickText(ask.getWindow().getDecorView(), "取消");
		assertFalse(ask.isShowing());
		row(lv, 1).findViewById(R.id.shanchu).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		// After the confirmation the header count falls from 14 to 13, the next order moves up
		// into row 1, and the order number no longer appears anywhere in the service state.
		waitFor("count 13", () -> text(list, R.id.allgeshu).equals("13"));
		assertEquals(asList("F00012", "F00010"), numbers(lv).subList(0, 2));
		assertFalse(service.state().toString().contains("F00011"));
	}

	@Test
	public void detailShowsRecordVoucherAndOwedGoodsInTabs() {
		OrderListActivity list = orders("13900000001", R.id.skin_item2_d).get();
		row(list.findViewById(R.id.prolistview), 4).findViewById(R.id.chakan).performClick(); // C00002
		OrderDetailActivity d = follow(list, OrderDetailActivity.class);
		ImageView voucher = d.findViewById(R.id.pingzheng);
		// The voucher image loads asynchronously, so the status texts are read only after it has
		// arrived.
		waitFor("voucher", () -> voucher.getDrawable() != null);
		assertEquals("C00002", text(d, R.id.bianhao));
		// The five status and courier texts are joined with spaces so they can be compared in one
		// assertion.
		assertEquals("已付款 审核通过 已发货(欠货) SF5000000002 顺丰", text(d, R.id.zhuangtai) + " " + text(d, R.id.shenhezhuangtai)
				+ " " + text(d, R.id.fahuozhuangtai) + " " + text(d, R.id.courierNumber) + " " + text(d, R.id.courierCompany));
		voucher.performClick();
		PhotoActivity photo = follow(d, PhotoActivity.class);
		assertEquals("http://service.example/files/voucher.png", photo.getIntent().getStringExtra("dizhi"));
		waitFor("photo", () -> ((ImageView) photo.findViewById(R.id.tupian)).getDrawable() != null);

		// Tapping the third tab header switches the pager to the owed-goods list, hides the
		// voucher and colours that header 0xff064ab9.
		d.findViewById(R.id.txt3).performClick();
		ListView goods = d.findViewById(R.id.lv_listview);
		waitFor("goods", () -> goods.getAdapter().getCount() == 2);
		assertTrue(goods.isShown() && !voucher.isShown());
		assertEquals(0xff064ab9, ((TextView) d.findViewById(R.id.txt3)).getCurrentTextColor());
		// The first line was ordered twice and still owes one piece; the second line owes none,
		// its seventh text being "0".
		assertEquals(asList("精华液 30ml", "单价 : ", "￥ 198.00", "订购数量(件) : ", "2", "欠货数量(件) : ", "1"), texts(row(goods, 0)));
		assertEquals("0", texts(row(goods, 1)).get(6));
		// Dragging the pager 300 to the right goes back to the first tab and moves the highlight
		// to its header; dragging 300 left returns to the goods.
		drag(d.findViewById(R.id.vps), 300, 0);
		assertTrue(voucher.isShown() && !goods.isShown());
		assertEquals(0xff064ab9, ((TextView) d.findViewById(R.id.txt1)).getCurrentTextColor());
		drag(d.findViewById(R.id.vps), -300, 0);
		assertTrue(goods.isShown());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void voucherUploadMovesOrderOnAndShowsInDetail() throws Exception {
		// A 40x30 PNG written under DCIM in external storage gives the image picker's grid a file
		// to list as pay.png.
		File png = new File(Environment.getExternalStorageDirectory(), "DCIM/pay.png");
		png.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ActivityController<OrderListActivity> c = orders("13900000001", R.id.food_item2_d);
		OrderListActivity list = c.get();
		ListView lv = list.findViewById(R.id.prolistview);
		row(lv, 1).findViewById(R.id.shangchuan).performClick(); // F00011
		ZhifuPingzhengActivity z = follow(list, ZhifuPingzhengActivity.class);
		assertEquals("订单编号 : F00011", text(z, R.id.bianhao));
		// Submitting before a picture has been chosen is refused with a toast, and the screen
		// stays open.
		z.findViewById(R.id.tijiao_btn).performClick();
		assertEquals("请上传支付凭证照片", toast());

		z.findViewById(R.id.pingzheng).performClick();
		// Choosing the album entry makes the upload screen start the picker for a result; the test
		// takes that intent from the shadow and launches the grid itself.
		pick(latestDialog().getWindow().getDecorView(), "相册");
		Intent pickIntent = shadowOf(z).getNextStartedActivityForResult().intent;
		ImageGridActivity grid = launch(ImageGridActivity.class, pickIntent);
		// The text showing the file name sits in a cell whose parent is the GridView, so the cell
		// and its position can be passed to performItemClick.
		View cell = (View) find(grid.getWindow().getDecorView(), "pay.png").getParent();
		GridView gv = (GridView) cell.getParent();
		gv.performItemClick(cell, gv.getPositionForView(cell), 0);
		// The grid's result code and intent are handed back to the upload screen as though the
		// picker had finished and returned.
		shadowOf(z).receiveResult(pickIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		waitFor("preview", () -> ((ImageView) z.findViewById(R.id.pingzheng)).getDrawable() != null);
		z.findViewById(R.id.tijiao_btn).performClick();
		waitForToast("上传成功");
		// A successful upload finishes the upload screen.
		assertTrue(z.isFinishing());

		// On return the list reloads; the order in row 1 now awaits audit and offers only the view
		// button.
		c.pause().stop().restart().resume();
		waitFor("moved on", () -> texts(row(lv, 1)).contains("待审核"));
		assertEquals("[查看]", buttons(lv, 1));
		row(lv, 1).findViewById(R.id.chakan).performClick();
		OrderDetailActivity d = follow(list, OrderDetailActivity.class);
		ImageView voucher = d.findViewById(R.id.pingzheng);
		waitFor("voucher", () -> voucher.getDrawable() != null);
		voucher.performClick();
		// The detail screen's voucher now opens the uploaded file instead of the order's earlier
		// voucher.
		assertEquals("http://service.example/files/upload/1.jpg", follow(d, PhotoActivity.class).getIntent().getStringExtra("dizhi"));
	}

	@Test
	public void deliveryRecordOpensGoodsItDelivered() {
		OrderListActivity list = orders("13900000001", R.id.food_item2_d).get();
		row(list.findViewById(R.id.prolistview), 4).findViewById(R.id.jilu).performClick(); // F00008
		JiluActivity jilu = follow(list, JiluActivity.class);
		ListView records = jilu.findViewById(R.id.lv_listview);
		// The order in row 4 has two shipment records; opening the second one shows one delivered
		// goods line with its price, count and amount.
		waitFor("records", () -> records.getAdapter().getCount() == 2);
		assertEquals("发货记录", text(jilu, R.id.title));
		assertEquals("ZT3000000003 ZT3000000004", text(row(records, 0), R.id.danhao) + " " + text(row(records, 1), R.id.danhao));
		row(records, 1).findViewById(R.id.chakan).performClick();
		JiluDetailActivity detail = follow(jilu, JiluDetailActivity.class);
		ListView goods = detail.findViewById(R.id.lv_listview);
		waitFor("goods", () -> goods.getAdapter().getCount() > 0);
		assertEquals(1, goods.getAdapter().getCount());
		assertEquals(asList("酱油 500ml", "单价 : ", "￥ 15.80", "发货数量(件)", " : ", "2", "发货金额 : ", "￥ 31.60"), texts(row(goods, 0)));
	}

	@Test
	public void distributedGoodsShowAmounts() {
		OrderListActivity list = orders("13900000001", R.id.food_item2_d).get();
		row(list.findViewById(R.id.prolistview), 4).findViewById(R.id.peisong).performClick(); // F00008
		PeisongActivity p = follow(list, PeisongActivity.class);
		ListView goods = p.findViewById(R.id.lv_listview);
		// The distribution screen lists both lines of the same order, each with its delivered
		// count and amount.
		waitFor("goods", () -> goods.getAdapter().getCount() == 2);
		assertEquals(asList("花生油 5L", "单价 : ", "￥ 119.00", "发货数量(件)", " : ", "1", "发货金额 : ", "￥ 119.00"), texts(row(goods, 0)));
		assertEquals(asList("酱油 500ml", "单价 : ", "￥ 15.80", "发货数量(件)", " : ", "2", "发货金额 : ", "￥ 31.60"), texts(row(goods, 1)));
	}

	@Test
	public void deliveryScreensShowTheRowsReadBeforeARowLackingAKey() {
		OrderListActivity list = orders("13900000001", R.id.food_item2_d).get();
		ListView lv = list.findViewById(R.id.prolistview);
		row(lv, 4).findViewById(R.id.jilu).performClick(); // F00008
		JiluActivity jilu = follow(list, JiluActivity.class);
		waitFor("records", () -> jilu.<ListView>findViewById(R.id.lv_listview).getChildCount() == 2);
		row(jilu.findViewById(R.id.lv_listview), 1).findViewById(R.id.chakan).performClick();
		JiluDetailActivity detail = follow(jilu, JiluDetailActivity.class);
		waitFor("goods", () -> detail.<ListView>findViewById(R.id.lv_listview).getChildCount() == 1);
		row(lv, 4).findViewById(R.id.peisong).performClick();
		PeisongActivity peisong = follow(list, PeisongActivity.class);
		waitFor("distributed", () -> peisong.<ListView>findViewById(R.id.lv_listview).getChildCount() == 2);

		// The second shipment comes without its courier number and 酱油 without its name.
		service.edit(db -> {
			// Only the order with this number is changed: its second shipment loses its courier
			// number and its second goods line loses its product name.
			for (JsonElement e : db.getAsJsonArray("orders"))
				if (e.getAsJsonObject().get("orderNumber").getAsString().equals("F00008")) {
					e.getAsJsonObject().getAsJsonArray("ships").get(1).getAsJsonObject().remove("kuaidihao");
					e.getAsJsonObject().getAsJsonArray("lines").get(1).getAsJsonObject().remove("productName");
				}
		});
		// Each screen is refreshed in turn; left holds the rows it should keep after the refresh:
		// one shipment record, no goods lines, and one distributed line, each shown with the
		// parse-error toast.
		Activity[] screens = {jilu, detail, peisong};
		int[] left = {1, 0, 1};
		for (int i = 0; i < screens.length; i++) {
			ListView rows = screens[i].findViewById(R.id.lv_listview);
			int n = left[i];
			// Scrolling to row 0 puts the list at its top, where a downward drag on the refresh
			// layout reloads instead of loading more.
			row(rows, 0); // at the top, where a pull refreshes
			drag(screens[i].findViewById(R.id.refresh), 0, 300);
			// Both the adapter count and the number of child views must equal n, so the rows on
			// screen match the data.
			waitFor("rows " + n, () -> rows.getAdapter().getCount() == n && rows.getChildCount() == n);
			assertEquals("数据解析异常", toast());
		}
	}

	@Test
	public void subManagerOrdersFromDealersScreen() {
		// The manager reaches a sub-manager's orders through the dealers screen's third tab, the
		// row's order button and a dialog that chooses the order type.
		MyActivity home = login("13800000001", "123456");
		home.findViewById(R.id.dealers).performClick();
		JingxiaoMainActivity m = follow(home, JingxiaoMainActivity.class);
		m.findViewById(R.id.txt3).performClick();
		waitFor("managers", () -> find(m.getWindow().getDecorView(), "赵敏") != null);
		((View) find(rowOf(find(m.getWindow().getDecorView(), "赵敏")), "订单").getParent()).performClick();
		pick(latestDialog().getWindow().getDecorView(), "日用品订单");
		OrderList2Activity list = follow(m, OrderList2Activity.class);
		ListView lv = list.findViewById(R.id.prolistview);
		waitFor("orders", () -> lv.getAdapter().getCount() > 0);
		assertEquals(asList("F00019", "F00018", "F00017"), numbers(lv));
		assertEquals("3 1104.60", text(list, R.id.allgeshu) + " " + text(list, R.id.allprice));
		// Filtering to unpaid leaves one of the three orders, and the row shows its number, pay
		// state and name.
		choose(list, "付款状态", "未付款", "1");
		assertEquals(asList("订单编号 : F00018", "未付款", "姓名 : 陈静"), texts(row(lv, 0)).subList(0, 3));
		// The three orders fit on one page, so loading more only shows the all-loaded toast.
		drag(list.findViewById(R.id.refresh), 0, -300);
		waitForToast("数据全部加载完成");
	}

	/**
	 * Returns the controller rather than the activity so that tests can drive its lifecycle later;
	 * setup brings the activity up to resumed, and the method returns once the list holds at least
	 * one row.
	 */
	private static ActivityController<OrderListActivity> orders(String tel, int tile) {
		MyActivity home = login(tel, "123456");
		home.findViewById(tile).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class, next).setup();
		ListView lv = c.get().findViewById(R.id.prolistview);
		waitFor("orders", () -> lv.getAdapter().getCount() > 0);
		return c;
	}

	/**
	 * Reads the number of every loaded item from the adapter, not only the rows on screen; each
	 * item must be an OrderModel.
	 */
	private static List<String> numbers(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((OrderModel) lv.getAdapter().getItem(i)).getBianhao());
		return out;
	}

	/** The row on screen at that position, scrolled into view. */
	private static View row(ListView lv, int i) {
		// Idling the main looper lets the list lay out after setSelection; the child index is the
		// position minus the first visible position, as a ListView only holds views for rows on
		// screen.
		lv.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	private static String buttons(ListView lv, int i) {
		// The row's fifth child is its button bar; the result is the list of its texts in the form
		// of List.toString.
		return texts(((ViewGroup) row(lv, i)).getChildAt(4)).toString();
	}

	/**
	 * Climbs from the view to the ancestor that is a direct child of a ListView; the view must sit
	 * inside a ListView.
	 */
	private static View rowOf(View v) {
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	/** Taps the list row that shows the text, once it is laid out. */
	private static void pick(View root, String text) {
		waitFor(text, () -> find(root, text) != null);
		View r = rowOf(find(root, text));
		ListView l = (ListView) r.getParent();
		// The row's adapter position comes from getPositionForView, so the click also works when
		// the list is scrolled.
		l.performItemClick(r, l.getPositionForView(r), 0);
	}

	/** Picks an entry in a drop-down tab's list and waits for the new count. */
	private static void choose(Activity a, String tab, String item, String count) {
		View root = a.getWindow().getDecorView();
		clickText(root, tab);
		// The tab's list opens as a popup, so the test waits until a visible drop-down list exists
		// before picking from it.
		waitFor("menu " + tab, () -> popup(root) != null);
		pick(popup(root), item);
		waitFor("count " + count, () -> text(a, R.id.allgeshu).equals(count));
	}

	/**
	 * Searches depth-first for the first shown ListView whose adapter is a DropDownAdapter, which
	 * is how the drop-down is told apart from other lists; returns null when there is none.
	 */
	private static ListView popup(View v) {
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() instanceof DropDownAdapter) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = popup(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	private static void search(Activity a, String count) {
		a.findViewById(R.id.jiansuo_btn).performClick();
		waitFor("count " + count, () -> text(a, R.id.allgeshu).equals(count));
	}

	private static void pickDate(Activity a, int field, LocalDate d) {
		a.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) latestDialog();
		// DatePicker months count from 0, so a LocalDate month of 3 is passed as 2; idling the
		// looper afterwards runs the work the confirm button posts.
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag across the view's middle. */
	private static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five MOVE events 10 ms apart each cover a fifth of the distance, so a dy of -300 moves
		// the finger up by 60 pixels per step; UP arrives at 60 ms at the final point.
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}

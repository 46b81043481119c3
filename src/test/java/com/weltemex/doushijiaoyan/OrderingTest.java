/*
 * Places and changes orders through the ordering screens. A test signs in with signIn, which also
 * dismisses the terms dialog, then a home tile opens XiadanActivity directly or, for a manager,
 * ChangeJXSActivity, which picks a dealer first. Quantities are set with row buttons or typed
 * values while categories, searches and pages change, and the price total is checked after each
 * step. Submitting goes through a confirmation dialog and opens the order list, whose row texts
 * orderList returns. order and lines then read the saved order from the service state to check its
 * dealer, note and product lines.
 */
package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltemex.doushijiaoyan.activity.ChangeJXSActivity;
import com.weltemex.doushijiaoyan.activity.MyActivity;
import com.weltemex.doushijiaoyan.activity.OrderListActivity;
import com.weltemex.doushijiaoyan.activity.WebView8Activity;
import com.weltemex.doushijiaoyan.activity.WebViewActivity;
import com.weltemex.doushijiaoyan.activity.Xiadan2Activity;
import com.weltemex.doushijiaoyan.activity.XiadanActivity;

import org.junit.Test;

import java.util.List;

/** Placing orders (dealer and manager), the product page, and changing an order. */
public class OrderingTest extends AppTestBase {

	@Test
	public void dealerPlacesFoodOrderAndListShowsIt() {
		MyActivity home = signIn("13900000001");
		home.findViewById(R.id.food_item1_d).performClick();
		XiadanActivity x = follow(home, XiadanActivity.class);
		waitForRow(x, "坚果礼盒 1kg");
		assertEquals("日用品下单", text(x, R.id.title));
		ListView left = x.findViewById(R.id.leftlistview);
		// The first category is selected on opening, so its entry shows the theme colour.
		assertEquals(x.getColor(R.color.theme_color), ((TextView) left.getChildAt(0)).getCurrentTextColor());
		// Two adds and one subtract leave one beef at 58.0; three biscuits make ￥97.5, or 32.5
		// each, so the total is 58 + 97.5 = 155.5.
		tap(x, "牛肉干 200g", R.id.tianjia);
		tap(x, "牛肉干 200g", R.id.tianjia);
		tap(x, "牛肉干 200g", R.id.jianshao);
		((EditText) row(x, "饼干 500g").findViewById(R.id.shuliang)).setText("3");
		assertEquals("155.5", text(x, R.id.price));
		assertEquals("￥97.5", text(row(x, "饼干 500g"), R.id.zongjia));
		chooseCategory(x, 1, "花生油 5L");
		// One bottle of oil at 119 raises the total from 155.5 to 274.5, though its category is
		// not the one shown first.
		tap(x, "花生油 5L", R.id.tianjia);
		assertEquals("274.5", text(x, R.id.price));

		// Submitting opens a confirmation dialog whose text field carries the order note.
		x.findViewById(R.id.tijiao).performClick();
		Dialog confirm = latestDialog();
		((EditText) confirm.findViewById(R.id.access)).setText("周五前送到");
		confirm.findViewById(R.id.queding).performClick();
		// The test waits until an activity has been started, which happens only after the order
		// has been saved.
		waitFor("order list", () -> shadowOf(x).peekNextStartedActivity() != null);
		List<String> shown = orderList(x);
		assertTrue(shown.toString(), shown.contains("订单编号 : F00022") && shown.contains("金额 : ￥274.50"));
		JsonObject o = order("F00022");
		assertEquals("2001", o.get("dealerId").getAsString());
		assertEquals("周五前送到", o.get("note").getAsString());
		// The saved order keeps one line per chosen product with its quantity, in the form product
		// id x quantity.
		assertEquals("[802x1, 803x3, 812x1]", lines(o));
	}

	@Test
	public void browsingKeepsQuantitiesAndTotalsAndNothingChosenIsRefused() {
		MyActivity home = signIn("13900000001");
		home.findViewById(R.id.food_item1_d).performClick();
		XiadanActivity x = follow(home, XiadanActivity.class);
		waitForRow(x, "坚果礼盒 1kg");
		// With nothing chosen, submitting is refused with a toast.
		x.findViewById(R.id.tijiao).performClick();
		assertEquals("请先选择产品", toast());

		// Quantities are kept by product across categories, searches and pages.
		tap(x, "牛肉干 200g", R.id.tianjia);
		chooseCategory(x, 2, "绿茶 250g");
		x.findViewById(R.id.sousuo).performClick();
		type(x, R.id.guanjianci, "牛");
		x.findViewById(R.id.sousuo_btn).performClick();
		// The search shows only the single matching row, and it still carries the quantity chosen
		// before the category changed.
		waitFor("search", () -> products(x).getChildCount() == 1 && find(products(x), "牛肉干 200g") != null);
		assertEquals("1", text(row(x, "牛肉干 200g"), R.id.shuliang));
		assertEquals("￥58.0", text(row(x, "牛肉干 200g"), R.id.zongjia));

		// This category shows 30 products per page, so the 31st appears only after pulling up.
		chooseCategory(x, 3, "整箱 30号");
		assertEquals(30, products(x).getChildCount());
		((EditText) row(x, "整箱 30号").findViewById(R.id.shuliang)).setText("2");
		pullUp(x);
		waitFor("page 2", () -> products(x).getChildCount() == 31);
		assertEquals("整箱 31号", text(products(x).getChildAt(30), R.id.title));
		assertEquals("2", text(row(x, "整箱 30号"), R.id.shuliang));
		// The total 318.0 is the beef at 58 plus 2 of the 30th crate, which implies 130 each; the
		// quantity typed before paging survives the new page.
		assertEquals("318.0", text(x, R.id.price));
		// A second pull-up finds nothing more and only shows the all-loaded toast.
		pullUp(x);
		assertEquals("数据全部加载完成", toast());

		// Typing 0 or stepping down to 0 takes a product out of the order again.
		((EditText) row(x, "整箱 30号").findViewById(R.id.shuliang)).setText("0");
		// Typing 0 removes the crate, and stepping the beef down from 1 removes it too, so the
		// total returns to 0.0.
		chooseCategory(x, 0, "牛肉干 200g");
		tap(x, "牛肉干 200g", R.id.jianshao);
		assertEquals("0.0", text(x, R.id.price));
		x.findViewById(R.id.tijiao).performClick();
		assertEquals("请先选择产品", toast());
		// The refused submission opens no confirmation dialog.
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void fractionalPricesKeepAnExactTotalAndAClearedQuantityCountsAsZero() {
		MyActivity home = signIn("13900000001");
		home.findViewById(R.id.food_item1_d).performClick();
		XiadanActivity x = follow(home, XiadanActivity.class);
		waitForRow(x, "坚果礼盒 1kg");
		tap(x, "牛肉干 200g", R.id.tianjia);
		tap(x, "牛肉干 200g", R.id.tianjia);
		EditText beef = row(x, "牛肉干 200g").findViewById(R.id.shuliang);
		// A cleared quantity counts as 0, so a following add gives 1 and a subtract stays at 0.
		beef.setText("");
		tap(x, "牛肉干 200g", R.id.tianjia);
		assertEquals("1 58.0", beef.getText() + " " + text(x, R.id.price));
		beef.setText("");
		tap(x, "牛肉干 200g", R.id.jianshao);
		assertEquals("0 0.0", beef.getText() + " " + text(x, R.id.price));

		// 15.80 and 29.90 added and taken off again, across two categories.
		chooseCategory(x, 1, "酱油 500ml");
		// Three soy sauces at 15.80 make 47.4 both in the row and in the total.
		for (int i = 0; i < 3; i++) tap(x, "酱油 500ml", R.id.tianjia);
		assertEquals("47.4 ￥47.4", text(x, R.id.price) + " " + text(row(x, "酱油 500ml"), R.id.zongjia));
		chooseCategory(x, 0, "果脯 300g");
		for (int i = 0; i < 2; i++) tap(x, "果脯 300g", R.id.tianjia);
		chooseCategory(x, 1, "酱油 500ml");
		for (int i = 0; i < 3; i++) tap(x, "酱油 500ml", R.id.jianshao);
		chooseCategory(x, 0, "果脯 300g");
		for (int i = 0; i < 2; i++) tap(x, "果脯 300g", R.id.jianshao);
		// After adding and removing 15.80 three times and 29.90 twice, the total is exactly 0.0,
		// with no leftover from floating-point rounding.
		assertEquals("0.0", text(x, R.id.price));
		x.findViewById(R.id.tijiao).performClick();
		assertEquals("请先选择产品", toast());
	}

	@Test
	public void searchPagesAndRefreshesStayInTheSearch() {
		MyActivity home = signIn("13900000001");
		home.findViewById(R.id.food_item1_d).performClick();
		XiadanActivity x = follow(home, XiadanActivity.class);
		waitForRow(x, "坚果礼盒 1kg");
		// The same search and paging run on the new-order screen and, below, on the change-order
		// screen opened from the list.
		searchAndPage(x);
		home.findViewById(R.id.food_item2_d).performClick();
		OrderListActivity list = follow(home, OrderListActivity.class);
		waitFor("orders", () -> find(list.getWindow().getDecorView(), "订单编号 : F00011") != null);
		// clickText taps the first 修改 button on screen, which belongs to the first order that can
		// still be changed.
		clickText(list.findViewById(R.id.prolistview), "修改");
		Xiadan2Activity x2 = follow(list, Xiadan2Activity.class);
		waitForRow(x2, "坚果礼盒 1kg");
		searchAndPage(x2);
	}

	/** Searches 整箱 (31 products, none in the first category), pulls up for the 31st and pulls down again. */
	private static void searchAndPage(Activity x) {
		x.findViewById(R.id.sousuo).performClick();
		type(x, R.id.guanjianci, "整箱");
		x.findViewById(R.id.sousuo_btn).performClick();
		// The search matches 31 products, so the first page holds 30 rows and pulling up adds the
		// 31st.
		waitFor("search", () -> products(x).getChildCount() == 30);
		pullUp(x);
		waitFor("page 2", () -> products(x).getChildCount() == 31);
		((View) products(x).getParent()).scrollTo(0, 0);
		// A negative dy drags the finger down from the top of the scrolled list, which refreshes;
		// the rows return to the first 30 of the search, not of a category.
		drag(x.findViewById(R.id.refresh), -200);
		waitFor("refreshed", () -> products(x).getChildCount() == 30);
		assertEquals("整箱 30号", text(products(x).getChildAt(29), R.id.title));
	}

	@Test
	public void productRowOpensItsPage() {
		MyActivity home = signIn("13900000001");
		home.findViewById(R.id.skin_item1_d).performClick();
		XiadanActivity x = follow(home, XiadanActivity.class);
		waitForRow(x, "保湿面霜 50g");
		assertEquals("化妆品下单", text(x, R.id.title));
		// Tapping a product row opens its web page with the product-details title.
		row(x, "洁面乳 120ml").performClick();
		WebViewActivity page = follow(x, WebViewActivity.class);
		assertEquals("产品详情", text(page, R.id.title));
		assertEquals("http://service.example/pages/product/502.html", shadowOf((WebView) page.findViewById(R.id.myweb)).getLastLoadedUrl());
		// An item click at position 0 with no view opens WebView8Activity instead of a product
		// page.
		products(x).performItemClick(null, 0, 0);
		assertLocationAsked(follow(x, WebView8Activity.class));
	}

	@Test
	public void managerOrdersCosmeticsForDealerPickedOnTheWheel() {
		MyActivity home = signIn("13800000001");
		home.findViewById(R.id.skin_item1).performClick();
		ChangeJXSActivity c = follow(home, ChangeJXSActivity.class);
		// The dealer list loads behind a dialog, so the wheel is opened only once that dialog has
		// closed.
		waitFor("dealers", () -> !latestDialog().isShowing());
		c.findViewById(R.id.choose_shop).performClick();
		Dialog wheel = latestDialog();
		// 王芳, 张伟, 陈静, 杨磊, 黄丽: two rows down is 陈静, a dealer of the sub-manager 1002.
		drag(wheel.findViewById(R.id.wheel_view), 80);
		wheel.findViewById(R.id.queding).performClick();
		assertEquals("陈静", text(c, R.id.wheelview));
		// Confirming the choice opens the ordering screen and finishes the dealer picker.
		c.findViewById(R.id.queren).performClick();
		waitFor("order screen", () -> shadowOf(c).peekNextStartedActivity() != null);
		XiadanActivity x = follow(c, XiadanActivity.class);
		assertTrue(c.isFinishing());
		waitForRow(x, "保湿面霜 50g");
		// Two face creams make ￥256.00, so one costs 128; the saved order belongs to the dealer
		// picked on the wheel.
		tap(x, "保湿面霜 50g", R.id.tianjia);
		tap(x, "保湿面霜 50g", R.id.tianjia);
		x.findViewById(R.id.tijiao).performClick();
		latestDialog().findViewById(R.id.queding).performClick();
		waitFor("order list", () -> shadowOf(x).peekNextStartedActivity() != null);
		List<String> shown = orderList(x);
		assertTrue(shown.toString(), shown.contains("订单编号 : C00012") && shown.contains("姓名 : 陈静")
				&& shown.contains("金额 : ￥256.00"));
		assertEquals("2004", order("C00012").get("dealerId").getAsString());
	}

	@Test
	public void managerLookupNeedsInputAndAMatchingDealer() {
		MyActivity home = signIn("13800000001");
		home.findViewById(R.id.food_item1).performClick();
		ChangeJXSActivity c = follow(home, ChangeJXSActivity.class);
		waitFor("dealers", () -> !latestDialog().isShowing());
		// Confirming with no input is refused with a toast.
		c.findViewById(R.id.queren).performClick();
		assertEquals("请输入查询内容", toast());

		// Confirming the wheel without moving it picks its first entry; with a number that matches
		// no dealer, confirming shows a not-found toast and the screen stays open.
		type(c, R.id.bianhao, "100005");
		c.findViewById(R.id.choose_shop).performClick();
		latestDialog().findViewById(R.id.queding).performClick();
		assertEquals("王芳", text(c, R.id.wheelview));
		c.findViewById(R.id.queren).performClick();
		waitForToast("未找到该经销商");
		assertFalse(c.isFinishing());

		type(c, R.id.bianhao, "100001");
		c.findViewById(R.id.queren).performClick();
		waitFor("order screen", () -> shadowOf(c).peekNextStartedActivity() != null);
		// A matching number opens the ordering screen with that dealer's id in the jid extra.
		assertEquals("2001", shadowOf(c).getNextStartedActivity().getStringExtra("jid"));
	}

	@Test
	public void changedOrderHoldsNewGoodsAndAmount() {
		MyActivity home = signIn("13900000001");
		home.findViewById(R.id.food_item2_d).performClick();
		OrderListActivity list = follow(home, OrderListActivity.class);
		waitFor("orders", () -> find(list.getWindow().getDecorView(), "订单编号 : F00011") != null);
		// F00012 awaits audit and cannot be changed, so the first 修改 shown is F00011's (东北大米 x1).
		clickText(list.findViewById(R.id.prolistview), "修改");
		Xiadan2Activity x = follow(list, Xiadan2Activity.class);
		waitForRow(x, "坚果礼盒 1kg");
		// The change screen starts from the order's saved goods: its total is the existing 69.00
		// and the rice row already shows 1.
		assertEquals("69.00", text(x, R.id.price));
		chooseCategory(x, 1, "东北大米 5kg");
		assertEquals("1", text(row(x, "东北大米 5kg"), R.id.shuliang));
		// Rice goes to 2 and soy sauce is typed as 2: 2 x 69 + 2 x 15.80 = 169.6.
		tap(x, "东北大米 5kg", R.id.tianjia);
		((EditText) row(x, "酱油 500ml").findViewById(R.id.shuliang)).setText("2");
		assertEquals("169.6", text(x, R.id.price));
		// The order count is taken before submitting to show that a change rewrites the existing
		// order instead of adding one.
		int orders = service.state().getAsJsonArray("orders").size();

		x.findViewById(R.id.tijiao).performClick();
		latestDialog().findViewById(R.id.queding).performClick();
		waitFor("order list", () -> shadowOf(x).peekNextStartedActivity() != null);
		List<String> shown = orderList(x);
		assertTrue(shown.toString(), shown.contains("订单编号 : F00011") && shown.contains("金额 : ￥169.60"));
		assertFalse(shown.toString(), shown.contains("订单编号 : F00022"));
		assertEquals("[811x2, 813x2]", lines(order("F00011")));
		assertEquals(orders, service.state().getAsJsonArray("orders").size());
	}

	/** Signs in and closes the terms popup that the home screen shows, as a user would. */
	private static MyActivity signIn(String tel) {
		MyActivity home = login(tel, "123456");
		// The terms dialog appears after the home screen loads, so the test waits for it before
		// tapping the acknowledgement.
		waitFor("terms", () -> latestDialog() != null && latestDialog().isShowing());
		clickText(latestDialog().getWindow().getDecorView(), "我已阅读");
		return home;
	}

	private static ListView products(Activity a) {
		return a.findViewById(R.id.prolistview);
	}

	/**
	 * Only rows currently laid out are searched, matched by their title text; a missing row fails
	 * with the texts the list does show.
	 */
	private static View row(Activity a, String name) {
		ListView list = products(a);
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.title).equals(name)) return list.getChildAt(i);
		throw new AssertionError("no row " + name + " in " + texts(list));
	}

	/**
	 * Waits until the loading dialog has closed and a row with the name is on screen.
	 */
	private static void waitForRow(Activity a, String name) {
		waitFor(name, () -> !latestDialog().isShowing() && find(products(a), name) != null);
	}

	private static void tap(Activity a, String name, int button) {
		row(a, name).findViewById(button).performClick();
	}

	private static void chooseCategory(Activity a, int position, String product) {
		ListView left = a.findViewById(R.id.leftlistview);
		// The category entry's view, position and id are all taken from its index; the method then
		// waits for a product known to be in that category.
		left.performItemClick(left.getChildAt(position), position, position);
		waitForRow(a, product);
	}

	/** Scrolls the products to their end and drags the list up. */
	private static void pullUp(Activity a) {
		((View) products(a).getParent()).scrollTo(0, Integer.MAX_VALUE >> 2);
		// The scroll offset Integer.MAX_VALUE >> 2 is 536870911, far past any list length, so the
		// following upward drag starts at the end of the products.
		drag(a.findViewById(R.id.refresh), 200);
	}

	/** A slow upward drag: DOWN, MOVEs, a pause, UP. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// The finger starts at (100, 300) and moves to 300 - dy in five steps 100 ms apart, so a
		// dy of 200 passes y 260, 220, 180, 140 and 100.
		for (int k = 1; k <= 5; k++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * k, MotionEvent.ACTION_MOVE, 100, 300 - dy * k / 5, 0));
		// The last MOVE repeats the end point at 900 ms, holding the finger still before UP at
		// 1000 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 100, 300 - dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 300 - dy, 0));
		waitFor("drag", () -> true);
	}

	/** Opens the order list that a submission started and returns what its rows show. */
	private static List<String> orderList(Activity from) {
		// The order list is the activity the submission started; its row texts are returned once
		// at least one row is laid out.
		OrderListActivity list = follow(from, OrderListActivity.class);
		ListView rows = list.findViewById(R.id.prolistview);
		waitFor("orders", () -> rows.getChildCount() > 0);
		return texts(rows);
	}

	/**
	 * Scans the service state's orders for an exact order number match and fails the test when
	 * none has it.
	 */
	private static JsonObject order(String number) {
		for (JsonElement e : service.state().getAsJsonArray("orders"))
			if (e.getAsJsonObject().get("orderNumber").getAsString().equals(number)) return e.getAsJsonObject();
		throw new AssertionError("no order " + number);
	}

	/**
	 * Builds a string like "[802x1, 803x3]" from each line's product id and quantity in stored
	 * order; an empty lines array gives "[]".
	 */
	private static String lines(JsonObject order) {
		StringBuilder out = new StringBuilder();
		for (JsonElement l : order.getAsJsonArray("lines"))
			out.append(out.length() == 0 ? "" : ", ").append(l.getAsJsonObject().get("proid").getAsString())
					.append('x').append(l.getAsJsonObject().get("qty").getAsString());
		return "[" + out + "]";
	}
}

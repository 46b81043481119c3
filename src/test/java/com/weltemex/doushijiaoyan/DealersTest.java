/*
 * Tests the dealers screen, which holds a two-page pager: page 0 lists dealers and page 1 lists
 * sub-managers, each with its own refresh layout, list and search panel. dealers signs in, opens
 * the screen and keeps its controller in screen, so tests can run it through the lifecycle again
 * to reload after an add or edit. The helpers work by text: row finds a row by the name it shows,
 * choose taps dialog list entries, and region, pickDate, pickImage and fill drive the form
 * pickers. Saved results are checked both in the lists and in the service's state JSON, read
 * through account.
 */
package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.weltemex.doushijiaoyan.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 8: the dealers screen, adding and editing a dealer, a dealer's and a manager's row, the manager form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealersTest extends AppTestBase {
	/**
	 * This is null until dealers runs, so page, rows, row, managers and search may only be used
	 * after it; the form tests that launch screens directly never set it.
	 */
	private ActivityController<JingxiaoMainActivity> screen;

	/** Signs in and opens the dealers screen from the home row; its controller is kept for coming back. */
	private JingxiaoMainActivity dealers(String tel) {
		MyActivity home = login(tel, "123456");
		home.findViewById(R.id.dealers).performClick();
		// The intent is launched here instead of through follow, so that the controller can be
		// kept.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(JingxiaoMainActivity.class.getName(), next.getComponent().getClassName());
		screen = Robolectric.buildActivity(JingxiaoMainActivity.class, next).setup();
		// Both pages load when the screen is created, so both refresh headers are waited on before
		// any list is read.
		settle(page(0).findViewById(R.id.refresh));
		settle(page(1).findViewById(R.id.refresh));
		return screen.get();
	}

	/** Shows the managers tab, which reloads its list. */
	private void managers() {
		// Showing the tab triggers a reload; the fixed count of two rows confirms that the seeded
		// reply has arrived.
		screen.get().findViewById(R.id.txt3).performClick();
		settle(page(1).findViewById(R.id.refresh));
		assertEquals(2, rows(1).size());
	}

	/** The pager's page: 0 dealers, 1 managers. */
	private View page(int n) {
		// This assumes both pages are attached to the pager as children, in order.
		return ((ViewGroup) screen.get().findViewById(R.id.vps)).getChildAt(n);
	}

	private List<List<String>> rows(int n) {
		List<List<String>> out = new ArrayList<>();
		ListView l = page(n).findViewById(R.id.lv_listview);
		// Only rows currently laid out as children of the list are read, not the adapter's items.
		for (int i = 0; i < l.getChildCount(); i++) out.add(texts(l.getChildAt(i)));
		return out;
	}

	/** The row whose first line shows the name. */
	private View row(int n, String name) {
		// find returns the TextView holding the name, and the row is taken as two parents up; if
		// no row shows the name, this throws a NullPointerException.
		return (View) find(page(n).findViewById(R.id.lv_listview), name).getParent().getParent();
	}

	/**
	 * Depth-first and parent-first, the root included, so index n in choose counts lists in layout
	 * order.
	 */
	private static List<View> all(View v, Class<?> type) {
		List<View> out = new ArrayList<>();
		if (type.isInstance(v)) out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	private static List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Taps the entry in the latest dialog's list number n (SelectDialog; CityPicker's columns). */
	private static void choose(int n, String text) {
		// Entries are matched with text.equals on the adapter items, so only items equal to the
		// string match; a missing entry fails the test with an AssertionError.
		ListView l = (ListView) all(latestDialog().getWindow().getDecorView(), ListView.class).get(n);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (text.equals(l.getAdapter().getItem(i))) { l.performItemClick(null, i, i); return; }
		throw new AssertionError("no entry " + text);
	}

	/**
	 * Unlike the single-screen version, this waits for the picker to show, and afterwards idles
	 * the main looper so that the chosen date reaches the field.
	 */
	private static void pickDate(View field, LocalDate day) {
		field.performClick();
		waitFor("date picker", () -> latestDialog() instanceof DatePickerDialog && latestDialog().isShowing());
		DatePickerDialog dp = (DatePickerDialog) latestDialog();
		dp.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void region(Activity form, String p, String c, String a) {
		// Province, city and district columns are chosen from left to right, and each later column
		// is searched for its entry text only when its turn comes.
		form.findViewById(R.id.rr_item3).performClick();
		choose(0, p);
		choose(1, c);
		choose(2, a);
		clickText(latestDialog().getWindow().getDecorView(), "确定");
	}

	/** Chooses 相册 for the image view and taps a new picture in the ImageGridActivity it opens. */
	private static void pickImage(Activity form, int view) throws Exception {
		// A fresh 40 by 30 PNG, named after the view id, is written to external storage so the
		// picker has a picture to offer.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), view + ".png"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		form.findViewById(view).performClick();
		choose(0, "相册");
		// The request is peeked before follow takes the intent away, because receiveResult needs
		// that same request to route the grid's result back to the form.
		Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
		ImageGridActivity grid = follow(form, ImageGridActivity.class);
		((AbsListView) all(grid.getWindow().getDecorView(), AbsListView.class).get(0)).performItemClick(null, 1, 1);
		shadowOf(form).receiveResult(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
	}

	/** Fills every field of the add form but the images. */
	private static void fill(ADDJXSActivity add, String tel) {
		// The number is fetched from the service, so the form waits until that field is filled
		// before typing the rest.
		add.findViewById(R.id.huoqu).performClick();
		waitFor("number", () -> !text(add, R.id.bianhao).isEmpty());
		type(add, R.id.mima, "654321");
		type(add, R.id.name, "赵新");
		add.findViewById(R.id.rr_item1).performClick();
		choose(0, "行驶证");
		type(add, R.id.zhengjianid, "310101199001011234");
		region(add, "江苏省", "南京市", "鼓楼区");
		type(add, R.id.dizhi, "南京路1号");
		type(add, R.id.dianhua, tel);
		pickDate(add.findViewById(R.id.rr_item5), LocalDate.of(1995, 5, 6));
		add.findViewById(R.id.rr_item7).performClick();
		choose(0, "正常");
	}

	/**
	 * A linear search by id over the service's accounts; null means no such account was saved.
	 */
	private static JsonObject account(String id) {
		for (JsonElement a : service.state().getAsJsonArray("accounts"))
			if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
		return null;
	}

	/** A vertical drag over the refresh layout (dy < 0 pulls up). */
	private static void drag(ViewGroup refresh, int dy) {
		// The drag starts at the layout's centre and moves dy in ten equal steps over 200 ms; for
		// dy of -400 it ends 400 px higher, which pulls up, while a positive dy pulls down to
		// reload.
		float x = refresh.getWidth() / 2f, y = refresh.getHeight() / 2f;
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 10; k++) refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10 * k, MotionEvent.ACTION_MOVE, x, y + dy * k / 10f, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Waits until the refresh header (the layout's last child) is hidden, i.e. the reply is in. */
	private static void settle(ViewGroup refresh) {
		// Pending work is run first. If the header was never shown, the condition already holds
		// and this returns at once.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor("reply", () -> refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.GONE);
	}

	private void search(int n, String name, String number) {
		// Both fields are always set, so an empty string clears a filter left from an earlier
		// search.
		View p = page(n);
		p.findViewById(R.id.ll_sousuo).performClick();
		((EditText) p.findViewById(R.id.xingming)).setText(name);
		((EditText) p.findViewById(R.id.bianhaojxs)).setText(number);
		p.findViewById(R.id.sousuo_btn).performClick();
		settle(p.findViewById(R.id.refresh));
	}

	private static List<String> orderNumbers(Activity a) {
		List<String> out = new ArrayList<>();
		// The prefix "订单编号 : " is seven characters (four letters, a space, a colon and a space),
		// so substring(7) leaves the bare order number.
		for (String t : shown(a)) if (t.startsWith("订单编号 : ")) out.add(t.substring(7));
		return out;
	}

	@Test
	public void dealersTabListsAndTogglesRowsManagersTabListsSubManagers() {
		// This account has three dealers, and rows start expanded; one tap on 王芳's toggle
		// collapses the row to six texts with 更多, and a second tap expands it again.
		dealers("13800000001");
		assertEquals("共3条数据", text(page(0), R.id.shuliang));
		assertEquals(Arrays.asList("刘洋", "ID : 2003", "编号 : 100003", "区域 : ", "北京市北京市东城区", "电话 : ", "13900000003",
				"生日 : ", "1992-01-25", "状态 : ", "屏蔽", "编辑", "订单", "收回"), rows(0).get(0));
		assertEquals("张伟", rows(0).get(1).get(0));
		row(0, "王芳").findViewById(R.id.ll_liebiao).performClick();
		assertEquals(Arrays.asList("王芳", "ID : 2001", "编号 : 100001", "编辑", "订单", "更多"), rows(0).get(2));
		row(0, "王芳").findViewById(R.id.ll_liebiao).performClick();
		assertTrue(rows(0).get(2).containsAll(Arrays.asList("北京市北京市朝阳区", "13900000001", "收回")));

		managers();
		assertEquals("共2条数据", text(page(1), R.id.shuliang));
		assertTrue(rows(1).get(0).containsAll(Arrays.asList("孙浩", "ID : 1003", "编号 : M0003", "3000", "13800000003", "1990-11-20", "正常", "收回")));
		assertEquals("赵敏", rows(1).get(1).get(0));
	}

	@Test
	public void searchByNameNumberOrDatesNarrowsTheListsAndShowsRowsAnew() {
		dealers("13800000001");
		row(0, "刘洋").findViewById(R.id.ll_liebiao).performClick();
		// 刘洋's row is collapsed first so that the search result shows whether a reused row keeps
		// that state.
		search(0, "王", "");
		// the row in the collapsed row's place shows its own state, and one tap collapses it
		assertEquals(1, rows(0).size());
		assertTrue(rows(0).get(0).containsAll(Arrays.asList("王芳", "北京市北京市朝阳区", "收回")));
		row(0, "王芳").findViewById(R.id.ll_liebiao).performClick();
		assertEquals("更多", text(row(0, "王芳"), R.id.liebiaozi));
		search(0, "", "100002");
		assertEquals(1, rows(0).size());
		assertEquals("张伟", rows(0).get(0).get(0));
		// Name and number filters combine, and no dealer matches both, so the empty view shows.
		search(0, "刘", "100002");
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.nodata).getVisibility());
		// The dates stay set in their fields, so the following search with empty name and number
		// still applies this range.
		pickDate(page(0).findViewById(R.id.qishishijian), LocalDate.now().minusDays(260));
		pickDate(page(0).findViewById(R.id.zhongshijian), LocalDate.now().minusDays(230));
		search(0, "", "");
		assertEquals(1, rows(0).size());
		assertEquals("张伟", rows(0).get(0).get(0));

		managers();
		row(1, "孙浩").findViewById(R.id.ll_liebiao).performClick();
		search(1, "赵", "");
		assertEquals(1, rows(1).size());
		assertTrue(rows(1).get(0).containsAll(Arrays.asList("赵敏", "3500", "收回")));
	}

	@Test
	public void pullUpLoadsTheNextPageUntilAllAreShown() {
		// This account has eleven dealers at ten per page. Scrolling the refresh layout's first
		// child far down puts the list at its end before each drag.
		dealers("13800000004");
		assertEquals("共11条数据", text(page(0), R.id.shuliang));
		assertEquals(10, rows(0).size());
		ViewGroup refresh = page(0).findViewById(R.id.refresh);
		// a load-more that fails leaves the next one on the same page
		System.setProperty("http.proxyPort", "1");
		refresh.getChildAt(0).scrollTo(0, 100000); // the list at its end
		drag(refresh, -400);
		waitForToast("服务器连接失败，请稍后重试");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		refresh.getChildAt(0).scrollTo(0, 100000);
		drag(refresh, -400);
		waitFor("page 2", () -> rows(0).size() == 11);
		assertEquals("店主一", rows(0).get(10).get(0));
		refresh.getChildAt(0).scrollTo(0, 100000);
		drag(refresh, -400);
		// The toast is checked right after the drag without any waiting, so it must appear during
		// the drag itself.
		assertEquals("数据全部加载完成", toast());
		assertEquals(11, rows(0).size());
	}

	@Test
	public void addDealerSendsTheFormAndTheNewDealerIsListed() throws Exception {
		JingxiaoMainActivity main = dealers("13800000001");
		main.findViewById(R.id.ll_add).performClick();
		ADDJXSActivity add = follow(main, ADDJXSActivity.class);
		fill(add, "13900000099");
		// The fetched number 100007 shows on the form, along with each picked value and the
		// signed-in user's name.
		assertTrue(shown(add).containsAll(Arrays.asList("100007", "行驶证", "江苏省", "南京市", "鼓楼区", "1995-05-06", "正常", "李建国")));
		pickImage(add, R.id.card_imageView);
		pickImage(add, R.id.business_license_imageView);
		add.findViewById(R.id.tijiao_btn).performClick();
		waitFor("saved", add::isFinishing);

		JsonObject d = account("2007");
		// Each token is split at "=" and its value compared to the saved account's field, so
		// values here may hold neither spaces nor "=".
		for (String kv : "password=654321 managerId=1001 certificateType=行驶证 certificateNumber=310101199001011234 provinceId=320000 cityId=320100 areaId=320106 address=南京路1号".split(" "))
			assertEquals(kv, kv.split("=")[1], d.get(kv.split("=")[0]).getAsString());
		assertTrue(d.get("cardImg").getAsString().startsWith("/files/upload/"));
		assertTrue(d.get("businessLicenseImg").getAsString().startsWith("/files/upload/"));
		// Stopping and resuming the kept controller makes the screen reload; the new dealer is
		// then listed first, giving four rows.
		screen.pause().stop().restart().start().resume();
		waitFor("new row", () -> rows(0).size() == 4);
		assertEquals(Arrays.asList("赵新", "ID : 2007", "编号 : 100007", "区域 : ", "江苏省南京市鼓楼区", "电话 : ", "13900000099",
				"生日 : ", "1995-05-06", "状态 : ", "正常", "编辑", "订单", "收回"), rows(0).get(0));
	}

	@Test
	public void addDealerPromptsForMissingFieldsAndShowsTheServiceRefusal() throws Exception {
		// The form is launched directly after signing in, with no dealers screen.
		login("13800000001", "123456");
		ADDJXSActivity add = launch(ADDJXSActivity.class, new Intent());
		// Checks come in a fixed order: the number first, then the certificate number (an
		// eleven-character one is refused), then the front card image.
		add.findViewById(R.id.tijiao_btn).performClick();
		assertEquals("请获取编号", toast());
		fill(add, "13900000002");
		type(add, R.id.zhengjianid, "31010119900");
		add.findViewById(R.id.tijiao_btn).performClick();
		assertEquals("请输入正确的证件号码", toast());
		type(add, R.id.zhengjianid, "310101199001011234");
		add.findViewById(R.id.tijiao_btn).performClick();
		assertEquals("请上传身份证正面照片", toast());
		pickImage(add, R.id.card_imageView);
		// No license image was picked, yet the form is sent; the service refuses the phone number
		// because 13900000002 already exists, so the form stays open and account 2007 is never
		// created.
		add.findViewById(R.id.tijiao_btn).performClick();
		waitForToast("该手机号已被使用");
		assertFalse(add.isFinishing());
		assertNull(account("2007"));
	}

	@Test
	public void editDealerOpensFilledSavesTheChangeAndKeepsTheImages() {
		JingxiaoMainActivity main = dealers("13800000001");
		row(0, "王芳").findViewById(R.id.ll_bianji).performClick();
		BianjiJXSActivity edit = follow(main, BianjiJXSActivity.class);
		// The edit form opens filled from the dealer's saved record.
		assertTrue(shown(edit).containsAll(Arrays.asList("100001", "123456", "王芳", "身份证", "110105198804160021", "北京市", "朝阳区",
				"建国路88号", "13900000001", "10001", "wangfang@example.com", "1988-04-16", "正常")));
		type(edit, R.id.dianhua, "13911112222");
		edit.findViewById(R.id.tijiao_btn).performClick();
		waitFor("saved", edit::isFinishing);
		JsonObject d = account("2001");
		assertEquals("13911112222", d.get("tel").getAsString());
		// Only the phone was changed, so both image paths stay the ones already saved.
		assertEquals("/files/card.png", d.get("cardImg").getAsString());
		assertEquals("/files/license.png", d.get("businessLicenseImg").getAsString());
		screen.pause().stop().restart().start().resume();
		waitFor("changed row", () -> texts(row(0, "王芳")).contains("13911112222"));
	}

	@Test
	public void aPickedRegionSendsItsOwnIdsOrIsAskedForAgain() {
		// 鼓楼区 is a district of 南京市 and of 福州市, which the region tree lists later
		JingxiaoMainActivity main = dealers("13800000001");
		row(0, "王芳").findViewById(R.id.ll_bianji).performClick();
		BianjiJXSActivity edit = follow(main, BianjiJXSActivity.class);
		// Waits for every load the edit screen started, the region tree included, so the picker
		// has its entries.
		replies();
		region(edit, "江苏省", "南京市", "鼓楼区");
		edit.findViewById(R.id.tijiao_btn).performClick();
		waitFor("saved", edit::isFinishing);
		JsonObject d = account("2001");
		assertEquals("320000 320100 320106", d.get("provinceId").getAsString() + " " + d.get("cityId").getAsString() + " " + d.get("areaId").getAsString());

		// the region tree fails to load: the form asks for the region instead of sending other ids
		System.setProperty("http.proxyPort", "1");
		ADDJXSActivity add = launch(ADDJXSActivity.class, new Intent());
		waitForToast("服务器连接失败，请稍后重试");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		fill(add, "13900000099");
		add.findViewById(R.id.tijiao_btn).performClick();
		assertEquals("请选择省市区", toast());
	}

	@Test
	public void dealerOrdersOpenOnThatDealersOrdersOfTheChosenKind() {
		// Each order kind opens an order list titled after that kind, holding only this dealer's
		// orders in descending number order.
		JingxiaoMainActivity main = dealers("13800000001");
		row(0, "张伟").findViewById(R.id.ll_order).performClick();
		choose(0, "化妆品订单");
		OrderListActivity cosmetics = follow(main, OrderListActivity.class);
		waitFor("orders", () -> !orderNumbers(cosmetics).isEmpty());
		assertEquals("化妆品订单", text(cosmetics, R.id.title));
		assertEquals(Arrays.asList("C00009", "C00008"), orderNumbers(cosmetics));

		row(0, "张伟").findViewById(R.id.ll_order).performClick();
		choose(0, "日用品订单");
		OrderListActivity food = follow(main, OrderListActivity.class);
		waitFor("orders", () -> !orderNumbers(food).isEmpty());
		assertEquals("日用品订单", text(food, R.id.title));
		assertEquals(Arrays.asList("F00015", "F00014"), orderNumbers(food));
	}

	@Test
	public void managerRowOpensItsDealersDetailsAndOrders() {
		JingxiaoMainActivity main = dealers("13800000001");
		managers();
		row(1, "赵敏").findViewById(R.id.ll_jxs).performClick();
		JingxiaoActivity team = follow(main, JingxiaoActivity.class);
		// The manager's own dealers are shown on a separate screen, two for this manager.
		waitFor("dealers", () -> shown(team).contains("陈静"));
		View first = ((ListView) team.findViewById(R.id.lv_listview)).getChildAt(0);
		assertEquals("共2条数据", text(team, R.id.shuliang));
		assertEquals(Arrays.asList("杨磊", "ID : 2005", "编号 : 100005", "区域 : ", "中山路100号"), texts(first).subList(0, 5));
		// a collapsed row shows expanded again after a pull-down reload
		first.findViewById(R.id.ll_liebiao).performClick();
		// The same row view is checked again after the reload, so rows are rebound in place.
		drag(team.findViewById(R.id.refresh), 400);
		settle(team.findViewById(R.id.refresh));
		assertTrue(texts(first).containsAll(Arrays.asList("中山路100号", "收回")));

		row(1, "赵敏").findViewById(R.id.ll_detail).performClick();
		JingliDtailActivity detail = follow(main, JingliDtailActivity.class);
		// The detail screen shows the manager's saved fields.
		assertTrue(shown(detail).containsAll(Arrays.asList("赵敏", "M0002", "13800000002", "1985-03-08", "正常", "3500", "3%",
				"6222020000000002", "建设银行", "123456")));

		row(1, "赵敏").findViewById(R.id.ll_order).performClick();
		choose(0, "日用品订单");
		// Manager orders open a different list activity from dealer orders, with the same title
		// rule.
		OrderList2Activity orders = follow(main, OrderList2Activity.class);
		waitFor("orders", () -> !orderNumbers(orders).isEmpty());
		assertEquals("日用品订单", text(orders, R.id.title));
		assertEquals(Arrays.asList("F00019", "F00018", "F00017"), orderNumbers(orders));
	}

	@Test
	public void managerFormFillsTheNumberAndEveryPickedField() {
		// Only the pickers are exercised here; nothing is sent.
		login("13800000001", "123456");
		ADDJLActivity form = launch(ADDJLActivity.class, new Intent());
		form.findViewById(R.id.huoqu).performClick();
		waitFor("number", () -> !text(form, R.id.bianhao).isEmpty());
		form.findViewById(R.id.rr_item1).performClick();
		choose(0, "护照");
		region(form, "广东省", "深圳市", "南山区");
		pickDate(form.findViewById(R.id.rr_item5), LocalDate.of(1995, 5, 6));
		form.findViewById(R.id.rr_item6).performClick();
		choose(0, "女");
		form.findViewById(R.id.rr_item7).performClick();
		choose(0, "屏蔽");
		// This form writes the birthday without zero padding, 1995-5-6, where the dealer form
		// shows 1995-05-06.
		assertTrue(shown(form).containsAll(Arrays.asList("100007", "护照", "广东省", "深圳市", "南山区", "1995-5-6", "女", "屏蔽", "李建国")));
	}
}

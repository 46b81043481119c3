/*
 * Drives three kinds of screens from the home screen: the performance list, the list of dealers
 * taking part in activities, and a dealer's own activity centre. Each test signs in with a seeded
 * account and moves from screen to screen with follow, which launches whatever intent the previous
 * screen started. The tests read lists through rows, which renders every adapter position to one
 * "|"-joined string. They wait with list or waitFor until a reply has filled the view before
 * asserting. pickDate, filter and pullUp stand in for the dialog, drop-down and drag gestures a
 * user would make.
 */
package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.weltemex.doushijiaoyan.activity.HuodongDetail2Activity;
import com.weltemex.doushijiaoyan.activity.HuodongDetailActivity;
import com.weltemex.doushijiaoyan.activity.MyActivity;
import com.weltemex.doushijiaoyan.activity.MyHuodongActivity;
import com.weltemex.doushijiaoyan.activity.MyYejiListActivity;
import com.weltemex.doushijiaoyan.activity.MyjxsListActivity;
import com.weltemex.doushijiaoyan.adapter.DropDownAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Performance figures, dealers in activities and the dealer's activity centre, from the home screen's rows. */
public class ActivitiesTest extends AppTestBase {

	/** The texts of every row the list holds, each row joined by "|". */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// Each position is rendered with a fresh getView call instead of reading the list's
		// children, so rows scrolled out of sight are included too; texts skips invisible views,
		// so hidden fields never enter the joined string.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
		return out;
	}

	/**
	 * The count must match exactly, which also shows that the first reply has been handled;
	 * without the wait the adapter could still be empty, and after waitFor's ten seconds the test
	 * fails.
	 */
	private static ListView list(Activity a, int count) {
		ListView list = a.findViewById(R.id.prolistview);
		waitFor(count + " rows", () -> list.getAdapter().getCount() == count);
		return list;
	}

	/**
	 * The month passed to updateDate is zero-based, so a day in March is sent as month 2; waiting
	 * for the dialog to close makes sure the field text is set before the next step reads or sends
	 * it.
	 */
	private static void pickDate(View field, LocalDate day) {
		field.performClick();
		// This relies on the click showing the date dialog at once, so that the latest dialog is
		// this picker.
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("date set", () -> !picker.isShowing());
	}

	/** The drop-down's popup list, once shown. */
	private static ListView menu(View v) {
		// The search is depth-first and returns the first shown ListView whose adapter is a
		// DropDownAdapter, or null when the popup is not up yet; a matching child's subtree is
		// searched a second time to return the hit.
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof DropDownAdapter && v.isShown()) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (menu(((ViewGroup) v).getChildAt(i)) != null) return menu(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/**
	 * The tab is found by the text it currently shows, which becomes the label of the last choice;
	 * that is why the second filter in the status test taps the tab by the label picked before.
	 */
	private static void filter(Activity a, String tab, int position) {
		clickText(a.getWindow().getDecorView(), tab);
		waitFor("status menu", () -> menu(a.getWindow().getDecorView()) != null);
		menu(a.getWindow().getDecorView()).performItemClick(null, position, position);
	}

	/** A drag upwards on the refresh layout with the list scrolled to its end. */
	private static void pullUp(ListView list) {
		// The list is first scrolled to its last row so that an upward drag counts as loading more
		// rather than scrolling. The touch starts at y 400 and moves up 60 px in each of five
		// steps to y 100, a 300 px drag over 60 ms, on the list's parent layout.
		list.setSelection(list.getCount() - 1);
		waitFor("list at its end", () -> !list.canScrollVertically(1));
		View layout = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int k = 1; k <= 5; k++)
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 400 - k * 60, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void performanceOfTheMonthAndOfAPickedRange() {
		// With this account the food row opens the performance list, which defaults to the first
		// of the month through today and shows six rows in descending order of amount.
		MyActivity home = login("13800000001", "123456");
		home.findViewById(R.id.food_results).performClick();
		MyYejiListActivity yeji = follow(home, MyYejiListActivity.class);
		ListView list = list(yeji, 6);
		assertEquals("日用品业绩", text(yeji, R.id.title));
		assertEquals(LocalDate.now().withDayOfMonth(1).toString(), text(yeji, R.id.qishishijian));
		assertEquals(LocalDate.now().toString(), text(yeji, R.id.zhongshijian));
		assertEquals("[王芳|￥ 1572.60, 张伟|￥ 690.00, 陈静|￥ 558.00, 杨磊|￥ 357.00, 黄丽|￥ 330.00, 刘洋|￥ 0.00]", rows(list).toString());

		// last is the first day of the previous month, and last plus one month minus one day is
		// that month's last day; for example, a run in May asks for April 1 to April 30.
		LocalDate last = LocalDate.now().withDayOfMonth(1).minusMonths(1);
		yeji.findViewById(R.id.sousuo).performClick();
		pickDate(yeji.findViewById(R.id.qishishijian), last);
		pickDate(yeji.findViewById(R.id.zhongshijian), last.plusMonths(1).minusDays(1));
		yeji.findViewById(R.id.sousuo_btn).performClick();
		// The same list view is refilled, so the test waits for its first row to change rather
		// than for a new count.
		waitFor("last month's figures", () -> rows(list).get(0).equals("王芳|￥ 790.00"));
		assertEquals("[王芳|￥ 790.00, 刘洋|￥ 232.00, 张伟|￥ 0.00, 陈静|￥ 0.00, 杨磊|￥ 0.00, 黄丽|￥ 0.00]", rows(list).toString());

		// The skin row opens the same activity class, with its own title and figures.
		home.findViewById(R.id.skin_results).performClick();
		MyYejiListActivity skin = follow(home, MyYejiListActivity.class);
		assertEquals("化妆品业绩", text(skin, R.id.title));
		assertEquals("王芳|￥ 1334.00", rows(list(skin, 6)).get(0));
	}

	@Test
	public void dealersInActivitiesFilteredByStatus() {
		// Four rows are expected here. The test keeps them unfiltered so it can compare the
		// filtered results against the same strings and order.
		MyActivity home = login("13800000001", "123456");
		home.findViewById(R.id.activity_center).performClick();
		MyjxsListActivity jxs = follow(home, MyjxsListActivity.class);
		ListView list = list(jxs, 4);
		assertEquals("经销商参加活动列表", text(jxs, R.id.title));
		List<String> all = rows(list);
		// For the first running row only the target is fixed; its completed amount is not
		// asserted.
		assertTrue(all.get(0).startsWith("本月冲刺|进行中|王芳|") && all.get(0).contains("|需要完成业绩 : ￥ 10000|已完成 : ￥ "));
		assertTrue(all.get(1).startsWith("本月冲刺|进行中|张伟|") && all.get(2).startsWith("本月冲刺|进行中|陈静|"));
		assertTrue(all.get(3).startsWith("春季促销|已结束|王芳|") && all.get(3).endsWith("|需要完成业绩 : ￥ 3000|已完成 : ￥ 3160.00|100%"));

		filter(jxs, "全部", 2);
		waitFor("ended only", () -> list.getAdapter().getCount() == 1);
		assertEquals(all.get(3), rows(list).get(0));
		filter(jxs, "已结束", 1);
		waitFor("running only", () -> list.getAdapter().getCount() == 3);
		assertEquals(all.subList(0, 3), rows(list));
	}

	@Test
	public void dealerJoinsAnActivityAndSeesProgress() throws Exception {
		// This account's home screen has the dealer's activity centre row, and the first activity
		// is not joined yet, so the detail offers the join button.
		MyActivity home = login("13900000001", "123456");
		home.findViewById(R.id.activity_center_d).performClick();
		MyHuodongActivity centre = follow(home, MyHuodongActivity.class);
		ListView list = list(centre, 3);
		list.getAdapter().getView(0, null, list).performClick();
		HuodongDetailActivity detail = follow(centre, HuodongDetailActivity.class);
		waitFor("detail", () -> text(detail, R.id.anniu).equals("我要参加"));
		WebView web = detail.findViewById(R.id.myweb);
		waitFor("content page", () -> shadowOf(web).getLastLoadedUrl() != null);
		String page;
		// The shadowed WebView only records the URL it was asked to load, so the page is fetched
		// separately to find its tel link.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(page);
		assertTrue(tel.find());
		// Passing the link to the page's WebViewClient as a navigation must start a dial intent
		// carrying the same number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel.group(1));
		waitFor("dialer", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());

		// Joining asks for confirmation; after the reply a custom toast with the checkmark icon
		// appears and the detail screen closes.
		detail.findViewById(R.id.anniu).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForToast("成功参与活动，请加油");
		ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon);
		assertEquals(R.mipmap.checkmark, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(detail.isFinishing());

		// After joining, the first activity opens the joined-detail screen instead, and the third
		// one is already fully completed.
		home.findViewById(R.id.activity_center_d).performClick();
		MyHuodongActivity again = follow(home, MyHuodongActivity.class);
		ListView list2 = list(again, 3);
		list2.getAdapter().getView(0, null, list2).performClick();
		HuodongDetail2Activity joined = follow(again, HuodongDetail2Activity.class);
		waitFor("joined", () -> text(joined, R.id.anniu).equals("已参加"));
		list2.getAdapter().getView(2, null, list2).performClick();
		HuodongDetail2Activity done = follow(again, HuodongDetail2Activity.class);
		waitFor("progress", () -> text(done, R.id.bili).equals("100%"));
		assertEquals("已完成 : ￥ 3160.00", text(done, R.id.wanchenger));
		assertEquals(100, ((ProgressBar) done.findViewById(R.id.progressBarHorizontal2)).getProgress());
		List<Dialog> completed = new ArrayList<>();
		// getShownDialogs also holds dialogs from earlier steps, so only those still showing with
		// the completion message are counted; exactly one is expected.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), "恭喜您，已完成活动目标！") != null) completed.add(d);
		assertEquals(1, completed.size());
		clickText(completed.get(0).getWindow().getDecorView(), "确定");
		assertTrue(done.isFinishing());
	}

	@Test
	public void aDetailLeftBeforeItsReplyShowsNothingMore() {
		// The detail is built by hand instead of with follow so that it can be destroyed while its
		// request is still unanswered.
		MyActivity home = login("13900000001", "123456");
		home.findViewById(R.id.activity_center_d).performClick();
		MyHuodongActivity centre = follow(home, MyHuodongActivity.class);
		ListView list = list(centre, 3);
		list.getAdapter().getView(2, null, list).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		synchronized (service) { // the stand-in answers under this lock, so the reply comes once the screen is gone
			ActivityController<HuodongDetail2Activity> done = Robolectric.buildActivity(HuodongDetail2Activity.class, next).setup();
			latestDialog().cancel();
			done.get().findViewById(R.id.ll_back).performClick();
			done.pause().stop().destroy();
		}
		// replies waits until all HttpUtil threads are gone, so the late reply has been delivered
		// to a destroyed screen; no new dialog may be showing afterwards.
		replies();
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void pullUpLoadsTheNextPage() {
		// This account has eleven entries and pages hold ten, so the first pull-up adds the
		// eleventh row and the second one only reports that everything is loaded.
		MyActivity home = login("13800000004", "123456");
		home.findViewById(R.id.food_results).performClick();
		MyYejiListActivity yeji = follow(home, MyYejiListActivity.class);
		ListView list = list(yeji, 10);
		pullUp(list);
		waitFor("second page", () -> list.getAdapter().getCount() == 11);
		assertEquals("店主十一|￥ 0.00", rows(list).get(10));
		pullUp(list);
		waitForToast("数据全部加载完成");
		assertEquals(11, list.getAdapter().getCount());

		home.findViewById(R.id.activity_center).performClick();
		MyjxsListActivity jxs = follow(home, MyjxsListActivity.class);
		ListView joined = list(jxs, 10);
		pullUp(joined);
		waitFor("second page", () -> joined.getAdapter().getCount() == 11);
		assertTrue(rows(joined).get(10).startsWith("本月冲刺|进行中|店主十一|"));
	}

	@Test
	public void detailFollowsJoinState() {
		// For this account the third activity has ended, so its button is disabled, and the second
		// is joined with progress at 11%.
		MyActivity home = login("13900000002", "123456");
		home.findViewById(R.id.activity_center_d).performClick();
		MyHuodongActivity centre = follow(home, MyHuodongActivity.class);
		ListView list = list(centre, 3);
		list.getAdapter().getView(2, null, list).performClick();
		HuodongDetailActivity ended = follow(centre, HuodongDetailActivity.class);
		waitFor("detail", () -> text(ended, R.id.anniu).equals("已结束"));
		assertFalse(ended.findViewById(R.id.anniu).isEnabled());

		list.getAdapter().getView(1, null, list).performClick();
		HuodongDetail2Activity running = follow(centre, HuodongDetail2Activity.class);
		waitFor("progress", () -> text(running, R.id.bili).equals("11%"));
		assertEquals("已完成 : ￥ 1137.00", text(running, R.id.wanchenger));
		assertEquals("已参加", text(running, R.id.anniu));
		// No completion dialog may be showing for an activity below its target.
		assertTrue(latestDialog() == null || !latestDialog().isShowing());
	}
}

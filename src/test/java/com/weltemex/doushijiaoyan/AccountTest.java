/*
 * Each test drives real activities through Robolectric with clicks, typed text and dispatched key
 * and touch events, then checks what they show, start or finish, the toasts they raise and the
 * JSON state held by service. The tel 13900000001 signs in as userid 2001 with role "0" and
 * 13800000001 as 1001 with role "1", both with password "123456" at the start. Replies that need
 * the service are awaited with waitFor or waitForToast, while prompts raised before any request
 * are read at once with toast(). The private helpers at the end read the service state or send the
 * gestures the screens need.
 */
package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.google.gson.JsonObject;
import com.weltemex.doushijiaoyan.activity.ChangePasswordActivity;
import com.weltemex.doushijiaoyan.activity.ForgetpwdActivity;
import com.weltemex.doushijiaoyan.activity.LoginActivity;
import com.weltemex.doushijiaoyan.activity.MyActivity;
import com.weltemex.doushijiaoyan.activity.MyNewsListActivity;
import com.weltemex.doushijiaoyan.activity.SubmitActivity;
import com.weltemex.doushijiaoyan.activity.WebViewActivity;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.PreferenceUtils;
import com.weltemex.doushijiaoyan.wheelview.KeyConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Sign-in, forgotten password, the home screen and the account screens it opens. */
public class AccountTest extends AppTestBase {

	@Test
	public void dealerAndManagerSignIn() {
		MyActivity home = login("13900000001", "123456");
		assertEquals("2001", DoushiApp.getCurrentUser().getUserid());
		assertEquals("0", DoushiApp.getRole());
		// The sign-in keeps the typed tel and password under the "user" key, read back here as the
		// strings entered.
		Map<String, Object> saved = new PreferenceUtils(home).getUser("user");
		assertEquals("13900000001", saved.get("tel"));
		assertEquals("123456", saved.get("password"));

		// Signing in again switches the current user and role to the second account.
		login("13800000001", "123456");
		assertEquals("1001", DoushiApp.getCurrentUser().getUserid());
		assertEquals("1", DoushiApp.getRole());
	}

	@Test
	public void signInRefusals() {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		// Empty fields are refused straight from the click, so toast() holds the prompt at once;
		// the wrong password needs the service's reply and is awaited.
		signIn(login, "", "123456");
		assertEquals("请输入账号", toast());
		signIn(login, "13900000001", "");
		assertEquals("请输入密码", toast());
		signIn(login, "13900000001", "000000");
		waitForToast("账号或密码错误");
		// A refused sign-in keeps the login screen, starts nothing and leaves no current user.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(DoushiApp.getCurrentUser());
	}

	@Test
	public void forgottenPasswordResetsIt() {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.wangjimima).performClick();
		ForgetpwdActivity forget = follow(login, ForgetpwdActivity.class);
		type(forget, R.id.name, "13900000002");
		forget.findViewById(R.id.yzmbtn).performClick();
		// The label turns into a seconds countdown only after the code request, and the button
		// stays disabled while it runs.
		waitFor("count down", () -> text(forget, R.id.yzmbtn).matches("\\d+秒"));
		assertFalse(forget.findViewById(R.id.yzmbtn).isEnabled());
		// The code the service stored for this number is typed in, as the user would.
		type(forget, R.id.yzm, code("13900000002"));
		type(forget, R.id.password, "654321");
		type(forget, R.id.againpwd, "654321");
		forget.findViewById(R.id.register_btn).performClick();
		waitForToast("请登录进入");
		assertTrue(forget.isFinishing());

		// The reset is proved by signing in with the new password and getting account 2002.
		login("13900000002", "654321");
		assertEquals("2002", DoushiApp.getCurrentUser().getUserid());
	}

	@Test
	public void forgottenPasswordPrompts() {
		ForgetpwdActivity forget = launch(ForgetpwdActivity.class, new Intent());
		// Ten digits fail the format check before any request, so the button label stays
		// unchanged.
		type(forget, R.id.name, "1390000000");
		forget.findViewById(R.id.yzmbtn).performClick();
		assertEquals("手机号格式不正确", toast());
		assertEquals("获取验证码", text(forget, R.id.yzmbtn));
		type(forget, R.id.name, "19900000001"); // a valid number the service doesn't know
		forget.findViewById(R.id.yzmbtn).performClick();
		waitForToast("该手机号未注册");

		type(forget, R.id.name, "13900000001");
		forget.findViewById(R.id.yzmbtn).performClick();
		// Waits for the label to change before reading the code the service stored.
		waitFor("code sent", () -> !text(forget, R.id.yzmbtn).equals("获取验证码"));
		String code = code("13900000001");
		// Picks a code that surely differs from the stored one: "000001" when the stored code is
		// "000000", else "000000".
		type(forget, R.id.yzm, code.equals("000000") ? "000001" : "000000");
		type(forget, R.id.password, "654321");
		type(forget, R.id.againpwd, "654321");
		forget.findViewById(R.id.register_btn).performClick();
		waitForToast("验证码错误或已过期"); // the service checks the code; its reply held none
		type(forget, R.id.yzm, code);
		// The mismatched repeat is refused locally, so toast() is read at once; the stored
		// password is still "123456" after both attempts.
		type(forget, R.id.againpwd, "654320");
		forget.findViewById(R.id.register_btn).performClick();
		assertEquals("两次输入密码不一致", toast());
		assertFalse(forget.isFinishing());
		assertEquals("123456", account("2001").get("password").getAsString());
	}

	@Test
	public void homeShowsFiguresImagesAndRoleRows() {
		MyActivity dealer = login("13900000001", "123456");
		assertEquals("欢迎王芳", text(dealer, R.id.name));
		assertEquals("王芳", text(dealer, R.id.nicheng));
		// Both order totals appear in one line, each with two decimals.
		assertEquals("化妆品订单 : ￥ 1334.00  日用品订单 : ￥ 1572.60", text(dealer, R.id.yeji));
		assertTrue(dealer.findViewById(R.id.weidu_d).isShown());
		// Dealers see rows D1 to D3 and managers M1 to M3; the other set is gone.
		assertRows(dealer, View.VISIBLE, View.GONE);
		// The images load asynchronously; width() returns -1 until a bitmap is set, so the wait
		// ends only when both bitmaps (96 and 32 pixels wide) are in place.
		waitFor("banner and avatar", () -> width(dealer, R.id.bannerimg) == 96 && width(dealer, R.id.headimage) == 32);

		MyActivity manager = login("13800000001", "123456");
		assertEquals("欢迎李建国", text(manager, R.id.name));
		assertEquals("金牌经理", text(manager, R.id.nicheng));
		assertEquals("化妆品订单 : ￥ 2029.00  日用品订单 : ￥ 3507.60", text(manager, R.id.yeji));
		assertTrue(manager.findViewById(R.id.weidu).isShown());
		assertRows(manager, View.GONE, View.VISIBLE);

		// With empty banner and avatar entries in the config the home screen must still load and
		// greet the user.
		service.edit(db -> {
			db.getAsJsonObject("config").addProperty("banner", "");
			db.getAsJsonObject("config").addProperty("avatar", "");
		});
		MyActivity bare = login("13900000001", "123456");
		assertEquals("欢迎王芳", text(bare, R.id.name));
	}

	@Test
	public void termsPopupUntilClosed() {
		login("13900000001", "123456");
		// popups() leaves out the SweetAlertDialog progress dialogs, so this counts terms popups
		// only.
		waitFor("terms", () -> popups() == 1);
		View box = latestDialog().getWindow().getDecorView();
		assertEquals(Arrays.asList("平台协议", terms("0"), "我已阅读"), texts(box));
		clickText(box, "我已阅读");
		assertFalse(latestDialog().isShowing());
		MyActivity again = login("13900000001", "123456");
		// Half a second of wall time passes with no new popup after the second sign-in, since the
		// dealer's terms were closed; the flag under Dealers_0 holds "0".
		long quiet = System.currentTimeMillis() + 500;
		waitFor("a quiet spell", () -> System.currentTimeMillis() > quiet);
		assertEquals(1, popups());
		assertEquals("0", again.getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE)
				.getString(KeyConstants.Dealers_0, ""));

		// The manager's terms have their own flag.
		login("13800000001", "123456");
		// The count reaches 2 because the shown-dialog list still holds the dealer's popup from
		// earlier in this test.
		waitFor("manager terms", () -> popups() == 2);
		assertEquals(Arrays.asList("经理协议", terms("1"), "我已阅读"), texts(latestDialog().getWindow().getDecorView()));
	}

	@Test
	public void bannerAndTermsOpenWebPages() {
		MyActivity dealer = login("13900000001", "123456");
		dealer.findViewById(R.id.bannerimg).performClick();
		WebViewActivity banner = follow(dealer, WebViewActivity.class);
		assertPage(banner, "推荐", "http://service.example/pages/banner.html");
		assertLocationAsked(banner);
		dealer.findViewById(R.id.terms_d).performClick();
		assertPage(follow(dealer, WebViewActivity.class), "平台协议", "http://service.example/pages/terms/0.html");
		MyActivity manager = login("13800000001", "123456");
		manager.findViewById(R.id.terms).performClick();
		assertPage(follow(manager, WebViewActivity.class), "经理协议", "http://service.example/pages/terms/1.html");
	}

	@Test
	public void changePasswordThenSignIn() {
		MyActivity home = login("13900000001", "123456");
		home.findViewById(R.id.password_d).performClick();
		ChangePasswordActivity change = follow(home, ChangePasswordActivity.class);
		assertEquals("王芳", text(change, R.id.name));
		// The first field takes the current password and the second the new one, as the refusal
		// prompts in the next test show.
		type(change, R.id.et_newpass, "123456");
		type(change, R.id.et_againpass, "888888");
		change.findViewById(R.id.queren).performClick();
		waitForToast("修改成功，请重新登录");
		// Success finishes both the change screen and the home screen and starts the login screen
		// from the change screen.
		assertTrue(change.isFinishing() && home.isFinishing());
		LoginActivity login = follow(change, LoginActivity.class);
		signIn(login, "13900000001", "888888");
		// The sign-in reply starts the home screen asynchronously, so this waits before following
		// it.
		waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
		follow(login, MyActivity.class);
		assertEquals("2001", DoushiApp.getCurrentUser().getUserid());
	}

	@Test
	public void changePasswordRefusals() {
		MyActivity home = login("13900000001", "123456");
		home.findViewById(R.id.password_d).performClick();
		ChangePasswordActivity change = follow(home, ChangePasswordActivity.class);
		// The prompts come in order: current password, then new password, then the service's check
		// of the current one.
		change.findViewById(R.id.queren).performClick();
		assertEquals("请先输入初始密码", toast());
		type(change, R.id.et_newpass, "000000");
		change.findViewById(R.id.queren).performClick();
		assertEquals("请输入新密码", toast());
		type(change, R.id.et_againpass, "888888");
		change.findViewById(R.id.queren).performClick();
		waitForToast("原密码错误");
		assertFalse(change.isFinishing());
		assertEquals("123456", account("2001").get("password").getAsString());
	}

	@Test
	public void feedbackIsKept() {
		MyActivity home = login("13900000001", "123456");
		home.findViewById(R.id.feedback_d).performClick();
		SubmitActivity submit = follow(home, SubmitActivity.class);
		submit.findViewById(R.id.submit).performClick();
		assertEquals("请先输入您的宝贵意见", toast());
		// Empty text is refused before any request, so the feedback array stays empty.
		assertEquals(0, service.state().getAsJsonArray("feedback").size());

		type(submit, R.id.access, "希望增加新品");
		submit.findViewById(R.id.submit).performClick();
		waitForToast("感谢您提出宝贵意见，我们会继续努力");
		assertTrue(submit.isFinishing());
		// The kept entry carries the signed-in userid together with the typed text.
		JsonObject kept = service.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("2001", kept.get("userid").getAsString());
		assertEquals("希望增加新品", kept.get("message").getAsString());
	}

	@Test
	public void messagesPageOnPullUp() {
		MyActivity home = login("13900000001", "123456");
		home.findViewById(R.id.message_d).performClick();
		MyNewsListActivity news = follow(home, MyNewsListActivity.class);
		ListView list = news.findViewById(R.id.prolistview);
		// Ten rows come first; one pull-up brings the total to 13, and row 12 is the last one
		// loaded.
		waitFor("first page", () -> list.getCount() == 10);
		pullUp(list, news.findViewById(R.id.refresh));
		waitFor("second page", () -> list.getCount() == 13);
		assertEquals(Arrays.asList("欢迎加入", "欢迎使用订货平台。"), texts(list.getAdapter().getView(12, null, list)));
		// With nothing more to load, a further pull only raises a toast and the count stays 13.
		pullUp(list, news.findViewById(R.id.refresh));
		assertEquals("数据全部加载完成", toast());
		assertEquals(13, list.getCount());
	}

	@Test
	public void leaveKeepsAccountAndBackTwiceClosesAll() {
		MyActivity home = login("13900000001", "123456");
		// Leaving clears the current user, yet the login screen comes up with the saved tel filled
		// in and the password empty.
		home.findViewById(R.id.exit_btn).performClick();
		assertTrue(home.isFinishing());
		assertNull(DoushiApp.getCurrentUser());
		LoginActivity login = follow(home, LoginActivity.class);
		assertEquals("13900000001", text(login, R.id.account));
		assertEquals("", text(login, R.id.password));
		signIn(login, "13900000001", "123456");
		waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
		MyActivity again = follow(login, MyActivity.class);
		// Two Back presses within the window close every activity, the home screen left earlier
		// included.
		back(again);
		back(again);
		assertTrue(home.isFinishing() && login.isFinishing() && again.isFinishing());
	}

	@Test
	public void singleBackOnlyPrompts() throws InterruptedException {
		MyActivity home = login("13900000001", "123456");
		Thread.sleep(2500); // lets a Back window armed by an earlier test lapse (a real 2 s Timer)
		back(home);
		assertEquals("再按一次退出程序", toast());
		int shown = ShadowToast.shownToastCount();
		// After the window lapses, Back shows the prompt again (one more toast) instead of
		// closing.
		Thread.sleep(2500);
		back(home);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());
	}

	private static void signIn(LoginActivity login, String account, String password) {
		type(login, R.id.account, account);
		type(login, R.id.password, password);
		login.findViewById(R.id.login_btn).performClick();
	}

	private static void back(Activity a) {
		// Both down and up are sent, as a real key press would send.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Scrolls the list to its end, then drags upwards over the refresh layout. */
	private static void pullUp(ListView list, View layout) {
		// Selecting the last row and waiting until canScrollVertically(1) is false puts the list
		// at its end before the drag.
		list.setSelection(list.getCount() - 1);
		waitFor("list at its end", () -> !list.canScrollVertically(1));
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
		// The touch starts at 80% of the layout's height, moves up 60 px every 10 ms for five
		// steps and lifts 300 px above the start at 60 ms.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 5; k++)
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * 60, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	private static void assertRows(Activity home, int dealer, int manager) {
		for (int id : new int[] {R.id.D1, R.id.D2, R.id.D3})
			assertEquals(dealer, home.findViewById(id).getVisibility());
		for (int id : new int[] {R.id.M1, R.id.M2, R.id.M3})
			assertEquals(manager, home.findViewById(id).getVisibility());
	}

	private static void assertPage(WebViewActivity web, String title, String url) {
		WebView view = web.findViewById(R.id.myweb);
		waitFor("page " + url, () -> shadowOf(view).getLastLoadedUrl() != null);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertEquals(title, text(web, R.id.title));
	}

	private static int width(Activity a, int id) {
		Object d = ((ImageView) a.findViewById(id)).getDrawable();
		// Anything but a BitmapDrawable, null included, gives -1, so a waitFor on the width keeps
		// polling until the image is set.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/** Terms popups shown so far (the progress dialogs aside). */
	private static long popups() {
		// ShadowDialog keeps every dialog shown so far in the test, closed ones included.
		return ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof SweetAlertDialog)).count();
	}

	private static String terms(String role) {
		return service.state().getAsJsonObject("terms").getAsJsonObject(role).get("content").getAsString();
	}

	private static String code(String tel) {
		return service.state().getAsJsonObject("codes").getAsJsonObject(tel).get("code").getAsString();
	}

	/**
	 * Looks the account up by id in the service state; an unknown id fails the test with an
	 * AssertionError naming it.
	 */
	private static JsonObject account(String id) {
		for (com.google.gson.JsonElement a : service.state().getAsJsonArray("accounts"))
			if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
		throw new AssertionError("no account " + id);
	}
}

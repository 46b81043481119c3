package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.doushijiaoyan.activity.LoginActivity;
import com.weltemex.doushijiaoyan.activity.MyActivity;
import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.utils.HttpUtil;
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInService;

/** Runs the app's screens under Robolectric against the stand-in service, from its seeded state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInService service;

	@Before
	public void startService() {
		// Static, so each sandbox starts its service once and reuses it. Port 0 lets the system
		// choose a free port.
		if (service == null) {
			service = StandInService.start(0);
		}
		// Each Robolectric sandbox (e.g. NATIVE vs LEGACY graphics) has its own service; point the app at this one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(service.securePort()));
		// HTTPS replies are checked against the trust store shipped with the service.
		System.setProperty("javax.net.ssl.trustStore", StandInService.class.getResource("/standin/service.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		// Every test starts from the seeded data, whatever earlier tests changed.
		service.reset();
		// DataSource and the signed-in user are static and outlive a test, so both are reset here.
		DataSource.getInstance().orderType = 0;
		DoushiApp.setUser(null);
	}

	/** Idles the main looper until the condition holds (replies come on HttpUtil's threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Ten seconds in all. Each round moves the looper 20 ms and sleeps 20 ms of real time, so
		// HttpUtil's threads can answer between rounds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The clock moves too, so that delayed messages (Picasso's batches) come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so one met in the last round still
			// passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, next != null);
		assertTrue("started " + next.getComponent() + ", not " + type.getSimpleName(),
				next.getComponent().getClassName().equals(type.getName()));
		return launch(type, next);
	}

	/** Signs in through the login screen and returns the home screen it opens. */
	protected static MyActivity login(String account, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.account, account);
		type(login, R.id.password, password);
		login.findViewById(R.id.login_btn).performClick();
		// peek leaves the intent queued for follow.
		waitFor("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		MyActivity home = follow(login, MyActivity.class);
		// The home screen's figures come in their own reply; waiting for them keeps that reply out
		// of the next steps.
		waitFor("home figures", () -> !text(home, R.id.yeji).isEmpty());
		return home;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast, for CustomToast's own view as for plain toasts. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
		// A custom toast's texts are joined with a space, in view order.
		List<String> texts = texts(t.getView());
		return texts.isEmpty() ? null : String.join(" ", texts);
	}

	protected static void waitForToast(String expected) {
		waitFor("toast " + expected, () -> expected.equals(toast()));
	}

	/** Every text shown under the view, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// A view that is not VISIBLE is skipped together with its children.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
		}
		return out;
	}

	/** Clicks the first shown view whose text is the given one. */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
	}

	protected static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// The first match in depth-first child order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** A page's location request waits for the user's answer, which is not kept. */
	protected static void assertLocationAsked(Activity web) {
		List<String> answers = new ArrayList<>();
		WebChromeClient chrome = shadowOf((WebView) web.findViewById(R.id.myweb)).getWebChromeClient();
		for (String button : new String[] {"拒绝", "允许"}) {
			// The callback must not be called until a button is tapped.
			int before = answers.size();
			chrome.onGeolocationPermissionsShowPrompt("http://service.example/", (origin, allow, retain) -> answers.add(allow + " " + retain));
			assertEquals(before, answers.size());
			clickText(latestDialog().getWindow().getDecorView(), button);
		}
		// Refusing, then allowing, each gives retain false, so neither answer is kept.
		assertEquals(Arrays.asList("false false", "true false"), answers);
	}

	/** Waits until every request HttpUtil has sent is answered and its reply handled. */
	protected static void replies() {
		// HttpUtil's request threads are recognised by their class being nested in HttpUtil. Once
		// none is left, idling the main looper runs the reply handlers they posted.
		waitFor("replies", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(HttpUtil.class.getName() + "$")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}

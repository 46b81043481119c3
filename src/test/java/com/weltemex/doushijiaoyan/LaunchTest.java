/*
 * Saves a user record with a phone number and an empty password through PreferenceUtils, then
 * opens the login screen. The test checks that the screen fills the account field from that
 * record, leaves the password empty, loads its image and shows the login button. It then draws the
 * whole window into a bitmap and writes it as a PNG under target/screens, printing the screen's
 * texts and the file path.
 */
package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.weltemex.doushijiaoyan.activity.LoginActivity;
import com.weltemex.doushijiaoyan.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The app's start: the launcher screen against the stand-in service; also the README's start command. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestBase {

	@Test
	public void loginScreenShowsImageAndSavedAccount() throws Exception {
		// The record is saved before the activity is launched, so its start-up already finds it
		// when it fills the account and password fields.
		Map<String, Object> saved = new HashMap<>();
		saved.put("tel", "13900000001");
		saved.put("password", "");
		new PreferenceUtils(RuntimeEnvironment.getApplication()).saveUser("user", saved);

		LoginActivity login = launch(LoginActivity.class, new Intent());
		ImageView image = login.findViewById(R.id.loginimg);
		waitFor("login image", () -> image.getDrawable() != null);
		assertEquals("13900000001", text(login, R.id.account));
		assertEquals("", text(login, R.id.password));
		assertTrue(login.findViewById(R.id.login_btn).isShown());

		View root = login.getWindow().getDecorView();
		System.out.println("Login screen: " + texts(root) + " (account field: " + text(login, R.id.account) + ")");
		// The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
		// height is zero, so the window must already be measured here.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screens/login.png");
		// mkdirs creates the folder when it is missing and is harmless when it exists; the quality
		// value 100 has no effect on lossless PNG output.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}

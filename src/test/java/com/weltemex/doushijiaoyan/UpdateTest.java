package com.weltemex.doushijiaoyan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.weltemex.doushijiaoyan.activity.LoginActivity;
import com.weltemex.doushijiaoyan.utils.CheckVerUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The app update (CheckVerUtil) from a screen, downloading from the stand-in. Robolectric cannot read an APK's
 * signatures and gives the app under test none, so the installer path is never reached here: every package fails
 * the signature check, like the stand-in's update.apk, which is a plain zip.
 */
public class UpdateTest extends AppTestBase {

	/** Shows the update dialog on a screen, taps 升级 and waits for the failure; returns the progress dialog. */
	private static ProgressDialog upgrade(String path, String storage) {
		ShadowEnvironment.setExternalStorageState(storage);
		LoginActivity screen = launch(LoginActivity.class, new Intent());
		// The download ends at progress 200 when complete and at 0 when nothing was written.
		new CheckVerUtil(screen, "http://127.0.0.1:" + service.port() + path, "doushijiaoyan", 200)
				.showVersionDlg(screen, "2.0", "1. 新增活动中心\n2. 修复已知问题");
		AlertDialog dialog = (AlertDialog) latestDialog();
		assertEquals("[更新提示, 1. 新增活动中心\n2. 修复已知问题, 升级]", texts(dialog.getWindow().getDecorView()).toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The permission request comes at the end of the download path, success or failure.
		waitFor("the end of the download", () -> shadowOf(screen).getLastRequestedPermission() != null);
		assertEquals("抱歉，下载安装包失败，请稍后重试", toast());
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
		assertEquals(321, asked.requestCode);
		// The permission screen is the only one started: no installer.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
		// No installer was started after the permission screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The downloaded package is deleted once its signature check fails.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "jianyan.apk").exists());
		// The progress dialog is the one shown right after the update dialog.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().indexOf(dialog) + 1);
		assertEquals("正在现在更新包", shadowOf(progress).getTitle());
		assertFalse(progress.isShowing());
		return progress;
	}

	@Test
	public void upgradeDownloadsTheUnsignedPackageThenDeletesIt() {
		assertEquals(200, upgrade("/files/app/update.apk", Environment.MEDIA_MOUNTED).getProgress());
	}

	@Test
	public void failedDownloadAsksForStorageAndToasts() {
		assertEquals(0, upgrade("/files/app/missing.apk", Environment.MEDIA_MOUNTED).getProgress());
		// With storage removed, nothing is written, so the toast and permission request match a
		// missing file.
		assertEquals(0, upgrade("/files/app/update.apk", Environment.MEDIA_REMOVED).getProgress());
	}
}

/*
 * Offers an app update. showVersionDlg shows a dialog whose only button starts DownloadVerTask,
 * which streams the APK from appurl to a fixed external-storage file while a horizontal progress
 * dialog tracks bytes against appsize. A download is kept only if its signing certificates equal
 * the installed app's, otherwise it is deleted. A zero result goes to the system installer, and
 * any nonzero result requests storage-write permission and shows a failure toast. The constructor
 * only stores context, URL, name and size.
 */
package com.weltemex.doushijiaoyan.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("ValidFragment")
public class CheckVerUtil extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = CheckVerUtil.class.getName();
    private String appVersionName;
    private AlertDialog dlgVersion;
    private ProgressDialog progDlgDownloadApk;

    private String appurl;
    private String appname;
    /**
     * Used as the progress maximum after a cast to int, so it should be the download's byte count
     * for the bar to end full.
     */
    private long appsize;
    Context context;

    public CheckVerUtil(Context context, String appurl, String appname, long appsize) {
        this.context = context;
        this.appurl = appurl;
        this.appname = appname;
        this.appsize = appsize;
    }

    public void showVersionDlg(final Context context, final String versionName, String info) {
        this.appVersionName = versionName;
        dlgVersion = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("更新提示")
                .setMessage(info)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the task starts, so the progress dialog
                        // is the only one shown.
                        dlgVersion.cancel();
                        DownloadVerTask downloadVerTask = new DownloadVerTask(context);
                        String[] versionInfo = {versionName};
                        downloadVerTask.execute(versionInfo);
                    }
                })
                .create();
        // With no other button and back-cancel off, the upgrade button is the only way out of the
        // dialog.
        dlgVersion.setCancelable(false);
        dlgVersion.show();
    }

    class DownloadVerTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Running total of bytes written, published after each chunk.
         */
        private int currDownSize = 0;
        private Context context;
        private String versionInfo;
        private String apkPath;

        public DownloadVerTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progDlgDownloadApk = new ProgressDialog(context);
            progDlgDownloadApk.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progDlgDownloadApk.setTitle("正在现在更新包");
            progDlgDownloadApk.show();
        }

        /**
         * Result codes: 0 means success, -1 no mounted external storage, -2 a protocol or IO
         * failure, -3 a non-200 status, -4 a signature mismatch.
         */
        @Override
        protected Integer doInBackground(String... versionInfo) {
            this.versionInfo = versionInfo[0];
            progDlgDownloadApk.setMax((int) appsize);
            // 如果存在SD卡则将下载的文件保存到SD卡中，否则返回
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                return -1;
            HttpClient httpClient = new DefaultHttpClient();
            //GET请求
            HttpGet httpGet = new HttpGet(appurl);
            FileOutputStream fos = null;
            try {
                HttpResponse httpResp = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResp.getEntity();
                // A non-200 status returns before any file is opened; the finally block still
                // shuts down the client.
                if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    return -3;
                InputStream inputStream = httpEntity.getContent();// 取得返回的数据
                // The file name is fixed, so each download overwrites the previous one.
                apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jianyan.apk";
                fos = new FileOutputStream(new File(apkPath));
                // Progress is cumulative per chunk: a 5000-byte body reports 1024, 2048, 3072,
                // 4096, then 5000.
                byte[] buffer = new byte[1024];
                int readLen = 0;
                while ((readLen = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, readLen);
                    currDownSize += readLen;
                    publishProgress(currDownSize);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return -2;
            } catch (IOException e) {
                e.printStackTrace();
                return -2;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 关闭连接
                httpClient.getConnectionManager().shutdown();
            }
            if (!isSignedLikeThisApp(context, apkPath)) {
                new File(apkPath).delete();
                return -4;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (progDlgDownloadApk != null && progDlgDownloadApk.isShowing()) {
                progDlgDownloadApk.cancel();
            }
            // Every nonzero code, including -4, gets the same permission request and toast;
            // context must be an Activity for this cast.
            if (result != 0) {
                //动态申请权限
                ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_EXTERNAL_STORAGE);
                Toast.makeText(context, "抱歉，下载安装包失败，请稍后重试", Toast.LENGTH_LONG).show();
            } else {
                installApk(context, apkPath);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progDlgDownloadApk.setProgress(progress[0]);
        }
    }

    /**
     * Compares certificates as sets, so order and duplicates don't matter: archive [A, B] matches
     * installed [B, A], but [A] does not match [A, B]. A null or empty certificate list on either
     * side gives false.
     */
    private boolean isSignedLikeThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo selfInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (selfInfo.signatures == null || selfInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(selfInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(Context context, String apkPath) {
        Log.d("apkPath -- ", apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 授予安装程序对 content URI 的临时读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider the app declares, or getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, "com.weltemex.doushijiaoyan.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Below Android 7.0 a plain file URI is passed to the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 321;

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}

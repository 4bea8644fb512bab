/*
 * Downloads an installer package on a background thread while a progress dialog is shown, and
 * reports through the caller's Handler. downApk checks external storage, shows the dialog and
 * starts the thread. download streams into the temp folder, sends message 5 each time the
 * whole-percent value changes, and sends 6 when it ends without a cancel. The handler's code for 5
 * can then call updateProgress and for 6 installApk, both on the UI thread.
 */
package com.sydenex.renovation.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.sydenex.renovation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：handler收到5更新进度，6下载完成，9没有存储卡
 */
public class DownApkUtil {
	/**
	 * Static so updateProgress, which has no instance, can reach the bar and the last percent; a
	 * second download replaces both.
	 */
	private static ProgressBar progressBar;
	private static int progress;
	private Context context;
	private Handler handler;
	private String url;
	private File apkFile;
	private AlertDialog dialog;
	/**
	 * Volatile because the dialog button sets it on the UI thread while the download loop reads it
	 * on the worker thread.
	 */
	private volatile boolean cancel;

	public DownApkUtil(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	/** 显示进度对话框并开始下载，强制更新(isUpdate为"1")时不能取消 */
	public void downApk(String isUpdate) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Message 9 is sent and no dialog is shown when external storage is not mounted.
			handler.sendEmptyMessage(9);
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		// Resets the shared percent so a new download starts its messages from 0.
		progress = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("正在下载").setView(view).setCancelable(false);
		if (!"1".equals(isUpdate)) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					cancel = true;
				}
			});
		}
		dialog = builder.show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			apkFile = new File(FileSystemManager.getTemporaryPath(context), "renovation.apk");
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			// Checking cancel before each read stops the loop within one buffer of the button
			// press; the partial file stays on disk.
			while (!cancel && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				// Whole percent in long arithmetic so count × 100 cannot overflow: 1,500,000 of
				// 3,000,000 bytes gives 50; an unknown length of -1 keeps it at 0.
				int p = length > 0 ? (int) (count * 100L / length) : 0;
				// Only changes send message 5, so at most 100 progress messages go out.
				if (p != progress) {
					progress = p;
					handler.sendEmptyMessage(5);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// After a cancel no completion message is sent; the button already dismissed the
			// dialog.
			if (!cancel) {
				handler.sendEmptyMessage(6);
			}
		} catch (Exception e) {
			// Posted to the handler's thread because the dialog and the toast must be touched from
			// the UI thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					ToastUtil.makeText(context, "下载失败");
				}
			});
		}
	}

	/** 进度条移到当前进度 */
	public static void updateProgress() {
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}

	/** 打开系统安装界面 */
	public void installApk() {
		// Valid only after a finished download, since apkFile is set by download and dialog by
		// downApk.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the start work even when context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

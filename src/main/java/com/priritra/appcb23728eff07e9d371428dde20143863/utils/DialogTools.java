/*
 * Keeps at most one progress dialog in a static field, and all access goes through the class lock.
 * showLoading and showLoadingImage create and show a non-cancelable dialog only when none is
 * showing. showLoading also starts a thread that, after one second, dismisses the dialog if the
 * field still holds that same one. dismissLoading dismisses and clears whatever is stored.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 等待条（弹出半透明的框框）带有文字显示。主要用来显示加载中...的时候text的文字可以自己设置
 * 
 */
public class DialogTools {
	/** 等待条 */
	private static ProgressDialog progressDialog;

	/** 显示等待条，1秒后自动取消（若仍是这一个） */
	public static synchronized void showLoading(Context context, String msg) {
		// If a dialog is already showing, the call does nothing, and the old message stays.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(msg); // 信息
			progressDialog.setCancelable(false); // 是否可以取消
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) { // 取消处理
				} // end method
			});
			progressDialog.show(); // 显示
			// Capturing the instance means the timer closes only the dialog it started. A dialog
			// shown after dismissLoading and another call is left alone.
			final ProgressDialog shown = progressDialog;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						// This uses the same lock as the static synchronized methods, so the check
						// and the dismiss happen as one step.
						synchronized (DialogTools.class) {
							if (progressDialog == shown) {
								dismissLoading();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} // end catch
				} // end method
			}.start();
		}
	}

	/** 显示等待条 */
	public static synchronized void showLoadingImage(Context context, String msg) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(msg); // 信息
			progressDialog.setCancelable(false); // 是否可以取消
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) { // 取消处理
				} // end method
			});
			progressDialog.show(); // 显示
		}
	}

	/** 取消等待条 */
	public static synchronized void dismissLoading() {
		if (progressDialog!=null) {
			progressDialog.dismiss(); // 取消
			progressDialog = null; // 清空
		} // end if
	} // end method
} // end class

/*
 * Downloads an image off the UI thread and shows it in an ImageView. It is executed with the
 * parameters (ImageView, String url). doInBackground opens the URL twice: the first pass reads
 * only the image size to choose a sample size, and the second decodes the reduced bitmap.
 * onPostExecute runs on the UI thread, recycles the view's previous bitmap and sets the new one.
 * An empty URL or any failure during the download yields null, which leaves the view untouched.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程下载
 *
 */
public class DownPic extends AsyncTask<Object, Void, Bitmap> {

	ImageView imageView;

	@Override
	protected Bitmap doInBackground(Object... params) {
		// Parameter order is required: [0] an ImageView and [1] a String. These casts sit outside
		// the try, so wrong types throw.
		imageView = (ImageView) params[0];
		String imageurl = (String) params[1];
		Bitmap bitmap = null;
		if(TextUtils.isEmpty(imageurl)) {//图片路径为空
			return null;
		}
		try {
			URL url = new URL(imageurl);
			// 打开连接
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(6000);
			con.setReadTimeout(6000);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.connect();
			InputStream is = con.getInputStream();
			// 得到图片的宽，高
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			// This is the target size for the longer side in pixels: 50 when Common.density is 1,
			// 150 when it is 2, and 100 otherwise.
			float scaleWidth = 100;
			if (Common.density == 1) {
				scaleWidth = 50;
			} else if (Common.density == 2) {
				scaleWidth = 150;
			}
			// For example, a 1200x800 image at density 2 gives 1200/150 = 8, so it decodes to
			// about 150x100. The decoder may round the sample size down to a power of two.
			if (opts.outHeight > opts.outWidth) {
				opts.inSampleSize = (int) (opts.outHeight / scaleWidth);
			} else {
				opts.inSampleSize = (int) (opts.outWidth / scaleWidth);
			}
			// Images smaller than the target give 0, which becomes 1 and means full size.
			if (opts.inSampleSize <= 0) {
				opts.inSampleSize = 1;
			}
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444; // 默认是Bitmap.Config.ARGB_8888
			// 这里一定要将其设置回false，因为之前我们将其设置成了true
			opts.inJustDecodeBounds = false;
			// 必须释放掉
			is.close();
			// The bounds pass consumed the first stream, so a fresh connection is needed to decode
			// the pixels.
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(6000);
			con.setReadTimeout(6000);
			is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			// 释放
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result leaves the view's current image and visibility unchanged.
		if(null!=bitmap) {
			imageView.setBackgroundDrawable(null);
			// The old bitmap is recycled to free its memory. The current drawable must be a
			// BitmapDrawable or null for this cast.
			BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
			if (bd != null) {
				if (bd.getBitmap() != null && !bd.getBitmap().isRecycled())// 判断是否释放，若没则释放
				{
					bd.getBitmap().recycle();
				}
			}
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
			imageView = null;
		}
		super.onPostExecute(bitmap);
	}

}

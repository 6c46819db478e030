/*
 * Downloads images over HTTP on a thread pool and keeps soft references to the results, keyed by
 * URL. loadBitmap returns a cached bitmap at once while its soft reference still holds one.
 * Otherwise it queues a download through loadImageFromUrl, returns null, and later passes the
 * result to the caller's ICallBack through a Handler. loadImageFromUrl can also be called directly
 * and blocks while it downloads.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncAllLoader {

	private Map<String, SoftReference<Bitmap>> imageCache;

	private BlockingQueue queue;

	private ThreadPoolExecutor executor;

	public AsyncAllLoader() {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		queue = new LinkedBlockingQueue();
		// With an unbounded LinkedBlockingQueue the pool stays at its 10 core threads; extra tasks
		// wait in the queue instead of adding threads.
		executor = new ThreadPoolExecutor(10, 20, 60l, TimeUnit.SECONDS, queue);
	}
	
	public static Bitmap loadImageFromUrl(String url){
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(url)) {
			return bitmap;
		}
		try {
			URL address = new URL(url);
			HttpURLConnection con = (HttpURLConnection)address
					.openConnection();
			con.setConnectTimeout(6000);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.connect();
			InputStream in = con.getInputStream();
			//此时还没有将图片数据读取到内存中去，如下options参数可以从InputStream中读取图片的宽和高
			BitmapFactory.Options options=new BitmapFactory.Options();
			//inJustDecodeBounds参数可以让其不载入图片到内存,然后我可以通过options参数获得相应的图片的宽和高.
			options.inJustDecodeBounds=true;
			bitmap = BitmapFactory.decodeStream(in,null,options);
			//获得图片的大小,也就是宽和高
			float specifiedSize = 100;
			if (Common.density == 1) {
				specifiedSize = 50;
			}else if (Common.density == 2) {
				specifiedSize = 100;
			} else {
				specifiedSize = 100;
			}
			
			// Sample size is the longer side divided by the target (50 at density 1, otherwise
			// 100), with a minimum of 1: an 800x600 image at density 2 gives 800 / 100 = 8, and a
			// 40x30 image gives 0, which becomes 1.
			int inSampleSize=1;
			if(options.outHeight > options.outWidth) {
			   inSampleSize=(int)(options.outHeight/specifiedSize);
			} else {
			   inSampleSize=(int)(options.outWidth/specifiedSize);
			}
		    if(inSampleSize <= 0) {
		    	inSampleSize=1;
		    }
			options.inSampleSize=inSampleSize;  //设置图片的缩放比例
			options.inJustDecodeBounds=false; //	重新设置去读模式
			// The bounds pass consumed the first stream, so a second connection to the same URL
			// fetches the bytes again for the full decode.
			in.close();//重新读这个mInputStream;
			HttpURLConnection con2 = (HttpURLConnection)address.openConnection();
			con2.setConnectTimeout(6000);
			 InputStream in2 = con2.getInputStream();
			bitmap = BitmapFactory.decodeStream(in2,null,options);
			in2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public interface ICallBack {
		public void imageLoad(String imageUrl, Bitmap bitMap);
	}

	public Bitmap loadBitmap(final String imageUrl, final ICallBack imageCallback) {

		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitMap = softReference.get();
			if (bitMap != null) {
				return bitMap;
			} else {
				imageCache.remove(imageUrl);
			}
		}
		// Created on the calling thread, so loadBitmap must run on a thread with a Looper, and the
		// callback runs on that same thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoad(imageUrl, (Bitmap) message.obj);
			}
		};
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitMap = loadImageFromUrl(imageUrl);
				// Even a null result is cached; its soft reference is empty, so the next call for
				// that URL removes the entry and downloads again.
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitMap));
				Message message = handler.obtainMessage(0, bitMap);
				handler.sendMessage(message);
			}
		});
		return null;
	}
}

/*
 * Sets up process-wide state once at startup: it starts the shared image loader with default
 * settings, copies screen density and width into Common, derives the app ID from the package name
 * into Constants, and starts location tracking. Other code reads these statics, so they hold
 * values only after onCreate has run. For example, a package "a.b.app42" yields the ID "42"; with
 * no ".app" present, lastIndexOf gives -1 and the ID starts at index 3.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import android.app.Application;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.priritra.appcb23728eff07e9d371428dde20143863.more.LBSLocation;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 应用入口：初始化图片加载器、屏幕参数、应用ID和定位
 */
public class AppModleApplication extends Application {

	/**
	 * Null until onCreate initializes it, so displayImage must not be called before the
	 * application is created.
	 */
	public static ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Common.density = dm.density;
		Common.widthPixels = dm.widthPixels;
		// 包名中"app"之后的部分即应用ID
		Constants.appUserID = getPackageName().substring(getPackageName().lastIndexOf(".app") + 4);
		LBSLocation.currlocation = new LBSLocation(this);
	}

	public static void displayImage(String uri, ImageView view, ImageLoadingListener listener, DisplayImageOptions options) {
		// The loader takes options before listener, the reverse of this method's parameter order.
		mImageLoader.displayImage(uri, view, options, listener);
	}
}

/*
 * Ad banner: a FrameLayout that, once given a list of AdEntity items, inflates one clickable page
 * per item into a ViewPager, loads each item's image when its page is instantiated, and shows a
 * row of dot indicators. With two or more items, a static Handler reposts a runnable every 4000 ms
 * that advances the pager and wraps back to the first page. The page-change listener moves the
 * highlighted dot and sets a flag that makes the next tick after a swipe skip its advance. Nothing is inflated
 * until setData is called with a non-empty list.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritra.appcb23728eff07e9d371428dde20143863.AppModleApplication;
import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AdEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class View3Pagers extends FrameLayout {
	/**
	 * Static, so it is shared by every View3Pagers; the removeCallbacksAndMessages(null) in
	 * setData clears pending ticks from any instance, not just this one.
	 */
	public static Handler mHandler = new Handler();
	private ArrayList<View> mPageViews = null;
	private ViewPager mViewPager = null;
	private ArrayList<AdEntity> mView3PagerDataList = null;
	/**
	 * One dot per ad, in the same order as mPageViews; it stays null when there is a single ad,
	 * which onPageSelected checks before touching it.
	 */
	private ImageView mPointViews[] = null;
	/**
	 * Set by onPageSelected and cleared by the runnable, so the tick right after a page the user
	 * selected only clears it instead of advancing; the runnable clears it after its own advance.
	 */
	private boolean mIsSwitched = false;

	public View3Pagers(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View3Pagers(Context context) {
		super(context);
	}

	/**
	 * Called only from setData after mPageViews is built, because once the adapter is set the
	 * pager asks getCount and instantiateItem for pages.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.headmain, this, true);
		mViewPager = findViewById(R.id.guidePages);
		// Banner height in pixels chosen by Common.density: 133 at 1, 266 at 2, and 200 for any
		// other value, including 1.5 or an unset 0.
		if (Common.density == 1) {
			findViewById(R.id.framely).getLayoutParams().height = 133;
		}else if (Common.density == 2) {
			findViewById(R.id.framely).getLayoutParams().height = 266;
		} else {
			findViewById(R.id.framely).getLayoutParams().height = 200;
		}
		mViewPager.setAdapter(new GuidePageAdapter());
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	public void setData(ArrayList<AdEntity> mView3PagerDataList) {
		this.mView3PagerDataList = mView3PagerDataList;
		// A null or empty list leaves the view uninflated, although the list reference is still
		// stored before the check.
		if (this.mView3PagerDataList == null || this.mView3PagerDataList.size() == 0)
			return;
		mPageViews = new ArrayList<View>();
		for (int i = 0; i < this.mView3PagerDataList.size(); i++) {
			final AdEntity data = this.mView3PagerDataList.get(i);
			View headFlipper = LayoutInflater.from(getContext()).inflate(R.layout.head_subview, null);
			headFlipper.setClickable(true);
			// Captures this item's AdEntity; a tap opens its trimmed link with ACTION_VIEW, and an
			// empty link makes the tap do nothing.
			headFlipper.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(data.getLinkAdd())) {
						Uri uri = Uri.parse(data.getLinkAdd().trim());
						Intent intent=new Intent(Intent.ACTION_VIEW,uri);
						getContext().startActivity(intent);
					}
				}
			});
			mPageViews.add(headFlipper);
		}
		init();
		ViewGroup group = findViewById(R.id.viewGroup);
		// Auto-rotation and dots are set up only for two or more ads; with one ad the indicator
		// container is hidden instead.
		if (mView3PagerDataList.size() > 1) {
			// 启动轮播器
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(runnable, 4000);
			mPointViews = new ImageView[mView3PagerDataList.size()];
			// 加载小点图
			for (int i = 0; i < mView3PagerDataList.size(); i++) {
				ImageView imageView = new ImageView(getContext());
				// 14 dp: 120 dpi gives 0.75 * 14 = 10.5 px, 240 dpi 21 px and 320 dpi 28 px.
				float size = getContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * 14;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) size, (int) size);
				params.setMargins(10, 0, 0, 5);
				imageView.setLayoutParams(params);
				mPointViews[i] = imageView;
				// 设置默认选中第一个点
				if (i == 0) {
					mPointViews[i].setBackgroundResource(R.drawable.dot_pressed);
				} else {
					mPointViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
				group.addView(mPointViews[i]);
			}
		} else {
			findViewById(R.id.viewGroups).setVisibility(View.GONE);
		}
	}

	/**
	 * Serves the views prebuilt in setData; position indexes both mPageViews and
	 * mView3PagerDataList, which have the same length.
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPageViews == null ? 0 : mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Only detaches the prebuilt view; it stays in mPageViews and is re-added when the page is
		 * instantiated again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews == null ? null : mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews == null ? null : mPageViews.get(position));
			View v = null;
			if (mPageViews != null) {
				v = mPageViews.get(position);
				ImageView headImg = v.findViewById(R.id.head_img);
				// The image is requested every time the page is instantiated; the options cache it
				// in memory and on disc, and ad_default shows while loading, for an empty URI and
				// on failure.
				if (!mView3PagerDataList.isEmpty()) {
					AdEntity data = mView3PagerDataList.get(position);
					if (!TextUtils.isEmpty(data.getImageAdd())) {
						DisplayImageOptions infooption = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.resetViewBeforeLoading(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showStubImage(R.drawable.ad_default)
						.showImageForEmptyUri(R.drawable.ad_default)
						.showImageOnFail(R.drawable.ad_default)
						.build();
						AppModleApplication.displayImage(data.getImageAdd(), headImg,null, infooption);
					}
				}
			}
			return v;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}

		@Override
		public void finishUpdate(View container) {}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (mPointViews == null || mPointViews.length == 0) {
				return;
			}
			mIsSwitched = true;
			for (int i = 0; i < mPointViews.length; i++) {
				mPointViews[position].setBackgroundResource(R.drawable.dot_pressed);
				if (position != i) {
					mPointViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}

	/** Rotation runs while the banner is in a window: it stops when its screen goes and starts again when it comes back. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPointViews != null) {
			mHandler.removeCallbacks(runnable);
			mHandler.postDelayed(runnable, 4000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	/**
	 * One tick: if the user selected a page since the last tick, clear the flag and wait; otherwise
	 * advance one page, wrapping from the last to 0 (with 3 ads: 0, 1, 2, 0). It always reposts
	 * itself 4000 ms later, so it keeps running until the handler's callbacks are removed or the banner leaves its window.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mIsSwitched) {
				mIsSwitched = false;
			} else {
				int currentItem = mViewPager.getCurrentItem();
				int pageSize = mPageViews == null ? 0 : mPageViews.size();
				if (currentItem < pageSize - 1) {
					++currentItem;
				} else {
					currentItem = 0;
				}
				mViewPager.setCurrentItem(currentItem, true);
				mIsSwitched = false;
			}
			mHandler.postDelayed(this, 4000);
		}
	};
}

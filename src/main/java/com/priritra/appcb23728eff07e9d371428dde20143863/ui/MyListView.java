/*
 * Adds a tap-to-load footer to a ListView and drives its two states. A tap, when a listener is
 * set, switches the footer to its loading look and calls onRefresh; onRefreshComplete restores the
 * idle look and stamps the current time. Both constructors go through init, so the footer exists
 * however the view is created.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表底部带"加载更多"的ListView：点击底部时显示进度并回调onRefresh，加载完成后调用onRefreshComplete
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private View arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView, lastUpdatedTextView;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View footView = LayoutInflater.from(context).inflate(R.layout.refresh, null);
		arrowImageView = footView.findViewById(R.id.head_arrowImageView);
		progressBar = footView.findViewById(R.id.head_progressBar);
		tipsTextView = footView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = footView.findViewById(R.id.head_lastUpdatedTextView);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, a tap changes nothing, so the footer never enters a loading
				// state that nothing will end.
				if (refreshListener == null) {
					return;
				}
				arrowImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				tipsTextView.setText("正在加载...");
				refreshListener.onRefresh();
			}
		});
		// The footer is added as not selectable, so list item clicks never report it; its own
		// click listener handles taps.
		addFooterView(footView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Must be called after each onRefresh, whether loading worked or not, or the footer stays in
	 * its loading state. Calling it without a prior tap only refreshes the time stamp.
	 */
	public void onRefreshComplete() {
		arrowImageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tipsTextView.setText("点击加载更多");
		// A fixed locale keeps the time stamp's digits and layout the same on every device.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	}
}

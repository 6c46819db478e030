/*
 * Hosts the supply, purchase and publish screens as embedded activities. A radio group selects a
 * tab, and the matching activity is started through the LocalActivityManager with its window view
 * placed in the container. The radio group is a public static field, so ReleaseSellActivity can
 * switch tabs after posting. onCreate assigns that field to this host's group.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;

/**
 * 供求TAB页
 */
public class SellTabActivity extends ActivityGroup implements View.OnClickListener {
	private LinearLayout container;
	/**
	 * Static so other screens can call check() on it; the change listener set in onCreate then
	 * swaps the page.
	 */
	public static RadioGroup radioGroup;
	private LocalActivityManager manager;

	/**
	 * 标题按钮
	 */
	protected void initHead() {
		// The search button is routed through onClick to Common's dialog.
		findViewById(R.id.btn_search_inner).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search_inner:
			Common.showDialog(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selltab);
		initHead();
		manager = getLocalActivityManager();
		container = findViewById(R.id.container);
		radioGroup = findViewById(R.id.add_sell_group);
		// check() runs before the listener is set, so the first page is added by hand just below
		// rather than through the listener.
		radioGroup.check(R.id.tab_sell);
		container.removeAllViews();
		Intent it = new Intent(this, LatestSellActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		container.addView(manager.startActivity("PAGE_0", it).getDecorView());
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The container is emptied first so only one page view is shown. Each tab starts
				// its activity under its own id, PAGE_0 to PAGE_2, in the LocalActivityManager.
				switch (checkedId) {
				case R.id.tab_sell:
					container.removeAllViews();
					Intent sell = new Intent(SellTabActivity.this,
							LatestSellActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					container.addView(manager.startActivity("PAGE_0", sell)
							.getDecorView());
					break;
				case R.id.tab_buy:
					container.removeAllViews();
					Intent buy = new Intent(SellTabActivity.this,
							LatestBuyActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					container.addView(manager.startActivity("PAGE_1", buy)
							.getDecorView());
					break;
				case R.id.tab_release:
					container.removeAllViews();
					Intent release = new Intent(SellTabActivity.this,
							ReleaseSellActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					container.addView(manager.startActivity("PAGE_2", release)
							.getDecorView());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 判断是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the shared exit prompt and is consumed; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    protected void onResume() {
		// Common.topStyle is applied on every resume, before the superclass call.
		Common.topStyle(this);
	    super.onResume();
    }
	
	
}

/*
 * Shows a map centered on the latest position held by the shared LBSLocation tracker, or a waiting
 * message if no fix has arrived. The check runs in onResume, so coming back to this screen after a
 * fix arrives centers the map.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;

import map.MapView;

/**
 * 搜索附近：在地图上显示当前位置
 */
public class APPMapActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_map, true);
		base_more.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("搜索附近");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// currlocation is assigned in the application's onCreate, which runs before any activity
		// is created.
		Location location = LBSLocation.currlocation.getLocation();
		if (location != null) {
			((MapView) findViewById(R.id.bmapsView)).setCenter(location.getLatitude(), location.getLongitude());
		} else {
			showMsg("正在定位，请稍候");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			finish();
			break;
		}
	}
}

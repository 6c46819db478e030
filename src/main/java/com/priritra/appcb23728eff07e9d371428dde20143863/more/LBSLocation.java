/*
 * Tracks the device position for the app through the static instance created at startup. The
 * constructor subscribes to every enabled provider, and each update replaces the stored location
 * and looks up its province with Geocoder. Readers poll the getters, which return null until the
 * first update or the first lookup that succeeds.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 当前位置：由系统定位更新，省份由Geocoder反查
 */
public class LBSLocation implements LocationListener {

	public static LBSLocation currlocation;
	private Context context;
	private Location location;
	private String province;

	public LBSLocation(Context context) {
		this.context = context;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				// Asks for updates at most every 60000 ms or after 100 m of movement. Providers
				// are listed once, so a provider enabled later is not subscribed.
				manager.requestLocationUpdates(provider, 60000, 100, this);
			}
		} catch (SecurityException e) {
			// 未授予定位权限：没有位置
			e.printStackTrace();
		}
	}

	public Location getLocation() {
		return location;
	}

	public String getProvince() {
		return province;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		try {
			// If the lookup fails or returns nothing, the province from the previous update is
			// kept.
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				province = list.get(0).getAdminArea();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

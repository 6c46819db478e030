/*
 * Launch screen that chains two server requests before handing off. It clears the four shared ad
 * lists, fetches ads and sorts each into a list by its type code, then fetches user info to store
 * the company logo path, then opens the news tab and finishes itself. Each step moves on whether
 * its request succeeds or fails, so a network error only leaves the ad lists empty or the logo
 * path unchanged.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AdEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：读取广告和顶部logo后打开资讯页
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are static and outlive this activity, so clearing first keeps ads from an
		// earlier launch in the same process from appearing twice.
		Constants.infoArrayList.clear();
		Constants.productArrayList.clear();
		Constants.companyArrayList.clear();
		Constants.sellArrayList.clear();
		HttpClient.post(Constants.appAD, params(), new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
				loadLogo();
			}

			@Override
			public void onSuccess(JSONObject response) {
				// Status "0" marks success; any other status skips parsing but still goes on to
				// the logo request.
				if (response.optString("status").equalsIgnoreCase("0")) {
					try {
						JSONArray array = new JSONArray(response.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = (JSONObject) array.opt(i);
							AdEntity ad = new AdEntity();
							ad.setImageAdd(obj.optString("ADImage"));
							ad.setLinkAdd(obj.optString("ADLink"));
							// An ADType outside "1" to "4" maps to null, and that ad is dropped.
							ArrayList<AdEntity> list = adList(obj.optString("ADType"));
							if (list != null) {
								list.add(ad);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				loadLogo();
			}
		});
	}

	/** 广告类型：1资讯 2产品 3企业 4供求 */
	private ArrayList<AdEntity> adList(String type) {
		// The only caller passes optString output, which is an empty string rather than null when
		// ADType is missing, so the switch never sees null and that case returns null.
		switch (type) {
		case "1":
			return Constants.infoArrayList;
		case "2":
			return Constants.productArrayList;
		case "3":
			return Constants.companyArrayList;
		case "4":
			return Constants.sellArrayList;
		default:
			return null;
		}
	}

	private void loadLogo() {
		HttpClient.post(Constants.appUserInfo, params(), new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
				openNews();
			}

			@Override
			public void onSuccess(JSONObject response) {
				if (response.optString("status").equalsIgnoreCase("0")) {
					try {
						Common.indexPath = new JSONObject(response.optString("data")).optString("UserCompanyLogo");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				openNews();
			}
		});
	}

	/**
	 * Both requests send the same two fields: the app ID derived at startup and the fixed type
	 * constant.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		return params;
	}

	private void openNews() {
		startActivity(new Intent(this, NewsTabActivity.class));
		finish();
	}
}

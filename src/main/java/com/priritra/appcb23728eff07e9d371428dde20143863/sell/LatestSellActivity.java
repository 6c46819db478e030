/*
 * Lists supply offers (message type 0) in pages and opens the shared detail screen when an entry
 * is tapped. Each onResume starts again from page 1 so the response replaces the rows, while a
 * pull on the list bumps the page and appends the next batch. The response handlers read the page
 * field when the response arrives, both to choose between clearing and appending and to undo a
 * failed advance. The back key is intercepted to show the exit dialog instead of closing the
 * screen.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.adapter.SellAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.entity.SellMessageListEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.ui.MyListView;
import com.priritra.appcb23728eff07e9d371428dde20143863.ui.View3Pagers;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestSellActivity extends BaseActivity {

	private MyListView listView;
	private SellAdapter adapter;
	private ArrayList<SellMessageListEntity> items;
	private int page = 1;
	/**
	 * Pager header shown above the rows; it stays null when the shared sell list is empty, which
	 * onDestroy relies on.
	 */
	View headView;

	private void initAdapter() {
		items = new ArrayList<SellMessageListEntity>();
		adapter = new SellAdapter(this, items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonlist, true);
		base_sell.setSelected(true);
		listView = findViewById(R.id.common_list);
		if (Constants.sellArrayList.size() > 0) {
			headView = getLayoutInflater().inflate(R.layout.head, null);
			((View3Pagers) headView.findViewById(R.id.widget))
					.setData(Constants.sellArrayList);
			listView.addHeaderView(headView);
		}
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With the header present the list counts more than items plus one, e.g. 8 rows
				// for 6 items, so the position drops by one to line up with items.
				if (listView.getCount() > items.size() + 1) {
					position--;
				}
				openActivityForBindString(InformationSellActivity.class, String
						.valueOf(items.get(position).getsMessageId()));
			}
		});
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page++;
				sent();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the header on teardown and clears the reference; this is skipped when no header
		// was ever added.
		if (headView != null) {
			listView.removeHeaderView(headView);
			headView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so only Common.exitAppDialog decides what happens next;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Must come before sent(), because the success handler clears items only when page is 1.
		page = 1;
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		sent();
		super.onResume();
	}

	public void sent() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("AppUserID", Constants.appUserID);
		requestParams.put("type", Constants.TYPE);
		requestParams.put("MessageType", "0");
		requestParams.put("Page", String.valueOf(page));
		HttpClient.post(Constants.appSellMessageList, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						DialogTools.dismissLoading();
						if (page > 1) {
							page--;
						}
						listView.onRefreshComplete();
						Toast.makeText(LatestSellActivity.this, "获取最新供应失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject data) {
						DialogTools.dismissLoading();
						if (data.optString("status").equalsIgnoreCase("0")) {
							try {
								// On the first page the old rows are dropped and the adapter is
								// told at once, so an empty result still leaves an empty list.
								if (page == 1) {
									items.clear();
									adapter.notifyDataSetChanged();
								}
								JSONArray jsonArray = new JSONArray(
										data.optString("data"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsonArray
											.opt(i);
									SellMessageListEntity entity = new SellMessageListEntity();
									entity.setsMessageId(Integer
											.parseInt(jsonObject
													.optString("SMessageID")));
									entity.setsMessageTitle(jsonObject
											.optString("SMessageTitle"));
									items.add(entity);
								}
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showMsg(data.optString("message"));
							// Same rollback as on network failure: a rejected page 2 resets page
							// to 1, so the next pull asks for the page that failed.
							if (page > 1) {
								page--;
							}
							listView.onRefreshComplete();
						}
					}
				});
	}
}

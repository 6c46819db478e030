/*
 * Shows the products of one account as a list. onCreate sets up the shared list layout and builds
 * the adapter over the items list. It then shows a loading dialog and calls sent(). sent() posts
 * the bound string as AccountID; on success it parses the data array into entities, appends them
 * to that same list and refreshes the adapter. Tapping a row opens the product detail screen with
 * that row's product id as its bound string, and the left header button closes the screen.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.adapter.AccountProductListAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AccountProductListEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.ui.MyListView;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位产品列表
 */
public class AccountProductListActivity extends BaseActivity implements
		View.OnClickListener {

	private AccountProductListAdapter adapter;
	private MyListView listView;
	/**
	 * The adapter was built over this exact instance, so rows appear only when entries are added
	 * to it and notifyDataSetChanged is called afterwards.
	 */
	private ArrayList<AccountProductListEntity> items;

	private void initAdapter() {
		items = new ArrayList<AccountProductListEntity>();
		adapter = new AccountProductListAdapter(this, items);
	}

	/**
	 * Makes a single request with no page parameter; each success appends to items without
	 * clearing, so every extra call adds the whole result again.
	 */
	private void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("AccountID",getBindString());
		HttpClient.post(Constants.appAccountProductList, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						// Both callbacks dismiss the loading dialog that onCreate shows just
						// before calling sent().
						DialogTools.dismissLoading();
						Toast.makeText(AccountProductListActivity.this,
								"获取产品列表失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						DialogTools.dismissLoading();
						// Only a status of "0" counts as success; a missing status becomes ""
						// through optString and takes the error branch, which shows the server
						// message.
						if (!jsonObject.optString("status").equalsIgnoreCase(
								"0")) {
							showMsg(jsonObject.optString("message"));
						} else {
							JSONArray jsonArray;
							try {
								// The data field is read as a string and parsed again; if it is
								// missing, optString gives "" and the JSONArray constructor throws
								// JSONException, which is caught below and leaves the list empty.
								jsonArray = new JSONArray(jsonObject
										.optString("data"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = (JSONObject) jsonArray
											.opt(i);
									AccountProductListEntity entity = new AccountProductListEntity();
									entity.setProductId(obj
											.optString("ProductID"));
									entity.setProductImage(obj
											.optString("ProductImage"));
									entity.setProductName(obj
											.optString("ProductName"));
									entity.setProductPrice(obj
											.optString("ProductPrice"));
									items.add(entity);
								}
								// The adapter is notified once, after all entities are added, not
								// once per row.
								adapter.notifyDataSetChanged();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonlist, true);
		base_product.setSelected(true);
		listView = findViewById(R.id.common_list);
		findViewById(R.id.listttop).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		((TextView) findViewById(R.id.app_text)).setText("企业产品列表");
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header view is added in this screen, so the click position is used directly
				// as the index into items.
				AccountProductListActivity.this.openActivityForBindString(InformationProductActivity.class, items.get(position).getProductId());
			}
		});
		// The dialog shown here is dismissed by whichever sent() callback runs.
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		sent();
	}

}

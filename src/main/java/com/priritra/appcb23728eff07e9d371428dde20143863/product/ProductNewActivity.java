/*
 * Shows the newest products as a paged list. When Constants.productArrayList is non-empty at
 * creation, a pager header built from it is placed above the list. sent() requests the current
 * page and appends the parsed entities to the adapter's list. Pull-to-refresh raises the page and
 * calls sent(), and failures step the page back. Row clicks map the list position to an index in
 * items and open the product detail screen. The back key opens an exit dialog instead of closing
 * the screen.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.adapter.ProductNewAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.ProductMDTypeEntity;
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

/**
 * 最新产品
 */
public class ProductNewActivity extends BaseActivity {
	private ProductNewAdapter adapter;
	private MyListView listView;
	/**
	 * Non-null only while the pager header is attached; onDestroy relies on this to decide whether
	 * to remove it.
	 */
	View headView;
	private ArrayList<ProductMDTypeEntity> items;

	private int page = 1;

	private void initAdapter() {
		items = new ArrayList<ProductMDTypeEntity>();
		adapter = new ProductNewAdapter(this, items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonlist, true);
		base_product.setSelected(true);
		listView = findViewById(R.id.common_list);

		// The header is built only if the shared product list has entries when the screen is
		// created; later changes to that list add no header.
		if (Constants.productArrayList.size() > 0) {
			headView = getLayoutInflater().inflate(R.layout.head, null);
			View3Pagers widget = headView.findViewById(R.id.widget);
			widget.setData(Constants.productArrayList);
			// The header is added before setAdapter is called below.
			listView.addHeaderView(headView);
		}

		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// with the pager header present, positions are shifted by one
				int idx = 0;
				// The test counts the rows that are not items: with 10 items, the shift by one
				// applies only when getCount() is 12 or more.
				if (listView.getCount() > items.size() + 1) {
					idx = position - 1;
				} else {
					idx = position;
				}
				ProductNewActivity.this.openActivityForBindString(InformationProductActivity.class, items.get(idx).getProductId());
			}
		});
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page++;
				sent();
			}
		});

		DialogTools.showLoading(this, getString(R.string.dialog_read));
		sent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the header from the list and drops the reference so it is not removed twice.
		if (headView != null) {
			listView.removeHeaderView(headView);
			headView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key; only the exit dialog decides what happens
			// next.
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("Page", String.valueOf(page));
		HttpClient.post(Constants.appProductMDTypePlist, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						DialogTools.dismissLoading();
						// Undoes the increment from onRefresh so the same page is requested on the
						// next pull; page 1 is kept as is.
						if (page > 1) {
							page--;
						}
						listView.onRefreshComplete();
						Toast.makeText(ProductNewActivity.this,
								"获取最新产品列表信息失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						DialogTools.dismissLoading();
						if (!jsonObject.optString("status").equalsIgnoreCase(
								"0")) {
							showMsg(jsonObject.optString("message"));
							if (page > 1) {
								page--;
							}
							listView.onRefreshComplete();
						} else {
							JSONArray jsonArray;
							try {
								// A missing data field gives "" and the JSONArray constructor
								// throws JSONException, handled by the catch below.
								jsonArray = new JSONArray(jsonObject
										.optString("data"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = (JSONObject) jsonArray
											.opt(i);
									ProductMDTypeEntity entity = new ProductMDTypeEntity();
									entity.setProductId(obj
											.optString("ProductID"));
									entity.setProductName(obj
											.optString("ProductName"));
									entity.setProductImage(obj
											.optString("ProductImage"));
									entity.setProductPrice(obj
											.optString("ProductPrice"));
									entity.setProductDesc(obj
											.optString("ProductDesc"));
									// ProductDisTop is stored as the raw string from the response.
									entity.setProductDisTop(obj
											.optString("ProductDisTop"));
									items.add(entity);
								}

								// The adapter is notified once after the whole page is appended,
								// and then the refresh indicator is completed.
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}

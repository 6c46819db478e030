/*
 * Shows one category's products as a paged list; the category comes from the "name/id" bind string
 * passed by ProductSortActivity. onCreate splits that string into item, whose name becomes the
 * title and whose code is sent as MTypeId, and then loads page 1. Each pull refresh increments
 * page and calls sent() again, and its results are appended to items. When a request fails or
 * returns a non-"0" status, page is rolled back so the next refresh asks for the same page again.
 * Tapping a row opens InformationProductActivity with that product's id.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.adapter.ProductNewAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.ProductMDTypeEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.ui.MyListView;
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

public class ProductSortListActivity extends BaseActivity implements View.OnClickListener{

	private ArrayList<ProductMDTypeEntity> items;
	private MyListView listView;
	private ProductNewAdapter adapter;
	/**
	 * page is 1-based and is the page last requested. It goes up before each refresh request and
	 * back down when that request fails.
	 */
	private int page = 1;
	private Common.Item item;
	
	private void initAdapter() {
		items = new ArrayList<ProductMDTypeEntity>();
		adapter = new ProductNewAdapter(ProductSortListActivity.this, items);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.commonlist, true);
		base_product.setSelected(true);
		// item.name is used for the title and item.code for the MTypeId request parameter.
		item = Common.splitString(getBindString());
		listView = findViewById(R.id.common_list);
		
		// Shows the top bar holding the back button and the title text.
		findViewById(R.id.listttop).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		((TextView) findViewById(R.id.app_text)).setText(item.name);
		
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position is used unchanged as the index into items.
				openActivityForBindString(
						InformationProductActivity.class,
						items.get(position).getProductId());
				
			}
		});
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// For example, after the first load page is 1, so a refresh sends Page=2 and the
				// new rows go below the existing ones.
				page = page + 1;
				sent();
			}
		});
		DialogTools.showLoading(ProductSortListActivity.this,
				getString(R.string.dialog_read));
		sent();
	}

	public void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID",Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("MTypeId", item.code);
		params.put("Page", String.valueOf(page));
		HttpClient.post(Constants.appProductMDTypePlist, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						DialogTools.dismissLoading();
						// This undoes the increment from onRefresh: a failed page 2 drops back to
						// 1, so the next pull asks for page 2 again. Page never goes below 1.
						if (page > 1) {
							page--;
						}
						// Ends the refresh state so the list can start another pull.
						listView.onRefreshComplete();
						Toast.makeText(ProductSortListActivity.this, "获取3级产品列表失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						DialogTools.dismissLoading();
						// 获取的数据正常时
						if (response.optString("status").equalsIgnoreCase("0")) {
							try {
								JSONArray json = new JSONArray(response
										.optString("data"));
								for (int i = 0; i < json.length(); i++) {
									JSONObject j = (JSONObject) json.opt(i);
									// This local item shadows the Common.Item field; the field
									// keeps the category name and code for later pages.
									ProductMDTypeEntity item = new ProductMDTypeEntity();
									item.setProductId(j.optString("ProductID"));
									item.setProductName(j.optString("ProductName"));
									item.setProductImage(j.optString("ProductImage"));
									item.setProductPrice(j.optString("ProductPrice"));
									item.setProductDesc(j.optString("ProductDesc"));
									item.setProductDisTop(j.optString("ProductDisTop"));
									items.add(item);
								}
								// Results are appended, so rows from earlier pages stay in the
								// list.
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showMsg(response.optString("message"));
							// A server-side error rolls the page back in the same way as a network
							// failure.
							if (page > 1) {
								page--;
							}
							listView.onRefreshComplete();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only click this screen handles.
		case R.id.btn_left_inner:
			finish();
			break;
		}
	}
}

/*
 * Shows the product categories for the currently selected tab, with an optional banner header
 * built from Constants.productArrayList. onCreate sets up the list, adds the header when banner
 * data exists, and wires row clicks. onResume empties the list, re-attaches the adapter and calls
 * sent(), whose success callback refills items and notifies the adapter. The request is keyed by
 * the static Common.checkId, which ProductTabActivity sets before starting this screen. Tapping a
 * row opens ProductSortListActivity with a "name/id" bind string.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.product;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.adapter.ProductCategoriesAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.entity.ProductCategoriesEntity;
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

public class ProductSortActivity extends BaseActivity {

	private ProductCategoriesAdapter adapter;
	private ArrayList<ProductCategoriesEntity> items;
	private MyListView listView;
	View headView;

	
	/**
	 * items and adapter share one list, so rows appended to items in sent() appear after
	 * notifyDataSetChanged; this must run before onResume uses either field.
	 */
	private void initAdapter() {
		items = new ArrayList<ProductCategoriesEntity>();
		adapter = new ProductCategoriesAdapter(ProductSortActivity.this, items);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.commonlist, true);
		base_product.setSelected(true);
		listView = findViewById(R.id.common_list);
		// With no banner data, headView stays null and no header row is added.
		if (Constants.productArrayList.size()>0) {
			headView = getLayoutInflater().inflate(R.layout.head, null);
			View3Pagers vPagers=headView.findViewById(R.id.widget);
			vPagers.setData(Constants.productArrayList);
			listView.addHeaderView(headView);
		}
		
		// The header is already attached here, before the adapter is set in onResume.
		initAdapter();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// skip the header row when one is shown
				if (listView.getCount()>items.size()+1) {
					// The index is shifted only when the list reports more than items.size()+1
					// rows. For example, with 5 categories it must report at least 7 rows, and
					// then a tap at position 3 reads items.get(2).
					position = position - 1;
				}
				// The bind string joins name and id with a slash, for example a name "Tools" and
				// id 12 give "Tools/12"; ProductSortListActivity splits it back with
				// Common.splitString.
				openActivityForBindString(ProductSortListActivity.class, items.get(position).getmTypeName()+"/"+items.get(position).getmTypeId());
			}
		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// headView is null when no banner was added, so this only runs when a header exists.
		if (headView!=null) {
			listView.removeHeaderView(headView);
			headView = null;
		}
	}

	@Override
	protected void onResume() {
		// sent() appends to items, so clearing first keeps each resume from duplicating rows.
		items.clear();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		DialogTools.showLoading(ProductSortActivity.this,
				getString(R.string.dialog_read));
		sent();
		super.onResume();
	}

	public void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID",Constants.appUserID);
		params.put("type", Constants.TYPE);
		// Mid carries the tab id that ProductTabActivity stored in Common.checkId, converted to a
		// string.
		params.put("Mid", String.valueOf(Common.checkId));

		HttpClient.post(Constants.appProductMDType, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						DialogTools.dismissLoading();
						Toast.makeText(ProductSortActivity.this, "获取产品列表失败",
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
									ProductCategoriesEntity item = new ProductCategoriesEntity();
									// The id is parsed to an int, so ProductMdTypeID must hold a
									// decimal integer string.
									item.setmTypeId(Integer.parseInt(j
											.optString("ProductMdTypeID")));
									item.setmTypeName(j
											.optString("ProductMdTypeName"));
									items.add(item);
								}
								// The adapter is notified once, after the whole batch has been
								// added.
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showMsg(response.optString("message"));
						}
					}
				});
	}

}

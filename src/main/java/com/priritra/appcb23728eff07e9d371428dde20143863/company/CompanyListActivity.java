/*
 * Shows a paged list of accounts for the category held in Common.checkId, fetched from
 * Constants.appAccountTypeList and appended to a list that the adapter reads directly. onResume
 * empties the list, resets to page 1, reattaches the adapter and fetches. A pull refresh advances
 * the page and fetches again. A failed call or a non-"0" status rolls the page back so the next
 * refresh asks for the same page. A pager header is added only when Constants.companyArrayList has
 * entries, and tapping a row opens AccountTypeListMessageActivity with that row's account id.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.company;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.adapter.AccountTypeListAdapter;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.entity.AccountTypeListEntity;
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

public class CompanyListActivity extends BaseActivity {
	/**
	 * The adapter holds this same list reference, so it must be changed in place, never
	 * reassigned, with notifyDataSetChanged after each change.
	 */
	private ArrayList<AccountTypeListEntity> items;
	private AccountTypeListAdapter adapter;
	private MyListView listView;
	View headView;
	/**
	 * One-based page number sent as "Page"; each resume resets it to 1.
	 */
	private int page=1;
	protected void initAdapter() {
		items = new ArrayList<AccountTypeListEntity>();
		adapter = new AccountTypeListAdapter(this, items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonlist, true);
		
		base_company.setSelected(true);
		listView = findViewById(R.id.common_list);
		// With no company entries no header is built, and headView stays null, which onDestroy
		// checks before removing it.
		if (Constants.companyArrayList.size() > 0) {
			headView = getLayoutInflater().inflate(R.layout.head, null);
			View3Pagers viewPagers = headView.findViewById(R.id.widget);
			viewPagers.setData(Constants.companyArrayList);
			listView.addHeaderView(headView);
		}
		initAdapter();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// skip the header row when one is shown
				int index=listView.getCount() > items.size() + 1 ? position - 1 : position;
				// Worked case: if getCount is 7 and items holds 5, then 7 > 6, so tapping position
				// 1 opens items[0].
				openActivityForBindString(AccountTypeListMessageActivity.class,items.get(index).getAccountId());
			}

		});
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() 
		{

			@Override
			public void onRefresh() 
			{
				// The page is advanced before the request, and sent() undoes the step if the
				// request fails.
				page++;
				sent();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headView != null) {
			listView.removeHeaderView(headView);
			headView = null;
		}
	}

	@Override
	protected void onResume() {
		// Clearing first means each return to the screen reloads from page 1 instead of appending
		// a second copy of the rows.
		items.clear();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		page=1;
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		sent();
		super.onResume();
	}
	/**
	 * Posts the user id, type, selected category and current page; the response is handled later
	 * in the callback.
	 */
	public void sent() 
	{
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("AType", String.valueOf(Common.checkId));
		params.put("Page", String.valueOf(page));
		HttpClient.post(Constants.appAccountTypeList, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				DialogTools.dismissLoading();
				// Any status other than "0" is an error. The page steps back only above 1, so it
				// never drops below the first page.
				if (!response.optString("status").equalsIgnoreCase("0")) 
				{
					if(page>1)
					{
						page--;
					}
					listView.onRefreshComplete();
					showMsg(response.optString("message"));
				}
				else
				{
					try 
					{
						// The "data" string is parsed into an array. optString turns missing keys
						// into empty strings, and rows are appended, so pages accumulate.
						JSONArray array = new JSONArray(response.optString("data"));
						AccountTypeListEntity item;
						JSONObject obj;
						for (int i = 0; i < array.length(); i++) 
						{
							obj = (JSONObject) array.opt(i);
							item = new AccountTypeListEntity();
							item.setAccountId(obj.optString("AccountID"));
							item.setUserCompanyLogo(obj.optString("UserCompanyLogo"));
							item.setAccountUserName(obj.optString("AccountUserName"));
							item.setUserLinkMobileNum(obj.optString("UserLinkMobileNum"));
							item.setUserLinkTelNum(obj.optString("UserLinkTelNum"));
							item.setUserLinkAddress(obj.optString("UserLinkAddress"));
							item.setAccountUserIsDisTop(obj.optString("AccountUserIsDisTop"));
							items.add(item);
							
						}
						
						// Notifies once after the whole page is added, then ends the refresh
						// indicator.
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(Throwable error) {
				DialogTools.dismissLoading();
				// Same rollback as the status-error branch, so the failed page is requested again
				// on the next refresh.
				if(page>1)
				{
					page--;
				}
				listView.onRefreshComplete();
				Toast.makeText(CompanyListActivity.this, "获取企业失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

}

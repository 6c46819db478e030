/*
 * Lists news with no NewsTypeId sent, under the same optional pager header as NewsActivity. The
 * adapter is set and the first page is loaded once, in onCreate. Pull-to-refresh then increments
 * page and appends later pages to items. Tapping a row opens InformationDetailsActivity with its
 * news id, and the back key asks about exiting the app instead of closing this screen.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.info;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.NewsTypeListEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.adapter.LatestNewsAdapter;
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

public class NewsCategoryActivity extends BaseActivity{

	private MyListView listView;
	private ArrayList<NewsTypeListEntity> items;
	private LatestNewsAdapter adapter;
	private int page = 1;
	
	private void initAdapter(){
		items = new ArrayList<NewsTypeListEntity>();
		adapter = new LatestNewsAdapter(this, items);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonlist, true);
		base_info.setSelected(true);
		listView = findViewById(R.id.common_list);
		// The header is added before setAdapter below, which is the order older ListView versions
		// require for header views.
		if(Constants.infoArrayList.size() > 0){
			headView = getLayoutInflater().inflate(R.layout.head, null);
			((View3Pagers)headView.findViewById(R.id.widget)).setData(Constants.infoArrayList);
			listView.addHeaderView(headView);
		}
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				int index = position;
				// If getCount() exceeds the item count plus one, the pager header is present, so
				// the tapped position is shifted down by one. For example, 8 items with a count of
				// 10 maps position 1 to items[0].
				if(listView.getCount() > items.size() + 1){
					index--;
				}
				openActivityForBindString(InformationDetailsActivity.class,String.valueOf(items.get(index).getNewsId()));
			}
		});
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page++;
				sent();
			}
		});
		
		// Unlike NewsActivity, the list is loaded only here, so it is not reloaded when the screen
		// comes back to the front.
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		sent();
	}
	
	View headView;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the header and drops the reference; headView stays null when there was no pager
		// data.
		if(headView != null){
			listView.removeHeaderView(headView);
			headView = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not finish on its own;
		// Common.exitAppDialog decides what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.exitAppDialog(this);
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	public void sent() {
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		// Only the page is sent here; unlike NewsActivity, no category id is included.
		params.put("Page", String.valueOf(page));//页码 
		HttpClient.post(Constants.appNewsTypeList, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable arg0) {
				DialogTools.dismissLoading();
				if(page > 1)page--;
				listView.onRefreshComplete();
				Toast.makeText(NewsCategoryActivity.this,
						"获取最新资讯失败", Toast.LENGTH_SHORT)
						.show();
			}
			
			@Override
			public void onSuccess(JSONObject response) {
				DialogTools.dismissLoading();
				if(!response.optString("status").equalsIgnoreCase("0")){
					showMsg(response.optString("message"));
					// A rejected page is rolled back, so the next pull asks for the same page
					// again. For example, if page 2 is rejected, page returns to 1 and the next
					// pull requests 2.
					if(page > 1)page--;
					listView.onRefreshComplete();
				}else{
					try {
						JSONArray jsondata = new JSONArray(response.optString("data"));
						for(int i = 0 ; i < jsondata.length(); i++){
							JSONObject ress = (JSONObject)jsondata.opt(i);
							NewsTypeListEntity entity = new NewsTypeListEntity();
							entity.setNewsId(Integer.parseInt(ress.optString("NewsId")));
							entity.setNewsTypeId(Integer.parseInt(ress.optString("NewsTypeId")));
							entity.setNewsTitle(ress.optString("NewsTitle"));
							entity.setNewsContent(Html.fromHtml(ress.optString("NewsContent")).toString());
							entity.setNewsIsDisTop(ress.optString("NewsIsDisTop"));
							entity.setNewsImage(ress.optString("NewsImage"));
							// Appends to the list the adapter already holds; notifyDataSetChanged
							// then redraws it.
							items.add(entity);
						}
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

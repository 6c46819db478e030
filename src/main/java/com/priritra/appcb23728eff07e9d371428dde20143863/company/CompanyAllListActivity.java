/*
 * Shows the paged company list. onCreate adds an image pager header when
 * Constants.companyArrayList has entries, binds an adapter over items, and loads page 1 through
 * sent. Each pull-to-refresh raises page and calls sent again, and its results are appended to
 * items, so the list grows page by page. A failed request or a non-zero status steps page back.
 * Tapping a row opens AccountTypeListMessageActivity with that row's account ID, and the back key
 * shows an exit dialog instead of closing.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.company;

import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 * 功能：显示企业列表
 */
public class CompanyAllListActivity extends BaseActivity {
    private AccountTypeListAdapter adapter;
    /**
     * Backing list shared with the adapter. sent only appends to it, so it holds every page loaded
     * so far.
     */
    private ArrayList<AccountTypeListEntity> items;
    private MyListView listView;
    /**
     * Number of the last page requested. It starts at 1 and is raised before each refresh request.
     */
    private int page = 1;

    /**
     * 初始化adapter
     */
    protected void initAdapter() {
        // The adapter is given this same list object, which is why sent can add to items and then
        // just call notifyDataSetChanged.
        items = new ArrayList<AccountTypeListEntity>();
        adapter = new AccountTypeListAdapter(this, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonlist, true);
        base_company.setSelected(true);

        listView = findViewById(R.id.common_list);

        //加载动画图片
        if (Constants.companyArrayList.size() > 0) {
            // The header is added only when there are pager entries, so row positions may or may
            // not include it.
            View headerView = getLayoutInflater().inflate(R.layout.head, null);
            View3Pagers pagers = headerView.findViewById(R.id.widget);
            pagers.setData(Constants.companyArrayList);
            listView.addHeaderView(headerView);
        }

        initAdapter();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When the list reports more rows than the items plus one, the position is treated
                // as shifted by one row. For example, with 10 items and a count of 12, position 3
                // maps to items[2]; otherwise it maps to items[3].
                int index = listView.getCount() > items.size() + 1 ? i - 1 : i;
                //加载单个用户信息
                openActivityForBindString(AccountTypeListMessageActivity.class, items.get(index)
                        .getAccountId());
            }
        });

        listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh loads the next page and appends it rather than reloading page 1.
                page++;
                sent();
            }
        });

        // Either handler in sent dismisses the dialog shown here.
        DialogTools.showLoading(this, getString(R.string.dialog_read));
        sent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and consumes the key, so pressing back does not finish this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Common.exitAppDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载所有用户信息
     */
    public void sent() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("AppUserID", Constants.appUserID);
        requestParams.put("type", Constants.TYPE);
        requestParams.put("Page", String.valueOf(page));
        HttpClient.post(Constants.appAccountTypeList, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable) {
                DialogTools.dismissLoading();
                // Undoes the increment made by onRefresh so the same page is requested next time;
                // page never drops below 1.
                if (page > 1)
                    page--;
                listView.onRefreshComplete();
                Toast.makeText(CompanyAllListActivity.this, "获取企业失败", Toast.LENGTH_SHORT).show
                        ();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                DialogTools.dismissLoading();

                if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                    try {
                        // data is a JSON array held as a string. Each element becomes one entity
                        // with its fields copied by name, and missing fields become empty strings
                        // through optString.
                        JSONArray array = new JSONArray(jsonObject.optString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.opt(i);

                            AccountTypeListEntity info = new AccountTypeListEntity();
                            info.setAccountId(object.optString("AccountID"));
                            info.setUserCompanyLogo(object.optString("UserCompanyLogo"));
                            info.setAccountUserName(object.optString("AccountUserName"));
                            info.setUserLinkMobileNum(object.optString("UserLinkMobileNum"));
                            info.setUserLinkTelNum(object.optString("UserLinkTelNum"));
                            info.setUserLinkAddress(object.optString("UserLinkAddress"));
                            info.setAccountUserIsDisTop(object.optString("AccountUserIsDisTop"));

                            items.add(info);
                        }
                        // The adapter is notified once the whole page has been appended, and then
                        // the refresh indicator is ended.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero status also rolls page back, ends the refresh and shows the
                    // server's message.
                    if (page > 1)
                        page--;
                    listView.onRefreshComplete();
                    showMsg(jsonObject.optString("message"));
                }
            }
        });
    }

}

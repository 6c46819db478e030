/*
 * Loads one news item, selected by the id from getBindString(), and renders its HTML body in a
 * WebView. A successful response also labels the publish button with the comment count and reveals
 * it. Tapping that button opens InfoCommentActivity with the same id, so comments load for the
 * same item.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener{

	private WebView dinfo_content;
	private Button dinfo_publish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newshead, true);
		base_info.setSelected(true);
		((TextView)findViewById(R.id.app_text)).setText("资讯详情");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		dinfo_content = findViewById(R.id.dinfo_content);
		dinfo_publish = findViewById(R.id.dinfo_publish);
		dinfo_publish.setOnClickListener(this);
		// SINGLE_COLUMN makes the WebView lay the content out to fit the view's width.
		dinfo_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("NewsId", getBindString());
		HttpClient.post(Constants.appNewsMessage, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				DialogTools.dismissLoading();
				Toast.makeText(InformationDetailsActivity.this, "获取资讯详情失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JSONObject response) {
				DialogTools.dismissLoading();
				// A status other than "0" shows the server's message and leaves the content and
				// button as they were.
				if(!response.optString("status").equalsIgnoreCase("0")){
					showMsg(response.optString("message"));
				}else{
					try {
						JSONObject ress = new JSONObject(response.optString("data"));
						// The body is passed in as a string, so the WebView fetches no URL for the
						// page itself.
						dinfo_content.loadDataWithBaseURL(null,ress.optString("NewsContent"), "text/html", "utf-8", null);
						// optString returns an empty string for a missing key, so an absent count
						// is shown as 0.
						if(TextUtils.isEmpty(ress.optString("NewsCommentNum"))){
							dinfo_publish.setText("发布评论(0)");
						}else{
							dinfo_publish.setText("发布评论(" + ress.optString("NewsCommentNum") + ")");
						}
						// The button is made visible only here, after the details have parsed.
						dinfo_publish.setVisibility(View.VISIBLE);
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
		case R.id.dinfo_publish:
			// Passes the same bind string on, so the comment screen requests comments for this
			// item.
			openActivityForBindString(InfoCommentActivity.class, getBindString());
			break;
		default:
			break;
		}
	}

}

/*
 * Shows the detail of one supply or purchase message, loaded by posting the bound message ID to
 * the single-message endpoint when the screen is created. The response fills the title, formatted
 * time, content, contact button, optional image and comment-count button. It also stores the
 * message type and account ID that the click handler reads later. Until that response arrives
 * those two fields keep their defaults, so the comment button passes type 0 and the contact button
 * does nothing.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.AccountTypeListMessageActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DownPic;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationSellActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView sinfo_title, sinfo_time, sinfo_content;
	private ImageView sell_image;
	private Button sinfo_name, sinfo_publish;
	private String accountID;
	private int sMessageType;// 信息类型: 0表示供应, 1表示求购;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			finish();
			break;
		case R.id.sinfo_publish:// 跳转评论页面;
			// The comment screen receives the message ID and type joined by a slash, e.g. ID 42
			// with type 1 gives "42/1".
			openActivityForBindString(SellCommentActivity.class,
					getBindString() + "/" + sMessageType);
			break;

		case R.id.sinfo_name:// 跳转会员资料页面;
			// accountID is null before a successful load and empty if the response lacks
			// AccountID; in both cases no navigation happens.
			if (!TextUtils.isEmpty(accountID)) {
				openActivityForBindString(AccountTypeListMessageActivity.class,
						accountID);
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellhead, true);
		base_sell.setSelected(true);
		((TextView) findViewById(R.id.app_text)).setText("供求详情");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.sinfo_publish).setOnClickListener(this);
		sinfo_title = findViewById(R.id.sinfo_title);
		sinfo_time = findViewById(R.id.sinfo_time);
		sinfo_content = findViewById(R.id.sinfo_content);
		sell_image = findViewById(R.id.sell_image);
		sinfo_name = findViewById(R.id.sinfo_name);
		sinfo_name.setOnClickListener(this);
		sinfo_publish = findViewById(R.id.sinfo_publish);
		sinfo_publish.setOnClickListener(this);

		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams requestParams = new RequestParams();
		requestParams.put("AppUserID", Constants.appUserID);
		requestParams.put("type", Constants.TYPE);
		// getBindString() is the message ID this screen was opened with; the buy and sell lists
		// pass it as a string.
		requestParams.put("SMessageID", getBindString());
		HttpClient.post(Constants.appSellMessageOne, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						DialogTools.dismissLoading();
						Toast.makeText(InformationSellActivity.this,
								"获取最新供应失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(JSONObject data) {
						DialogTools.dismissLoading();
						// Only status "0" counts as success; any other status shows the server's
						// message and skips making the detail header visible.
						if (data.optString("status").equalsIgnoreCase("0")) {
							findViewById(R.id.sell_head).setVisibility(
									View.VISIBLE);
							try {
								// The "data" value is read as a string and parsed again as an
								// object; if that parse fails the fields stay as they were and
								// only the stack trace is printed.
								JSONObject jsonObject = new JSONObject(
										data.optString("data"));
								sinfo_title.setText(jsonObject
										.optString("SMessageTitle"));
								sinfo_time.setText(Common.strToDateLong(jsonObject
										.optString("SMessageAddTime")));
								sinfo_content.setText(jsonObject
										.optString("SMessageContent"));
								sinfo_name.setText("联系人:"
										+ jsonObject
												.optString("AccountUserLinkName"));
								// Kept for the comment link, and used just below to switch the
								// screen title to the purchase label when it equals 1.
								sMessageType = Integer.parseInt(jsonObject
										.optString("SMessageType"));
								// DownPic is started with the view and the image value only when
								// that value is non-empty.
								if (!TextUtils.isEmpty(jsonObject
										.optString("SMessageImage"))) {
									new DownPic().execute(
											sell_image,
											jsonObject
													.optString("SMessageImage"));
								}
								accountID = jsonObject.optString("AccountID");
								if (sMessageType == 1) {
									((TextView) findViewById(R.id.app_text))
											.setText("求购详情");
								}

								// A missing count shows as 0, giving "发布评论(0)"; a count of 3 gives
								// "发布评论(3)".
								if (TextUtils.isEmpty(jsonObject
										.optString("SMessageCommentNum"))) {
									sinfo_publish.setText("发布评论(0)");
								} else {
									sinfo_publish.setText("发布评论("
											+ jsonObject
													.optString("SMessageCommentNum")
											+ ")");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							showMsg(data.optString("message"));
						}
					}
				});

	}

}

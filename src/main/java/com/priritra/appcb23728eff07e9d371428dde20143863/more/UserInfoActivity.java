/*
 * Shows the account profile and routes each field to its own editor screen. onCreate wires the
 * click targets and binds the views, then calls sent(). sent() fetches the profile, fills
 * accountInfo and the text views, and starts a DownPic task for the logo. Editor rows do nothing
 * until accountInfo exists. Each editor is started for a result with the current value as
 * "options", and onActivityResult maps the request code back to the matching view and setter. Code
 * 1 is the gallery pick from the logo dialog; that file is uploaded before the logo view is
 * replaced.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AccountTypeListMessageEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DownPic;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Stays null until a fetch reply with status "0" parses. onClick uses it as the readiness gate
	 * for every editor row, so onActivityResult cases 0 and 2–7 can only run once it is set.
	 */
	private AccountTypeListMessageEntity accountInfo;
	private TextView user_account, user_company_sort, user_company_name,
			user_company_contacto, user_company_mobile, user_company_email,
			user_company_address, user_company_desc;
	private ImageView user_company_logo;
	/**
	 * The logo bottom dialog, or null when not shown. It is reset to null after cancel, so each
	 * tap on the logo row builds a fresh dialog.
	 */
	private Dialog dialog;

	private void sent() {
		// The loading indicator opened here is dismissed first in both callbacks.
		DialogTools.showLoading(this, this.getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", Constants.TYPE);
		params.put("AccountID", Constants.accountId);
		HttpClient.post(Constants.appAccountTypeListMessage, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						DialogTools.dismissLoading();
						Toast.makeText(UserInfoActivity.this, "获取失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						DialogTools.dismissLoading();
						try {
							if (response.optString("status").equalsIgnoreCase(
									"0")) {
								// optString returns a nested object as its JSON text and a string
								// value as it is, so this parse accepts either form. A missing
								// "data" gives "", which throws JSONException; the catch below
								// then leaves accountInfo unset and the rows inert.
								JSONObject json = new JSONObject(response
										.optString("data"));
								accountInfo = new AccountTypeListMessageEntity();
								accountInfo.setCompanyTypeName(json
										.optString("CompanyTypeName"));
								accountInfo.setAccountUserName(json
										.optString("AccountUserName"));
								accountInfo.setAccountUserLinkName(json
										.optString("AccountUserLinkName"));
								accountInfo.setUserLinkMobileNum(json
										.optString("UserLinkMoblieNum"));
								accountInfo.setEmail(json
										.optString("AccountUserLinkEmail"));
								accountInfo.setUserLinkAddress(json
										.optString("UserLinkAddress"));
								accountInfo.setAccountUserDesc(json
										.optString("AccountUserDesc"));
								accountInfo.setUserCompanyLogo(json
										.optString("UserCompanyLogo"));
								// The account name is shown but not stored in accountInfo, so no
								// editor receives it.
								user_account.setText(json
										.optString("AccountUser"));
								user_company_sort.setText(accountInfo
										.getCompanyTypeName());
								user_company_name.setText(accountInfo
										.getAccountUserName());
								user_company_contacto.setText(accountInfo
										.getAccountUserLinkName());
								user_company_mobile.setText(accountInfo
										.getUserLinkMobileNum());
								user_company_email.setText(accountInfo.getEmail());
								user_company_address.setText(accountInfo
										.getUserLinkAddress());
								// The two-tab prefix is display only. The stored description has
								// no tabs, and case 7 in onActivityResult adds the same prefix so
								// edited text lines up.
								user_company_desc.setText("\t\t"
										+ accountInfo.getAccountUserDesc());
								// The logo URL from the reply goes to a DownPic task, which is
								// given the image view to fill.
								new DownPic().execute(user_company_logo,
										accountInfo.getUserCompanyLogo());
							} else {
								showMsg(response.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves views and accountInfo unchanged; super is called
		// in every case.
		if (resultCode == RESULT_OK) {
			// Cases 0 and 2–7 read the edited value from b under "result"; case 1 uses
			// data.getData() instead.
			Bundle b = data.getExtras();
			switch (requestCode) {
			case 0:
				user_company_sort.setText(b.getString("result"));
				accountInfo.setCompanyTypeName(b.getString("result"));
				break;
			case 1:
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				// Asks the media store for the file path behind the picked content URI, because
				// the upload sends a File rather than a stream.
				Cursor cursor = cr.query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// A document or cloud pick that the media store doesn't index has no file path.
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// path is final because the success callback decodes the same file to show the new
				// logo without downloading it.
				final String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
				if (cursor != null) {
					cursor.close();
				}
				if (path == null) {
					showMsg("修改logo图片失败");
					break;
				}
				File f = new File(path);
				DialogTools.showLoading(this,
						this.getString(R.string.dialog_read));
				RequestParams params = new RequestParams();
				params.put("AppUserID", Constants.appUserID);
				params.put("type", Constants.TYPE);
				params.put("AccountID", Constants.accountId);
				try {
					params.put("FileImage", f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				HttpClient.post(Constants.appRegAccountImageUpload, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable e) {
								DialogTools.dismissLoading();
								Toast.makeText(UserInfoActivity.this,
										"修改logo图片失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(JSONObject response) {
								DialogTools.dismissLoading();
								Toast.makeText(UserInfoActivity.this,
										response.optString("message"),
										Toast.LENGTH_SHORT).show();
								// A non-"0" status keeps the old logo, although the server message
								// is toasted either way.
								if (!response.optString("status").equalsIgnoreCase("0")) {
									return;
								}
								// The old bitmap is recycled to release its pixels before the view
								// gets the new one. The isRecycled check stops a second recycle
								// when the drawable was already released.
								BitmapDrawable bd = (BitmapDrawable) user_company_logo
										.getDrawable();
								if (bd != null) {
									if (bd.getBitmap() != null
											&& !bd.getBitmap().isRecycled()) {
										bd.getBitmap().recycle();
									}
								}
								try {
									// Decodes the local file with options from
									// Common.getOptions(path).
									user_company_logo.setImageBitmap(BitmapFactory
											.decodeStream(new FileInputStream(
													new File(path)), null,
													Common.getOptions(path)));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						});
				break;
			case 2:
				user_company_name.setText(b.getString("result"));
				accountInfo.setAccountUserName(b.getString("result"));
				break;
			case 3:
				user_company_contacto.setText(b.getString("result"));
				accountInfo.setAccountUserLinkName(b.getString("result"));
				break;
			case 4:
				user_company_mobile.setText(b.getString("result"));
				accountInfo.setUserLinkMobileNum(b.getString("result"));
				break;
			case 5:
				user_company_email.setText(b.getString("result"));
				accountInfo.setEmail(b.getString("result"));
				break;
			case 6:
				user_company_address.setText(b.getString("result"));
				accountInfo.setUserLinkAddress(b.getString("result"));
				break;
			case 7:
				user_company_desc.setText("\t\t" + b.getString("result"));
				accountInfo.setAccountUserDesc(b.getString("result"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_inner:
			this.finish();
			break;
		case R.id.rl_logo:
			showDialog(this);
			break;
		case R.id.rl_pwd:
			// Each editor row checks accountInfo because it reads the current value from it; taps
			// before the first successful fetch do nothing.
			if (accountInfo != null) {
				openActivity(UpdatePwdActivity.class);
			}
			break;
		case R.id.rl_sort:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateCompanySortActivity.class);
				intent.putExtra("options", accountInfo.getCompanyTypeName());
				// Request codes pair with the cases in onActivityResult: 0 is sort, 2 name, 3
				// contact, 4 mobile, 5 email, 6 address and 7 description. Code 1 is kept for the
				// image pick. Changing a code here means changing its case there.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.rl_name:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateCompanyNameActivity.class);
				intent.putExtra("options", accountInfo.getAccountUserName());
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.rl_contacto:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateContactoActivity.class);
				intent.putExtra("options", accountInfo.getAccountUserLinkName());
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.rl_mobile:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateMobileActivity.class);
				intent.putExtra("options", accountInfo.getUserLinkMobileNum());
				startActivityForResult(intent, 4);
			}
			break;
		case R.id.rl_email:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateEmailActivity.class);
				intent.putExtra("options", accountInfo.getEmail());
				startActivityForResult(intent, 5);
			}
			break;
		case R.id.rl_address:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateAddressActivity.class);
				intent.putExtra("options", accountInfo.getUserLinkAddress());
				startActivityForResult(intent, 6);
			}
			break;
		case R.id.ly_desc:
			if (accountInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this,
						UpdateCompanyDescActivity.class);
				intent.putExtra("options", accountInfo.getAccountUserDesc());
				startActivityForResult(intent, 7);
			}
			break;
		case R.id.loacl_img:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 1);
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
			break;
		case R.id.cancel:
			// The null check covers a second tap arriving after the dialog was already closed.
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo, true);
		base_more.setSelected(true);
		((TextView) this.findViewById(R.id.app_text)).setText("会员信息");
		this.findViewById(R.id.btn_left_inner).setOnClickListener(this);
		this.findViewById(R.id.rl_logo).setOnClickListener(this);
		this.findViewById(R.id.rl_pwd).setOnClickListener(this);
		this.findViewById(R.id.rl_sort).setOnClickListener(this);
		this.findViewById(R.id.rl_name).setOnClickListener(this);
		this.findViewById(R.id.rl_contacto).setOnClickListener(this);
		this.findViewById(R.id.rl_mobile).setOnClickListener(this);
		this.findViewById(R.id.rl_email).setOnClickListener(this);
		this.findViewById(R.id.rl_address).setOnClickListener(this);
		this.findViewById(R.id.ly_desc).setOnClickListener(this);
		user_account = this.findViewById(R.id.user_account);
		user_company_sort = this.findViewById(R.id.user_company_sort);
		user_company_name = this.findViewById(R.id.user_company_name);
		user_company_contacto = this.findViewById(R.id.user_company_contacto);
		user_company_mobile = this.findViewById(R.id.user_company_mobile);
		user_company_email = this.findViewById(R.id.user_company_email);
		user_company_address = this.findViewById(R.id.user_company_address);
		user_company_desc = this.findViewById(R.id.user_company_desc);
		user_company_logo = this.findViewById(R.id.user_company_logo);
		// The profile is fetched once per creation; later changes come back through
		// onActivityResult rather than a refetch.
		sent();
	}

	public void showDialog(Context context) {
		// A new dialog is built on every call and stretched to full width at the bottom of the
		// screen. Its two buttons use this activity as their listener, so their taps arrive in
		// onClick as R.id.loacl_img and R.id.cancel.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.updatelogo);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.findViewById(R.id.loacl_img).setOnClickListener(this);
		dialog.findViewById(R.id.cancel).setOnClickListener(this);
	}
}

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
	private AccountTypeListMessageEntity atlme;
	private TextView user_account, user_company_sort, user_company_name,
			user_company_contacto, user_company_mobile, user_company_email,
			user_company_address, user_company_desc;
	private ImageView load_img;
	private Dialog dialog;

	private void sent() {
		DialogTools.showLoading(this, this.getString(R.string.dialog_read));
		RequestParams params = new RequestParams();
		params.put("AppUserID", Constants.appUserID);
		params.put("type", "1");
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
								JSONObject json = new JSONObject(response
										.optString("data"));
								atlme = new AccountTypeListMessageEntity();
								atlme.setCompanyTypeName(json
										.optString("CompanyTypeName"));
								atlme.setAccountUserName(json
										.optString("AccountUserName"));
								atlme.setAccountUserLinkName(json
										.optString("AccountUserLinkName"));
								atlme.setUserLinkMobileNum(json
										.optString("UserLinkMoblieNum"));
								atlme.setEmail(json
										.optString("AccountUserLinkEmail"));
								atlme.setUserLinkAddress(json
										.optString("UserLinkAddress"));
								atlme.setAccountUesrDesc(json
										.optString("AccountUserDesc"));
								atlme.setUserConpanyLogo(json
										.optString("UserCompanyLogo"));
								user_account.setText(json
										.optString("AccountUser"));
								user_company_sort.setText(atlme
										.getCompanyTypeName());
								user_company_name.setText(atlme
										.getAccountUserName());
								user_company_contacto.setText(atlme
										.getAccountUserLinkName());
								user_company_mobile.setText(atlme
										.getUserLinkMobileNum());
								user_company_email.setText(atlme.getEmail());
								user_company_address.setText(atlme
										.getUserLinkAddress());
								user_company_desc.setText("\t\t"
										+ atlme.getAccountUesrDesc());
								new DownPic().execute(load_img,
										atlme.getUserConpanyLogo());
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
		if (resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			switch (requestCode) {
			case 0:
				user_company_sort.setText(b.getString("result"));
				atlme.setCompanyTypeName(b.getString("result"));
				break;
			case 1:
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				// A document or cloud pick that the media store doesn't index has no file path.
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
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
				params.put("type", "1");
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
								if (!response.optString("status").equalsIgnoreCase("0")) {
									return;
								}
								BitmapDrawable bd = (BitmapDrawable) load_img
										.getDrawable();
								if (bd != null) {
									if (bd.getBitmap() != null
											&& !bd.getBitmap().isRecycled()) {
										bd.getBitmap().recycle();
									}
								}
								try {
									load_img.setImageBitmap(BitmapFactory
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
				atlme.setAccountUserName(b.getString("result"));
				break;
			case 3:
				user_company_contacto.setText(b.getString("result"));
				atlme.setAccountUserLinkName(b.getString("result"));
				break;
			case 4:
				user_company_mobile.setText(b.getString("result"));
				atlme.setUserLinkMobileNum(b.getString("result"));
				break;
			case 5:
				user_company_email.setText(b.getString("result"));
				atlme.setEmail(b.getString("result"));
				break;
			case 6:
				user_company_address.setText(b.getString("result"));
				atlme.setUserLinkAddress(b.getString("result"));
				break;
			case 7:
				user_company_desc.setText("\t\t" + b.getString("result"));
				atlme.setAccountUesrDesc(b.getString("result"));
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
			if (atlme != null) {
				openActivity(UpdatePwdActivity.class);
			}
			break;
		case R.id.rl_sort:
			if (atlme != null) {
				Intent intent1 = new Intent(UserInfoActivity.this,
						UpdateCompanySortActivity.class);
				intent1.putExtra("options", atlme.getCompanyTypeName());
				startActivityForResult(intent1, 0);
			}
			break;
		case R.id.rl_name:
			if (atlme != null) {
				Intent intent2 = new Intent(UserInfoActivity.this,
						UpdateCompanyNameActivity.class);
				intent2.putExtra("options", atlme.getAccountUserName());
				startActivityForResult(intent2, 2);
			}
			break;
		case R.id.rl_contacto:
			if (atlme != null) {
				Intent intent3 = new Intent(UserInfoActivity.this,
						UpdateContactoActivity.class);
				intent3.putExtra("options", atlme.getAccountUserLinkName());
				startActivityForResult(intent3, 3);
			}
			break;
		case R.id.rl_mobile:
			if (atlme != null) {
				Intent intent4 = new Intent(UserInfoActivity.this,
						UpdateMobileActivity.class);
				intent4.putExtra("options", atlme.getUserLinkMobileNum());
				startActivityForResult(intent4, 4);
			}
			break;
		case R.id.rl_email:
			if (atlme != null) {
				Intent intent5 = new Intent(UserInfoActivity.this,
						UpdateEmailActivity.class);
				intent5.putExtra("options", atlme.getEmail());
				startActivityForResult(intent5, 5);
			}
			break;
		case R.id.rl_address:
			if (atlme != null) {
				Intent intent6 = new Intent(UserInfoActivity.this,
						UpdateAddressActivity.class);
				intent6.putExtra("options", atlme.getUserLinkAddress());
				startActivityForResult(intent6, 6);
			}
			break;
		case R.id.ly_desc:
			if (atlme != null) {
				Intent intent7 = new Intent(UserInfoActivity.this,
						UpdateCompanyDescActivity.class);
				intent7.putExtra("options", atlme.getAccountUesrDesc());
				startActivityForResult(intent7, 7);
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
		user_account = (TextView) this.findViewById(R.id.user_account);
		user_company_sort = (TextView) this
				.findViewById(R.id.user_company_sort);
		user_company_name = (TextView) this
				.findViewById(R.id.user_company_name);
		user_company_contacto = (TextView) this
				.findViewById(R.id.user_company_contacto);
		user_company_mobile = (TextView) this
				.findViewById(R.id.user_company_mobile);
		user_company_email = (TextView) this
				.findViewById(R.id.user_company_email);
		user_company_address = (TextView) this
				.findViewById(R.id.user_company_address);
		user_company_desc = (TextView) this
				.findViewById(R.id.user_company_desc);
		load_img = (ImageView) this.findViewById(R.id.user_company_logo);
		sent();
	}

	public void showDialog(Context context) {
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

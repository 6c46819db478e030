/*
 * Lets a logged-in user post a supply or purchase message. A radio group picks the message type,
 * two text fields hold the title and content, and an optional picture is uploaded ahead of the
 * post. Tapping the picture opens a bottom sheet whose buttons route back through onClick to start
 * either the camera or a content picker. onActivityResult then resolves a file path, uploads that
 * file, and keeps the server's returned reference in imagePath. Submitting posts the title,
 * content, type and that reference; on a success status the form is reset and the shared
 * SellTabActivity.radioGroup is switched to the list tab matching the type just posted.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppLoginActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ReleaseSellActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * path is the local file of the chosen picture, used to show the preview after upload;
	 * imagePath is the value the upload response returns in its message field, and it is what
	 * submit sends as SMessageImage.
	 */
	private String path, imagePath;
	private EditText title, content;
	private ImageView release_img;
	private RadioGroup rg;
	/**
	 * Type sent with the post: 0 for rb_sell and 1 for rb_buy. It keeps its previous value if
	 * neither button is checked, and the success handler reads it to pick the tab.
	 */
	private int messageType = 0;
	private TextView num;
	/**
	 * The picture-source sheet created by showDialog; it is null while no sheet is open.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.releasesell, true);
		base_sell.setSelected(true);
		title = findViewById(R.id.sell_title);
		content = findViewById(R.id.sell_content);
		num = findViewById(R.id.sell_words);
		findViewById(R.id.sell_submit).setOnClickListener(this);
		(release_img = findViewById(R.id.release_img))
				.setOnClickListener(this);
		Common.setImageView(release_img, Common.density);
		(rg = findViewById(R.id.rg_sell))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch unchecks the other button and swaps the heading above the
						// content field, so the heading matches the type that will be posted.
						switch (checkedId) {
						case R.id.rb_sell:
							((RadioButton) findViewById(R.id.rb_buy))
									.setChecked(false);
							((TextView) findViewById(R.id.sell_content_title))
									.setText("供应内容");
							break;
						case R.id.rb_buy:
							((RadioButton) findViewById(R.id.rb_sell))
									.setChecked(false);
							((TextView) findViewById(R.id.sell_content_title))
									.setText("求购内容");
							break;
						default:
							break;
						}
					}
				});
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 500, e.g. 37 typed characters display as
				// 37/500; this line only updates the counter.
				num.setText(content.getText().toString().length() + "/500");
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// The picture opens the source sheet. Its three buttons are wired to this same listener in
		// showDialog, which is why add_img, add_loacl_img and add_cancel are handled here.
		case R.id.release_img:
			showDialog(this);
			break;
		case R.id.add_img:
			// Any earlier capture at the fixed path is deleted first so the camera writes a new
			// file; onActivityResult rebuilds this same path for request code 1.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/release.jpg");
			file.delete();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// Request code 1 marks a camera result; request code 0 below marks a picked image.
			startActivityForResult(intent, 1);
			// The sheet is closed right after launching, so it is already gone when the user
			// returns.
			dismissDialog();
			break;
		case R.id.add_loacl_img:
			Intent sintent = new Intent();
			sintent.setType("image/*");
			sintent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(sintent, 0);
			dismissDialog();
			break;
		case R.id.add_cancel:
			dismissDialog();
			break;
		case R.id.sell_submit:
			// Without a login, a prompt offers to open the login screen instead of posting.
			if (!Constants.isLogin) {
				dialog(this, "请先登录，在发布供求！");
			} else {
				// Both title and content must be non-empty. imagePath may still be null, so a post
				// can go out without a picture.
				if (!TextUtils.isEmpty(title.getText().toString())
						&& !TextUtils.isEmpty(content.getText().toString())) {
					switch (rg.getCheckedRadioButtonId()) {
					case R.id.rb_sell:
						messageType = 0;
						break;
					case R.id.rb_buy:
						messageType = 1;
						break;
					default:
						break;
					}
					RequestParams params = new RequestParams();
					params.put("AppUserID", Constants.appUserID);
					params.put("type", Constants.TYPE);
					params.put("AccountID", Constants.accountId);
					params.put("SMessageType", String.valueOf(messageType));
					params.put("SMessageTitle", title.getText().toString());
					params.put("SMessageContent", content.getText().toString());
					// Holds the reference from the last successful upload, or null if there has
					// been none since the last reset.
					params.put("SMessageImage", imagePath);

					// The loading dialog opened here is dismissed in both callbacks.
					DialogTools.showLoading(this,
							getString(R.string.dialog_read));
					HttpClient.post(Constants.appSellMessagePublish, params,
							new JsonHttpResponseHandler() {

								@Override
								public void onFailure(Throwable throwable) {
									DialogTools.dismissLoading();
									Toast.makeText(ReleaseSellActivity.this,
											"发布供求失败", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onSuccess(JSONObject jsonObject) {
									DialogTools.dismissLoading();
									showMsg(jsonObject.optString("message"));
									// A status of "0" counts as success; the server's message is
									// shown in every case.
									if (jsonObject.optString("status")
											.equalsIgnoreCase("0")) {
										// Resets the form, including both paths, so the next post
										// does not reuse the previous picture.
										release_img.setImageBitmap(null);
										rg.check(R.id.rb_sell);
										title.setText("");
										content.setText("");
										path = null;
										imagePath = null;
										// Because the tab host's radio group is static, this
										// switches the visible tab in SellTabActivity to the list
										// that matches the type just posted.
										if (messageType == 0) {
											SellTabActivity.radioGroup
													.check(R.id.tab_sell);
										} else {
											SellTabActivity.radioGroup
													.check(R.id.tab_buy);
										}
									}
								}

							});
				} else {
					showMsg("有必填项未填写!");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// With no network, the returned picture is ignored and the super call is also skipped.
		if (!Common.CheckNetwork(this)) {
			showMsg("网络已断开");
		} else {
			// A cancelled camera or picker returns another result code and leaves path and
			// imagePath unchanged.
			if (resultCode == RESULT_OK) {
				try {
					// For the camera, the file is the fixed path written in onClick. For a picked
					// image, the returned content URI is queried for its DATA column to get a file
					// path.
					if (requestCode == 1) {
						path = Environment.getExternalStorageDirectory()
								+ "/release.jpg";
					} else {
						Uri selectedImage = imageReturnedIntent.getData();
						String[] proj = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(
								selectedImage, proj, null, null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
						cursor.close();
					}
					File oFile = new File(path);
					DialogTools.showLoadingImage(this,
							getString(R.string.dialog_submit));
					RequestParams params = new RequestParams();
					params.put("AppUserID", Constants.appUserID);
					params.put("type", Constants.TYPE);
					params.put("AccountID", Constants.accountId);
					try {
						params.put("FileImage", oFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					HttpClient.post(Constants.appAccountProductImageUpload,
							params, new JsonHttpResponseHandler() {
								@Override
								public void onFailure(Throwable throwable) {
									DialogTools.dismissLoading();
									Toast.makeText(ReleaseSellActivity.this,
											"上传图片失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(JSONObject jsonObject) {
									DialogTools.dismissLoading();
									if (!jsonObject.optString("status").equalsIgnoreCase("0")) {
										showMsg(jsonObject.optString("message"));
										return;
									}
									Toast.makeText(ReleaseSellActivity.this,
											"上传图片成功", Toast.LENGTH_SHORT).show();
									// On success the response's message field carries the uploaded
									// picture's reference, which submit later sends as SMessageImage.
									imagePath = jsonObject.optString(
											"message");
									// Common.releaseImgBitmap is applied to the old preview before
									// the new one is decoded from path, using options that
									// Common.getOptions builds for that path.
									Common.releaseImgBitmap(release_img);
									try {
										release_img
												.setImageBitmap(BitmapFactory
														.decodeStream(
																new FileInputStream(
																		new File(
																				path)),
																null,
																Common.getOptions(path)));
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							});
				} catch (Exception e) {
					showMsg("上传图片失败");
				}
			}
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}

	/**
	 * 判断是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Common's exit prompt and is consumed; other keys go on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown when submitting without a login. OK opens AppLoginActivity with the bind string
	 * "release", and Cancel only closes the dialog.
	 */
	public void dialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openActivityForBindString(AppLoginActivity.class, "release");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Builds a full-width sheet from the addimage layout and pins it to the bottom of the screen.
	 * Its buttons are looked up after show() and routed to onClick. Each call creates a new Dialog
	 * and overwrites the field.
	 */
	public void showDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.addimage);
		Window window = dialog.getWindow();
		window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.findViewById(R.id.add_img).setOnClickListener(this);
		dialog.findViewById(R.id.add_loacl_img).setOnClickListener(this);
		dialog.findViewById(R.id.add_cancel).setOnClickListener(this);
	}

	/**
	 * Cancels the sheet once and clears the field, so repeat calls, or calls with no sheet open,
	 * do nothing.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
}

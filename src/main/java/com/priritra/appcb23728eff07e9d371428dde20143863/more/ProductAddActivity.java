/*
 * Runs a form for adding a product with a category, a name, a description, a price and up to five
 * photos. When the screen opens it loads the first-level categories into pmds. Picking one calls
 * sent, which loads the second-level categories into items. Each photo, whether taken with the
 * camera or picked from the gallery, is uploaded as soon as it returns. Its local path goes into
 * localPath and the server's reply message goes into uploadedImages. GridAdapter draws localPath as
 * tiles, and the submit button sends the form fields with those stored image references.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.ProductMD;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.entity.ProductCategoriesEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAddActivity extends BaseActivity implements OnClickListener {

	private Button product, breed;
	private ArrayList<ProductCategoriesEntity> items;
	private Dialog dialog;
	private EditText name, desc, price;
	private GridView gv;
	private TextView num;
	private CheckBox cb;
	private ArrayList<ProductMD> pmds = new ArrayList<ProductMD>();
	private GridAdapter ga;
	/**
	 * Holds the paths of uploaded photos in the order they were added, followed by the "_null"
	 * placeholder that draws the add tile. The placeholder is dropped once five photos are
	 * present, so the list never holds more than five entries.
	 */
	private LinkedList<String> localPath;
	private String productMtypeID, mtypeID;
	/**
	 * Maps a local file path to the "message" value from its upload response, which is later sent
	 * as that image's ProductImage_n value.
	 */
	private HashMap<String, String> uploadedImages = new HashMap<String, String>();
	/**
	 * Numbers the camera output file product<photoNumber>.jpg. It is only incremented after a camera result
	 * returns OK, so the add_img branch and onActivityResult both build the same name.
	 */
	private int photoNumber = 1;

	/**
	 * Lists the second-level names from items. The list stays empty until sent succeeds for a
	 * chosen first-level category.
	 */
	private void showBreed() {
		String[] ss = new String[items.size()];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = items.get(i).getmTypeName();
		}

		Builder builder = new AlertDialog.Builder(ProductAddActivity.this)
				.setTitle("请选择二级分类").setItems(ss,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								breed.setText(items.get(id).getmTypeName());
								mtypeID = items.get(id).getmTypeId() + "";
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	private void showProduct() {
		String[] ss = new String[pmds.size()];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = pmds.get(i).getMdName();
		}

		Builder builder = new AlertDialog.Builder(ProductAddActivity.this)
				.setTitle("请选择一级分类").setItems(ss,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								product.setText(pmds.get(id).getMdName());
								productMtypeID = pmds.get(id).getMid();
								// A second level belongs to its first level, so the earlier one
								// is cleared until one of the new first level is picked.
								mtypeID = null;
								breed.setText(R.string.please_select_secondary_ategory);
								dialog.dismiss();
								// Loads the second-level categories for the chosen first level.
								sent(pmds.get(id).getMid());
							}
						});
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productadd, true);
		base_more.setSelected(true);

		((TextView) findViewById(R.id.app_text)).setText("添加产品");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setOnClickListener(this);
		findViewById(R.id.btn_right_close).setVisibility(View.VISIBLE);
		gv = findViewById(R.id.gv);
		product = findViewById(R.id.product_spinner);
		breed = findViewById(R.id.breed_spinner);
		name = findViewById(R.id.product_name);
		desc = findViewById(R.id.product_desc);
		price = findViewById(R.id.product_price);
		num = findViewById(R.id.product_num);
		cb = findViewById(R.id.price_negotiable);

		localPath = new LinkedList<String>();
		// Seeds the grid with a single add tile so the first photo can be chosen.
		localPath.add("_null");
		ga = new GridAdapter(this);
		gv.setAdapter(ga);
		items = new ArrayList<ProductCategoriesEntity>();

		product.setOnClickListener(this);
		breed.setOnClickListener(this);

		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Negotiable price and a typed price are exclusive, so checking the box clears the
				// price field.
				if (isChecked) {
					price.setText("");
				}
			}
		});

		price.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (cb.isChecked()) {
					hideSoftKeyboard();
					Common.dialog(ProductAddActivity.this, "已选择面议按钮,无法输入价格！");
				}
			}
		});

		desc.addTextChangedListener(new TextWatcher() {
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
				// Shows the description length as a count out of 500 after every edit.
				num.setText(desc.getText().toString().length() + "/500");
			}
		});

		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams req = new RequestParams();
		req.put("AppUserID", Constants.appUserID);
		req.put("type", Constants.TYPE);
		HttpClient.post(Constants.appProductMD, req,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						DialogTools.dismissLoading();
						Toast.makeText(ProductAddActivity.this, "获取一级产品分类失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						DialogTools.dismissLoading();
						// A status of "0" means success; any other status shows the server message
						// instead of parsing data. Parsed categories are appended to pmds without
						// clearing it first.
						if (!response.optString("status").equalsIgnoreCase("0")) {
							Toast.makeText(ProductAddActivity.this,
									response.optString("message"),
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONArray jar = new JSONArray(response
										.optString("data"));
								for (int i = 0; i < jar.length(); i++) {
									JSONObject jo = (JSONObject) jar.opt(i);
									ProductMD c = new ProductMD();
									c.setMid(jo.optString("Mid"));
									c.setMdName(jo.optString("MDName"));
									pmds.add(c);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Posts the chosen first-level Mid and, on success, rebuilds items from ProductMdTypeID and
	 * ProductMdTypeName. ProductMdTypeID is parsed as an integer because the entity stores mTypeId
	 * as an int.
	 */
	public void sent(String id) {
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		RequestParams req = new RequestParams();
		req.put("AppUserID", Constants.appUserID);
		req.put("type", Constants.TYPE);
		req.put("Mid", id);
		HttpClient.post(Constants.appProductMDType, req,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						DialogTools.dismissLoading();
						Toast.makeText(ProductAddActivity.this, "获取二级产品分类失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						DialogTools.dismissLoading();
						if (!response.optString("status").equalsIgnoreCase("0")) {
							showMsg(response.optString("message"));
						} else {
							// Clears the old second-level list so entries from a previously chosen
							// first level do not mix with the new ones.
							items.clear();
							try {
								JSONArray jar = new JSONArray(response
										.optString("data"));
								for (int i = 0; i < jar.length(); i++) {
									JSONObject jo = (JSONObject) jar.opt(i);
									ProductCategoriesEntity c = new ProductCategoriesEntity();
									c.setmTypeId(Integer.parseInt(jo
											.optString("ProductMdTypeID")));
									c.setmTypeName(jo
											.optString("ProductMdTypeName"));
									items.add(c);
								}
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
		case R.id.product_spinner:
			showProduct();
			break;
		case R.id.breed_spinner:
			showBreed();
			break;
		case R.id.add_img:
			// Deletes any earlier file with the same name so the camera writes a fresh image to
			// that path. Request code 1 marks a camera result and 0 marks a gallery result in
			// onActivityResult.
			File img = new File(Environment.getExternalStorageDirectory()
					+ "/product" + photoNumber + ".jpg");
			img.delete();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(img));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 1);
			dismissDialog();
			break;
		case R.id.add_loacl_img:
			Intent innerIntent = new Intent();
			innerIntent.setType("image/*");
			innerIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(innerIntent, 0);
			dismissDialog();
			break;
		case R.id.add_cancel:
			dismissDialog();
			break;
		case R.id.btn_left_inner:
			hideSoftKeyboard();
			ProductAddActivity.this.finish();
			break;
		case R.id.btn_right_close:
			if (productMtypeID == null || mtypeID == null) {
				showMsg("未选择分类!");
				return;
			}
			// The && binds tighter than ||, so the check reads: name empty, or description empty,
			// or (not negotiable and price empty). For example, a negotiable item with an empty
			// price passes.
			if (TextUtils.isEmpty(name.getText().toString())
					|| TextUtils.isEmpty(desc.getText().toString())
					|| !cb.isChecked()
					&& TextUtils.isEmpty(price.getText().toString())) {
				showMsg("还要填写项未填写!");
				return;
			}
			// The placeholder stays last in the list, so a list that starts with it holds no photo.
			if (localPath.getFirst().equalsIgnoreCase("_null")) {
				showMsg("未添加产品图片！");
			} else if (items.size() > 0) {
				DialogTools.showLoading(ProductAddActivity.this,
						getString(R.string.dialog_read));
				RequestParams req = new RequestParams();
				req.put("AppUserID", Constants.appUserID);
				req.put("type", Constants.TYPE);
				req.put("ProductMtypeID", productMtypeID);
				req.put("MtypeID", mtypeID);
				req.put("ProductName", name.getText().toString());
				if (!cb.isChecked()) {
					req.put("ProductPrice", price.getText().toString());
				} else {
					req.put("ProductPrice", "面议");
				}
				req.put("ProductDesc", desc.getText().toString());
				req.put("AccountID", Constants.accountId);

				// Image keys are numbered from 1 by list position, so the first photo is sent as
				// ProductImage_1.
				for (int i = 0; i < localPath.size(); i++) {
					if (uploadedImages.get(localPath.get(i)) != null) {
						req.put("ProductImage_" + (i + 1),
								uploadedImages.get(localPath.get(i)));
					}
				}
				HttpClient.post(Constants.appAddAccountProduct, req,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable error) {
								DialogTools.dismissLoading();
								Toast.makeText(ProductAddActivity.this,
										"添加产品失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(JSONObject response) {
								DialogTools.dismissLoading();
								// Shows the server message; the screen closes only once the
								// product is added, so a refused one can be corrected.
								Toast.makeText(ProductAddActivity.this,
										response.optString("message"),
										Toast.LENGTH_SHORT).show();
								if (response.optString("status").equalsIgnoreCase("0")) {
									ProductAddActivity.this.finish();
								}
							}
						});
			}
			break;
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.cancel();
			// Cleared so later calls, such as cancel after a chooser button, do nothing.
			dialog = null;
		}
	}

	public void showDialog(Context mContext) {
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(R.layout.addimage);
		Window window = dialog.getWindow();
		// MATCH_PARENT width, so the chooser spans the screen at the bottom. Its three
		// buttons are routed to this activity's onClick.
		window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		dialog.show();

		dialog.findViewById(R.id.add_img).setOnClickListener(this);
		dialog.findViewById(R.id.add_loacl_img).setOnClickListener(this);
		dialog.findViewById(R.id.add_cancel).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No upload is attempted while the network is down; the picked image is simply ignored.
		if (!Common.CheckNetwork(ProductAddActivity.this)) {
			showMsg("网络已断开");
		} else {
			if (resultCode == RESULT_OK) {
				try {
					String path = null;
					if (requestCode == 1) {
						// Rebuilds the same path the add_img branch gave the camera, and then
						// advances photoNumber for the next shot.
						path = Environment.getExternalStorageDirectory().toString()
								+ "/product" + photoNumber + ".jpg";
						photoNumber++;
					} else {
						// Resolves the gallery content URI to a file path through the MediaStore
						// DATA column, reading the first row.
						Uri uri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = getContentResolver().query(uri,
								proj, null, null, null);
						int actual_image_column_index = actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						path = actualimagecursor
								.getString(actual_image_column_index);
						actualimagecursor.close();
					}
					final File file = new File(path);
					final String filePath = path;
					DialogTools.showLoading(ProductAddActivity.this,
							getString(R.string.dialog_submit));
					RequestParams req = new RequestParams();
					req.put("AppUserID", Constants.appUserID);
					req.put("type", Constants.TYPE);
					req.put("AccountID", Constants.accountId);
					try {
						req.put("FileImage", file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					HttpClient.post(Constants.appAccountProductImageUpload, req,
							new JsonHttpResponseHandler() {
								@Override
								public void onFailure(Throwable error) {
									DialogTools.dismissLoading();
									Toast.makeText(ProductAddActivity.this,
											"上传图片失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(JSONObject response) {
									DialogTools.dismissLoading();
									if (!response.optString("status").equalsIgnoreCase("0")) {
										showMsg(response.optString("message"));
										return;
									}
									Toast.makeText(ProductAddActivity.this,
											"上传图片成功", Toast.LENGTH_SHORT).show();
									// Replaces the trailing placeholder with the new path and
									// re-adds the placeholder while fewer than five entries exist.
									// For example, ["_null"] becomes ["a","_null"], and
									// [a,b,c,d,"_null"] becomes [a,b,c,d,e] with no add tile.
									localPath.removeLast();
									localPath.add(filePath);
									if (localPath.size() < 5) {
										localPath.add("_null");
									}
									uploadedImages.put(filePath,
											response.optString("message"));
									ga.notifyDataSetChanged();
								}
							});
				} catch (Exception e) {
					showMsg("上传图片失败");
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Renders each localPath entry as a tile. A real path shows its decoded image and a close
	 * button, and "_null" shows the default add image.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return localPath.size();
		}

		@Override
		public Object getItem(int position) {
			return localPath.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gvitem, null);
				holder.item_image = convertView.findViewById(R.id.gv_img);
				Common.setImageView(holder.item_image, Common.density);
				holder.item_close = convertView.findViewById(R.id.gv_img_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!localPath.get(position).equalsIgnoreCase("_null")) {
				holder.item_close.setVisibility(View.VISIBLE);
				// Photo tiles are disabled, so a tap on them does not open the chooser; only the
				// enabled add tile does.
				holder.item_image.setEnabled(false);
			} else {
				holder.item_close.setVisibility(View.GONE);
				holder.item_image.setEnabled(true);
			}
			// Clears any bitmap left on a recycled view before the new content is set.
			holder.item_image.setImageBitmap(null);
			if (!(localPath.get(position)).equalsIgnoreCase("_null")) {
				try {
					holder.item_image.setImageBitmap(BitmapFactory
							.decodeStream(
									new FileInputStream(new File(localPath
											.get(position))), null, Common
											.getOptions(localPath.get(position))));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				holder.item_image
						.setBackgroundResource(R.drawable.product_add_default);
			}
			final ImageView imageView = holder.item_image;
			holder.item_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(ProductAddActivity.this);
				}
			});

			holder.item_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With fewer than five entries the placeholder is already last, so the photo
					// is simply removed.
					if (localPath.size() < 5) {
						localPath.remove(position);
					} else {
						// With five entries, removing one of the first four leaves four. A
						// placeholder is appended only if the last entry is a real photo:
						// [a,b,c,d,e] minus b becomes [a,c,d,e,"_null"]. Closing the fifth photo
						// turns its slot back into the add tile.
						if (position < 4) {
							localPath.remove(position);
							if (localPath.size() == 4
									&& !localPath
											.get(localPath.size() - 1)
											.equalsIgnoreCase("_null")) {
								localPath.add("_null");
							}
						} else {
							localPath.set(4, "_null");
						}
					}
					Common.releaseImgBitmap(imageView);
					ga.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			ImageView item_image;
			Button item_close;
		}
	}
}

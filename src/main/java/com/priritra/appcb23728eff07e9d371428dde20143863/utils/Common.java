/*
 * Static helpers used across the app: network checks, string measuring and parsing, an email
 * check, dialogs, bitmap sampling and density-based layout sizes. The static fields act as
 * app-wide state. density is read here and elsewhere to pick pixel sizes, while indexBitmap and
 * indexPath hold the home image that exitAppDialog recycles and topStyle displays. Whatever code
 * sets these fields must do so before the helpers that read them run.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.AppModleApplication;
import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.SerachProductListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Common {

	/**
	 * Compared against exact float values (1, 1.5, 2) by the sizing helpers; any other value falls
	 * to their default branch or leaves sizes unchanged.
	 */
	public static float density;
	public static int checkId;
	public static float widthPixels;
	public static Bitmap indexBitmap;
	public static String indexPath;
	public final static String KEY=	"YOUR_APP_KEY";

	/**
	 * 判断网络连接
	 */
	public static boolean CheckNetwork(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when the active network is CONNECTED or CONNECTING; no active network,
		// and every other state (including the mobile branch's telephony lookup), ends in false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				NetworkInfo.State state = info.getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					return true;
				} else {
					TelephonyManager telManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					int networkType = telManager.getNetworkType();
					if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
						return false;
					}
				}
			} else {
				NetworkInfo.State state = info.getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 计算字符创的真实长度（汉字计2个长度，英文计一个）
	 * 
	 * @param sourceStr字符串
	 * @return 真实长度
	 * 
	 */
	public static int TrueLen(String sourceStr) {
		if (TextUtils.isEmpty(sourceStr)) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < sourceStr.length(); i++) {
			// Characters 0x00 to 0xFF count 1 and all others count 2, so "ab中" gives 1 + 1 + 2 =
			// 4.
			if (sourceStr.charAt(i) >= 0x0000 && sourceStr.charAt(i) <= 0x00ff) {
				length += 1;
			} else {
				length += 2;
			}
		}
		return length;
	}

	/**
	 * 验证邮箱是否合法
	 */
	public static boolean checkMail(String mail) {
		String regex = "[a-zA-Z0-9_]{1,12}+"
				+
				// @符号前由数字、字母、下划线组成
				"@[a-zA-Z0-9]+" + "(\\.[a-zA-Z]+){1,3}";
		return mail.matches(regex);
	}

	public static void dialog(Context mContext, String hitMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(hitMsg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	public static void exitAppDialog(final Context mContext){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Not cancelable, so only 是 or 否 closes it; 是 empties the four shared Constants lists and
		// recycles indexBitmap before killing the process.
		builder.setMessage("确定退出当前应用吗？")
				.setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Constants.infoArrayList.clear();
						Constants.productArrayList.clear();
						Constants.sellArrayList.clear();
						Constants.companyArrayList.clear();
						if (indexBitmap != null) {
							indexBitmap.recycle();
							indexBitmap = null;
						}
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Returns options for a full decode of the file at path. inSampleSize is the longer side
	 * divided by 50 at density 1, 150 at density 2 and 100 otherwise, with a minimum of 1; for
	 * example, 600x900 at density 2 gives 900 / 150 = 6. If the file can't be opened, default
	 * options are returned.
	 */
	public static BitmapFactory.Options getOptions(final String path){
		File f = new File(path);
		Bitmap b = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		try {
			FileInputStream in = new FileInputStream(f);
			op.inJustDecodeBounds = true;
			b = BitmapFactory.decodeStream(in, null, op);
			float specifiedSize = 100;
			if (density == 1) {
				specifiedSize = 50;
			}else if (density == 2) {
				specifiedSize = 150;
			} else {
				specifiedSize = 100;
			}
			int inSampleSize=1;
			if(op.outHeight > op.outWidth) {
			   inSampleSize=(int)(op.outHeight/specifiedSize);
			} else {
			   inSampleSize=(int)(op.outWidth/specifiedSize);
			}
			op.inSampleSize = inSampleSize > 0 ? inSampleSize:1;
			// ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
			op.inPreferredConfig = Bitmap.Config.ARGB_4444;
			// Reset so the returned options decode pixels rather than only bounds.
			op.inJustDecodeBounds = false;
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (b != null) {
				b.recycle();
			}
		}
		return op;
	}
	
	public static void releaseImgBitmap(ImageView headImg) {
		// The drawable must be a BitmapDrawable or null, or the cast throws; the view keeps its
		// drawable, so it needs a new image before it is drawn again.
		BitmapDrawable bd = (BitmapDrawable) headImg.getDrawable();
		if (bd != null) {
			Bitmap b = bd.getBitmap();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
	}
	
	public static void setImageView(ImageView img,float density) {
		// Sets a square size of 50, 100 or 150 px for density 1, 1.5 or 2; any other density keeps
		// the layout's existing size.
		if (density == 1) {
			img.getLayoutParams().height = 50;
			img.getLayoutParams().width = 50;
		}else if (density == 1.5f) {
			img.getLayoutParams().height = 100;
			img.getLayoutParams().width = 100;
		} else if(density == 2){
			img.getLayoutParams().height = 150;
			img.getLayoutParams().width = 150;
		}
	}
	
	public static void setCommentImageView(ImageView img,float density) {
		// Same pattern with 46, 70 or 92 px, and no change for other densities.
		if (density == 1) {
			img.getLayoutParams().height = 46;
			img.getLayoutParams().width = 46;
		}else if (density == 1.5f) {
			img.getLayoutParams().height = 70;
			img.getLayoutParams().width = 70;
		} else if(density == 2){
			img.getLayoutParams().height = 92;
			img.getLayoutParams().width = 92;
		}
	}
	
	public static LinearLayout.LayoutParams setRadioButtonParams(float localWidth) {
		// Three buttons share the width minus 30 px: a width of 480 gives (480 - 30) / 3 = 150 px
		// each.
		LinearLayout.LayoutParams radioButtonParams = new LinearLayout.LayoutParams((int)(localWidth-30)/3, 
                LinearLayout.LayoutParams.WRAP_CONTENT);  
		radioButtonParams.setMargins(0, 4, 0, 4);
		return radioButtonParams;
	}
	
	public static void showDialog(final Context context) {
		// Search dialog pinned to the top at full width; its cancel label also acts as the submit
		// button.
		final Dialog dialog = new Dialog(context,R.style.serachDialog);
		dialog.show();
		dialog.setContentView(LayoutInflater.from(context).inflate( R.layout.serach, null));
		final Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes().width = LinearLayout.LayoutParams.FILL_PARENT;
		dialogWindow.setGravity(Gravity.TOP);
		final TextView cancel = dialog.findViewById(R.id.serach_cancel);
		EditText et = dialog.findViewById(R.id.key);
		dialog.findViewById(R.id.key_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText et = dialog.findViewById(R.id.key);
					et.setText("");
					cancel.setText("取消");
				}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager isminput = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE );
				isminput.hideSoftInputFromWindow(dialogWindow.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				// The label reads 查找 only while the field holds text (the watcher below sets it);
				// in that case the typed text goes to SerachProductListActivity as the "option"
				// extra. Either way, the dialog closes.
				if (cancel.getText().toString().equalsIgnoreCase("查找")) {
					EditText et = dialog.findViewById(R.id.key);
					Intent intent = new Intent(context,SerachProductListActivity.class);
					intent.putExtra("option", et.getText().toString());
					context.startActivity(intent);
				}
				dialog.cancel();
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					cancel.setText("取消");
				} else {
					cancel.setText("查找");
				}
			}
		});
	}
	
	public static class Item {
		public String name;
		public String code;
	}
	
	public static Item splitString(String response) {
		Item item = new Item();
		try {
			if (!TextUtils.isEmpty(response)) {
				// "name/code" fills both fields; parts after the second are ignored, and input
				// with no slash leaves both null.
				String[] strings = response.split("/");
				if (strings.length > 1) {
					item.name = strings[0];
					item.code = strings[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public static String strToDateLong(String strInput) {
		// strInput is milliseconds since the epoch, with surrounding spaces allowed; null or
		// non-numeric text throws, and the output uses the default time zone.
		Date date = new Date(Long.parseLong(strInput.trim()));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}
	
	public static void topStyle(Activity act) {
		ImageView img = act.findViewById(R.id.indexlogo);
		DisplayImageOptions infooption = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		// Loads the image at indexPath into the activity's indexlogo view, cached in memory and on
		// disc at full ARGB_8888 quality.
		AppModleApplication.displayImage(indexPath, img, null, infooption);
	}
	
}

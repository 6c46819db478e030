/*
 * Shows download QR codes for the Android and iOS apps. onCreate requests the two app addresses
 * from Constants.appUser2wm, and on a success status starts one DownCode task for each ImageView
 * with its address from the reply. Each task downloads its image off the main thread and scales it
 * to the intrinsic size of the view's background drawable. On the main thread, it then replaces
 * that background with the scaled bitmap. A failed download or an empty address leaves the
 * background unchanged.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.DialogTools;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.ScalingUtilities;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DimensionalCodeDownLoadActivity extends BaseActivity implements View.OnClickListener{
	private ImageView androidCode,iphone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ewm_app, true);
		base_more.setSelected(true);
		((TextView)findViewById(R.id.app_text)).setText("二维码应用");
		findViewById(R.id.btn_left_inner).setOnClickListener(this);
		
		androidCode = findViewById(R.id.android_code);
		iphone = findViewById(R.id.iphone_code);
		DialogTools.showLoading(this, getString(R.string.dialog_read));
		// The user id and type go directly into the query string, so no RequestParams are passed.
		HttpClient.get(Constants.appUser2wm+"?AppUserId="+Constants.appUserID+"&type=1", null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject result) {
				DialogTools.dismissLoading();
					if (result.optString("status").equalsIgnoreCase("0")) {
						try {
							JSONObject jo=new JSONObject(result.optString("data"));
							// The two tasks run independently, so one code can appear while the
							// other is still loading or fails.
							new DownCode().execute(androidCode,jo.optString("AndroidAppAddress"));
							new DownCode().execute(iphone,jo.optString("IOSAppAddress"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						showMsg(result.optString("message"));
					}
				
			}
			
			@Override
			public void onFailure(Throwable error) {
				DialogTools.dismissLoading();
				Toast.makeText(DimensionalCodeDownLoadActivity.this, "获取二维码应用信息失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left_inner:
			finish();
			break;
		}
	}
	/**
	 * Expects its arguments in the order ImageView, then address string. The view is kept in a
	 * field because doInBackground receives it but onPostExecute needs it.
	 */
	class DownCode extends AsyncTask<Object, Void, Bitmap>{
		ImageView imageView;
		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap downBitmap=null;
			imageView = (ImageView) params[0];
			String path = (String) params[1];
			// An empty address skips the download and returns null, which onPostExecute ignores.
			if (!TextUtils.isEmpty(path)) {
				URL myFileUrl;
				try {
					myFileUrl = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					// Both connect and read time out after 6000 ms; a timeout lands in the catch
					// and yields null.
					conn.setConnectTimeout(6000);
					conn.setReadTimeout(6000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();
					conn.getInputStream();
					// The bitmap is decoded from a second connection to the same URL; the first
					// connection only connects and opens its stream.
					HttpURLConnection conn2 = (HttpURLConnection) myFileUrl.openConnection();
					conn2.setConnectTimeout(6000);
					conn2.setReadTimeout(6000);
					InputStream is = conn2.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// The target size comes from the view's current background drawable, and
					// ScalingUtilities receives it with FIT.
					final Drawable drawable = imageView.getBackground();
					int width = drawable.getIntrinsicWidth();
					int height = drawable.getIntrinsicHeight();
					downBitmap = ScalingUtilities.createScaledBitmap(bitmap, width, height, ScalingUtilities.ScalingLogic.FIT);
					// The unscaled bitmap is recycled once the scaled copy exists, leaving only
					// the scaled copy in memory.
					bitmap.recycle();
					is.close();
				} catch (Exception e) {
					// Any exception is printed and the task returns whatever downBitmap held,
					// which is null unless scaling had already succeeded.
					e.printStackTrace();
				}
			}
			return downBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result!= null) {
				// The background is cleared so it does not show behind the downloaded image; a
				// null result keeps it as it was.
				imageView.setBackgroundDrawable(null);
				imageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
		
	}
}

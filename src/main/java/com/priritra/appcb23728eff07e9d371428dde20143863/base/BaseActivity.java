package com.priritra.appcb23728eff07e9d371428dde20143863.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.priritra.appcb23728eff07e9d371428dde20143863.AppModleApplication;
import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.IndustryEnterprisesActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.more.AppMoreActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.ProductTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.SellTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;

/**
 * 需要用到BaseActivity中的设置通用视图的方法，只需要继承BaseActivity 调用setContentView(viewId, true);
 */
public class BaseActivity extends Activity
{

	protected TextView base_info, base_more, base_product, base_sell, base_company;

	/**
	 * 判断当前网络是否为WiFi
	 */
	protected static boolean isWifi(Context ctx)
	{
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		return (net != null && net.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * @return if you invoke bindString while this method not bind string null
	 *         will return
	 */
	protected String getBindString()
	{
		return getIntent().getStringExtra("option");
	}

	protected void hideSoftKeyboard()
	{
		View v = getCurrentFocus();
		if (v != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AppModleApplication.mImageLoader.stop();
	}

	/**
	 * current activity will close
	 * 
	 * @param clazz
	 *            class you want to open;
	 */
	protected void openActivity(Class<?> clazz)
	{
		startActivity(new Intent(this, clazz));
		finish();
	}

	/**
	 * opens a activity and passes str as the "option" extra; current activity
	 * stays open
	 * 
	 * @param clazz
	 *            class you want to open;
	 */
	protected void openActivityForBindString(Class<?> clazz, String str)
	{
		Intent it = new Intent(this, clazz);
		it.putExtra("option", str);
		startActivity(it);
	}

	/**
	 * use finsh() to close current activity. this is open a activity ,and
	 * current activity can return.
	 * 
	 * @param clazz
	 *            : class opened
	 */
	protected void openSimpleActivity(Class<?> clazz)
	{
		startActivity(new Intent(this, clazz));
	}

	/**
	 * wraps the layout in the base view and wires up the tab bar
	 * 
	 * @param isHaveScrollBar
	 *            true fills the content area, false wraps the content height
	 */
	public void setContentView(int viewId, boolean isHaveScrollBar)
	{
		LayoutInflater inflate = LayoutInflater.from(this);
		View view = inflate.inflate(R.layout.base, null);
		base_info = view.findViewById(R.id.tab_new);
		base_more = view.findViewById(R.id.tab_more);
		base_product = view.findViewById(R.id.tab_product);
		base_sell = view.findViewById(R.id.tab_sell);
		base_company = view.findViewById(R.id.tab_company);
		base_info.setText(Constants.newsName);
		base_more.setText(Constants.moreName);
		base_product.setText(Constants.productName);
		base_sell.setText(Constants.sellName);
		base_company.setText(Constants.companyName);

		LinearLayout layout = view.findViewById(R.id.base_content);
		layout.addView(inflate.inflate(viewId, null), !isHaveScrollBar ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		base_info.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openActivity(NewsTabActivity.class);
			}
		});

		base_more.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openActivity(AppMoreActivity.class);
			}
		});

		base_product.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openActivity(ProductTabActivity.class);
			}
		});

		base_sell.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openActivity(SellTabActivity.class);
			}
		});

		base_company.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openActivity(IndustryEnterprisesActivity.class);
			}
		});
		super.setContentView(view);
	}

	/**
	 * wraps the view in the base layout without setting up the tabs
	 */
	@Override
	public void setContentView(View view)
	{
		LayoutInflater inflate = LayoutInflater.from(this);
		View diaView = inflate.inflate(R.layout.base, null);
		LinearLayout layout = diaView.findViewById(R.id.base_content);
		layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.setContentView(diaView);
	}

	protected void showMsg(int resId, int duration)
	{
		Toast.makeText(this, resId, duration).show();
	}

	protected void showMsg(int resId)
	{
		showMsg(resId, Toast.LENGTH_SHORT);
	}

	protected void showMsg(String res, int duration)
	{
		Toast.makeText(this, res, duration).show();
	}

	protected void showMsg(String res)
	{
		showMsg(res, Toast.LENGTH_SHORT);
	}

}

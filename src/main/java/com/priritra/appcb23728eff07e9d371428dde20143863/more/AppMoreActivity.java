/*
 * Shows the "more" tab screen. onCreate wires the menu rows and the login area to one click
 * handler. onResume reflects the login state held in static fields of Constants, and onClick sends
 * each row to another activity, routing add-product to the login screen while no one is logged in.
 * Logging out goes through a confirmation dialog that clears the same static fields and restores
 * the logged-out layout. The back key is intercepted to show the app-exit dialog instead of
 * closing this screen.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.base.BaseActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.zxing.CaptureActivity;

public class AppMoreActivity extends BaseActivity implements View.OnClickListener{
	private TextView loginOrCompanyName;
	private Button exitBtn;
	private RelativeLayout login,register;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmore, true);
		
		// Marks base_more as selected, as the other screens of this package also do on creation.
		base_more.setSelected(true);
		findViewById(R.id.btn_search_inner).setVisibility(View.GONE);
		findViewById(R.id.addproduct).setOnClickListener(this);
		findViewById(R.id.search_nearby).setOnClickListener(this);
		findViewById(R.id.dimensional_code_scanner).setOnClickListener(this);
		findViewById(R.id.dimensional_code_download).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
				
		Common.topStyle(this);
		loginOrCompanyName = findViewById(R.id.login_or_companyname);
		exitBtn = findViewById(R.id.exit);
		login = findViewById(R.id.login);
		register = findViewById(R.id.register);
		exitBtn.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so this activity is not popped;
		// Common.exitAppDialog handles leaving the app instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.exitAppDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs on every return to this screen, so a login or registration completed in another
	 * activity shows up here. Only the logged-in case is applied; the logged-out layout is
	 * restored by the logout dialog's positive button.
	 */
	@Override
	protected void onResume() {
		if (Constants.isLogin) {
			loginOrCompanyName.setText(Constants.userName);
			register.setVisibility(View.GONE);
			exitBtn.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			openSimpleActivity(AppRegisterActivity.class);
			break;
			
		// The same row opens the login screen while logged out and the user info screen once
		// Constants.isLogin is true.
		case R.id.login:
			if (!Constants.isLogin) {
				openSimpleActivity(AppLoginActivity.class);
			}else {
				openSimpleActivity(UserInfoActivity.class);
			}
			break;
			
		// Adding a product needs a session, so a logged-out user is sent to log in first.
		case R.id.addproduct:
			if (Constants.isLogin) {
				openSimpleActivity(ProductAddActivity.class);
			}else {
				openSimpleActivity(AppLoginActivity.class);
			}
			
			break;
		
		case R.id.search_nearby:
			openSimpleActivity(APPMapActivity.class);
			break;
		case R.id.dimensional_code_scanner:
			openSimpleActivity(CaptureActivity.class);
			break;
		case R.id.dimensional_code_download:
			openSimpleActivity(DimensionalCodeDownLoadActivity.class);
			break;
		case R.id.about:
			openSimpleActivity(AppAboutActivity.class);
			break;
		case R.id.exit:
			showDialog(this);
			break;
		default:
			break;
		}
	}
	public void showDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so it closes only through its two buttons and never by
		// back or an outside tap.
		builder.setMessage("确定退出当前账号?")
		       .setCancelable(false)
		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Clears the static session fields that onResume and onClick read, then
		        	   // reverses by hand the view changes that onResume makes for a logged-in
		        	   // user.
		        	   Constants.isLogin = false;
		        	   Constants.userName = null;
		        	   Constants.accountId  = null;
		        	   loginOrCompanyName.setText("登录");
		        	   register.setVisibility(View.VISIBLE);
		        	   exitBtn.setVisibility(View.GONE);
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
}

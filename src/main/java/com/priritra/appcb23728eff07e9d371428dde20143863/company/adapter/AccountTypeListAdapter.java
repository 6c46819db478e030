/*
 * Binds account entities to list rows. Each row layout is inflated only when no recycled view is
 * supplied, with its child views cached in a ViewHolder stored as the view's tag. The adapter
 * keeps the caller's list reference, so the owner's additions or clears appear after
 * notifyDataSetChanged.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.AppModleApplication;
import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.company.entity.AccountTypeListEntity;

import java.util.ArrayList;

public class AccountTypeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This is the same list the activity fills; the constructor stores the reference without
	 * copying it.
	 */
	private ArrayList<AccountTypeListEntity> items;

	public AccountTypeListAdapter(Context context, ArrayList<AccountTypeListEntity> items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	public class ViewHolder {
		TextView item_name,  item_address,item_tel,item_mobile;
		ImageView item_recommend,item_img;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		// Inflate and look up the views only for a new row; a recycled row gets its holder back
		// from the tag.
		if (view == null) {

			holder = new ViewHolder();
			view = inflater.inflate(R.layout.accountlistitem, null);
			holder.item_name = view.findViewById(R.id.atl_name);
			holder.item_img = view.findViewById(R.id.atl_img);
			holder.item_recommend = view.findViewById(R.id.atl_recommend);
			holder.item_address = view.findViewById(R.id.atl_address);
			holder.item_tel=view.findViewById(R.id.atl_tel);
			holder.item_mobile=view.findViewById(R.id.atl_mobile);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.item_name.setText(items.get(i).getAccountUserName());
		holder.item_mobile.setText(items.get(i).getUserLinkMobileNum());
		holder.item_tel.setText(items.get(i).getUserLinkTelNum());
		holder.item_address.setText(items.get(i).getUserLinkAddress());
		// The logo URL is loaded into the image view through AppModleApplication.displayImage,
		// with both extra arguments null.
		AppModleApplication.displayImage(items.get(i).getUserCompanyLogo(),holder.item_img,null,null);
		// The badge is hidden when the flag is empty or "0", and any other value such as "1" shows
		// it. Visibility is set both ways so a recycled row never keeps a previous row's badge.
		if (TextUtils.isEmpty(items.get(i).getAccountUserIsDisTop())
				|| items.get(i).getAccountUserIsDisTop().equalsIgnoreCase("0")) 
		{
			holder.item_recommend.setVisibility(View.GONE);
		}
		else
		{
			holder.item_recommend.setVisibility(View.VISIBLE);
		}
		return view;
	}

}

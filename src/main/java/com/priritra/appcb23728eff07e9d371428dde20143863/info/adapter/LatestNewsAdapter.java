/*
 * Binds news entities to rows with a title, summary text, an image from the shared application
 * image loader, and a pinned badge. Rows are recycled via a ViewHolder kept in the view tag. Every
 * bind sets all four views, so a reused row keeps nothing from its previous item.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.info.adapter;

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
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.NewsTypeListEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class LatestNewsAdapter extends BaseAdapter
{
	private ArrayList<NewsTypeListEntity> items;
	private LayoutInflater inflater;

	public LatestNewsAdapter(Context ctx, ArrayList<NewsTypeListEntity> items)
	{
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commonitem, null);
			holder.item_img = convertView.findViewById(R.id.common_img);
			holder.item_title = convertView.findViewById(R.id.common_title);
			holder.item_recommend = convertView.findViewById(R.id.isrecommend);
			holder.item_content = convertView.findViewById(R.id.common_content);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_title.setText(items.get(position).getNewsTitle());
		holder.item_content.setText(items.get(position).getNewsContent());
		// Null options and listener leave the loader's default display options in effect and no
		// load callbacks.
		AppModleApplication.displayImage(items.get(position).getNewsImage(), holder.item_img, null, null);
		// Unlike the comment adapter, image sizing runs on every bind rather than only when a row
		// is inflated.
		Common.setImageView(holder.item_img, Common.density);
		// The badge shows for any non-empty flag other than "0". For example, "1" or "yes" shows
		// it, while null, "" or "0" hide it; the case-insensitive compare makes no difference for
		// "0".
		if (!TextUtils.isEmpty(items.get(position).getNewsIsDisTop()) && !items.get(position).getNewsIsDisTop().equalsIgnoreCase("0"))
		{
			holder.item_recommend.setVisibility(View.VISIBLE);
		} else
		{
			holder.item_recommend.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder
	{
		ImageView item_img;
		TextView item_title;
		ImageView item_recommend;
		TextView item_content;
	}

}

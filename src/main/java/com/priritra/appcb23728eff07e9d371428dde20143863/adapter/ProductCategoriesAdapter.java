/*
 * Shows each product subcategory as one text row with its type name. The adapter keeps a reference
 * to the list it was given rather than a copy, so changes to that list appear once the adapter is
 * told to refresh.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.product.entity.ProductCategoriesEntity;

import java.util.ArrayList;

/**
 * 产品二级分类
 */
public class ProductCategoriesAdapter extends BaseAdapter
{
	private ArrayList<ProductCategoriesEntity> items;
	private LayoutInflater inflater;

	public ProductCategoriesAdapter(Context ctx, ArrayList<ProductCategoriesEntity> items)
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
		// Position doubles as the item ID, so IDs follow list order and change if items are
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reused rows skip inflation, but the text view is still looked up on every bind because
		// no holder is cached.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.sortitem, null);
		}
		((TextView) convertView.findViewById(R.id.product_sort)).setText(items.get(position).getmTypeName());
		return convertView;
	}

}

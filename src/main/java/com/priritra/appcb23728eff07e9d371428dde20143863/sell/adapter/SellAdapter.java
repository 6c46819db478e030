/*
 * Lists supply and demand messages as single text rows showing each title, read straight from the
 * list the adapter was given. Rows are reused when offered, but the text view is looked up on
 * every bind since no holder is cached.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.sell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.sell.entity.SellMessageListEntity;

import java.util.ArrayList;

/**
 * 供求信息列表
 */
public class SellAdapter extends BaseAdapter
{
	private ArrayList<SellMessageListEntity> items;
	private LayoutInflater inflater;

	public SellAdapter(Context ctx, ArrayList<SellMessageListEntity> items)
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
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.knowtitem, null);
		}
		((TextView) convertView.findViewById(R.id.know_tv)).setText(items.get(position).getsMessageTitle());
		return convertView;
	}

}

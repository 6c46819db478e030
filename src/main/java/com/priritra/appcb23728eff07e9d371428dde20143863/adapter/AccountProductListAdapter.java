/*
 * Displays a list of account products as rows, each showing a product image, name and price. The
 * list view calls getCount and getView. Each row's child views are looked up once, when the row is
 * first inflated, and stored in a ViewHolder attached as the row's tag. Recycled rows are then
 * refilled from the holder.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.AppModleApplication;
import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.AccountProductListEntity;

import java.util.ArrayList;

public class AccountProductListAdapter extends BaseAdapter
{

    /**
     * The caller's list is stored by reference, so the adapter always reads whatever that list
     * holds when the list view asks.
     */
    private ArrayList<AccountProductListEntity> items;
    private LayoutInflater inflater;

    public AccountProductListAdapter(Context ctx, ArrayList<AccountProductListEntity> items)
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
        // The id is just the position, so ids are not stable if items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child views are cached. Otherwise the cached holder comes back from the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.productlistitem, null);
            holder.item_name = convertView.findViewById(R.id.pd_name);
            holder.item_img = convertView.findViewById(R.id.pd_img);
            holder.item_price = convertView.findViewById(R.id.pd_price);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image, name and price are all reset on every call, so a recycled row never keeps another
        // item's data.
        AppModleApplication.displayImage(items.get(position).getProductImage(), holder.item_img, null, null);
        holder.item_name.setText(items.get(position).getProductName());
        // A price of "12.5" is shown as "￥: 12.5".
        holder.item_price.setText("￥: " + items.get(position).getProductPrice());

        return convertView;
    }

    public class ViewHolder
    {
        TextView item_name;
        TextView item_price;
        ImageView item_img;

    }

}

/*
 * Binds comment entities to rows showing the user name, time, text and an avatar. Rows are
 * recycled through a ViewHolder stored in the view's tag. Avatars come from an AsyncAllLoader that
 * can return a bitmap directly and can also deliver one later through a callback.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.R;
import com.priritra.appcb23728eff07e9d371428dde20143863.entity.CommEntity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.AsyncAllLoader;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseAdapter
{
	private ArrayList<CommEntity> items;
	private LayoutInflater inflater;
	/**
	 * One loader instance serves every row of this adapter.
	 */
	private AsyncAllLoader loader = new AsyncAllLoader();

	public CommentAdapter(Context ctx, ArrayList<CommEntity> items)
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
			convertView = inflater.inflate(R.layout.commentitem, null);
			holder.item_img = convertView.findViewById(R.id.comment_img);
			holder.item_title = convertView.findViewById(R.id.comment_title);
			holder.item_time = convertView.findViewById(R.id.comment_time);
			holder.item_content = convertView.findViewById(R.id.comment_content);
			// Avatar sizing runs only when a row is first inflated; reused rows keep the size set
			// then.
			Common.setCommentImageView(holder.item_img, Common.density);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		CommEntity item = items.get(position);
		holder.item_title.setText(item.getCommentUserName());
		holder.item_time.setText(item.getCommentAddTime());
		holder.item_content.setText(item.getCommentText());
		// 头像异步加载，回来时该行仍显示同一地址才设置
		final ImageView img = holder.item_img;
		img.setTag(item.getCommentUserImage());
		Bitmap bitmap = loader.loadBitmap(item.getCommentUserImage(), new AsyncAllLoader.ICallBack()
		{
			@Override
			public void imageLoad(String imageUrl, Bitmap bitMap)
			{
				// The null check keeps a failed load from blanking a row that already shows an
				// image.
				if (bitMap != null && imageUrl.equals(img.getTag()))
				{
					img.setImageBitmap(bitMap);
				}
			}
		});
		// If loadBitmap returns null, this clears the avatar a reused row still showed from its
		// previous comment, until the callback supplies the new one.
		holder.item_img.setImageBitmap(bitmap);
		return convertView;
	}

	/**
	 * Holds a row's child views so the findViewById lookups run once per inflated row rather than
	 * on every bind.
	 */
	public class ViewHolder
	{
		ImageView item_img;
		TextView item_title;
		TextView item_time;
		TextView item_content;
	}

}

package com.dranevex.collagemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranevex.collagemaker.R;

/**
 * Template icons for a GridView, one per drawable id, each inset by padding dp in its cell. The
 * item layout holds an ImageView with the id imageview_frame.
 */
public class SelectAdapter extends BaseAdapter {

	private final Context mContext;
	private final Integer[] mIcons;
	private final int mPadding;
	private final int mItemLayout;

	public SelectAdapter(Context context, Integer[] icons, int padding, int itemLayout) {
		mContext = context;
		mIcons = icons;
		mPadding = (int) (padding * context.getResources().getDisplayMetrics().density);
		mItemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return mIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return mIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageview_frame);
		icon.setPadding(mPadding, mPadding, mPadding, mPadding);
		icon.setImageResource(mIcons[position]);
		return convertView;
	}
}

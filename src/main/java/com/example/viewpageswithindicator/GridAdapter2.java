/*
 * Grid adapter whose cells show either a drawable resource, switching to a second resource when
 * the item is selected, or a bitmap. Items come from a list that setGridItems can swap without
 * calling notifyDataSetChanged; a null list shows an empty grid. Each row caches its image view in
 * a holder stored as the view's tag.
 */
package com.example.viewpageswithindicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranevex.collagemaker.R;

import java.util.ArrayList;

public class GridAdapter2 extends BaseAdapter {

	Context context;
	private LayoutInflater mInflater;
	private ArrayList<GridItem2> gridItems;
	
	public GridAdapter2(Context context, ArrayList<GridItem2> chatItems) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.gridItems = chatItems;
	}
	
	public ArrayList<GridItem2> getGridItems() {
		return gridItems;
	}

	public void setGridItems(ArrayList<GridItem2> gridItems) {
		this.gridItems = gridItems;
	}

	public Context getContext() {
		return context;
	}
	
	@Override
	public int getCount() {
		return gridItems != null ? gridItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Out-of-range positions or a null list give null instead of throwing.
		return gridItems != null && position >= 0 && position < getCount() ? gridItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// The item's own id is used, with 0 returned for out-of-range positions or a null list.
		return gridItems != null && position >= 0 && position < getCount() ? gridItems.get(position).getId() : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View resultView = convertView;
		ViewHolder2 holder;
		
		if (resultView == null)
		{
			// Inflating against the parent without attaching keeps the grid_item layout params.
			resultView = mInflater.inflate(R.layout.grid_item, parent, false);
			holder = new ViewHolder2();
			holder.imageView = (ImageView) resultView.findViewById(R.id.grid_item_icon);
			resultView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder2) resultView.getTag();
		}
			
		GridItem2 gridItem = gridItems.get(position);
		
		// The resource path is used only when no bitmap is set and imageRes is not -1, the value
		// the bitmap constructor stores; otherwise the bitmap, which may be null, is shown, and
		// selection does not change it.
		if (gridItem.getImageBm() == null && gridItem.getImageRes() != -1)
		{
			if (gridItem.getSelected())
				holder.imageView.setImageResource(gridItem.getImageResSelected());				
			else
				holder.imageView.setImageResource(gridItem.getImageRes());
		}
		else
		{
			holder.imageView.setImageBitmap(gridItem.getImageBm());
		}
			
		
		return resultView;
	}

	private class ViewHolder2
	{
		ImageView imageView;
		
	}
	
}

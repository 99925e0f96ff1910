/*
 * Fills a grid with one image per layout-preview drawable. Tapping a cell opens
 * ScreenPhotoShowLandscape with extras that give the tapped position, a landscape flag,
 * multi-selection, and the cell count. The cell count is found by looking up the tapped drawable
 * in the GridLayoutConstants arrays.
 */
package com.dranevex.collagemaker.facebookcover.customgridview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranevex.collage.multiimagepicker.ScreenPhotoShowLandscape;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.facebookcover.beans.GridLayoutConstants;

public class FacebookGridAdapter extends BaseAdapter {

    private Context mContext;
    private  int[] mImageId;
    /**
     * The field is static, so every constructor call replaces the inflater that all instances
     * share with one taken from the newest context.
     */
    private static LayoutInflater mLayoutInflater = null;

    public FacebookGridAdapter(Context context, int[] prgmImages) {
		super();
		this.mContext = context;
		this.mImageId = prgmImages;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mImageId.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position boxed as an Integer, not the drawable id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so rows are never recycled, and
        // the Holder is only a local variable.
        Holder holder = new Holder();
        View rowView = mLayoutInflater.inflate(R.layout.screen_fb_layout_item, null);
        holder.imageView = (ImageView) rowView.findViewById(R.id.imageView1);
        holder.imageView.setImageResource(mImageId[position]);
		// Each row gets its own listener that captures its position, so a click knows which
		// drawable was tapped.
		rowView.setOnClickListener(new ItemClickListener(position));
		return rowView;
	}
	
	public class Holder {
        ImageView imageView;
	}

	class ItemClickListener implements View.OnClickListener {
		private final int position;

		ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
            int number_grid = getCategoryIndex(position);
            Intent intent = new Intent().setClass(mContext,
                        ScreenPhotoShowLandscape.class);
			intent.putExtra("islandscape", true);
            // The position sent is the index in the adapter's whole array, not an index within its
            // cell-count group.
            intent.putExtra("position", position);
            intent.putExtra("category_index", number_grid);
			intent.putExtra("multi_selection", true);
			mContext.startActivity(intent);
		}
	}
    /**
     * The lookup starts at 3 and checks the 3-, 4- and 5-cell arrays in that order, so a later
     * match overwrites an earlier one. For example, btn_facecover_grid_21 is found only in
     * GRID_LAYOUT_5, so the result is 5. A drawable in none of the arrays also returns 3. The
     * position must be a valid index into mImageId.
     */
    private int getCategoryIndex(int position) {
        int number_grid = 3;
        int[] imgLayoutItems1 = GridLayoutConstants.GRID_LAYOUT_3;

        for (int anImgLayoutItems1 : imgLayoutItems1) {
            if (anImgLayoutItems1 == mImageId[position]) {
                number_grid = 3;
            }
        }

        int[] imgLayoutItems3 = GridLayoutConstants.GRID_LAYOUT_4;

        for (int anImgLayoutItems3 : imgLayoutItems3) {
            if (anImgLayoutItems3 == mImageId[position]) {
                number_grid = 4;
            }
        }

        int[] imgLayoutItems5 = GridLayoutConstants.GRID_LAYOUT_5;
        for (int anImgLayoutItems5 : imgLayoutItems5) {
            if (anImgLayoutItems5 == mImageId[position]) {
                number_grid = 5;
            }
        }
        return number_grid;
    }
}

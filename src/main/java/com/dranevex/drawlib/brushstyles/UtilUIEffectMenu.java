/*
 * Builds three rows of brush buttons from drawable and label arrays. It inflates one item layout
 * per entry and appends it to the given parent. Each of loadEffects1/2/3 keeps its buttons in a
 * static list, so setUnselectAll can reset every row to its basic icons before a click highlights
 * the chosen button. The chosen selected-icon id is stored through PreferenceUtil as one value
 * shared by all rows. Each loader reads that value back after building its row to restore the
 * highlight. The Constant icon arrays must have at least as many entries as res.
 */
package com.dranevex.drawlib.brushstyles;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

public class UtilUIEffectMenu
{
	/**
	 * Static per-row button lists read by setUnselectAll. Each loader replaces its own list, so a
	 * click resets only the buttons from the latest call of that loader.
	 */
	private static List<ImageView> mImageList1 = new ArrayList<ImageView>();
	private static List<ImageView> mImageList2 = new ArrayList<ImageView>();
	private static List<ImageView> mImageList3 = new ArrayList<ImageView>();

	public static void loadEffects1( final Context context,LinearLayout parent, final BrushSelectListener listener, int[] res, String[] name)
	{
		// The list is replaced rather than cleared. Buttons from an earlier call stay in parent,
		// which is not cleared here, but are no longer tracked.
		mImageList1 = new ArrayList<>();
		View inflatedLayout;
		TextView textViewCatName;
		final List<ImageView> list = new ArrayList<ImageView>();

		for (int position = 0; position < res.length; position++)
		{
			// Captured as final so the click handler can loop over every button of this row. name
			// must have at least this many entries too.
			final int length=res.length;

			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflatedLayout = inflator.inflate(R.layout.paint_image_color_adj,	null);

			final ImageView imgBtn = (ImageView) inflatedLayout.findViewById(R.id.imageViewCategoryIcon);
			textViewCatName = (TextView) inflatedLayout.findViewById(R.id.textView_cat_name);

			imgBtn.setImageResource(res[position]);
			textViewCatName.setText(name[position]);	

			imgBtn.setImageResource(res[position]);
			// The view id is set to the drawable resource id. The click handler compares this id
			// to find the clicked button, and onBrushSelect receives it, so duplicate entries in
			// res would highlight every matching button.
			imgBtn.setId(res[position]);
			list.add(imgBtn);

			imgBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onBrushSelect(imgBtn.getId());
					// All three rows are reset first, so a click here also clears any highlight in
					// the other rows before the loop repaints this row. Example with three buttons
					// and the second clicked: index 1 gets SELECTED_STATE1[1], which is also
					// stored, and indexes 0 and 2 get BASIC_BRUSH1[0] and BASIC_BRUSH1[2].
					setUnselectAll(context);
					
					for (int i = 0; i < length; i++)
					{

						if(list.get(i).getId() == imgBtn.getId())
						{
							list.get(i).setImageResource(Constant.SELECTED_STATE1[i]);
							PreferenceUtil.setCurrentSelectionDrawable(context, Constant.SELECTED_STATE1[i]);
							Log.e("set", Constant.SELECTED_STATE1[i]+"");
						}
						else
						{
							list.get(i).setImageResource(Constant.BASIC_BRUSH1[i]);
						}
					}

				}
			});

			parent.addView(inflatedLayout);
		}
		// Published only after the loop, so setUnselectAll sees this row once all its buttons
		// exist.
		mImageList1.addAll(list);

		// The stored value is the selected-icon id saved by the last click in any row. Only a
		// button whose SELECTED_STATE1 entry equals it is repainted. If nothing matches, every
		// button keeps its res icon.
		int selectedBrush=PreferenceUtil.getCurrentSelectionDrawable(context);

		for (int i = 0; i < res.length; i++)
		{

			if(selectedBrush==Constant.SELECTED_STATE1[i])
			{
				list.get(i).setImageResource(Constant.SELECTED_STATE1[i]);
				Log.e("get", Constant.SELECTED_STATE1[i]+"");
			}
		}

	}	



	/**
	 * Same flow as loadEffects1, using SELECTED_STATE2, BASIC_BRUSH2 and the second static list.
	 */
	public static void loadEffects2( final Context context,LinearLayout parent, final BrushSelectListener listener, int[] res, String[] name)
	{

		mImageList2 = new ArrayList<>();
		View inflatedLayout;
		TextView textViewCatName;
		final List<ImageView> list = new ArrayList<ImageView>();

		for (int position = 0; position < res.length; position++)
		{
			final int length=res.length;

			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflatedLayout = inflator.inflate(R.layout.paint_image_color_adj,	null);

			final ImageView imgBtn = (ImageView) inflatedLayout.findViewById(R.id.imageViewCategoryIcon);
			textViewCatName = (TextView) inflatedLayout.findViewById(R.id.textView_cat_name);

			imgBtn.setImageResource(res[position]);
			textViewCatName.setText(name[position]);	

			imgBtn.setId(res[position]);

			list.add(imgBtn);

			imgBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onBrushSelect(imgBtn.getId());
					setUnselectAll(context);
					for (int i = 0; i < length; i++)
					{

						if(list.get(i).getId() == imgBtn.getId())
						{
							list.get(i).setImageResource(Constant.SELECTED_STATE2[i]);
							PreferenceUtil.setCurrentSelectionDrawable(context, Constant.SELECTED_STATE2[i]);
						}
						else
						{
							list.get(i).setImageResource(Constant.BASIC_BRUSH2[i]);
						}
					}

				}
			});

			parent.addView(inflatedLayout);
		}

		mImageList2.addAll(list);

		int selectedBrush=PreferenceUtil.getCurrentSelectionDrawable(context);

		for (int i = 0; i < res.length; i++)
		{

			if(selectedBrush==Constant.SELECTED_STATE2[i])
			{
				list.get(i).setImageResource(Constant.SELECTED_STATE2[i]);
				Log.e("get", Constant.SELECTED_STATE2[i]+"");
			}
		}
	}	



	/**
	 * Same flow as loadEffects1, using SELECTED_STATE3, BASIC_BRUSH3 and the third static list.
	 */
	public static void loadEffects3( final Context context,LinearLayout parent, final BrushSelectListener listener, int[] res, String[] name)
	{

		mImageList3 = new ArrayList<>();
		View inflatedLayout;
		TextView textViewCatName;
		final List<ImageView> list = new ArrayList<ImageView>();

		for (int position = 0; position < res.length; position++)
		{
			final int length=res.length;

			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflatedLayout = inflator.inflate(R.layout.paint_image_color_adj,	null);

			final ImageView imgBtn = (ImageView) inflatedLayout.findViewById(R.id.imageViewCategoryIcon);
			textViewCatName = (TextView) inflatedLayout.findViewById(R.id.textView_cat_name);

			imgBtn.setImageResource(res[position]);
			textViewCatName.setText(name[position]);	

			imgBtn.setId(res[position]);
			list.add(imgBtn);

			imgBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onBrushSelect(imgBtn.getId());
					setUnselectAll(context);
					for (int i = 0; i < length; i++)
					{

						if(list.get(i).getId() == imgBtn.getId())
						{
							list.get(i).setImageResource(Constant.SELECTED_STATE3[i]);
							PreferenceUtil.setCurrentSelectionDrawable(context, Constant.SELECTED_STATE3[i]);							
						}

						else
						{
							list.get(i).setImageResource(Constant.BASIC_BRUSH3[i]);

						}
					}

				}
			});

			parent.addView(inflatedLayout);
		}

		mImageList3.addAll(list);

		int selectedBrush=PreferenceUtil.getCurrentSelectionDrawable(context);

		for (int i = 0; i < res.length; i++)
		{

			if(selectedBrush==Constant.SELECTED_STATE3[i])
			{
				list.get(i).setImageResource(Constant.SELECTED_STATE3[i]);
				Log.e("get", Constant.SELECTED_STATE3[i]+"");
			}
		}

	}	

	/**
	 * Repaints every tracked button of all three rows with its basic icon by list index, so each
	 * BASIC_BRUSH array must be at least as long as its list. A row whose loader never ran has an
	 * empty list and is skipped.
	 */
	private static void setUnselectAll(Context context)
	{


		for (int i = 0; i < mImageList1.size(); i++)
		{
			mImageList1.get(i).setImageResource(Constant.BASIC_BRUSH1[i]);
		}

		for (int i = 0; i < mImageList2.size(); i++)
		{
			mImageList2.get(i).setImageResource(Constant.BASIC_BRUSH2[i]);
		}

		for (int i = 0; i < mImageList3.size(); i++)
		{
			mImageList3.get(i).setImageResource(Constant.BASIC_BRUSH3[i]);
		}

	}


}

/*
 * Fills a horizontal strip with square ImageViews from an array of drawable resource ids and sends
 * each view's click to an EffectSelectListener. The two loaders differ only in the id each view
 * gets, and so in the value the listener receives.
 */
package com.dranevex.collage.utility;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranevex.collagemaker.R;

import java.util.ArrayList;

public class UtilUIEffectMenu 
{ 
	/**
	 * Holds effect image views
	 */
	public static ArrayList<ImageView> shapeViews = new ArrayList<ImageView>();
	/**
	 * This method loads the effect menu at runtime
	 * @param context
	 * @param mLinearLayout
	 * @param effectSelectListener
	 * @param mloadEffectList
	 */
	public static void loadEffects(final Context context, final LinearLayout mLinearLayout,
			final EffectSelectListener effectSelectListener,int[] mloadEffectList) 
	{ 
		
		// Every thumbnail is a square of texture_view_size, converted from the dimension resource
		// to whole pixels by truncation.
		int texture_view_size=(int)context.getResources().getDimension(R.dimen.texture_view_size);
		
		if(mLinearLayout!=null){

			// Existing children are cleared first, so a repeated call replaces the menu instead of
			// adding to it.
			mLinearLayout.removeAllViewsInLayout();
		}  
		for (int i=0;i<mloadEffectList.length;i++)
		{ 
			
			LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(texture_view_size,texture_view_size);
			
			// The margins are in pixels, not density-independent units.
			mLayoutParams.setMargins(5, 5, 5, 5);
			final ImageView imageView=new ImageView(context);
			 imageView.setLayoutParams(mLayoutParams);
			 imageView.setImageResource(mloadEffectList[i]);
			 // The view id is the drawable resource id, so the listener gets the resource id of
			 // the tapped image.
			 imageView.setId(mloadEffectList[i]);
			 
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					effectSelectListener.onStickerSelect(imageView.getId());
				}
			});
			mLinearLayout.addView(imageView);
		}

	}
	

	/**
	 * This method loads the grid layout menu at runtime
	 * @param context
	 * @param mLinearLayout
	 * @param effectSelectListener
	 * @param mloadEffectList
	 */
	public static void loadGridLayouts(final Context context, final LinearLayout mLinearLayout,
			final EffectSelectListener effectSelectListener,int[] mloadEffectList) 
	{ 
		
		int texture_view_size=(int)context.getResources().getDimension(R.dimen.texture_view_size);
		
		if(mLinearLayout!=null){

			mLinearLayout.removeAllViewsInLayout();
		}  
		for (int i=0;i<mloadEffectList.length;i++)
		{ 
			
			LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(texture_view_size,texture_view_size);
			
			mLayoutParams.setMargins(5, 5, 5, 5);
			final ImageView imageView=new ImageView(context);
			 imageView.setLayoutParams(mLayoutParams);
			 imageView.setImageResource(mloadEffectList[i]);
			 // Here the id is the array position, so the listener gets 0 for the first layout, 1
			 // for the second, and so on.
			 imageView.setId(i);
			 
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					effectSelectListener.onStickerSelect(imageView.getId());
				}
			});
			mLinearLayout.addView(imageView);
		}

	}
}

/*
 * Fills a LinearLayout with square thumbnail ImageViews and wires each thumbnail's click back to
 * an EffectSelectListener. Thumbnails come from drawable resources or from files on disk. Each of
 * the three loaders first clears the container, then adds one view per array entry in array order.
 * The two resource loaders report through onEffectSelect and the file loader through onEffectFile.
 */
package com.dranevex.collagemaker.pipblur;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;

import java.io.File;

public class UtilUIEffectMenu {

	/**
	 * The drawable resource id doubles as the view id, so onEffectSelect receives the resource id
	 * of the tapped thumbnail, not its position.
	 */
	public static void loadEffects(Context context, LinearLayout llContainer,
			final EffectSelectListener listener, int[] textureArray) {

		// The side length comes from a dimension resource, converted to pixels and truncated to
		// int; every thumbnail uses it for both width and height.
		final int textureSize = (int) context.getResources().getDimension(
				R.dimen.texture_view_size);

		if (llContainer != null) {
			// Clearing first means repeated calls replace the strip instead of appending to it.
			llContainer.removeAllViewsInLayout();
		}

		for (int i = 0; i <  textureArray.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textureSize, textureSize);
			final ImageView imgview = new ImageView(context);
			params.setMargins(20, 5, 30, 5);
			imgview.setLayoutParams(params);
			imgview.setImageResource(textureArray[i]);
			imgview.setId(textureArray[i]);

			imgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onEffectSelect(imgview.getId());
				}
			});

			llContainer.addView(imgview);
		}
	}
	
	
	/**
	 * File thumbnails are decoded asynchronously by the shared ImageLoader, and each view's tag
	 * holds its array index. A tap therefore reports the index into textureArray, and the caller
	 * maps it back to the File.
	 */
	public static void loadEFfectsPath(Context context, LinearLayout llContainer,
			final EffectSelectListener listener, File[] textureArray) {

		ImageLoader imgloader = ImageLoader.getInstance();
		final int textureSize = (int) context.getResources().getDimension(
				R.dimen.texture_view_size);

		if (llContainer != null) {
			llContainer.removeAllViewsInLayout();
		}

		for (int i = 0; i <  textureArray.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textureSize, textureSize);
			final ImageView imgview = new ImageView(context);
			params.setMargins(20, 5, 30, 5);
			imgview.setLayoutParams(params);
			imgloader.displayImage("file://"+textureArray[i], imgview);
			imgview.setTag(i);

			imgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag was stored as an Integer, so the cast unboxes it to the original
					// loop index.
					listener.onEffectFile((Integer)imgview.getTag());
				}
			});

			llContainer.addView(imgview);
		}
	}
	
	
	/**
	 * Unlike the other resource loader, this one sets each view id to the loop position. For the
	 * third thumbnail, onEffectSelect receives 2.
	 */
	public static void loadEffects(Context context, LinearLayout llContainer,
			final EffectSelectListener lister, int[] textureArray, int[] effectArray) {

		final int textureSize = (int) context.getResources().getDimension(
				R.dimen.texture_view_size);

		if (llContainer != null) {
			llContainer.removeAllViewsInLayout();
		}
		for (int i = 0; i <  textureArray.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textureSize, textureSize);
			final ImageView imgview = new ImageView(context);
			params.setMargins(20, 5, 30, 5);
			imgview.setLayoutParams(params);
			imgview.setImageResource(textureArray[i]);
			imgview.setId(i);

			imgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lister.onEffectSelect(imgview.getId());
				}
			});

			llContainer.addView(imgview);
		}
	}
}

/*
 * Fills a LinearLayout with square thumbnail ImageViews, one per effect, and reports taps through
 * an EffectSelectListener. Each loader clears the layout first and sizes thumbnails from the
 * texture_view_size dimension. Each one also stores the selection in the view itself. loadEffects
 * uses the drawable id as the view id, and loadEffectsAllienPreview uses the array index.
 * loadEFfectsPath stores the index as a tag and hands each file to the Universal Image Loader
 * singleton for display.
 */
package com.dranevex.collagemaker.utils;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.pipblur.EffectSelectListener;

import java.io.File;

public class UtilUIEffectMenu {

	public static void loadEffects(Context context, LinearLayout layout,
			final EffectSelectListener listener, final int[] efficstsDrawable) {
		// getDimension returns pixels already scaled for density; the cast truncates, e.g. 60.7 px
		// becomes 60.
		int imageSize = (int) context.getResources().getDimension(
				R.dimen.texture_view_size);

		// Removes children without requesting layout; the addView calls below request it.
		if (layout != null) {
			layout.removeAllViewsInLayout();
		}
		for (int i = 0; i < efficstsDrawable.length; i++) {

			LinearLayout.LayoutParams p = new LayoutParams(imageSize, imageSize);
			final ImageView imageView = new ImageView(context);

			// Margins are raw pixels, not dp, so the gaps look narrower on denser screens.
			p.setMargins(20, 5, 30, 5);
			imageView.setLayoutParams(p);
			imageView.setImageResource(efficstsDrawable[i]);
			// The drawable id doubles as the view id, so a tap on the third thumbnail reports
			// efficstsDrawable[2] itself.
			imageView.setId(efficstsDrawable[i]);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onEffectSelect(imageView.getId());
				}
			});
			layout.addView(imageView);
		}

	}

	public static void loadEffectsAllienPreview(Context context,
			LinearLayout layout, final EffectSelectListener listener,
			final int[] efficstsDrawable) {
		int imageSize = (int) context.getResources().getDimension(
				R.dimen.texture_view_size);

		if (layout != null) {
			layout.removeAllViewsInLayout();
		}
		for (int i = 0; i < efficstsDrawable.length; i++) {

			LinearLayout.LayoutParams p = new LayoutParams(imageSize, imageSize);
			final ImageView imageView = new ImageView(context);

			p.setMargins(20, 5, 30, 5);
			imageView.setLayoutParams(p);
			imageView.setImageResource(efficstsDrawable[i]);
			// Index as id: a tap on the first thumbnail reports 0, so the listener must map the
			// index back into its own array.
			imageView.setId(i);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onEffectSelect(imageView.getId());
				}
			});
			layout.addView(imageView);
		}

	}

	public static void loadEFfectsPath(Context context, LinearLayout layout,
			final EffectSelectListener listener, final File[] efficstsDrawable) {

		ImageLoader imageLoader = ImageLoader.getInstance();
		int imageSize = (int) context.getResources().getDimension(
				R.dimen.texture_view_size);

		if (layout != null) {
			layout.removeAllViewsInLayout();
		}
		for (int i = 0; i < efficstsDrawable.length; i++) {

			LinearLayout.LayoutParams p = new LayoutParams(imageSize, imageSize);
			final ImageView imageView = new ImageView(context);

			p.setMargins(20, 5, 30, 5);
			imageView.setLayoutParams(p);

			imageLoader.displayImage("file://" + efficstsDrawable[i],
					imageView);
			// The index is kept as a boxed Integer tag, which the click handler unboxes; the view
			// id stays unset.
			imageView.setTag(i);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onEffectFile((Integer) (imageView.getTag()));
				}
			});
			layout.addView(imageView);
		}

	}

	/**
	 * Named form of the listener in loadEffects, reporting the wrapped view's id. As a non-static
	 * inner class, it can only be created through an enclosing UtilUIEffectMenu instance.
	 */
	class EffectSelectClickListener implements OnClickListener {

		private final EffectSelectListener listener;
		private final ImageView imageView;

		EffectSelectClickListener(EffectSelectListener listener,
				ImageView imageview) {

			this.listener = listener;
			this.imageView = imageview;

		}

		@Override
		public void onClick(View v) {

			listener.onEffectSelect(imageView.getId());
		}

	}

	/**
	 * Behaves like EffectSelectClickListener, reporting the wrapped view's id.
	 */
	class EffectSelectClickListener2 implements OnClickListener {

		private final EffectSelectListener listener;
		private final ImageView imageView;

		EffectSelectClickListener2(EffectSelectListener listener,
				ImageView imageview) {

			this.listener = listener;
			this.imageView = imageview;

		}

		@Override
		public void onClick(View v) {

			listener.onEffectSelect(imageView.getId());
		}

	}

	/**
	 * Reports the Integer tag that loadEFfectsPath sets. A view whose tag is missing or is not an
	 * Integer throws on this cast or unboxing.
	 */
	class EffectFileClickListener implements OnClickListener {

		private final EffectSelectListener listener;
		private final ImageView imageView;

		EffectFileClickListener(EffectSelectListener listener,
				ImageView imageview) {

			this.listener = listener;
			this.imageView = imageview;

		}

		@Override
		public void onClick(View v) {

			listener.onEffectFile((Integer) imageView.getTag());
		}

	}

}

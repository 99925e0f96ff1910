/*
 * Fills a linear layout with square image tiles, one per drawable in the given array. Each tile's
 * click reports its view id through EffectSelectListener. loadEffects uses the drawable resource
 * id as the view id, while loadGridLayouts uses the array position. A listener therefore gets a
 * drawable from the first and an index from the second. Both clear the holder first, so calling
 * again replaces the tiles rather than appending.
 */
package com.dranevex.collagemaker.facebookcover.utility;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranevex.collagemaker.R;

import java.util.ArrayList;

public class UtilUIEffectMenu {

    public static ArrayList<ImageView> shapeViews = new ArrayList<ImageView>();
    public static void loadEffects(final Context context, LinearLayout linearLayout, final EffectSelectListener listener, int[] stickers){
        // getDimension returns pixels as a float, and the cast truncates the fraction. The same
        // size is used for width and height.
        final int size = (int) context.getResources().getDimension(R.dimen.texture_view_size);
        LinearLayout.LayoutParams layoutParams;

        if (linearLayout != null){
            // Only the clearing is guarded; addView below still requires a non-null layout.
            linearLayout.removeAllViewsInLayout();
        }
        for (int i = 0; i < stickers.length; i++) {
            layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(5, 5, 5, 5);

            final ImageView imageViewSticker = new ImageView(context);
            imageViewSticker.setLayoutParams(layoutParams);
            imageViewSticker.setImageResource(stickers[i]);
            imageViewSticker.setId(stickers[i]);

            // The id is read when the tile is clicked, not when it is built, so the listener
            // reports whatever id the view holds at that moment.
            imageViewSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStickerSelect(imageViewSticker.getId());
                }
            });

            linearLayout.addView(imageViewSticker);

        }
    }

    public static void loadGridLayouts(final Context context, LinearLayout linearLayoutEffectHolder, final EffectSelectListener listener, int[] icons){
        final int size = (int) context.getResources().getDimension(R.dimen.texture_view_size);
        LinearLayout.LayoutParams layoutParams;

        if (linearLayoutEffectHolder != null){
            linearLayoutEffectHolder.removeAllViewsInLayout();
        }
        // For example, with three icons the tiles get ids 0, 1 and 2, and tapping the second
        // reports 1.
        for (int i = 0; i < icons.length; i++) {
            layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(5, 5, 5, 5);

            final ImageView imageViewSticker = new ImageView(context);
            imageViewSticker.setLayoutParams(layoutParams);
            imageViewSticker.setImageResource(icons[i]);
            // the view id is the layout's position, not its drawable
            imageViewSticker.setId(i);

            imageViewSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStickerSelect(imageViewSticker.getId());
                }
            });

            linearLayoutEffectHolder.addView(imageViewSticker);

        }
    }

    /**
     * Reports the wrapped view's id on click, reading it at click time like the anonymous
     * listeners above. As a non-static inner class, each instance needs an enclosing
     * UtilUIEffectMenu.
     */
    class StickerClickListener implements View.OnClickListener {

        private final EffectSelectListener listener;
        private final ImageView imageView;

        StickerClickListener(EffectSelectListener listener, ImageView imageView) {
            this.listener = listener;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            listener.onStickerSelect(imageView.getId());
        }

    }


}

/*
 * Flips the whole image instead of one half. The full rect is reflected into a blank bitmap of the
 * same size, so every pixel of the result comes from the mirrored source.
 */
package com.dranevex.collagemaker.flip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dranevex.collagemaker.Objects.EffectsView;
import com.dranevex.collagemaker.mirroreffects.MirrorTask;

/** Flips the whole of AppUtils_Flip.mBmpImage and shows the result in the view. */
public class MirrorTask_Flip extends MirrorTask {

	private final MirrorEffect_Flip effect;

	public MirrorTask_Flip(EffectsView view, Activity activity, MirrorEffect_Flip effect) {
		// The parent's effect is null because doInBackground is overridden here and the parent
		// reads that field nowhere else.
		super(view, activity, null);
		this.effect = effect;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap src = AppUtils_Flip.mBmpImage;
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		reflect(result, src, new Rect(0, 0, src.getWidth(), src.getHeight()),
				effect == MirrorEffect_Flip.LEFT);
		return result;
	}
}

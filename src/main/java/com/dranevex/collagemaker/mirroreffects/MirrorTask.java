/*
 * A non-cancelable progress dialog is shown first, doInBackground builds the mirrored bitmap, and
 * onPostExecute dismisses the dialog and gives the bitmap to the view. AppUtils.mBmpImage must be
 * set before execute, since the background thread reads it.
 */
package com.dranevex.collagemaker.mirroreffects;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.dranevex.collagemaker.Objects.EffectsView;

/**
 * Mirrors one half of AppUtils.mBmpImage onto the other half and shows the result in the view.
 */
public class MirrorTask extends AsyncTask<Void, Void, Bitmap> {

	private final EffectsView view;
	private final ProgressDialog progress;
	private final MirrorEffect effect;

	public MirrorTask(EffectsView view, Activity activity, MirrorEffect effect) {
		this.view = view;
		this.effect = effect;
		progress = new ProgressDialog(activity);
		progress.setCancelable(false);
		progress.setMessage("Applying effect!");
	}

	@Override
	protected void onPreExecute() {
		progress.show();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap src = AppUtils.mBmpImage;
		int w = src.getWidth(), h = src.getHeight();
		Rect half;
		switch (effect) {
		case LEFT:
			half = new Rect(0, 0, w / 2, h);
			break;
		case RIGHT:
			// Using w - w/2 gives both halves w/2 columns; with w=5, left is 0..2 and right is
			// 3..5.
			half = new Rect(w - w / 2, 0, w, h);
			break;
		case TOP:
			half = new Rect(0, 0, w, h / 2);
			break;
		default:
			half = new Rect(0, h - h / 2, w, h);
			break;
		}
		// The mutable copy keeps the source's kept half; the reflected part is drawn over the
		// other half.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		reflect(result, src, half, effect == MirrorEffect.LEFT || effect == MirrorEffect.RIGHT);
		return result;
	}

	/**
	 * Draws the part of src onto target reflected about the vertical centre line (horizontal) or
	 * the horizontal one.
	 */
	protected static void reflect(Bitmap target, Bitmap src, Rect part, boolean horizontal) {
		Canvas canvas = new Canvas(target);
		// Scaling by -1 about the centre mirrors coordinates: with width 10, a pixel at x=2 lands
		// at x=8.
		canvas.scale(horizontal ? -1 : 1, horizontal ? 1 : -1, src.getWidth() / 2f,
				src.getHeight() / 2f);
		canvas.drawBitmap(src, part, part, null);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		progress.dismiss();
		view.setBitmap(result);
		view.invalidate();
	}
}

/*
 * A View that previews the brush held by a Drawing passed in through setDrawingObject. onDraw
 * centres one image in the view. Heart, star and random-triangle brushes get a bitmap decoded at
 * construction, and every other type gets the bitmap from the Drawing's getPreviewCanvasBitmap.
 * Nothing is drawn until a Drawing is set. getResultBitmap renders the whole view into a new
 * ARGB_8888 bitmap of its current size.
 */
package com.dranevex.drawlib.brushstyles;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dranevex.collagemaker.R;
import com.dranevex.drawlib.genericbrushstyles.Drawing;

import java.util.ArrayList;
import java.util.List;

public class PreviewCanvas extends View {

	private Drawing mDrawing;
	private List<Drawing> mListDrawing = new ArrayList<Drawing>();

	private Context mContext;
	private Bitmap mBitmapHeart, mBitmapStar, mBitmapTriangle;

	public PreviewCanvas(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public PreviewCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public PreviewCanvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	@TargetApi(11)
	private void init(Context context) {
		// The check is strictly greater, so a software layer is set on API level 12 and above.
		if (Build.VERSION.SDK_INT > 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// The three shape bitmaps are decoded once per view, in every constructor, and kept for
		// its lifetime.
		mBitmapHeart = BitmapFactory.decodeResource(getResources(),
				R.drawable.draw_on_photo_lib_heart);
		mBitmapStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.draw_on_photo_lib_star);
		mBitmapTriangle = BitmapFactory.decodeResource(getResources(),
				R.drawable.draw_on_photo_lib_triangle);

		mListDrawing.clear();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		if (mDrawing != null) {
			// shape brushes show a fixed bitmap, the others render their own preview

			if (mDrawing.getBrushType() == BrushPreset.ID_HEART
					|| mDrawing.getBrushType() == BrushPreset.ID_STAR
					|| mDrawing.getBrushType() == BrushPreset.ID_TRIANGLE_RANDOM) {
				if (mDrawing.getBrushType() == BrushPreset.ID_HEART) {
					// Integer centring: a 300 px wide view and an 81 px bitmap give 150 - 40 = 110
					// for the left edge.
					canvas.drawBitmap(mBitmapHeart,
							this.getWidth() / 2 - mBitmapHeart.getWidth() / 2,
							this.getHeight() / 2 - mBitmapHeart.getHeight() / 2,
							null);
				} else if (mDrawing.getBrushType() == BrushPreset.ID_STAR) {
					canvas.drawBitmap(mBitmapStar,
							this.getWidth() / 2 - mBitmapStar.getWidth() / 2,
							this.getHeight() / 2 - mBitmapStar.getHeight() / 2,
							null);
				} else if (mDrawing.getBrushType() == BrushPreset.ID_TRIANGLE_RANDOM) {
					canvas.drawBitmap(
							mBitmapTriangle,
							this.getWidth() / 2 - mBitmapTriangle.getWidth() / 2,
							this.getHeight() / 2 - mBitmapTriangle.getHeight() / 2,
							null);
				}

			} else {
				// The Drawing supplies its own bitmap and size, which is centred the same way; a
				// null bitmap would throw here.
				Bitmap bmp = mDrawing.getPreviewCanvasBitmap();
				canvas.drawBitmap(bmp, this.getWidth() / 2 - bmp.getWidth() / 2,
						this.getHeight() / 2 - bmp.getHeight() / 2, null);
			}

		}
		canvas.restore();
		super.onDraw(canvas);
	}

	/**
	 * Get the result bitmap.
	 * 
	 * @return The bitmap.
	 */
	public Bitmap getResultBitmap() {
		// createBitmap throws when width or height is 0, so call this only after the view has been
		// laid out.
		Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// draw() runs the background and onDraw into the new bitmap instead of the screen.
		draw(canvas);
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Casts to Drawing, so any other type throws ClassCastException, and null hides the preview.
	 * No invalidate is called here, so the view shows the new brush only when it is next
	 * invalidated.
	 */
	public void setDrawingObject(Object drawing) {

		mDrawing = (Drawing) drawing;

	}

}

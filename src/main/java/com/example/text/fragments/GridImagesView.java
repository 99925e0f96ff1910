/*
 * Abstract base for a collage view that stacks four full-size layers (background, shadow, images,
 * border) and builds a gesture detector whose single-tap handler sends slot taps to the hosting
 * context through OnGridImagesViewListener. Subclasses define the slots: how many there are, which
 * view fills each, and which slot a point falls in. State is shared through static WorkSpace
 * fields: the per-slot bitmaps decide whether a tap asks for an image or opens a popup menu, and
 * the chosen background and border indexes are written back there. getContentBitmap renders the
 * whole stack into a bitmap of any requested size.
 */
package com.example.text.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.banana.lib.R;
import com.example.viewpageswithindicator.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class  GridImagesView extends RelativeLayout implements View.OnTouchListener {

	public RelativeLayout layerBackground;
	RelativeLayout layerImages;
	RelativeLayout layerShadow;
	RelativeLayout layerBorder;




	public GridImagesView(Context context) {
		super(context);
		// The hosting context must implement OnGridImagesViewListener, or this cast throws
		// ClassCastException.
		mCallbackListener = (OnGridImagesViewListener) context;
		// Only this constructor calls initMe, so the two XML constructors leave the layers and
		// detector unset here.
		initMe();
	}

	public GridImagesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCallbackListener = (OnGridImagesViewListener) context;

	}

	public GridImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCallbackListener = (OnGridImagesViewListener) context;

	}




	/**
	 * Static, so these are shared by every instance and recomputed on each initMe.
	 */
	public static int marginInt;
	public static int marginMainWork;
	final static int TOUCH_IN_NONE = 0;
	final static int TOUCH_IN_VLINE = 1;
	final static int TOUCH_IN_HLINE = 2;
	final static int TOUCH_IN_IMAGE = 3;
	final static int TOUCH_IN_STICKER = 4;

	int mPrevMoveX;
	int mPrevMoveY;

	int touchInWhat = 0;
	int touchInNum = 0;

	OnGridImagesViewListener mCallbackListener = null;

	/**
	 * getImageView should return the view for a slot index that getImageNumberAtPoint produced;
	 * the tap animation scales that view.
	 */
	abstract public int getImageListSize();

	abstract public View getImageView(int number);


	public abstract void refreshIfLostImage();

	public abstract void setCornerRadious(float radious);
	public abstract void setGridNumber(int number);

	public abstract void setImageBitmap(Bitmap paramBitmap, int paramInt);
	public abstract void setLineThickness(float thickness);
	public abstract void setShadowSize(float size);
	public abstract void setSize(int width, int height);

	List <StickerImageView> stickerImageViews = new ArrayList<StickerImageView>();



	/* callbacks for taps on the grid, implemented by the hosting context */
	public interface OnGridImagesViewListener {

		// called when an image slot without a bitmap is tapped
		public void onRequestImage(int imageNum);

		// called when an image slot that already has a bitmap is tapped
		public void onRequestPopupMenu(int imageNum, Point clickPoint);


		public void onSelectedSticker(StickerImageView view);


	}


	/* tap feedback animations */
	AnimatorSet animSet1 = new AnimatorSet();
	AnimatorSet animSet2 = new AnimatorSet();


	public Bitmap getContentBitmap(int width, int height) {
		this.invalidate();
		// The canvas scale maps the view's current size onto the requested size; a 500x500 view
		// rendered at 1000x1000 is scaled by 2.
		float scaleX = (float) width / getWidth();
		float scaleY = (float) height / getHeight();


		// ARGB_8888 uses 4 bytes per pixel, so the requested size sets the memory cost.
		Bitmap bmp = Bitmap.createBitmap(width, height
				, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		canvas.scale(scaleX, scaleY);

		this.draw(canvas);

 		this.destroyDrawingCache();
		this.buildDrawingCache();

		return bmp;
	}


	// find sticker which clicked
	int getStickerNumberAtPoint(Point clickPoint) {
		return -1;
	}

	// find which image is clicked, return image number
	abstract int getImageNumberAtPoint(Point clickPoint);

	GestureDetector mDetector;

	void initMe() {
		this.setOnTouchListener(this);


		layerBackground = new RelativeLayout(getContext());
		layerShadow = new RelativeLayout(getContext());
		layerImages = new RelativeLayout(getContext());
		layerBorder = new RelativeLayout(getContext());

		// Every layer gets the WorkSpace size. They are added back to front, so the border draws
		// over the images, the images over the shadow, and the shadow over the background.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);


		// For example, a screenWidth of 1080 gives 194.4, rounded to 194, and a WorkSpace width of
		// 1000 gives 60.
		float tempValue = (float) WorkSpace.screenWidth * 0.18f;
		marginMainWork = Math.round(tempValue);
		tempValue  = (float) WorkSpace.width * 0.06f;
		marginInt = Math.round(tempValue);


		layerBackground.setLayoutParams(lp);
		addView(layerBackground);

		layerShadow.setLayoutParams(lp);
		addView(layerShadow);

		layerImages.setLayoutParams(lp);
		addView(layerImages);

		layerBorder.setLayoutParams(lp);
		addView(layerBorder);



		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return super.onDoubleTap(e);
			}

			@Override
			public boolean onSingleTapConfirmed(final MotionEvent e) {
				// Taps are ignored while WorkSpace.currentView is set.
				if (WorkSpace.currentView != null) {
					return false;
				}

				Point clickPoint;
				clickPoint = new Point((int) e.getX(), (int) e.getY());


				int val = -1;
				final int imageNum = val = getImageNumberAtPoint(clickPoint);

				// A negative slot number means no slot was hit; the length check also keeps the
				// index inside imageBitmaps.
				if ((val >= 0 && WorkSpace.imageBitmaps.length > imageNum)) {
					if (WorkSpace.imageBitmaps[imageNum] == null) {   // 说明没有加图片，需要请求一张图片

						// Refuses taps while the roughly 100 ms feedback is still running, so
						// rapid taps do not stack requests.
						if (animSet1.isRunning() || animSet2.isRunning()) return false;

						View imageView = getImageView(imageNum);

						animSet1 = new AnimatorSet();
						animSet2 = new AnimatorSet();

						// The slot shrinks to 75% over 50 ms, then after a 50 ms delay grows back
						// to full size over 50 ms.
						ObjectAnimator animX1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.75f);
						ObjectAnimator animY1 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.75f);
						ObjectAnimator animX2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f);
						ObjectAnimator animY2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f);

						animSet1.setDuration(50);
						animSet1.play(animX1).with(animY1);
						animSet1.start();


						animSet2.play(animX2).with(animY2);
						animSet2.setStartDelay(50);
						animSet2.setDuration(50);

						animSet2.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationCancel(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								// The image request fires only when the grow-back ends.
								// onAnimationEnd also runs after a cancel.
								mCallbackListener.onRequestImage(imageNum);
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}

							@Override
							public void onAnimationStart(Animator animation) {
							}
						});
						animSet2.start();


					} else {   // 说明手势点在主图片上了
						// The tap point is in this view's coordinates.
						mCallbackListener.onRequestPopupMenu(imageNum, clickPoint);
					}
				}

				return super.onSingleTapConfirmed(e);
			}
		});
	}



	void initMovingCurrSticker(MotionEvent event) {

	}

	void movingCurrSticker(MotionEvent event) {

	}



	// set a color as background, index of WorkSpace.selColors
	public void setCustomBackgroundColorId(int backgroundId) {
		// Out-of-range ids are ignored. A color and an image background exclude each other, with
		// the unused index set to -1.
		if ((backgroundId >= 0) && (backgroundId < WorkSpace.selColors.length)) {
			layerBackground.setBackgroundColor(WorkSpace.selColors[backgroundId]);
			WorkSpace.bgColorNum = backgroundId;
			WorkSpace.bgImageNum = -1;
		}
	}

	// set an image as background, index of WorkSpace.bgImageBitmapResourceIds
	public void setCustomBackgroundImageId(int backgroundId) {
		if ((backgroundId >= 0) && (backgroundId < WorkSpace.bgImageBitmapResourceIds.length)) {

			if (MainActivity.instance.heightScreen >= 2560){

				Drawable d= getResources ().getDrawable(WorkSpace.bgImageBitmapResourceIds[backgroundId]);

				BitmapDrawable bd= (BitmapDrawable) d;

				Bitmap bmp= bd.getBitmap ();

				int scalePercent = 100;
				// scalePercent sets the target height as a percentage of the bitmap height, and ii
				// keeps the aspect ratio; at 100 a 1200x1600 bitmap stays 1200x1600.
				int i = bmp.getHeight()*scalePercent/100;
				int ii = bmp.getWidth()*i/bmp.getHeight();
				Bitmap b = Bitmap.createScaledBitmap (bmp,ii,i , false);


				BitmapDrawable ob = new BitmapDrawable(getResources (), b);
				layerBackground.setBackground(ob);
			}else {
				layerBackground.setBackgroundResource(WorkSpace.bgImageBitmapResourceIds[backgroundId]);
			}
			WorkSpace.bgColorNum = -1;
			WorkSpace.bgImageNum = backgroundId;
		}
	}


	// record a background image index (WorkSpace.bgImageBitmapResourceIds) but show plain white
	public void setCustomBackgroundImageId2(int backgroundId) {
		if ((backgroundId >= 0) && (backgroundId < WorkSpace.bgImageBitmapResourceIds.length)) {

			// The index is recorded, but the layer shows plain white.
			layerBackground.setBackgroundResource(R.color.white);
			WorkSpace.bgColorNum = -1;
			WorkSpace.bgImageNum = backgroundId;
		}
	}



	// set an image as border, loaded from assets images/frames/s_frame_<id>.png; a negative id removes the border
	public void setCustomBorderId(int backgroundId) {
		if ((backgroundId >= 0)) {
			Drawable d = null;
			try {
				// For example, id 3 opens images/frames/s_frame_3.png from the assets.
				String name = "images/frames" + "/s_frame_" + backgroundId + ".png";
				InputStream ims = getContext().getAssets().open(name);
				// 载入到Drawable
				d = Drawable.createFromStream(ims, null);
				layerBorder.setBackgroundDrawable(d);
				WorkSpace.borderImageNum = backgroundId;
				ims.close();
			} catch (IOException ex) {
				// If the asset cannot be opened, the border and borderImageNum stay as they were.
				ex.printStackTrace();
			}

		} else {
			// A negative id clears the border and is stored as given.
			layerBorder.setBackgroundDrawable(null);
			WorkSpace.borderImageNum = backgroundId;
		}
	}


}

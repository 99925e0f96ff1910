/*
 * A movable, scalable and rotatable sticker view that shows either an asset image or a line of
 * text over an asset background. Both constructors take the host GridPhotoEditor from the
 * fragment's activity, load bitmaps from assets and size the layout from the screen dimensions.
 * onDraw paints the content and, while active, a border with a delete corner and a resize/rotate
 * corner. onTouchEvent hit-tests those corners into touchIn and then calls moveTo,
 * scaleAndRotateTo or the editor's removal methods; mscale, mFirstX/Y and mPrevMoveX/Y carry
 * gesture state between events. The text style setters also copy their value to the editor's
 * current sticker.
 */
package com.example.text.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.R;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint({ "ResourceAsColor", "NewApi" }) public class StickerImageView extends RelativeLayout implements View.OnTouchListener {
	
	private GridPhotoEditor gridPhotoEditor;
	GestureDetector mDetector;
	
	float degree;
	final boolean isNewVersion = false;
	private int screenWidth;
	private int screenHeight;

	public static final int STICKER_NONE = -1;
	public static final int STICKER_IMAGE = 0;
	public static final int STICKER_TEXT = 1;

	public static final float IMAGE_VIEW_MAX_ZOOM = 8f;

	// Holds one of the STICKER_* constants; onDraw and the tap listener branch on it, and it stays
	// STICKER_NONE only for the single-argument constructor.
	int stickerType = -1;
	int idSticker = 100;

	float alpha = 1;

	Typeface typeface = Typeface.create ("System", Typeface.BOLD);
	int textColor = Color.WHITE;
	int shadowColor = Color.WHITE;
	float shadowSize = 0;
	float textAlpha = 1;
	float shadowAlpha = 1;
	public StickerImageView sticker;
	Bitmap bsticker;
	Bitmap bcontrol;
	Bitmap bdelete;	
	String text;

	// When false, onTouchEvent returns false at once so touches pass to views underneath.
	boolean _isResponse = true;
	boolean _isActive = true;

	int myWidth, myHeight;
	// Field initializers run before the constructor body, while screenWidth is still 0, so margin
	// and controlSize start at 0 until the constructors recompute them.
	int margin = screenWidth * 25 / 480;
	int controlSize = Math.min( 100, screenWidth * 50 / 480);
	
	// Set on each down event: 0 drags the body, 1 scales and rotates from the bottom-right
	// control, 2 arms the top-left delete button.
	private int touchIn = 0;

	// Local touch coordinates at the last down event; moveTo and scaleAndRotateTo measure each
	// later event against them.
	private float mPrevMoveX = 0;
	private float mPrevMoveY = 0;
	// Base position in the parent that moveTo adds its rotated offsets to.
	private float mFirstX = 0;
	private float mFirstY = 0;

	private float[] mOriginPoints;
	private float[] mPoints;
	private Matrix mMatrix;

	private RectF mOriginContentRect;
	private RectF mContentRect;
	private Paint mPaint, mTextPaint, mBorderPaint;
	private float mDeleteWidth;
	private float mDeleteHeight;
	private float mControllerWidth;
	private float mControllerHeight;
	
	private int fontNum = 0;
	private int textBackground = 0;

	// Mirrors the view's scaleX/scaleY; it converts local touch deltas into parent pixels and
	// keeps the corner buttons a constant size on screen.
	private float mscale = (float) 1.0;


	public StickerImageView(Context context) {
		super(context);
	}
	
	
	public StickerImageView( Context context, String _text, int _idground, Fragment fragment) {
		super(context);
		
		gridPhotoEditor = (GridPhotoEditor) fragment.getActivity();
		screenWidth = gridPhotoEditor.getScreenWidth();
		screenHeight = gridPhotoEditor.getScreenHeight();
		// With screenWidth 1080, margin = 27000/480 = 56 and controlSize = min(100, 112) = 100; on
		// a 480-wide screen they are 25 and 50.
		margin = screenWidth * 25 / 480;
		controlSize = Math.min( 100, screenWidth * 50 / 480);
		
		stickerType = STICKER_TEXT;

		String name = "images/ground/ground_"+ _idground + ".png";

		// The anonymous gesture listener reaches the view through this field.
		sticker = this;
		// retry until the background asset can be opened
		while ( true) {
			try {
				bsticker = decodeAsset(context, name);
				break;
			} catch (IOException e) {
				bsticker = null;
				e.printStackTrace();
			}
		}

		bcontrol = BitmapFactory.decodeResource(getResources(), 
				R.drawable.image_control_button);
		bdelete = BitmapFactory.decodeResource(getResources(), 
				R.drawable.image_delete_button);

		setWillNotDraw(false);
		
		// setText needs margin and screenWidth set above, because it measures the text and sizes
		// the layout from them.
		setText(_text);
		
		// The detector runs before onTouchEvent's own handling; a confirmed single tap makes this
		// the editor's current sticker and either opens the text submenu or turns text editing
		// off.
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
		    @Override
		    public boolean onDoubleTap(MotionEvent e) {
		        return super.onDoubleTap(e);
		    }

		    @Override
		    public boolean onSingleTapConfirmed(MotionEvent e) {
		    	
		    	gridPhotoEditor.setCurrentStickerImageView(sticker);
		    	sticker.setFocusable(true);
		    	
		    	if(stickerType == STICKER_TEXT)
					gridPhotoEditor.openTextEditorSubmenu();
				else
					gridPhotoEditor.setTextEditingEnabled(false);
		    	
		        return super.onSingleTapConfirmed(e);
		    }
		});

	}
	
	
	public StickerImageView( Context context, int set, int pos, Fragment fragment) {
		
		super(context);
		
		gridPhotoEditor = (GridPhotoEditor) fragment.getActivity();
		screenWidth = gridPhotoEditor.getScreenWidth();
		screenHeight = gridPhotoEditor.getScreenHeight();
		margin = screenWidth * 25 / 480;
		controlSize = Math.min( 100, screenWidth * 50 / 480);

		stickerType = STICKER_IMAGE;

		String name = "images/stickers/s"+ set +"/s"+ set +"_"+ pos +".png";

		sticker = this;
		// retry until the sticker asset can be opened
		while ( true) {
			try {
				bsticker = decodeAsset(context, name);
				break;
			} catch (IOException e) {
				bsticker = null;
				e.printStackTrace();
			}
		}

		bcontrol = BitmapFactory.decodeResource(getResources(), 
				R.drawable.image_control_button);
		bdelete = BitmapFactory.decodeResource(getResources(), 
				R.drawable.image_delete_button);

		float rw = (float) bsticker.getWidth();
		float rh = (float) bsticker.getHeight();

		// Fits the bitmap to the screen while keeping its aspect ratio: a 200×100 bitmap on
		// 1080×1920 gives k = min(5.4, 19.2) = 5.4, so with margin 56 the layout is 1192×652.
		float k = Math.min( (float) screenWidth / rw, (float) screenHeight / rh);
		
		myWidth = (int) (rw * k) + margin *2;
		myHeight = (int) (rh * k) + margin *2;
		
		// setup parametres of Layout for new sticker
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams( myWidth, myHeight);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(rl);

		// The new image sticker starts at half size through the view scale, not by shrinking its
		// layout.
		mscale = (float) 0.5;
		setWillNotDraw(false);
		
		// Reads the current left/top as the base position for later moves.
		mFirstX = getLeft();
		mFirstY = getTop();

		setScaleX(mscale);
		setScaleY(mscale);
		
		   
		mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
		    @Override
		    public boolean onDoubleTap(MotionEvent e) {
		        return super.onDoubleTap(e);
		    }

		    @Override
		    public boolean onSingleTapConfirmed(MotionEvent e) {
		    	
		    	gridPhotoEditor.setCurrentStickerImageView(sticker);
		    	sticker.setFocusable(true);
		    	
		    	if(stickerType == STICKER_TEXT)
					gridPhotoEditor.openTextEditorSubmenu();
				else
					gridPhotoEditor.setTextEditingEnabled(false);
		    	
		        return super.onSingleTapConfirmed(e);
		    }
		});
		
	}
	
	
  	/*************************************************** 
		 * Resize image * @param bm - source bitmap, recycled 
		 * @param newWidth * @param newHeight 
		 * @return new resized bitmap 
		 ***************************************************/  
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) 
	{    	  
		int width = bm.getWidth();     
		int height = bm.getHeight();     
		// Each axis is scaled on its own: 200×100 to 100×100 uses factors 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / width;     
		float scaleHeight = ((float) newHeight) / height;           // CREATE A MATRIX FOR THE MANIPULATION     
		Matrix matrix = new Matrix();     
		matrix.postScale(scaleWidth, scaleHeight);           
		// "RECREATE" THE NEW bitmap     
		Bitmap resizedBitmap = Bitmap.createBitmap(          
				bm, 0, 0, width, height, matrix, false);     

		// The source bitmap is recycled unless it is returned itself, so callers must not use bm
		// afterwards. The result is exactly newWidth×newHeight, whatever the source's aspect ratio.
		if (resizedBitmap != bm)
		bm.recycle();    



		return resizedBitmap;  
	}  



	private Bitmap decodeAsset(Context context, String name) throws IOException {
		// The stream is closed in finally even if decoding throws; an IOException can only come
		// from open, so the callers' retry loops repeat on that alone.
		InputStream in = context.getAssets().open(name);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}



	// Builds the corner and center points of the bitmap and a matrix translated to centre a
	// myWidth×myHeight box in the workspace, shifted by two margins; any exception is printed and
	// the fields may stay partly set.
	private void  initMatrixParam(Bitmap mBitmap)
	{
		try
		{
			float btWidth = mBitmap.getWidth();
			float btHeight = mBitmap.getHeight();

			//Get Origin Sticker Bitmap Location
			mOriginPoints = new float[] { 0, 0,  // 0 - top left
					btWidth, 0, // 1 - top right 
					btWidth, btHeight, // 2 - right bottom 
					0, btHeight, // 3 - left bottom 
					btWidth / 2, btHeight / 2 // 4 - the center point 
			}; 
			mOriginContentRect = new RectF(0, 0, btWidth, btHeight); 
			mPoints = new float[mOriginPoints.length]; 
			mContentRect = new RectF();

			mMatrix = new Matrix();

			// With workspace width 1080, myWidth 600 and margin 56: (1080 − 600) / 2 + 112 = 352.
			float transtLeft = (gridPhotoEditor.getWorkSpaceWidth() - myWidth) /2  + margin * 2;
			float transtTop = (gridPhotoEditor.getWorkSpaceHeight() - myHeight) /2 + margin * 2;
			mMatrix.postTranslate(transtLeft, transtTop);

		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}



	public int getFontNum() {
		return fontNum;
	}



	public float getMyAlpha() {
		return alpha;
	}



	public float getShadowAlpha() {
		return shadowAlpha;
	}



	public int getShadowColor() {
		return shadowColor;
	}



	public float getShadowSize() {
		return shadowSize;
	}



	public String getText() {
		return text;
	}



	public float getTextAlpha() {
		return textAlpha;
	}



	public int getTextBackground() {
		return textBackground;
	}



	public int getTextColor() {
		return textColor;
	}



	public boolean isActive() {
		return _isActive;
	}



	// mPrevMoveX/Y stay at the down point, and because the view follows the finger each event's
	// local offset from it is only the latest step. That step is in scaled, rotated local space,
	// so it is multiplied by mscale and rotated by the view's rotation: at 90°, dx = 10 and dy = 0
	// move the view 10 pixels down.
	void moveTo(float newx, float newy)
	{
		 float dx = (newx - mPrevMoveX) * mscale;
		    float dy = (newy - mPrevMoveY) * mscale;
		    float cosX = (float) Math.cos((getRotation() * Math.PI / 180));
		    float sinX = (float) Math.sin((getRotation() * Math.PI / 180));
		    mFirstX += cosX * dx - sinX * dy;
		    mFirstY += sinX * dx + cosX * dy;
		    setX(mFirstX);
		    setY(mFirstY);
	}
	
	
	@SuppressLint("NewApi") @Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// A fresh paint per frame; its alpha starts at the sticker alpha, so the content fades
		// with it.
		Paint pt = new Paint();
		
		String s = "" + this;
		pt.setAlpha( (int) (alpha * 255));
		
		float w = (float) getWidth();
		float h = (float) getHeight();
		
		// The image is stretched into the box inset by margin on every side, leaving room for the
		// border and corner buttons.
		if ( stickerType == STICKER_IMAGE) {
			canvas.drawBitmap(bsticker, 
					new Rect( 
							0, 0, 
							bsticker.getWidth(), 
							bsticker.getHeight()), 
							new RectF(
									(int) margin, 
									(int) margin, 
									w - margin, h - margin), pt);
		} else if ( stickerType == StickerImageView.STICKER_TEXT) {
			if ( bsticker != null) 
				canvas.drawBitmap(bsticker, 
						new Rect( 
								0, 0, 
								bsticker.getWidth(), 
								bsticker.getHeight()), 
								new RectF(
										(int) margin, 
										(int) margin, 
										(int) w - margin, 
										(int) h - margin), 
										pt);

			// Font size is half the inner height: a 652-high view with margin 56 gives (652 − 112)
			// × 0.5 = 270.
			float fontSize = (float) ((this.getHeight() - margin * 2) * 0.5);

			pt.setTypeface(typeface);
			pt.setTextSize(fontSize);
			pt.setStyle(Paint.Style.FILL);
			pt.setAntiAlias(true);
			pt.setTextAlign(Paint.Align.CENTER);
			
			if (text != null && text != "" && text.length() > 0) {
				
				// The shadow is the same text drawn shadowSize × 8 pixels up and to the left of
				// the main text, before it so the text covers it.
				if ( shadowSize != 0) {
					// setColor also replaces the paint's alpha, so each alpha is set after its
					// color.
					pt.setColor(shadowColor);
					pt.setAlpha( (int) (shadowAlpha * 255));
					float px = w / 2 * 0.9f - shadowSize * 8;
					float py = h * 2 / 3 - margin / 2 - shadowSize * 8;
					canvas.drawText(text, px, py, pt);
				}
				pt.setColor(textColor);
				pt.setAlpha( (int) (textAlpha * 255));
				// Text is centred at 0.45 of the width, with the baseline at two thirds of the
				// height less half a margin.
				canvas.drawText(text, w / 2 * 0.9f, h * 2 / 3 - margin / 2, pt);
			}
						
		}
		// Full opacity so the border and buttons ignore the sticker and text alpha.
		pt.setAlpha( (int) 255);
		
		if ( _isActive == true) {
			
			if ( stickerType == STICKER_IMAGE)
				pt.setColor(Color.parseColor( "#ff226b"));
			else if ( stickerType == STICKER_TEXT)
				pt.setColor(Color.YELLOW);
			
			pt.setStyle(Paint.Style.STROKE);
			pt.setStrokeWidth(10f);
			RectF rectf = new RectF(margin,margin, w - margin, h - margin);
			canvas.drawRoundRect(rectf, 5, 5, pt);
			
			// Dividing by mscale cancels the view's scaling: controlSize 100 at mscale 0.5 spans
			// 200 local pixels and shows as 100 on screen.
			canvas.drawBitmap( bcontrol, 
					new Rect( 0, 0, bcontrol.getWidth(), bcontrol.getHeight()), 
					new RectF( w - controlSize/mscale, h - controlSize/mscale, w, h), pt);
			canvas.drawBitmap( bdelete, 
					new Rect( 0, 0, bdelete.getWidth(), bdelete.getHeight()), 
					new RectF( 0, 0, controlSize/mscale, controlSize/mscale), pt);
			
		}
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Calls View's default touch handling, not this class's onTouchEvent override.
		return super.onTouchEvent(event);
	}

	
	
	@SuppressLint("FloatMath")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if ( _isResponse == false) {
			return false;
		}

		// A tap the detector consumes ends handling here, so the code below never sees it.
		if(mDetector != null && mDetector.onTouchEvent(event))  
            { 
					return true; 
            }
		
		float newX = (float) event.getX();
		float newY = (float) event.getY();

		// Checking the touch position.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:{
			// Uses the same corner squares that onDraw paints the delete and control buttons into.
			if (event.getX() < controlSize / mscale && event.getY() < controlSize / mscale)
				touchIn = 2; // delete button
			else if (event.getX() > this.getWidth() - controlSize / mscale && event.getY() > this.getHeight()
					- controlSize / mscale)
				touchIn = 1; // control point
			else
				touchIn = 0; // body
			mFirstX = this.getX();
			mFirstY = this.getY();
			mPrevMoveX = newX;
			mPrevMoveY = newY;
			
			if ( _isActive == false && WorkSpace.currentView instanceof StickerFragment) {
			}
			
			// No break follows, so a down event also runs the move or scale code with newX equal
			// to mPrevMoveX, which changes nothing.
			setActive(true);
			// falls through to the move handling
		}

		case MotionEvent.ACTION_MOVE: {

			if (touchIn == 0) { // move
				moveTo(newX, newY);
			} else if (touchIn == 1) {
				scaleAndRotateTo(newX, newY);
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:{
			// check if delete picture
			if (touchIn == 0) { // move
				moveTo(newX, newY);
			} else if (touchIn == 1) {
				scaleAndRotateTo(newX, newY);
			} else if (touchIn == 2) {
				// Deletion needs the finger to be lifted still inside the delete square; lifting
				// elsewhere only falls through to making this sticker current.
				if (event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) {
					gridPhotoEditor.removeTextStickerImage(this);
					gridPhotoEditor.resetActiveTextStickerImage();
					if (gridPhotoEditor.getCurrentStickerImageView() == this) {
						gridPhotoEditor.setCurrentStickerImageView(null);
						if (stickerType == STICKER_TEXT) gridPhotoEditor.setTextEditingEnabled(false);
					}
					// Returns before the final step so a removed sticker is not made current
					// again.
					return true;
				}
			}
			break;
		}

		default:
			break;
		}

		// Any touch handled here, other than a deletion, makes this sticker the current one.
		gridPhotoEditor.setCurrentStickerImageView(this); 
		
		return true;
	}

	
	// Shrinks the stored size by the smaller of the actual/stored ratios: a 600×652 view stored as
	// 1192×652 gives min(0.503, 1) ≈ 0.503. Any exception is ignored.
	void resetSize() throws Exception  {
		try {
			float scw = (float) getWidth() / myWidth;  
			float sch = (float) getHeight() / myHeight;  
			scw = Math.min(scw,  sch);
			myWidth *= scw;
			myHeight *= scw;  	
			
			// setup parametres of Layout for new sticker					
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams( myWidth, myHeight);
			this.setLayoutParams(rl);
		}catch(Exception ex) {

		}
	}
	
	// Returns to full scale, no rotation and the laid-out position, undoing drags and resize
	// gestures.
	public void resetView()
	{
		mscale = (float) 1.0;
		
		mFirstX = getLeft();
		mFirstY = getTop();

		setScaleX(mscale);
		setScaleY(mscale);
		setX(mFirstX);
		setY(mFirstY);
		setRotation(0f);
	}

	
	 // Reads pointers 0 and 1, so the event must hold at least two pointers.
	 private void midPoint(PointF point, MotionEvent event) { 
	        float x = event.getX(0) + event.getX(1); 
	        float y = event.getY(0) + event.getY(1); 
	        point.set(x / 2, y / 2); 
	    } 
	 
	    @SuppressLint("FloatMath")
		private float spacing(MotionEvent event) { 
	        float x = 0;
	        float y = 0;
	        float d = 0;
	        if ( event.getPointerCount() >= 2) {
	        	x = event.getX(0) - event.getX(1); 
		        y = event.getY(0) - event.getY(1);
		        d = (float) Math.sqrt(x * x + y * y);
	        }
	        return d; 
	    } 
	
	
	@SuppressLint("FloatMath")
	void scaleAndRotateTo(float newx, float newy) {

		// The pivot is the centre of the unscaled layout size in local coordinates.
		int cx = myWidth / 2;
		int cy = myHeight / 2;

		float prevDist = (float) Math.sqrt((mPrevMoveX - cx) * (mPrevMoveX - cx) + (mPrevMoveY - cy)
				* (mPrevMoveY - cy));
		float dist = (float) Math.sqrt((newx - cx) * (newx - cx) + (newy - cy) * (newy - cy));

		// A start point on the centre gives distance 0, and the step is skipped to avoid dividing
		// by it.
		if (prevDist != 0) {
			// Scale follows the ratio of distances from the centre: prevDist 100, dist 150 at
			// scale 0.5 gives 0.75; the result is clamped to 0.01…1.
			mscale = getScaleX() * dist / prevDist;
			if (mscale > 1) mscale = 1;
			if (mscale < 0.01) mscale = (float) 0.01;
			setScaleX(mscale);
			setScaleY(mscale);
			// Adds the change in the angle around the centre in degrees: moving from angle 0 to
			// π/2 adds 90°.
			setRotation((float) (getRotation() + 180 * (Math.atan2(newy - cy, newx - cx) - Math.atan2(mPrevMoveY - cy,
					mPrevMoveX - cx)) / Math.PI));
			invalidate();
		}
	
	}   
	
	
	
	public void setActive(boolean hasSelectingBoundary) {
		this._isActive = hasSelectingBoundary;
		if ( this._isActive == true)
			gridPhotoEditor.getStickerLayer().bringChildToFront(this);
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
	}	



	// Stores the alpha that onDraw uses for its paints instead of calling View.setAlpha, so the
	// view's own alpha stays unchanged.
	@Override public void setAlpha(float alpha) {
		this.alpha = alpha;
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
				
	}



	public void setFont(int fontNum) {
		this.fontNum = fontNum;
		// Font 0 is bold system; other numbers index WorkSpace.fontNames under the fonts asset
		// folder.
		if ( fontNum == 0)
			typeface = Typeface.create ("System", Typeface.BOLD);
		else {
		typeface = Typeface.createFromAsset(getContext().getAssets(), 
				"fonts/" + WorkSpace.fontNames[fontNum]);
		}
		// Re-runs setText so the layout is measured again with the new typeface.
		setText(text);
	}



	public void setIsResponse(boolean enabled) {
		_isResponse = enabled;
		// Turning responses off also hides the border and buttons.
		if ( _isResponse == false)
			setActive(false);
	}



	public void setShadowAlpha(float alpha) {
		shadowAlpha = alpha;
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
		
	}



	public void setShadowColor(int color) {
		this.shadowColor = color;						
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
		
		// The value is copied to the editor's current sticker as well; the recursive call on it
		// stops because, there, this equals current.
		StickerImageView current = gridPhotoEditor.getCurrentStickerImageView();
		
		if(this != current)
		{
			current.shadowColor = this.shadowColor;
			current.invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
			current.setShadowColor(this.shadowColor);
		}
	}



	public void setShadowSize(float shadowSize) {
		this.shadowSize = shadowSize ;
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
		StickerImageView current = gridPhotoEditor.getCurrentStickerImageView();
		
		if(this != current)
		{
			current.shadowSize = shadowSize;
			current.invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
			current.setShadowSize(shadowSize);
		}
		
	}



	public void setText(String newText) {
		text = newText;
		Paint p = new Paint();
		p.setTypeface(typeface);
		p.setTextSize(100);
		// Measures at a 100-pixel font, then scales to fit the screen: width 500 on 1080×1920
		// gives k = min(2.16, 19.2) = 2.16, so with margin 56 the layout is 1192×328.
		float tw = p.measureText(text);
		float k = Math.min( screenWidth / tw, screenHeight / 100.0f);
		myWidth = (int) (tw * k) + margin *2;
		myHeight = (int) (100.0f * k) + margin *2;

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams( myWidth, myHeight);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(rl);
		// Resets the move base to the current left/top, since the new layout params re-centre the
		// view in its parent.
		mFirstX = getLeft();
		mFirstY = getTop();
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
	}



	public void setTextAlpha(float alpha) {
		this.textAlpha = alpha;
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
	}



	public void setTextBackground(int idground) {
		textBackground = idground;

		String name = "images/ground/ground_"+ idground + ".png";

		// retry until the background asset can be opened
		while ( true) {
			try {
				bsticker = decodeAsset(getContext(), name);
				invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
				break;
			} catch (IOException e) {
				bsticker = null;
				e.printStackTrace();
			}
		}
		
		// Also loads the background into the current sticker; its recursive call returns early
		// because there this equals current.
		StickerImageView current = gridPhotoEditor.getCurrentStickerImageView();
		
		if(this == current)
			return;
		
		current.textBackground = idground;

		String name2 = "images/ground/ground_"+ idground + ".png";

		while ( true) {
			try {
				current.bsticker = decodeAsset(getContext(), name2);
				current.invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
				break;
			} catch (IOException e) {
				current.bsticker = null;
				e.printStackTrace();
			}
		}
		
		current.setTextBackground(idground);
	}



	public void setTextColor(int color) {
		this.textColor = color;
		invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
		StickerImageView current = gridPhotoEditor.getCurrentStickerImageView();
		
		if(this != current)
		{
			current.textColor = color;
			current.invalidate( new Rect( 0, 0, this.getWidth(), this.getHeight()));
			current.setTextColor(color);
		}
		
	}
}

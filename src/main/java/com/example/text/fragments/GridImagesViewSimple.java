/*
 * Lays out a grid of image cells split by draggable vertical and horizontal lines, with an
 * optional shadow layer drawn behind them. setGridNumber loads the cell and line descriptions for
 * a grid number and builds one CustomImageView per cell. refreshMe then turns the line positions
 * into margins for each cell and redraws the shadow when one is set. onTouchEvent picks a sticker,
 * line or cell on touch-down and records it in touchInWhat and touchInNum, and later events drag
 * that target by the distance moved since the previous event. Size, line thickness, corner radius,
 * shadow size and bitmaps are shared through static WorkSpace fields, and every margin is computed
 * against WorkSpace.width and height as last set by setSize.
 */
package com.example.text.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GridImagesViewSimple extends GridImagesView {


	/**
	 * Index i here matches _imageViews index i and WorkSpace.imageBitmaps slot i.
	 */
	List<ImageDescription> _images=null;
	/**
	 * A vertical line's startp and endp index into _hLines, and -1 means the line runs to the view
	 * edge; horizontal lines index into _vLines the same way.
	 */
	List<LineDescription> _vLines=null;
	List<LineDescription> _hLines=null;
	List<CustomImageView> _imageViews=new ArrayList<CustomImageView>();

	public GridImagesViewSimple(Context context) {
		super(context);
	}


	/**
	 * Returns the index of the first horizontal line whose hit band contains the point, or -1 if
	 * there is none. The band runs from the neighbouring vertical line at startp to the one at
	 * endp.
	 */
	private int getHLineNumberAtPoint(Point pp){
		int r=-1;
		// Thickness is a fraction clamped to at least 0.02, then scaled to pixels. For example,
		// 0.01 becomes 0.02, and with maxWorkWidhtHeight 1000 that gives 20 px, so a line at varp
		// 0.5 in an 800 px view is hit for y between 380 and 420.
		float thickness=WorkSpace.lineThinkness >0.02f ? WorkSpace.lineThinkness :0.02f;
		thickness*=WorkSpace.maxWorkWidhtHeight;
		if (_hLines!=null)
		for (int i=0;i<_hLines.size();i++){
			LineDescription l=_hLines.get(i);
			int top=(int) (l.varp*WorkSpace.height-thickness);
			int left=0;
			if (l.startp>=0)
				left=(int) (_vLines.get(l.startp).varp*WorkSpace.width);
			int bottom=(int) (l.varp*WorkSpace.height+thickness);
			int right=WorkSpace.width;
			if (l.endp>=0)
				right=(int) (_vLines.get(l.endp).varp*WorkSpace.width);
			if ((pp.x>left)&&(pp.x<right)&&
					(pp.y>top)&&(pp.y<bottom)){
				r=i;
				break;
			}
		}
		return r;
	}
	/**
	 * Mirrors getHLineNumberAtPoint with the axes swapped, so the band spans vertically between
	 * the horizontal lines at startp and endp.
	 */
	private int getVLineNumberAtPoint(Point pp){
		int r=-1;
		float thickness=WorkSpace.lineThinkness >0.02f ? WorkSpace.lineThinkness :0.02f;
		thickness*=WorkSpace.maxWorkWidhtHeight;
		if (_vLines!=null)
			for (int i=0;i<_vLines.size();i++){
				LineDescription l=_vLines.get(i);
				int left=(int) (l.varp*WorkSpace.width-thickness);
				int top=0;
				if (l.startp>=0)
					top=(int) (_hLines.get(l.startp).varp*WorkSpace.height);
				int right=(int) (l.varp*WorkSpace.width+thickness);
				int bottom=WorkSpace.height;
				if (l.endp>=0)
					bottom=(int) (_hLines.get(l.endp).varp*WorkSpace.height);
				if ((pp.x>left)&&(pp.x<right)&&
						(pp.y>top)&&(pp.y<bottom)){
					r=i;
					break;
				}
			}
		return r;
	}


	/**
	 * Moves the dragged line by the vertical distance since the last event, as a fraction of
	 * height. The move is undone if any cell's calcRealMargins reports failure, so a drag can
	 * never produce an invalid cell.
	 */
	private void resetCurrHLine(float x, float y) {
		float old=_hLines.get(touchInNum).varp;
		_hLines.get(touchInNum).varp=old+(y-mPrevMoveY)/WorkSpace.height;
		for (int i=0;i<_images.size();i++)
			if (!_images.get(i).calcRealMargins(WorkSpace.width, WorkSpace.height, 
					WorkSpace.lineThinkness, _vLines, _hLines)){
				_hLines.get(touchInNum).varp=old;
				break;
			}
		refreshMe();		

	}

	private void resetCurrVLine(float x, float y) {
		float old=_vLines.get(touchInNum).varp;
		// For example, dragging from x=300 to 330 in a 600 px view moves varp from 0.5 to 0.55.
		_vLines.get(touchInNum).varp=old+(x-mPrevMoveX)/WorkSpace.width;
		for (int i=0;i<_images.size();i++)
			if (!_images.get(i).calcRealMargins(WorkSpace.width, WorkSpace.height, 
					WorkSpace.lineThinkness, _vLines, _hLines)){
				_vLines.get(touchInNum).varp=old;
				break;
			}
		refreshMe();		
	}

	@Override
	public int getImageListSize() {
		return _images==null ? 0: _images.size();
	}
	@Override
	int getImageNumberAtPoint(Point pp) {
	int r=-1;
	if (_images!=null)
		for (int i=0;i<_images.size();i++){
			ImageDescription img=_images.get(i);
			if ((pp.x>img.fLeftM)&&(pp.x<WorkSpace.width-img.fRightM)&&
					(pp.y>img.fTopM)&&(pp.y<WorkSpace.height-img.fBottomM)){
				r=i;
				break;
			}
		}
	return r;
	}
	@Override
	public View getImageView(int number){
		return _imageViews.get(number);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {


		// Grid touches are handled only when no view is current or a StickerFragment is current.
		if ((WorkSpace.currentView==null) || (WorkSpace.currentView instanceof StickerFragment)){
			
		// When the gesture detector consumes the event, no grid handling or position tracking
		// happens.
		if (!mDetector.onTouchEvent(event)) {
		int touchCount=event.getPointerCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			WorkSpace.resetAllStickerActive();//Deactivate all stickers
			// A two-finger touch selects a cell only if both fingers are in the same one;
			// otherwise the previous target stays as it was.
			if (touchCount>=2){
	            // 2 Touch points
				Point pp1=new Point((int) event.getX(0),(int) event.getY(0));
				Point pp2=new Point((int) event.getX(1),(int) event.getY(1));
				int mm=getImageNumberAtPoint(pp1);
				if ((mm>=0) && (mm==getImageNumberAtPoint(pp2))){
					touchInWhat=3;
					touchInNum=mm;
				}
			}else{
    			mPrevMoveX=(int) event.getX();
			    mPrevMoveY=(int) event.getY();
			    Point pp1=new Point(mPrevMoveX,mPrevMoveY);
			    // On a single touch the target is chosen in priority order: sticker (4), vertical
			    // line (1), horizontal line (2), cell (3), and otherwise nothing (0).
			    int mm=getStickerNumberAtPoint(pp1);
				if (mm >= 0){
					touchInWhat=4;
					touchInNum=mm;
				} else {
					mm = getVLineNumberAtPoint(pp1);
					if (mm >= 0){
						touchInWhat = 1;
						touchInNum = mm;
						refreshMe();
						for (CustomImageView img:_imageViews) {
							img.scaleImageToFitFrame();

						}
					} else {
						mm = getHLineNumberAtPoint(pp1);
						if (mm >= 0){
							touchInWhat = 2;
							touchInNum = mm;
							refreshMe();
							for (CustomImageView img:_imageViews) {
								img.scaleImageToFitFrame();

							}
						}
						else {
							mm = getImageNumberAtPoint(pp1);
							if (mm >= 0) {
								touchInWhat = 3;
								touchInNum = mm;
							} else{
								touchInWhat = 0;
								touchInNum = mm;
							}
						}
					}
				}
			}
			// Sends the touch-down to the chosen cell's view, or starts moving the chosen sticker.
			if (touchInWhat==3)
				_imageViews.get(touchInNum).processTouchEvent(event);
			else if (touchInWhat==4)
			    initMovingCurrSticker(event);

			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			if (touchInWhat==3) 
				_imageViews.get(touchInNum).processTouchEvent(event);
			else if (touchInWhat==1) {
				resetCurrVLine(event.getX(),event.getY());
				refreshMe();
				for (CustomImageView img:_imageViews) {
					img.scaleImageToFitFrame();

				}
			}else if (touchInWhat==2) {
				resetCurrHLine(event.getX(),event.getY());
				refreshMe();
				for (CustomImageView img:_imageViews) {
					img.scaleImageToFitFrame();

				}
			}else if (touchInWhat==4) 
				movingCurrSticker(event);

			// Clearing the target here makes the shared dispatch below do nothing for an up event.
			touchInWhat=0; 
			
			break;
		default:
			break;
		}
		// Runs for every event, including moves that reach the default case. This is where line
		// drags, cell gestures and sticker moves continue.
		if (touchInWhat==3) 
			_imageViews.get(touchInNum).processTouchEvent(event);
		else if (touchInWhat==1) {
			resetCurrVLine(event.getX(),event.getY());
			refreshMe();
			for (CustomImageView img:_imageViews) {
				img.scaleImageToFitFrame();

			}
		}else if (touchInWhat==2) {
			resetCurrHLine(event.getX(),event.getY());
			refreshMe();
			for (CustomImageView img:_imageViews) {
				img.scaleImageToFitFrame();

			}
		}else if (touchInWhat==4) 
		    movingCurrSticker(event);
		
		// Storing this position makes the next event's line move an increment from here rather
		// than from the first touch.
		mPrevMoveX=(int) event.getX();
	    mPrevMoveY=(int) event.getY();
		}
		}
		return true;
	}
	
	@Override
	public void refreshIfLostImage(){
		// If any slot with a stored URI has a view that has lost its drawable, every bitmap is
		// recycled and every slot is cleared. The grid is then rebuilt with empty cells.
		int cnt=getImageListSize();
		boolean needReset=false;
		for (int i=0;i<cnt;i++){
			if (WorkSpace.imageUris[i]!=null)
				if ((_imageViews.get(i)!=null) &&
					(_imageViews.get(i).getDrawable()==null)) {
					needReset=true;
					break;
				}
		}

		if (needReset){
			for (int i=0;i<WorkSpace.imageBitmaps.length;i++) {
				Bitmap oldBitmap=WorkSpace.imageBitmaps[i];
				// The view lets go of the bitmap before recycle is called on it.
				setImageBitmap(null,i); //release image view
				if (oldBitmap!=null)
					oldBitmap.recycle();
				WorkSpace.imageBitmaps[i] = null;
				WorkSpace.imageUris[i] = null;
			}
			setGridNumber(WorkSpace._gridNumber);
		}
	}

	void refreshMe()
	{
	if (_images!=null){
	 for (int i=0;i<_images.size();i++){
		ImageDescription im=_images.get(i);
		CustomImageView v=_imageViews.get(i);
		im.calcRealMargins(WorkSpace.width, WorkSpace.height, 
				WorkSpace.lineThinkness, _vLines, _hLines);

		// Each cell view fills its parent, and the computed margins inset it to its cell.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		 lp.setMargins((int)im.fLeftM, (int)im.fTopM, (int)im.fRightM, (int)im.fBottomM);
		 v.setLayoutParams(lp);

		}
	}
	if (WorkSpace.shadowSize>0)
		resetShadow();
	}

	

	void resetShadow() {
		// Shadow shapes are drawn at 200x200 and scaled per axis. For example, width 1000 gives kw
		// 0.2, so a left margin of 100 px becomes 20.
		int SQ=200;//Size of big downsampled image
		float kw=(float)SQ/WorkSpace.width, kh=(float)SQ/WorkSpace.height;
		Bitmap smallImage=Bitmap.createBitmap(SQ, SQ, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(smallImage);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		 
		canvas.drawARGB(0,0,0,0);
		paint.setColor(0xFF7C7C7C);
		paint.setStyle(Paint.Style.FILL);

		for (int i=0;i<_images.size();i++)
			canvas.drawRoundRect(new RectF(kw*_images.get(i).fLeftM, kh*_images.get(i).fTopM, 
										SQ-_images.get(i).fRightM*kw, SQ-_images.get(i).fBottomM*kh), 
					WorkSpace.cornerRadius*kw, WorkSpace.cornerRadius*kh, paint);
		
		// highlightImage turns the small mask into the shadow bitmap using shadowSize, and that
		// bitmap becomes the shadow layer's background.
		Bitmap bigImage=WorkSpace.highlightImage(smallImage, WorkSpace.shadowSize);
		

		this.layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), bigImage));
		
	}
	@Override
	public void setCornerRadious(float r){
		WorkSpace.cornerRadius=r;
		if (_imageViews!=null)
			for (CustomImageView img:_imageViews)
				img.setCornerRadius(WorkSpace.cornerRadius);
		
		if (WorkSpace.shadowSize>0)
			resetShadow();
	}
	@Override
	public void setGridNumber(int number){
		// Replaces all cell and line descriptions. Cell views are recreated from the stored
		// bitmaps in order, so slot i goes into cell i.
		WorkSpace._gridNumber=number;
		_images=ImageDescription.getImagesForSimpleGrid(WorkSpace._gridNumber);
		_vLines=LineDescription.getVLinesForSimpleGrid(WorkSpace._gridNumber);
		_hLines=LineDescription.getHLinesForGrid(WorkSpace._gridNumber);
		
		layerImages.removeAllViews();
		_imageViews.clear();
		
		if (_images!=null){
			for (int i=0;i<_images.size();i++){
				CustomImageView v=new CustomImageView(getContext());
				v.setImageBitmap(WorkSpace.imageBitmaps[i]);
				_imageViews.add(v);
				layerImages.addView(v);
			}
		}
		refreshMe();
		// Reapplies the corner radius to the new views, which also redraws the shadow when one is
		// set.
		setCornerRadious(WorkSpace.cornerRadius);
	}
	@Override
	public void setImageBitmap(Bitmap bb, int number){
		// Slots past the current number of cells are ignored, so the bitmap is not stored.
		if (number<_imageViews.size()){
			WorkSpace.imageBitmaps[number]=bb;
			_imageViews.get(number).setImageBitmap(bb);
		}
	}
	
	@Override
	public void setLineThickness(float f){
		WorkSpace.lineThinkness=f;
		refreshMe();
		for (CustomImageView img:_imageViews) {
			img.scaleImageToFitFrame();

		}
	}
	@Override
	public void setShadowSize(float shadow){
		// Zero or negative turns the shadow off and removes its background.
		if (shadow<=0){
			WorkSpace.shadowSize=0;
			this.layerShadow.setBackgroundDrawable(null);
		}
		else{
			WorkSpace.shadowSize=shadow;
			resetShadow();
		}
	}

	@Override
	public void setSize(int _width, int _height){
		RelativeLayout.LayoutParams lp =
			    new RelativeLayout.LayoutParams(_width,_height);
		// Fixes the view at the given size, centred in its parent, before the shared width and
		// height are updated and the margins are recomputed.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		this.setLayoutParams(lp);
		
		WorkSpace.width=_width;WorkSpace.height=_height;
		refreshMe();
	}
}

/*
 * Shows a collage editor that paints, in order, a repeating texture, a centred base bitmap, grid
 * blocks holding photos, stickers and text, and free-hand brush strokes, all clipped to a frame
 * rectangle. Callers add blocks with init and stickers or text with initStickerOrText, then call
 * the matching load method so the newest item is laid out. In free-hand mode onTouchEvent builds
 * one Drawing per gesture from the brush settings copied in setDrawingObject, and commits it to an
 * undo list on lift. Otherwise touches are passed to CustomTouch, and this view answers its
 * CommonListener callbacks to find, read and move objects. Lifting a dragged block over another
 * block swaps their images.
 */
package com.dranevex.collage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.collage.filter.Constant;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.genericbrushstyles.Basic1View;
import com.dranevex.drawlib.genericbrushstyles.Basic2View;
import com.dranevex.drawlib.genericbrushstyles.Basic3View;
import com.dranevex.drawlib.genericbrushstyles.Basic4View;
import com.dranevex.drawlib.genericbrushstyles.Basic5View;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;
import com.dranevex.drawlib.genericbrushstyles.GenericCircleEffectClass;
import com.dranevex.drawlib.genericbrushstyles.GradientBrush;
import com.dranevex.drawlib.genericbrushstyles.HeartEffectGenericClass;
import com.dranevex.drawlib.genericbrushstyles.MultipleStrokeGenericClass;
import com.dranevex.drawlib.genericbrushstyles.NeonBrush;
import com.dranevex.drawlib.genericbrushstyles.RainbowView;
import com.dranevex.drawlib.genericbrushstyles.SlicedGenericClass;
import com.dranevex.drawlib.genericbrushstyles.Special_Brush_2;
import com.dranevex.drawlib.genericbrushstyles.StarEffectGenericClass;
import com.dranevex.drawlib.genericbrushstyles.ThickBrushGenericClass;
import com.dranevex.drawlib.genericbrushstyles.TriangleBrush;
import com.dranevex.drawlib.genericbrushstyles.TrianglePathEffectGenericClass;

import java.util.ArrayList;
import java.util.List;

/**
 * As the CommonListener, this view reports which object lies under a finger and what its transform
 * is, and stores the new transform it is given.
 */
@SuppressLint("NewApi")
public class StickerViewCollection extends View implements CustomTouch.CommonListener {
	/**
	 * Paint for the single path field; onTouchDown rebuilds it, so it picks up the current
	 * drawColor and strokeWidth.
	 */
	public Paint drawPaint;
	/**
	 * Base image drawn centred under everything else; its size also sets the crop in
	 * getSavedBitmap. It is recycled when replaced or when the view is detached.
	 */
	private Bitmap mbitmap;
	private Context mContext;
	/**
	 * Layer entries are matched to blocks by position; delete and rearrange keep them in step with
	 * mImages.
	 */
	private ArrayList<Layer> mLayers = new ArrayList<Layer>();
	/**
	 * Grid blocks in draw order: later entries are painted over earlier ones and are hit-tested
	 * first.
	 */
	private ArrayList<GridBlockInfo> mImages = new ArrayList<GridBlockInfo>();
	/**
	 * Mixed TextObject and ImageObject items drawn above all blocks; onDraw casts every entry that
	 * is not a TextObject to ImageObject.
	 */
	private ArrayList<Object> mStickersAndText = new ArrayList<Object>();
	private CustomTouch multiTouchController;
	/**
	 * Copy of the latest touch point from the controller, read by the debug overlay.
	 */
	private CustomTouch.PointInfo currTouchPoint;
	/**
	 * While true, onDraw adds touch circles whenever a finger is down.
	 */
	private boolean mShowDebugInfo = true;

	/**
	 * Control point grabbed on ACTION_DOWN; non-null while a resize gesture is in progress.
	 */
	private ControlPoint selectedControlPoint = null;
	/**
	 * Block chosen by selectObject, onDoubleTap or onLongClick; only its four control points are
	 * tested for resizing.
	 */
	private GridBlockInfo selectedBlock = null;
	public String mUrl;
	/**
	 * Bit flags tested against mUIMode in getPositionAndScale; trackballClicked cycles mUIMode
	 * through 0, 1 and 2, so the two bits are never set together.
	 */
	private static final int UI_MODE_ROTATE = 0x01;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 0x02;
	private int mUIMode = UI_MODE_ROTATE;
	private Paint mPaint = new Paint();
	/**
	 * Last finger position in whole pixels; handleResize measures each move from it.
	 */
	int lastX;
	int lastY;
	/**
	 * Set when ACTION_DOWN hits a control point; only setResizeMode sets it back to false.
	 */
	private boolean isResizeMode = false;
	/**
	 * Last view-wide corner angle and padding; the setters apply only the change from these values
	 * to each block.
	 */
	private int cornerAngle;
	private int padding;
	private boolean isFreHandDrawMode;
	/**
	 * Redo stack: strokes removed by undo. It is cleared whenever a new stroke is committed.
	 */
	private ArrayList<Drawing> undonePaths = new ArrayList<Drawing>();
	/**
	 * Committed strokes, drawn in order; undo takes from the end.
	 */
	private List<Drawing> mListDrawing = new ArrayList<Drawing>();
	/**
	 * Previous finger position, used to smooth path with quadratic segments.
	 */
	private float mOldX;
	private float mOldY;
	public Path path = new Path();
	private int drawColor = Color.WHITE;
	private int strokeWidth = 10;
	/**
	 * Stroke of the current gesture; null between gestures.
	 */
	private Drawing mDrawing;
	/**
	 * Brush id copied by setDrawingObject and matched against BrushPreset ids on ACTION_DOWN.
	 */
	private int mBrushType;
	public boolean isSaveClicked;
	private ClickListener mCLickListener;

	// common paint variable
	private int color;
	/**
	 * Circle radius and alpha copied from the brush template; radius goes only to the circle
	 * brush, alpha only to the gradient, neon, dash, triangle and special brushes.
	 */
	private float radius;
	private int alpha;

	/**
	 * Clip for everything in onDraw, held by reference, so changes to the caller's RectF show on
	 * the next draw.
	 */
	private RectF rectFrameClip = new RectF();
	/**
	 * Tiled texture painted before the zoom is applied, bounded by setDrawableTextureBounds.
	 */
	private BitmapDrawable drawableTexture;
	private List<ControlPoint> selectedControlPoints;

	/**
	 * Smallest block size in pixels; a resize that goes below it is rolled back.
	 */
	private float minimumWidth = 50;
	private float minimumHeight = 50;

	/**
	 * Zoom applied around the canvas centre to the base image, blocks, stickers and text, but not
	 * to the texture or strokes.
	 */
	private float scaleFactore = 1;

	/**
	 * Each constructor chains to the three-argument one, which creates the touch controller and
	 * the paint; this one also sets a black background.
	 */
	public StickerViewCollection(Context context) {
		this(context, null);
		mContext = context;
		if (Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		this.setBackgroundColor(Color.BLACK);
	}

	public StickerViewCollection(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
		if (Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public StickerViewCollection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// The controller is given this view, which answers its CommonListener callbacks.
		multiTouchController = new CustomTouch(this);
		currTouchPoint = new CustomTouch.PointInfo();
		if (Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		initDrawingPaint();

	}

	private void drawTexture(Canvas pCanvas) {
		if (drawableTexture != null) {
			drawableTexture.draw(pCanvas);
		}
	}

	/**
	 * Called when a touch lands away from every control point, so no block stays marked active.
	 */
	public void deActivateAllItems() {
		for (GridBlockInfo grid : mImages) {
			grid.setActive(false);
		}
		invalidate();
	}

	/**
	 * Swaps in a new empty list; block bitmaps are not recycled and layers are left as they are.
	 */
	public void removeAllGridBlocks() {
		mImages = new ArrayList<GridBlockInfo>();
	}

	/*
	 * Loads the last block centred at the given point, scaled to fill its boundary.
	 */
	public void loadImages(Context context, float dx, float dy, RectF imageBoundary) {
		// Needs at least one block; an empty list fails on index -1.
		Resources res = context.getResources();
		int size = mImages.size();
		if (mImages.get(size - 1) instanceof GridBlockInfo) {
			RectF rect = mImages.get(size - 1).getRectBoundry();
			float width = mImages.get(size - 1).getBitmap().getWidth();
			float height = mImages.get(size - 1).getBitmap().getHeight();

			// Cover scale: fit the width, and if the height then falls short, fit the height
			// instead. Example: boundary 300x200, bitmap 600x200 gives 0.5 and a height of 100, so
			// the scale becomes 1 and the 600x200 image covers the boundary, overflowing in width.
			float scale = rect.width() / width;

			if (height * (scale) < rect.height()) {
				scale = rect.height() / height;
			}
			mImages.get(size - 1).load(res, dx, dy, scale);
		}
	}

	/**
	 * With lastPos the final block is loaded. Otherwise the first sticker block is loaded, or the
	 * final block when no block is a sticker.
	 */
	public void loadImages(Context context, boolean lastPos) {
		Resources res = context.getResources();
		int size = mImages.size();
		if (lastPos) {
			if (mImages.get(size - 1) instanceof GridBlockInfo) {
				mImages.get(size - 1).load(res);
			}
		} else {

			// With an empty list the loop does nothing; the lastPos branch instead fails on index
			// -1.
			for (int i = 0; i < mImages.size(); i++) {
				if (mImages.get(i) instanceof GridBlockInfo) {
					if (mImages.get(i).isSticker() || mImages.size() == i + 1) {
						mImages.get(i).load(res);
						break;
					}
				} else {
					if (mImages.size() == i + 1) {
						((ImageObject) mImages.get(i == 0 ? i : i - 1)).load(res);
						break;
					}
				}
			}

		}
	}

	/**
	 * Appends above all earlier stickers and text; loadText or loadStickerOrText must follow to
	 * lay the item out.
	 */
	public void initStickerOrText(Object object) {
		mStickersAndText.add(object);
	}

	/**
	 * Loads only the final entry, and only when it is a TextObject, fitting it to imageBoundary
	 * with the view's own resources.
	 */
	public void loadText(Context context, boolean lastPos, RectF imageBoundary) {
		context.getResources();
		for (int i = 0; i < mStickersAndText.size(); i++) {
			if (mStickersAndText.get(i) instanceof TextObject) {
				if (mStickersAndText.size() == i + 1) {
					((TextObject) mStickersAndText.get(i)).load(getResources(), imageBoundary);
					break;
				}
			}
		}

	}

	/**
	 * widthHeight must hold at least two values, width then height. Items are loaded at scale 1.
	 */
	public void loadStickerOrText(Context context, boolean lastPos, int[] widthHeight) {
		Resources res = context.getResources();
		int size = mStickersAndText.size();
		// With lastPos the final entry is loaded if it is an ImageObject; otherwise only a final
		// entry that is a sticker ImageObject is loaded.
		if (lastPos) {
			if (mStickersAndText.get(size - 1) instanceof ImageObject) {
				((ImageObject) mStickersAndText.get(size - 1)).load(res,
						widthHeight[0], widthHeight[1], 1.0f);
			}
		} else {

			for (int i = 0; i < mStickersAndText.size(); i++) {
				if (mStickersAndText.get(i) instanceof ImageObject) {
					if (((ImageObject) mStickersAndText.get(i)).isSticker()) {
						if (mStickersAndText.size() == i + 1) {
							((ImageObject) mStickersAndText.get(i)).load(
									res, widthHeight[0], widthHeight[1], 1.0f);
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * This method is used to initialized the parameter for the drawing paint.
	 */
	private void initDrawingPaint() {

		// initializing the value of paint variable
		drawPaint = new Paint();
		drawPaint.setStrokeWidth(strokeWidth);
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setColor(drawColor);
	}

	/**
	 * This method checks whether the currently resized block is valid or not.
	 * 
	 * @param grid
	 *            -:currently resized block reference
	 * @return:whether block is valid or not
	 */
	private boolean isResizeInvalid(GridBlockInfo grid) {
		boolean isResizeInvalid = false;
		for (GridBlockInfo block : mImages) {
			// && binds tighter than ||, so the block fails if it overlaps another block, or, on
			// any pass, is narrower or shorter than the minimum. RectF.intersects ignores
			// rectangles that only share an edge, so blocks may touch. With an empty mImages the
			// loop never runs and the result is false.
			if (grid != block && RectF.intersects(block.rectBoundry, grid.rectBoundry)
					|| grid.rectBoundry.width() < minimumWidth
					|| grid.rectBoundry.height() < minimumHeight) {
				isResizeInvalid = true;
				break;
			}
		}
		return isResizeInvalid;
	}

	/**
	 * Corners are tested in order 1 to 4, so where two overlap the lower-numbered one wins. The
	 * result is null when no block is selected.
	 */
	private ControlPoint getTouchPoint(MotionEvent event) {
		if (selectedBlock != null) {
			if (selectedBlock.controlPoint1.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint1;
			} else if (selectedBlock.controlPoint2.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint2;
			} else if (selectedBlock.controlPoint3.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint3;
			} else if (selectedBlock.controlPoint4.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint4;
			}
		}
		return null;

	}

	/**
	 * ACTION_DOWN decides between resizing and deselecting; ACTION_UP finishes a block drag.
	 */
	private void handleCommonTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			selectedControlPoint = getTouchPoint(event);
			if (selectedControlPoint != null) {
				isResizeMode = true;
			} else {
				deActivateAllItems();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// draggingObject is set by setPositionAndScale while a block moves; clearing it here
			// ends the drag so the swap check runs once.
			if (draggingObject != null) {
				detectExchangeBlock(draggingObject, (int) event.getX(), (int) event.getY());
				draggingObject = null;
			}
		}
	}

	/**
	 * ACTION_DOWN and every action other than MOVE and UP land in default, restart the path, then
	 * fall into the move step. Example: a down at (5,5) gives moveTo(5,5) then quadTo(5,5,5,5), a
	 * zero-length segment.
	 */
	private void handleFreeHandDrawing(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			break;
		default:
			onTouchDown(event);
			// falls through
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		}
		this.onTouchUp(event);
	}

	/**
	 * Starts a new stroke on path, discarding the previous one.
	 */
	private void onTouchDown(MotionEvent event) {
		initDrawingPaint();
		path.reset();
		path.moveTo(event.getX(), event.getY());
		mOldX = event.getX();
		mOldY = event.getY();

	}

	private void onTouchMove(MotionEvent event) {
		// The curve ends at the midpoint and uses the old point as its control point, which rounds
		// corners. Example: old (10,20), new (30,40) ends at (20,30).
		float cX = (event.getX() + mOldX) / 2;
		float cY = (event.getY() + mOldY) / 2;
		path.quadTo(mOldX, mOldY, cX, cY);
		mOldX = event.getX();
		mOldY = event.getY();
	}

	private void onTouchUp(MotionEvent event) {

	}

	/**
	 * Always consumes the event and repaints. ACTION_MOVE needs selectedControlPoint and
	 * selectedBlock to be set.
	 */
	private boolean handleResize(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			// Moves the grabbed corner by the integer delta since the last event, then rebuilds
			// the block from its control points.
			selectedControlPoint.offsetControlPoint(((int) event.getX() - lastX),
					((int) event.getY() - lastY));
			selectedBlock.updateBlock();
			// undo the offset when the resized block becomes invalid
			if (isResizeInvalid(selectedBlock)) {
				selectedControlPoint.offsetControlPoint(-((int) event.getX() - lastX),
						-((int) event.getY() - lastY));
				selectedBlock.updateBlock();
			}

			// The last position is stored as an int, and each move's offset is taken between
			// truncated points, so no fraction is added twice. After a rejected move it is still updated, so the next
			// delta starts from the current finger position.
			lastX = (int) event.getX();
			lastY = (int) event.getY();

			break;
		default:

			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Only the view-wide value is zeroed, so the next setBlockPadding adds its full value to each
	 * block's own padding.
	 */
	public void resetPadding() {
		padding = 0;
	}

	/**
	 * Also sets the width used for brushes created on the next ACTION_DOWN, until setDrawingObject
	 * replaces it.
	 */
	public void setBrushSize(int brushSize) {
		strokeWidth = brushSize;
		drawPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setDrawColor(int drawColor) {
		this.drawColor = drawColor;
		drawPaint.setColor(this.drawColor);
		invalidate();
	}

	/**
	 * The previous bitmap is recycled, so callers must not keep drawing it.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
			System.gc();
		}

		mbitmap = bitmap;
		invalidate();
	}

	public void setBlockPadding(int padding) {

		// Only the change is applied, so per-block offsets survive. Example: view padding 4 to 10
		// gives a diff of 6, and a block at 7 becomes 13.
		int diff = padding - this.padding;
		for (int i = 0; i < mImages.size(); i++) {
			if (mImages.get(i) instanceof GridBlockInfo) {
				mImages.get(i).setPadding(mImages.get(i).getPadding() + diff);

			}
		}
		this.padding = padding;
	}

	/**
	 * Same delta rule as setBlockPadding: each block's angle moves by the change in the view-wide
	 * angle.
	 */
	public void setCornerAngle(int cornerAngle) {
		int diff = cornerAngle - this.cornerAngle;
		for (int i = 0; i < mImages.size(); i++) {
			if (mImages.get(i) instanceof GridBlockInfo) {
				mImages.get(i).setCornerAngle(mImages.get(i).getCornerAngle() + diff);
			}
		}
		this.cornerAngle = cornerAngle;
	}

	/**
	 * This and setOnLongClickListener write the same field, so the last listener set wins.
	 */
	public void setOnButtonClickListener(ClickListener objectListener) {
		this.mCLickListener = objectListener;
	}

	/**
	 * Overloads View's method by parameter type; it does not register a platform long-press
	 * listener.
	 */
	public void setOnLongClickListener(ClickListener objectListener) {
		this.mCLickListener = objectListener;
	}

	/**
	 * The argument must be a Drawing, or the cast throws. Only its settings are kept.
	 */
	public void setDrawingObject(Object obejct) {
		mDrawing = (Drawing) obejct;
		this.color = mDrawing.getColor();
		this.strokeWidth = mDrawing.getStrokeWidth();
		this.radius = mDrawing.getRadius();
		this.alpha = mDrawing.getAlpha();
		this.mBrushType = mDrawing.getBrushType();
		// Clearing it ensures the template is never drawn as a live stroke.
		mDrawing = null;
	}

	public void setFreHandDrawMode(boolean isFreHandDrawMode) {
		this.isFreHandDrawMode = isFreHandDrawMode;
	}

	/**
	 * Removes only the first matching sticker or text entry.
	 */
	public void delete(Object object) {
		mStickersAndText.remove(object);
		invalidate();
	}

	public void delete(GridBlockInfo grid) {
		mImages.remove(grid);
		// Removes the first layer whose position equals the block's position.
		for (int i = 0; i < this.getLayers().size(); i++) {
			if (this.getLayers().get(i).getPosition() == grid.getPosition()) {
				this.getLayers().remove(i);
				break;
			}
		}
		invalidate();
	}

	/**
	 * The block is moved to toIndex. The first getLayers().size() blocks and layers are then
	 * renumbered by index, so there must not be more layers than blocks.
	 */
	public void rearrange(int currentLayerIndex, int toIndex, GridBlockInfo grid) {
		mImages.remove(grid);
		mImages.add(toIndex, grid);
		for (int i = 0; i < this.getLayers().size(); i++) {
			mImages.get(i).setPosition(i);
			this.getLayers().get(i).setPosition(i);
		}
		invalidate();
	}

	/**
	 * The bitmap is recycled before removal, and no repaint is requested.
	 */
	public void removeImageObject(Object object) {
		((GridBlockInfo) object).recycleBitmap();
		mImages.remove(object);
	}

	/**
	 * This method add undone path to path list if the undo is available
	 */
	public void onClickUndo() {
		if (mListDrawing.size() > 0) {
			// Moving the stroke instead of dropping it lets onClickRedo bring it back.
			undonePaths.add(mListDrawing.remove(mListDrawing.size() - 1));
			invalidate();
		}
	}

	/**
	 * This method add redone path to path list if the redo is available
	 */
	public void onClickRedo() {

		// A redo is possible only until the next stroke is committed, which clears this stack.
		if (undonePaths.size() > 0) {
			mListDrawing.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}
	}

	public int getBlockPadding() {
		return padding;
	}

	public int getCornerAngle() {
		return cornerAngle;
	}

	public boolean isResizeMode() {
		return isResizeMode;
	}

	public void setResizeMode(boolean isResize) {
		this.isResizeMode = isResize;
	}

	/**
	 * All block bitmaps and the base bitmap are recycled and the block list is emptied, so the
	 * view must be filled again before reuse.
	 */
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		if (mImages.size() > 0) {
			for (GridBlockInfo grid : mImages) {
				grid.recycleBitmap();
			}
			mImages.clear();

		}

		if (this.mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
		}
		System.gc();
	}

	/**
	 * Renders the whole view into an ARGB_8888 bitmap, then cuts out the base bitmap's area.
	 * mbitmap must be set.
	 */
	public Bitmap getSavedBitmap() {
		Bitmap b = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(b);

		this.draw(c); // draw into given canvas instead

		// Crops at the same centred offset onDraw uses. Example: a 1080x1920 view and an 800x600
		// bitmap give a crop at (140, 660) of size 800x600.
		return Bitmap.createBitmap(b, this.getWidth() / 2
				- this.mbitmap.getWidth() / 2, this.getHeight() / 2
				- this.mbitmap.getHeight() / 2, this.mbitmap.getWidth(),
				this.mbitmap.getHeight());
	}

	public void init(GridBlockInfo blockInfo) {
		if (!(blockInfo instanceof GridBlockInfo)) {
			Layer layerObject = new Layer();
			for (int i = 0; i < mImages.size(); i++) {
				if (mImages.get(i).isSticker() || mImages.size() == i + 1) {
					mImages.add(i, blockInfo);
					break;
				}
			}
			if (mImages.size() == 0) {
				mImages.add(blockInfo);
			}

			int position = 0;
			if (getLayers().size() == 0) {
				position = 0;
			} else {
				position = getLayers().size() - 1;
			}
			layerObject.setPosition(position);
			layerObject.setThumb(Bitmap.createScaledBitmap(blockInfo.getBitmap(), 50, 50,
					true));

			getLayers().add(layerObject);
		} else {
			// A non-null block is appended after all existing blocks, so it draws on top of them
			// and is hit-tested first.
			mImages.add(blockInfo);
		}

	}

	@Deprecated
	public int getStickersCount() {
		return mImages.size();
	}

	/**
	 * The list is kept by reference, so getLayers returns the caller's own list.
	 */
	public void setLayers(ArrayList<Layer> layers) {
		this.mLayers = layers;
	}

	public int getLayersCount() {
		return mLayers.size();
	}

	/**
	 * Kept by reference, not copied.
	 */
	public void setFrameClipRect(RectF frameClipRect) {
		rectFrameClip = frameClipRect;
	}

	/**
	 * Bounds come from the current view size and scale factor, so call this after layout and after
	 * setScaleFactor.
	 */
	public void setTexture(Bitmap bitmap) {
		drawableTexture = new BitmapDrawable(this.getResources(), bitmap);
		drawableTexture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		setDrawableTextureBounds();
	}

	/**
	 * Does not repaint or refresh the texture bounds.
	 */
	public void setScaleFactor(float scaleFactore) {
		this.scaleFactore = scaleFactore;

	}

	private void setDrawableTextureBounds() {

		if (drawableTexture != null) {
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			Matrix prevScalrMatrix = new Matrix();

			// Shrinks the view rectangle by the zoom about its centre. Example: view 1000x800 at
			// scale 2 gives bounds (250,200) to (750,600).
			prevScalrMatrix.postScale(1 / scaleFactore, 1 / scaleFactore,
					rect.centerX(), rect.centerY());
			prevScalrMatrix.mapRect(rect);
			drawableTexture.setBounds((int) (rect.left), (int) (rect.top),
					(int) (rect.right), (int) (rect.bottom));
		}
	}

	private void loadGridBlockInfo(Resources res, GridBlockInfo block) {
		RectF rect = block.getRectBoundry();
		float width = block.getBitmap().getWidth();
		float height = block.getBitmap().getHeight();

		// Same cover scale as loadImages: width fit first, height fit if the height would fall
		// short.
		float scale = rect.width() / width;

		if (height * (scale) < rect.height()) {
			scale = rect.height() / height;
		}

		// firstLoad is set before load so the block is laid out centred on its boundary with the
		// new scale.
		block.firstLoad=true;
		block.load(res, rect.centerX(), rect.centerY(), scale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		// The clip set here stays in place until the final restore, so nothing is painted outside
		// the frame.
		canvas.clipRect(rectFrameClip);

		
		drawTexture(canvas);
		
		canvas.save();
		// Zoom pivots on the canvas centre, so centred content stays centred.
		canvas.scale(scaleFactore, scaleFactore, canvas.getWidth() / 2,
				canvas.getHeight() / 2);

		int size = mImages.size();

		if (mbitmap != null) {
			// Integer division centres the bitmap to whole pixels.
			canvas.drawBitmap(mbitmap, (this.getWidth() / 2 - mbitmap.getWidth() / 2),
					(this.getHeight() / 2 - mbitmap.getHeight() / 2), null);
		}

		for (int i = 0; i < size; i++) {
			mImages.get(i).draw(canvas);
		}

		for (int i = 0; i < mStickersAndText.size(); i++) {
			if (mStickersAndText.get(i) instanceof TextObject) {
				((TextObject) mStickersAndText.get(i)).draw(canvas);
			} else {
				((ImageObject) mStickersAndText.get(i)).draw(canvas);
			}
		}

		// Strokes are drawn after this restore, unzoomed, in the same coordinates as the touch
		// events that made them.
		canvas.restore();
		for (Drawing drw : mListDrawing) {
			drw.onDrawBrush(canvas);
		}

		if (mDrawing != null) {
			mDrawing.onDrawBrush(canvas);
		}

		// The legacy path is painted above all strokes with drawPaint.
		canvas.drawPath(path, drawPaint);
		if (mShowDebugInfo)
			printOnScreen(canvas);

		canvas.restore();
	}

	/**
	 * Draws only while a finger is down: a circle per point, up to two points, and a line when
	 * there are two.
	 */
	private void printOnScreen(Canvas canvas) {
		if (!currTouchPoint.isDown()) {
			return;
		}
		mPaint.setColor(0xff00ff00);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		final float scaleFactor = 20;
		float xs[] = currTouchPoint.getXs();
		float ys[] = currTouchPoint.getYs();
		float pressures[] = currTouchPoint.getPressures();
		final int n = Math.min(currTouchPoint.getNumTouchPoints(), 2);
		for (int i = 0; i < n; i++) {
			float x = xs[i];
			float y = ys[i];
			float pressure = pressures[i];
			// Radius is pressure times 40. Example: pressure 0.5 gives 20 px.
			canvas.drawCircle(x, y, pressure * scaleFactor * 2, mPaint);
		}
		if (n == 2) {
			mPaint.setStrokeWidth(2);
			canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
		}
	}

	public ArrayList<GridBlockInfo> getImages() {
		return mImages;
	}

	@Override
	public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {
		float x = touchPoint.getX();
		float y = touchPoint.getY();

		// Stickers and text are searched from last to first, the reverse of draw order, so the
		// topmost item wins and any of them beats a block.
		for (int i = mStickersAndText.size() - 1; i >= 0; i--) {
			Object object = mStickersAndText.get(i);
			if (object instanceof TextObject) {
				if (((TextObject) object).containsPoint(x, y)) {
					return object;
				}
			} else if (object instanceof ImageObject) {
				if (((ImageObject) object).containsPoint(x, y))
					return object;
			}
		}

		// Blocks are searched from last to first; null means nothing is under the point.
		for (int i = mImages.size() - 1; i >= 0; i--) {
			Object object = mImages.get(i);
			if (object instanceof GridBlockInfo) {
				if (((GridBlockInfo) object).isTouch(x, y)) {
					return object;
				}
			}
		}
		return null;
	}

	@Override
	public boolean setPositionAndScale(Object object, ImageObject.PositionAndScale newImgPosAndScale,
			CustomTouch.PointInfo touchPoint) {
		// Stored for the debug overlay.
		currTouchPoint.set(touchPoint);

		boolean ok = false;
		if (object instanceof TextObject) {
			ok = ((TextObject) object).setPos(newImgPosAndScale);
		} else if (object instanceof GridBlockInfo) {
			// Remembering the block lets the ACTION_UP handler swap images when the finger lifts
			// over another block.
			draggingObject = (GridBlockInfo) object;
			ok = draggingObject.setPos(newImgPosAndScale);
		} else if (object instanceof ImageObject) {
			ok = ((ImageObject) object).setPos(newImgPosAndScale);
		}
		invalidate();
		return ok;
	}

	@Override
	public void selectObject(Object object, CustomTouch.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (object instanceof GridBlockInfo) {
			// Only a block changes the selection; selecting a sticker or text leaves the previous
			// block selected.
			selectedBlock = (GridBlockInfo) object;
		}

		// A ClickListener must be set before the first touch selects an object; a lift is no click.
		if (touchPoint.isDown())
			mCLickListener.onClickListener(object, touchPoint);
		invalidate();
	}

	@Override
	public void getPositionAndScale(Object object, ImageObject.PositionAndScale objPosAndScaleOut) {
		if (object instanceof TextObject) {
			TextObject aText = (TextObject) object;
			float x = aText.getCenterX();
			float y = aText.getCenterY();
			// Values by mode: 1 gives fixedAspectRatio true, fixedScale false, fixedAngle true; 2
			// gives false, true, false; 0 gives true, false, false. The single scale is the mean
			// of both axes, so 1.0 and 2.0 give 1.5.
			boolean fixedAspectRatio = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
			float scale = (aText.getScaleX() + aText.getScaleY()) / 2.0f;
			boolean fixedScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
			float scaleX = aText.getScaleX();
			float scaleY = aText.getScaleY();
			boolean fixedAngle = (mUIMode & UI_MODE_ROTATE) != 0;
			float angle = aText.getAngle();
			objPosAndScaleOut.set(x, y, fixedAspectRatio, scale, fixedScale, scaleX,
					scaleY, fixedAngle, angle);
		} else if (object instanceof ImageObject) {
			ImageObject aImage = (ImageObject) object;
			float x = aImage.getCenterX();
			float y = aImage.getCenterY();
			boolean fixedAspectRatio = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
			float scale = (aImage.getScaleX() + aImage.getScaleY()) / 2.0f;
			boolean fixedScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
			float scaleX = aImage.getScaleX();
			float scaleY = aImage.getScaleY();
			boolean fixedAngle = (mUIMode & UI_MODE_ROTATE) != 0;
			float angle = aImage.getAngle();
			objPosAndScaleOut.set(x, y, fixedAspectRatio, scale, fixedScale, scaleX,
					scaleY, fixedAngle, angle);
		} else if (object instanceof GridBlockInfo) {
			GridBlockInfo aImage = (GridBlockInfo) object;
			float x = aImage.getCenterX();
			float y = aImage.getCenterY();
			boolean fixedAspectRatio = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
			float scale = (aImage.getScaleX() + aImage.getScaleY()) / 2.0f;
			boolean fixedScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
			float scaleX = aImage.getScaleX();
			float scaleY = aImage.getScaleY();
			boolean fixedAngle = (mUIMode & UI_MODE_ROTATE) != 0;
			float angle = aImage.getAngle();
			objPosAndScaleOut.set(x, y, fixedAspectRatio, scale, fixedScale, scaleX,
					scaleY, fixedAngle, angle);
		}
	}

	/**
	 * Switches UI mode.
	 */
	public void trackballClicked() {
		// Starting from 1, clicks give 2, 0, then 1 again.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	/**
	 * Block being dragged, from its first setPositionAndScale until the ACTION_UP that ends the
	 * drag.
	 */
	private GridBlockInfo draggingObject;

	/**
	 * Selects the block or clears the selection, then notifies the listener, which must be set.
	 */
	@Override
	public void onDoubleTap(Object object, CustomTouch.PointInfo touchPoint) {
		if (object instanceof GridBlockInfo) {
			selectedBlock = (GridBlockInfo) object;
		} else {
			selectedBlock = null;
		}
		mCLickListener.onDoubletapListener(object, touchPoint);

	}

	@Override
	public void onLongClick(Object object, CustomTouch.PointInfo touchPoint) {
		if (object instanceof GridBlockInfo) {
			selectedBlock = (GridBlockInfo) object;
		} else {
			selectedBlock = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		// Free-hand mode consumes every event and repaints. The other mode lets the controller
		// decide. getAction is not masked, so pointer-down and pointer-up events reach only the
		// default branches.
		if (isFreHandDrawMode) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each gesture gets a fresh brush with the copied color and width. An unknown
				// brush id leaves mDrawing null, so the rest of the gesture is ignored.
				if (mBrushType == BrushPreset.ID_THICK_BRUSH) {
					mDrawing = new ThickBrushGenericClass();

					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_SLICED_BRUSH) {
					mDrawing = new SlicedGenericClass();

					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_TRIANGLE_RANDOM) {
					mDrawing = new TrianglePathEffectGenericClass();

					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_MULTIPLE_STROKE_BRUSH) {
					mDrawing = new MultipleStrokeGenericClass();

					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_STAR) {
					// Star and heart brushes are given the view size.
					mDrawing = new StarEffectGenericClass(getWidth(), getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_HEART) {
					mDrawing = new HeartEffectGenericClass(getWidth(), getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_CIRCLE) {
					// Only the circle brush takes the radius.
					mDrawing = new GenericCircleEffectClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setRadius(radius);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_BASIC_1) {
					mDrawing = new Basic1View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_BASIC_2) {
					mDrawing = new Basic2View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_BASIC_3) {
					mDrawing = new Basic3View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_BASIC_4) {
					mDrawing = new Basic4View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_BASIC_5) {
					mDrawing = new Basic5View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_RAINBOW) {
					mDrawing = new RainbowView();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_GRADIENT) {
					// Gradient, neon, dash, triangle and special brushes also take the alpha.
					mDrawing = new GradientBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_NEON) {
					mDrawing = new NeonBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_DASH) {
					mDrawing = new DashBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_TRIANGLE) {
					mDrawing = new TriangleBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_SPECIAL_2) {
					// This brush needs a Context and is the only one given a round cap.
					mDrawing = new Special_Brush_2(mContext);
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.setBrushCap(Paint.Cap.ROUND);
					mDrawing.onTouch(event);
				}

				break;
			// Moves add to the live stroke only after a recognised ACTION_DOWN.
			case MotionEvent.ACTION_MOVE:
				if (mDrawing != null) {
					mDrawing.onTouch(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDrawing != null) {
					// Committing clears the redo stack. The list holds the same object, so
					// delivering ACTION_UP after the add still updates it.
					mListDrawing.add(mDrawing);
					undonePaths.clear();
					mDrawing.onTouch(event);
					mDrawing = null;
				}
				break;
			default:
				break;
			}
			this.invalidate();
			handled = true;

		} else {

			// Runs before the controller so resize and drag state are settled for this event.
			handleCommonTouch(event);
			if (isResizeMode) {
			}

			handled = multiTouchController.onTouchEvent(event);

		}
		return handled;
	}

	public ArrayList<Layer> getLayers() {
		return mLayers;
	}

	/**
	 * onClickListener fires on touch-down selection; onDoubletapListener fires on double taps.
	 */
	public interface ClickListener {
		public void onClickListener(Object object, CustomTouch.PointInfo info);

		public void onDoubletapListener(Object object, CustomTouch.PointInfo info);
	}

	/**
	 * Swaps with the first other block, in list order, whose boundary contains the lift point. The
	 * listener is told once.
	 */
	public void detectExchangeBlock(GridBlockInfo block, int x, int y) {

		for (int i = 0; i < mImages.size(); i++) {
			if (block != mImages.get(i)) {
				if (mImages.get(i).getRectBoundry().contains(x, y)) {
					exchangeBlockImage(block, mImages.get(i));
					if (draggingListener != null) {
						draggingListener.onDragging();
					}
					break;
				}
			}
		}

	}

	/**
	 * Notified after a dragged block has swapped images with another.
	 */
	public interface DraggingListener {
		public void onDragging();
	}

	private DraggingListener draggingListener;

	public void setDraggingLister(DraggingListener draggingListener) {
		this.draggingListener = draggingListener;
	}

	/**
	 * Bitmap, url, filter and effect bitmap move together between the two blocks, and each block
	 * is then reloaded to cover its own boundary.
	 */
	public void exchangeBlockImage(GridBlockInfo from, GridBlockInfo target) {
		Bitmap bitmap = from.getBitmap();
		String path = from.getUrl();
		Constant.FILTERS filter = from.getFilter();
		Bitmap effectBitmap = from.getEffectBitmap();
		// The from block's values are saved first because these setters overwrite them.
		from.setBitmap(target.getBitmap());
		from.setUrl(target.getUrl());
		from.setFilter(target.getFilter());
		from.setEffectBitmap(target.getEffectBitmap());

		loadGridBlockInfo(getResources(), from);

		target.setBitmap(bitmap);
		target.setUrl(path);
		target.setFilter(filter);
		target.setEffectBitmap(effectBitmap);
		loadGridBlockInfo(getResources(), target);
		invalidate();
	}

}

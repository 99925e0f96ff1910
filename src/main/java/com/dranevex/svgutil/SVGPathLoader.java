/*
 * Scales the shared path list in SvgToPath to the view width, centres it vertically, and builds a
 * bounding box and a hit-test region for each path. Paths, regions and boxes are kept as three
 * parallel lists with the same index order. After they are built, all three are sorted by
 * ascending bounding-box diagonal, so hit tests that scan from the front find the smallest
 * enclosing shape first. preparePathRegion must run before any hit test or containment query. The
 * Path objects are transformed in place, so each call rescales whatever the shared list holds at
 * that moment.
 */
package com.dranevex.svgutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.dranevex.collagemaker.bean.Constant;

import java.util.ArrayList;

public class SVGPathLoader {
	
	/**
	 * Index-aligned with SvgToPath.mListPath once preparePathRegion has run; each region is
	 * clipped to its own bounding box.
	 */
	private ArrayList<Region> mListRegion = new ArrayList<Region>();
	private ArrayList<RectF> mListRectF = new ArrayList<RectF>();

	/**
	 * Last index found by getSelectedPathIndex; stays -1 until a hit and keeps its value on later
	 * misses.
	 */
	private int mIndex = -1;

	private Paint mPaintPath = new Paint();

	public SVGPathLoader(Context myContext) {
		super();
		mPaintPath.setStrokeWidth(5f);
		mPaintPath.setStyle(Paint.Style.STROKE);
		mPaintPath.setColor(Color.BLACK);
	}

	public void preparePathRegion(int w, int h){
		
		mListRectF.clear();
		mListRegion.clear();
		
		Log.d("CollageMaker", "size w: "+w+", h: "+h);
		
		// Aspect ratio of the base drawing; w / ratio is the drawing's height once it is scaled to
		// the view width.
		float mDrawableRatio = (Constant.BASE_WIDTH * 1.0f / Constant.BASE_HEIGHT * 1.0f);
		
		// Vertical offset that centres the scaled drawing in the view
		float yOffset = (float) ((h - (w *  1.0f / mDrawableRatio)) / 2f);
		
		// Only widthRatio is applied below, to both axes, so the drawing keeps its aspect ratio.
		float widthRatio = w / (float)Constant.BASE_WIDTH;
		float heightRatio = h / (float)Constant.BASE_HEIGHT;
		
		for (int i = 0; i < SvgToPath.mListPath.size(); i++) {
			RectF rectf = new RectF();
			Path p = SvgToPath.mListPath.get(i);
			Matrix mScaleMatrix=new Matrix();
			// The pivot comes from an empty RectF, so it is (0,0) and scaling is about the origin
			// before the vertical shift.
			mScaleMatrix.setScale(widthRatio, widthRatio, rectf.centerX(), rectf.centerY());
			p.transform(mScaleMatrix);
			p.offset(0, yOffset);

			SvgToPath.mListPath.set(i, p);
			// Bounds are taken after scaling and offsetting, so box and region match the on-screen
			// shape.
			p.computeBounds(rectf, true);
			mListRectF.add(rectf);
			
			Region region = new Region();
            // Region.setPath needs a clip region; the float box is truncated to ints, which can
            // trim a fraction of a pixel at the edges.
            region.setPath(p, new Region((int) rectf.left,
                    (int) rectf.top, (int) rectf.right,
                    (int) rectf.bottom));

            mListRegion.add(region);
		}
		// Sorting runs only after all three lists are filled, so one swap keeps them aligned.
		sortPathList();
	}

	// Orders paths, regions and bounds by ascending bounding-box diagonal
	private void sortPathList() {
		// Every swap moves the entries in all three lists together. Example: diagonals 5,3,4
		// become 3,5,4 at i=0, then 3,4,5 at i=1.
		int size = SvgToPath.mListPath.size();
		
		for (int i = 0; i < size; i++) {
			double diaognal = Math.sqrt(Math.pow(mListRectF.get(i).width(),2)+Math.pow(mListRectF.get(i).height(),2)); 
			for (int j = i; j < size; j++) {
				double diaognal2 = Math.sqrt(Math.pow(mListRectF.get(j).width(),2)+Math.pow(mListRectF.get(j).height(),2));
				if(diaognal > diaognal2){
					Path path = SvgToPath.mListPath.get(i);
					Region region = mListRegion.get(i);
					RectF rectf = mListRectF.get(i);
					
					SvgToPath.mListPath.set(i, SvgToPath.mListPath.get(j));
					mListRegion.set(i, mListRegion.get(j));
					mListRectF.set(i, mListRectF.get(j));
					
					SvgToPath.mListPath.set(j, path);
					mListRegion.set(j, region);
					mListRectF.set(j, rectf);
					// position i now holds the shorter diagonal
					diaognal = diaognal2;
				}
			}
		}
	}
	
	

	/**
	 * Strokes every path in list order with the class's own black five-pixel paint.
	 */
	public void draw(Canvas canvas, Paint mPaint, int index) {
		
		if(SvgToPath.mListPath.size() > 0){
			for (int i = 0; i < SvgToPath.mListPath.size(); i++) {
				canvas.drawPath(SvgToPath.mListPath.get(i), mPaintPath);
			}
		}
	}

	/**
	 * Returns the first path whose region holds the point, which after sorting is the one with the
	 * smallest diagonal; on a miss it returns the previous hit, or -1.
	 */
	public int getSelectedPathIndex(int x, int y) {
		for (int i = 0; i < SvgToPath.mListPath.size(); i++) {

			if (mListRegion.get(i).contains(x, y)) {
				mIndex = i;
				break;
			}
		}
		return mIndex;
	}

	/**
	 * Uses the same front-to-back search but returns null on a miss and leaves mIndex unchanged.
	 */
	public Path getSelectedPath(int x, int y) {
		Path targetpath = null;
		for (int i = 0; i < SvgToPath.mListPath.size(); i++) {

			if (mListRegion.get(i).contains(x, y)) {
				targetpath = SvgToPath.mListPath.get(i);
				break;
			}
		}
		return targetpath;
	}

	public Path getSelectedPathAtIndex(int index) {
		if (index >= 0 && index < SvgToPath.mListPath.size()) {
			return SvgToPath.mListPath.get(index);			
		}
		return null;
	}

	/**
	 * Also empties the shared static list, so other users of SvgToPath see no paths afterwards.
	 */
	public void clearPreviousPath() {
		SvgToPath.mListPath.clear();
		mIndex = -1;
		mListRegion.clear();
		mListRectF.clear();
	}
	
	/**
	 * Collects paths whose bounding box lies inside the box at index, excluding index itself; a
	 * path with an identical box is included. An index out of range gives an empty list.
	 */
	public ArrayList<Path> getContainingPathList(int index){
		ArrayList<Path> listPath = new ArrayList<Path>();
		if (index >= 0 && index < mListRectF.size()) {
			RectF targetRect = mListRectF.get(index);
			for (int i = 0; i < mListRectF.size(); i++) {
				if(targetRect.contains(mListRectF.get(i)) && i != index){
					listPath.add(SvgToPath.mListPath.get(i));
				}
			}
		}
		return listPath;
	}

}

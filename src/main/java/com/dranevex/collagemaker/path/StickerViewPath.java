package com.dranevex.collagemaker.path;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.pipblur.PIPBlurView;
import com.dranevex.drawlib.genericbrushstyles.Drawing;

import java.util.ArrayList;

/**
 * The canvas of the irregular (type 102) and shape (type 103) frame collages. It is PIPBlurView's
 * canvas, with the add buttons at the centres of the frame's slots, from Constant's shape or
 * irregular table by type, and the photos under the frame's texture, whose slots are cut out.
 */
public class StickerViewPath extends PIPBlurView {

	private int type;
	private int layout;
	private Point display;
	private boolean slotsPlaced;
	private Drawing brush;

	public StickerViewPath(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void addButtons(int layout, Bitmap btn, Point display) {
		super.addButtons(layout, btn, display);
		this.layout = layout;
		this.display = display;
	}

	@Override
	public void setDrawingObject(Object object) {
		super.setDrawingObject(object);
		brush = (Drawing) object;
	}

	/** The freehand bar's colour goes to the brush in use, so the strokes that follow take it. */
	@Override
	public void setDrawColor(int color) {
		super.setDrawColor(color);
		brush.setColor(color);
		super.setDrawingObject(brush);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Object obj : getImages()) {
			if (obj instanceof ImageObjectPath) {
				ImageObjectPath img = (ImageObjectPath) obj;
				if (!img.isSticker() && !img.isText() && !img.isBmp())
					img.draw(canvas);
			}
		}
		super.onDraw(canvas);
		// The slot centres map onto the screen by the frame's fit, which the first draw sets.
		if (!slotsPlaced && !isSaveClicked && getBitmap() != null && display != null) {
			float[][] slots = type == 103 ? Constant.getShapeAddForLayout(layout)
					: Constant.getIrrgularAddForLayout(layout);
			ArrayList<PointF> centres = new ArrayList<PointF>();
			for (int i = 0; slots != null && i < slots.length; i++)
				centres.add(mapPoints(display, slots[i][0], slots[i][1]));
			setAddButtonList(centres);
			changeFrame(layout);
			slotsPlaced = true;
			for (int i = 0; i < mAddButtons.size(); i++)
				mAddButtons.get(i).draw(canvas);
		}
	}
}

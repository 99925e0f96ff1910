/*
 * Builds FrameInfo objects of block control points for collage frames. Two overloads read the
 * coordinate.txt asset on every call, look up the named object, then a category array inside it,
 * and convert one frame's blocks into lists of ControlPoint, chosen either at random or by index.
 * Any JSON error makes them return null. Two generators build rows or columns of square blocks in
 * code, each described by its four side midpoints. convertPointAsPerRequiredSize maps base
 * coordinates onto a target size and origin.
 */
package com.dranevex.tme.utility;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.dranevex.collage.beans.FrameInfo;
import com.dranevex.collage.view.ControlPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoader {

	String json = "";

	/**
	 * Reads the whole asset in one read, sized by available(), and decodes it with the platform
	 * default charset. Returns null on IOException.
	 */
	private String loadFile(Context context) {

		String json = null;
		try {

			InputStream is = context.getAssets().open("coordinate.txt");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer);

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	public FrameInfo getBlockControlPoints(Context context, String filename,
			String frameCategory) {
		FrameInfo frameInfo = null;
		try {
			JSONObject obj = new JSONObject(loadFile(context));
			JSONArray framesArray = obj.getJSONObject(filename).getJSONArray(
					frameCategory);
			// An empty category array makes nextInt throw IllegalArgumentException, which is not a
			// JSONException and is not caught here.
			int no = new Random().nextInt(framesArray.length());
			Log.e("frame category and index", frameCategory + " " + no);
			JSONObject frameObject = framesArray.getJSONObject(no);
			frameInfo = new FrameInfo();
			try {

				// Each point needs x, y, resize_direction and isDragable; a missing key throws
				// JSONException and the method returns null, not a partial frame.
				frameInfo.baseWidth = frameObject.getInt("base_width");
				frameInfo.baseHeight = frameObject.getInt("base_height");

				JSONArray blocksArray = frameObject.getJSONArray("blocks");

				List<List<ControlPoint>> allBlockControlledPoints = new ArrayList<List<ControlPoint>>();

				for (int i = 0; i < blocksArray.length(); i++) {

					JSONArray pointsArray = blocksArray.getJSONObject(i)
							.getJSONArray("points");

					List<ControlPoint> controlPoints = new ArrayList<ControlPoint>();

					for (int j = 0; j < pointsArray.length(); j++) {

						int x = pointsArray.getJSONObject(j).getInt("x");
						int y = pointsArray.getJSONObject(j).getInt("y");
						int resize_direction = pointsArray.getJSONObject(j)
								.getInt("resize_direction");
						boolean isDragable = pointsArray.getJSONObject(j)
								.getBoolean("isDragable");

						ControlPoint controlPoint = new ControlPoint();
						// The JSON flag isDragable is stored as isActive.
						controlPoint.isActive = isDragable;
						controlPoint.x = x;
						controlPoint.y = y;
						controlPoint.resizeDirection = resize_direction;
						float f = controlPoint.x;
						float vy = controlPoint.y;

						controlPoints.add(controlPoint);

					}

					allBlockControlledPoints.add(controlPoints);
				}

				frameInfo.controlPoints = allBlockControlledPoints;

			} catch (JSONException ex) {
				ex.printStackTrace();
				frameInfo = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			frameInfo = null;
		}

		return frameInfo;

	}

	public FrameInfo getBlockControlPoints(Context context, String filename,
			String frameCategory, int no) {
		FrameInfo frameInfo = null;
		try {
			JSONObject obj = new JSONObject(loadFile(context));
			JSONArray framesArray = obj.getJSONObject(filename).getJSONArray(
					frameCategory);
			Log.e("frame category and index", frameCategory + " " + no);
			// An index outside the array throws JSONException, so the result is null.
			JSONObject frameObject = framesArray.getJSONObject(no);
			frameInfo = new FrameInfo();
			try {

				frameInfo.baseWidth = frameObject.getInt("base_width");
				frameInfo.baseHeight = frameObject.getInt("base_height");

				JSONArray blocksArray = frameObject.getJSONArray("blocks");

				List<List<ControlPoint>> allBlockControlledPoints = new ArrayList<List<ControlPoint>>();

				for (int i = 0; i < blocksArray.length(); i++) {

					JSONArray pointsArray = blocksArray.getJSONObject(i)
							.getJSONArray("points");

					List<ControlPoint> controlPoints = new ArrayList<ControlPoint>();

					for (int j = 0; j < pointsArray.length(); j++) {

						int x = pointsArray.getJSONObject(j).getInt("x");
						int y = pointsArray.getJSONObject(j).getInt("y");
						int resize_direction = pointsArray.getJSONObject(j)
								.getInt("resize_direction");
						boolean isDragable = pointsArray.getJSONObject(j)
								.getBoolean("isDragable");

						ControlPoint controlPoint = new ControlPoint();
						controlPoint.isActive = isDragable;
						controlPoint.x = x;
						controlPoint.y = y;
						controlPoint.resizeDirection = resize_direction;
						float f = controlPoint.x;
						float vy = controlPoint.y;

						controlPoints.add(controlPoint);

					}

					allBlockControlledPoints.add(controlPoints);
				}

				frameInfo.controlPoints = allBlockControlledPoints;

			} catch (JSONException ex) {
				ex.printStackTrace();
				frameInfo = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			frameInfo = null;
		}

		return frameInfo;

	}
	
	public FrameInfo getBlockControlPointsHorizontal(Context context, float w,
			float h, int blockSize) {
		Log.e("w h", w + " " +h);

		FrameInfo frameInfo = new FrameInfo();

		frameInfo.baseWidth = w;
		frameInfo.baseHeight = h;
		
		// Block side starts at 365 and becomes w/3 when the whole row fits. Example: w=1080 with 2
		// blocks gives 730 < 1080, so the side is 360; with 3 blocks, 1095 does not fit, so the
		// row stays 365 per block and spans x 20 to 1115.
		int width = 365;
		
		if (width * blockSize < w) {
			width = (int) (w/3f);
		}

		int height = width;

		// The row starts 20 pixels from the left and is centred vertically, because height equals
		// width.
		frameInfo.frameRect = new Rect(20, (int) ((h - height) / 2),
				width * blockSize + 20, (int) (height + (h - height) / 2));

		List<List<ControlPoint>> allBlockControlledPoints = new ArrayList<List<ControlPoint>>();

		for (int i = 0; i < blockSize; i++) {
			List<ControlPoint> controlPoints = new ArrayList<ControlPoint>();

			ControlPoint controlPoint1 = new ControlPoint();
			controlPoint1.isActive = true;
			// The points are the left, top, right and bottom side midpoints of block i. Example:
			// h=1000, side 360, i=1 gives (380,500), (560,320), (740,500) and (560,680).
			controlPoint1.x = 20 + (i * width);
			controlPoint1.y = (h - height) / 2 + width / 2;
			// Every generated point gets resizeDirection -1.
			controlPoint1.resizeDirection = -1;
			controlPoints.add(controlPoint1);

			ControlPoint controlPoint2 = new ControlPoint();
			controlPoint2.isActive = true;
			controlPoint2.x = 20 + (i * width) + width / 2;
			controlPoint2.y = (h - height) / 2 + 0;
			controlPoint2.resizeDirection = -1;
			controlPoints.add(controlPoint2);

			ControlPoint controlPoint3 = new ControlPoint();
			controlPoint3.isActive = true;
			controlPoint3.x = 20 + ((i + 1) * width);
			controlPoint3.y = (h - height) / 2 + width / 2;
			controlPoint3.resizeDirection = -1;
			controlPoints.add(controlPoint3);

			ControlPoint controlPoint4 = new ControlPoint();
			controlPoint4.isActive = true;
			controlPoint4.x = 20 + (i * width) + width / 2;
			controlPoint4.y = (h - height) / 2 + height;
			controlPoint4.resizeDirection = -1;
			controlPoints.add(controlPoint4);

			allBlockControlledPoints.add(controlPoints);
		}
		frameInfo.controlPoints = allBlockControlledPoints;
		return frameInfo;
	}
	
	/**
	 * Scales each point by reqWidth/baseWidth and reqHeight/baseHeight, then adds left and top. It
	 * changes the given FrameInfo in place and returns the same object, so a second call
	 * compounds. Base sizes and frameRect are left as they were. Example: base 1000x1000, target
	 * 500x400, offset (10,20) maps (380,500) to (200,220).
	 */
	public FrameInfo convertPointAsPerRequiredSize(FrameInfo frameInfo,
			float reqWidth, float reqHeight, float left, float top) {

		float xscaleFactor = reqWidth / (float) frameInfo.baseWidth;
		float yscaleFactor = reqHeight / (float) frameInfo.baseHeight;

		for (int i = 0; i < frameInfo.controlPoints.size(); i++) {
			for (int j = 0; j < frameInfo.controlPoints.get(i).size(); j++) {
				float x = frameInfo.controlPoints.get(i).get(j).x
						* xscaleFactor + left;
				float y = frameInfo.controlPoints.get(i).get(j).y
						* yscaleFactor + top;
				frameInfo.controlPoints.get(i).get(j).x = x;
				frameInfo.controlPoints.get(i).get(j).y = y;
			}
		}
		return frameInfo;
	}
	

	public FrameInfo getBlockControlPointsVertical(Context context, float w,
			float h, int blockSize) {
		Log.e("w h", w + " " + h);

		FrameInfo frameInfo = new FrameInfo();

		frameInfo.baseWidth = w;
		frameInfo.baseHeight = h;

		// Block side is a third of h, cut to int; the column is centred horizontally and starts at
		// y=20.
		int height = (int) (h / 3.0f);
		int width = height;

		List<List<ControlPoint>> allBlockControlledPoints = new ArrayList<List<ControlPoint>>();

		frameInfo.frameRect = new Rect((int) (0 + (w - width) / 2), 20,
				(int) (width + (w - width) / 2), (int) (height * blockSize)
						+ 20);

		for (int i = 0; i < blockSize; i++) {
			List<ControlPoint> controlPoints = new ArrayList<ControlPoint>();

			ControlPoint controlPoint1 = new ControlPoint();
			controlPoint1.isActive = true;
			// Example: w=600, h=900, i=0 gives the midpoints left (150,170), top (300,20), right
			// (450,170) and bottom (300,320).
			controlPoint1.x = 0 + (w - width) / 2;
			controlPoint1.y = (i * height) + height / 2 + 20;
			controlPoint1.resizeDirection = -1;
			controlPoints.add(controlPoint1);

			ControlPoint controlPoint2 = new ControlPoint();
			controlPoint2.isActive = true;
			controlPoint2.x = width / 2 + (w - width) / 2;
			controlPoint2.y = (i * height) + 20;
			controlPoint2.resizeDirection = -1;
			controlPoints.add(controlPoint2);

			ControlPoint controlPoint3 = new ControlPoint();
			controlPoint3.isActive = true;
			controlPoint3.x = width + (w - width) / 2;
			controlPoint3.y = height / 2 + (height * i) + 20;
			controlPoint3.resizeDirection = -1;
			controlPoints.add(controlPoint3);

			ControlPoint controlPoint4 = new ControlPoint();
			controlPoint4.isActive = true;
			controlPoint4.x = width / 2 + (w - width) / 2;
			controlPoint4.y = (i + 1) * height + 20;
			controlPoint4.resizeDirection = -1;
			controlPoints.add(controlPoint4);

			allBlockControlledPoints.add(controlPoints);
		}
		frameInfo.controlPoints = allBlockControlledPoints;
		return frameInfo;
	}
}

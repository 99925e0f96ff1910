/*
 * Builds FrameInfo collage layouts from JSON asset files, using coordinate.txt for the
 * getBlockControlPoints methods and coordinate1.txt for the moving-points methods and
 * getListFrameInfos. Each lookup reads and parses the whole file, goes into the object keyed by
 * grid and then the array keyed by the category, and turns one frame entry, or every entry, into a
 * base width and height plus one ControlPoint list per block. Frames are chosen at random or by
 * index. convertPointAsPerRequiredSize then scales a frame's points to the size on screen. Parse
 * errors are printed and reported as a null result.
 */
package com.dranevex.collage.utility;

import android.content.Context;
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
	 * This method will load the json from assets.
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

	/**
	 * Same steps as loadFile, but it reads coordinate1.txt, the file every moving-points method
	 * and getListFrameInfos parse.
	 */
	private String loadFileMovingGrids(Context context) {
		String json = null;
		try {

			InputStream is = context.getAssets().open("coordinate1.txt");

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

	
	/**
	 * Picks a random frame from the gridCategory array of coordinate.txt and converts it; a
	 * missing key or a value of the wrong type makes it return null.
	 */
	public FrameInfo getBlockControlPoints(Context context, String grid,String gridCategory) {

		FrameInfo frameInfo=null;
		
		try {

			// The parsed document is not cached, so every call reads and parses the asset again.
			JSONObject jObject = new JSONObject(loadFile(context));

			JSONObject oGrid=jObject.getJSONObject(grid);
			
			JSONArray oArr=oGrid.getJSONArray(gridCategory);
			
			// nextInt needs a positive bound, so the category array must hold at least one frame;
			// for example, 4 frames give an index from 0 to 3.
			int frame=new Random().nextInt(oArr.length());
			
			Log.e("frame category and index",""+gridCategory+" "+frame);
			
			JSONObject jFrame=oArr.getJSONObject(frame);

			frameInfo=new FrameInfo();
			try {

				frameInfo.baseWidth=jFrame.getInt("base_width");
				frameInfo.baseHeight=jFrame.getInt("base_height");
				
				// Each frame must carry base_width, base_height and a blocks array, and each block
				// a points array whose entries hold x, y, resize_direction and isDragable.
				JSONArray oBlockArr=jFrame.getJSONArray("blocks");
				List<List<ControlPoint>> masterContainer=new ArrayList<List<ControlPoint>>();
				
				
				for (int i = 0; i < oBlockArr.length(); i++) {
					
					// Each block becomes one inner list in file order, so block i of the frame
					// maps to masterContainer index i.
					JSONArray oControlPointArr=oBlockArr.getJSONObject(i).getJSONArray("points");
					
					List<ControlPoint> controlPointsList=new ArrayList<ControlPoint>();
					
					for (int j = 0; j < oControlPointArr.length(); j++) {
					
						int x=oControlPointArr.getJSONObject(j).getInt("x");
						int y=oControlPointArr.getJSONObject(j).getInt("y");
						int resizeDirection=oControlPointArr.getJSONObject(j).getInt("resize_direction");
						boolean dragable=oControlPointArr.getJSONObject(j).getBoolean("isDragable");
						
						ControlPoint mControlPoint=new ControlPoint();
						// The isDragable value from the file is stored on the point as isActive.
						mControlPoint.isActive=dragable;
						mControlPoint.x=x;
						mControlPoint.y=y;
						mControlPoint.resizeDirection=resizeDirection;
						float x1=mControlPoint.x;
						float y1=mControlPoint.y;
						controlPointsList.add(mControlPoint);
						
					}
					
					masterContainer.add(controlPointsList);
					
				} 
				
				frameInfo.controlPoints=masterContainer;
			} catch (JSONException e) {
				e.printStackTrace();
				frameInfo=null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			frameInfo=null;
		}
		return frameInfo;
	}

	/**
	 * Loads every frame in the category through getListFrameInfos, copies them into a second list
	 * and returns one at random; an empty category makes nextInt throw IllegalArgumentException.
	 */
	public FrameInfo getBlockControlMovingPointsAll(Context context,
			String grid, String gridCategory) {

		FrameInfo frameInfo = new FrameInfo();
		List<FrameInfo> lstFrameInfo = new ArrayList<FrameInfo>();
		List<FrameInfo> lstSelectedFrameInfo = new ArrayList<FrameInfo>();

		lstFrameInfo = getListFrameInfos(context, grid, gridCategory);

		for (FrameInfo x : lstFrameInfo) {
			lstSelectedFrameInfo.add(x);
		}
		
		int val=new Random().nextInt(lstSelectedFrameInfo.size());
		
		frameInfo = lstSelectedFrameInfo.get(val);
		return frameInfo;
	}

	
	
	/**
	 * Joins the frames of category3, category4 and category5 in that order and returns the one at
	 * position frameType. For example, with 4 frames in category3, frameType 5 picks the second
	 * frame of category4. getListFrameInfos runs three times, so the file is parsed three times.
	 */
	public FrameInfo getBlockControlMovingPointsBy(int frameType,Context context,String grid)
	{
		FrameInfo frameInfo = new FrameInfo();
		List<FrameInfo> lstFrameInfo = new ArrayList<FrameInfo>();
		
		for(int i=3;i<=5;i++ ){
			
			String category="category"+i;
			List<FrameInfo> lstFrameInfoi = new ArrayList<FrameInfo>();
			lstFrameInfoi=getListFrameInfos(context, grid, category);
			for (FrameInfo x : lstFrameInfoi) {
				lstFrameInfo.add(x);
			}
			
		}
		
		
		// A frameType outside 0 to total-1 makes List.get throw IndexOutOfBoundsException.
		frameInfo = lstFrameInfo.get(frameType);
		return frameInfo;
	}
	
	
	/**
	 * Parses every frame of the category from coordinate1.txt in array order. Unlike the
	 * single-frame loaders, a bad key in any one frame discards the whole list and returns null.
	 */
	public List<FrameInfo> getListFrameInfos(Context context, String grid,
			String gridCategory) {
		List<FrameInfo> lstFrameInfo = new ArrayList<FrameInfo>();
		FrameInfo frameInfo = null;
		try {

			JSONObject jObject = new JSONObject(loadFileMovingGrids(context));

			JSONObject oGrid = jObject.getJSONObject(grid);

			JSONArray oArr = oGrid.getJSONArray(gridCategory);

			for (int i = 0; i < oArr.length(); i++) {

				
				JSONObject jFrame = oArr.getJSONObject(i);

				frameInfo = new FrameInfo();
				try {

					frameInfo.baseWidth = jFrame.getInt("base_width");
					frameInfo.baseHeight = jFrame.getInt("base_height");

					JSONArray oBlockArr = jFrame.getJSONArray("blocks");
					List<List<ControlPoint>> masterContainer = new ArrayList<List<ControlPoint>>();

					for (int j = 0; j < oBlockArr.length(); j++) {

						JSONArray oControlPointArr = oBlockArr.getJSONObject(j)
								.getJSONArray("points");

						List<ControlPoint> controlPointsList = new ArrayList<ControlPoint>();

						for (int k = 0; k < oControlPointArr.length(); k++) {

							int x = oControlPointArr.getJSONObject(k).getInt(
									"x");
							int y = oControlPointArr.getJSONObject(k).getInt(
									"y");
							int resizeDirection = oControlPointArr
									.getJSONObject(k).getInt("resize_direction");
							boolean dragable = oControlPointArr.getJSONObject(k)
									.getBoolean("isDragable");

							ControlPoint mControlPoint = new ControlPoint();
							mControlPoint.isActive = dragable;
							mControlPoint.x = x;
							mControlPoint.y = y;
							mControlPoint.resizeDirection = resizeDirection;
							float x1 = mControlPoint.x;
							float y1 = mControlPoint.y;
							controlPointsList.add(mControlPoint);

						}

						masterContainer.add(controlPointsList);

					}

					frameInfo.controlPoints = masterContainer;

					lstFrameInfo.add(frameInfo);

				} catch (JSONException e) {
					e.printStackTrace();
					// Returns null at once, dropping the frames already parsed.
					return null;
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			lstFrameInfo = null;
		}
		return lstFrameInfo;
	}

	/**
	 * Picks a random frame from coordinate1.txt; apart from the file it reads, the steps match
	 * getBlockControlPoints.
	 */
	public FrameInfo getBlockControlMovingPoints(Context context, String grid,
			String gridCategory) {

		FrameInfo frameInfo = null;

		try {

			JSONObject jObject = new JSONObject(loadFileMovingGrids(context));

			JSONObject oGrid = jObject.getJSONObject(grid);

			JSONArray oArr = oGrid.getJSONArray(gridCategory);

			int frame = new Random().nextInt(oArr.length());

			Log.e("frame category and index", "" + gridCategory + " " + frame);

			JSONObject jFrame = oArr.getJSONObject(frame);

			frameInfo = new FrameInfo();
			try {

				frameInfo.baseWidth = jFrame.getInt("base_width");
				frameInfo.baseHeight = jFrame.getInt("base_height");

				JSONArray oBlockArr = jFrame.getJSONArray("blocks");
				List<List<ControlPoint>> masterContainer = new ArrayList<List<ControlPoint>>();

				for (int i = 0; i < oBlockArr.length(); i++) {

					JSONArray oControlPointArr = oBlockArr.getJSONObject(i)
							.getJSONArray("points");

					List<ControlPoint> controlPointsList = new ArrayList<ControlPoint>();

					for (int j = 0; j < oControlPointArr.length(); j++) {

						int x = oControlPointArr.getJSONObject(j).getInt("x");
						int y = oControlPointArr.getJSONObject(j).getInt("y");
						int resizeDirection = oControlPointArr
								.getJSONObject(j).getInt("resize_direction");
						boolean dragable = oControlPointArr.getJSONObject(j)
								.getBoolean("isDragable");

						ControlPoint mControlPoint = new ControlPoint();
						mControlPoint.isActive = dragable;
						mControlPoint.x = x;
						mControlPoint.y = y;
						mControlPoint.resizeDirection = resizeDirection;
						float x1 = mControlPoint.x;
						float y1 = mControlPoint.y;
						controlPointsList.add(mControlPoint);

					}

					masterContainer.add(controlPointsList);

				}

				frameInfo.controlPoints = masterContainer;
			} catch (JSONException e) {
				e.printStackTrace();
				frameInfo = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			frameInfo = null;
		}
		return frameInfo;
	}

	/**
	 * Takes the frame at selectedGrid instead of a random one; an index outside the array raises
	 * JSONException, which yields null.
	 */
	public FrameInfo getBlockControlMovingPoints(Context context, String grid,
			String gridCategory, int selectedGrid) {

		FrameInfo frameInfo = null;

		try {

			JSONObject jObject = new JSONObject(loadFileMovingGrids(context));

			JSONObject oGrid = jObject.getJSONObject(grid);

			JSONArray oArr = oGrid.getJSONArray(gridCategory);

			Log.e("frame category and index", "" + gridCategory + " " + selectedGrid);

			JSONObject jFrame = oArr.getJSONObject(selectedGrid);

			frameInfo = new FrameInfo();
			try {

				frameInfo.baseWidth = jFrame.getInt("base_width");
				frameInfo.baseHeight = jFrame.getInt("base_height");

				JSONArray oBlockArr = jFrame.getJSONArray("blocks");
				List<List<ControlPoint>> masterContainer = new ArrayList<List<ControlPoint>>();

				for (int i = 0; i < oBlockArr.length(); i++) {

					JSONArray oControlPointArr = oBlockArr.getJSONObject(i)
							.getJSONArray("points");

					List<ControlPoint> controlPointsList = new ArrayList<ControlPoint>();

					for (int j = 0; j < oControlPointArr.length(); j++) {

						int x = oControlPointArr.getJSONObject(j).getInt("x");
						int y = oControlPointArr.getJSONObject(j).getInt("y");
						int resizeDirection = oControlPointArr
								.getJSONObject(j).getInt("resize_direction");
						boolean dragable = oControlPointArr.getJSONObject(j)
								.getBoolean("isDragable");

						ControlPoint mControlPoint = new ControlPoint();
						mControlPoint.isActive = dragable;
						mControlPoint.x = x;
						mControlPoint.y = y;
						mControlPoint.resizeDirection = resizeDirection;
						float x1 = mControlPoint.x;
						float y1 = mControlPoint.y;
						controlPointsList.add(mControlPoint);

					}

					masterContainer.add(controlPointsList);

				}

				frameInfo.controlPoints = masterContainer;
			} catch (JSONException e) {
				e.printStackTrace();
				frameInfo = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			frameInfo = null;
		}
		return frameInfo;
	}

	
	
	/**
	 * Index-based loader for coordinate.txt, with the same null results as the other single-frame
	 * loaders.
	 */
	public FrameInfo getBlockControlPoints(Context context, String grid,
			String gridCategory, int selectedGrid) {

		FrameInfo frameInfo = null;

		try {

			JSONObject jObject = new JSONObject(loadFile(context));

			JSONObject oGrid = jObject.getJSONObject(grid);

			JSONArray oArr = oGrid.getJSONArray(gridCategory);

			Log.e("frame category and index",""+ gridCategory + " " + selectedGrid);

			JSONObject jFrame = oArr.getJSONObject(selectedGrid);

			frameInfo = new FrameInfo();
			try {

				frameInfo.baseWidth = jFrame.getInt("base_width");
				frameInfo.baseHeight = jFrame.getInt("base_height");

				JSONArray oBlockArr = jFrame.getJSONArray("blocks");
				List<List<ControlPoint>> masterContainer = new ArrayList<List<ControlPoint>>();

				for (int i = 0; i < oBlockArr.length(); i++) {

					JSONArray oControlPointArr = oBlockArr.getJSONObject(i)
							.getJSONArray("points");

					List<ControlPoint> controlPointsList = new ArrayList<ControlPoint>();

					for (int j = 0; j < oControlPointArr.length(); j++) {

						int x = oControlPointArr.getJSONObject(j).getInt("x");
						int y = oControlPointArr.getJSONObject(j).getInt("y");
						int resizeDirection = oControlPointArr
								.getJSONObject(j).getInt("resize_direction");
						boolean dragable = oControlPointArr.getJSONObject(j)
								.getBoolean("isDragable");

						ControlPoint mControlPoint = new ControlPoint();
						mControlPoint.isActive = dragable;
						mControlPoint.x = x;
						mControlPoint.y = y;
						mControlPoint.resizeDirection = resizeDirection;
						float x1 = mControlPoint.x;
						float y1 = mControlPoint.y;
						controlPointsList.add(mControlPoint);

					}

					masterContainer.add(controlPointsList);

				}

				frameInfo.controlPoints = masterContainer;
			} catch (JSONException e) {
				e.printStackTrace();
				frameInfo = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			frameInfo = null;
		}
		return frameInfo;
	}

	

	/**
	 * This method will calculate the scale factor and return the processed list
	 * of control points. These control points will be later used in frame
	 * making.
	 * 
	 * @param frameInfo
	 *            {@link FrameInfo} object.
	 * @param requiredWidth
	 *            Required width of the background.
	 * @param requiredHeight
	 *            Required height of the background.
	 * @return return processed list of control points.
	 */
	public FrameInfo convertPointAsPerRequiredSize(FrameInfo frameInfo,
			float requiredWidth, float requiredHeight, float startX,
			float startY) {
		// One scale factor per axis maps the frame's base size onto the required size; for
		// example, base 300 and required 600 give 2, so x 50 with startX 10 becomes 110.
		float xscaleFactor = requiredWidth / frameInfo.baseWidth;
		float yscaleFactor = requiredHeight / frameInfo.baseHeight;
		
		// Points are changed in place and the same object is returned, so converting one FrameInfo
		// twice scales it twice; each lookup method builds a new FrameInfo on every call.
		for (int i = 0; i < frameInfo.controlPoints.size(); i++)
			for (int j = 0; j < frameInfo.controlPoints.get(i).size(); j++) {
				frameInfo.controlPoints.get(i).get(j).x = frameInfo.controlPoints
						.get(i).get(j).x
						* xscaleFactor + startX;
				frameInfo.controlPoints.get(i).get(j).y = frameInfo.controlPoints
						.get(i).get(j).y
						* yscaleFactor + startY;
			}

		return frameInfo;
	}
}

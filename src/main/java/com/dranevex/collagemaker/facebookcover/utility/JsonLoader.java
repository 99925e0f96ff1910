/*
 * Reads frame layouts from the asset coordinate.txt and turns one frame into a FrameInfo. A
 * FrameInfo holds a base size and, for each block, its list of control points. The JSON is nested
 * as frame type, then category array, then frame object. A frame object holds base_width,
 * base_height and blocks, and each block holds points with x, y, resize_direction and isDragable.
 * Callers load a frame with either getBlockControlPoints, then scale it to screen space with
 * convertPointAsPerRequiredSize.
 */
package com.dranevex.collagemaker.facebookcover.utility;

import android.content.Context;
import android.util.Log;

import com.dranevex.collagemaker.facebookcover.beans.FrameInfo;
import com.dranevex.collagemaker.facebookcover.view.ControlPoint;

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
     * Sizes the buffer from available() and makes a single read call, decoding the bytes with the
     * platform default charset. It returns null if opening or reading throws IOException.
     */
    private String loadFile(Context context){
        String fileText;
        try {
            InputStream is = context.getAssets().open("coordinate.txt");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            fileText = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return fileText;
    }

    /**
     * Picks a random frame from the named category. Any missing key, wrong value type or bad index
     * throws JSONException, which is caught, so the method returns null.
     */
    public FrameInfo getBlockControlPoints(Context context, String sFrameType, String frameCatText){
        String jsonFileText = loadFile(context);
        FrameInfo frameInfo = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonFileText);
            JSONObject jsonObjFormat = jsonObj.getJSONObject(sFrameType);
            JSONArray jsonArrFrameCat = jsonObjFormat.getJSONArray(frameCatText);
            Random rand = new Random();
            // nextInt yields 0 to length-1. For example, a category with 4 frames gives an index
            // from 0 to 3. An empty category makes nextInt throw IllegalArgumentException, which
            // the JSONException catch does not handle.
            int n = rand.nextInt(jsonArrFrameCat.length());
            Log.e("frame category and index", frameCatText + " " + n);
            JSONObject frameNObjet = jsonArrFrameCat.getJSONObject(n);

            frameInfo = new FrameInfo();
            frameInfo.baseWidth = frameNObjet.getInt("base_width");
            frameInfo.baseHeight = frameNObjet.getInt("base_height");

            JSONArray blocksArr = frameNObjet.getJSONArray("blocks");

            List<List<ControlPoint>> list = new ArrayList<List<ControlPoint>>();
            // Block order and point order follow the JSON arrays, so indices in controlPoints
            // match the file.
            for (int i = 0; i<blocksArr.length(); i++){
                JSONObject bloackObj = blocksArr.getJSONObject(i);

                JSONArray pointArr = bloackObj.getJSONArray("points");

                List<ControlPoint> subList = new ArrayList<ControlPoint>();
                for (int j = 0; j<pointArr.length(); j++){
                    int X = pointArr.getJSONObject(j).getInt("x");
                    int Y = pointArr.getJSONObject(j).getInt("y");
                    int resizeDirection = pointArr.getJSONObject(j).getInt("resize_direction");
                    boolean isDraggale = pointArr.getJSONObject(j).getBoolean("isDragable");

                    ControlPoint controlPt = new ControlPoint();
                    // The file's isDragable flag is stored as isActive.
                    controlPt.isActive = isDraggale;
                    controlPt.x = X;
                    controlPt.y = Y;
                    controlPt.resizeDirection = resizeDirection;
                    float x = controlPt.x;
                    float y = controlPt.y;
                    subList.add(controlPt);

                }
                list.add(subList);
            }
            frameInfo.controlPoints = list;
        } catch (JSONException e) {
            e.printStackTrace();
            frameInfo = null;
        }

        return frameInfo;
    }

    /**
     * Same parsing as the random overload, but the caller chooses the frame. An index outside the
     * category array makes getJSONObject throw JSONException, so the method returns null.
     */
    public FrameInfo getBlockControlPoints(Context context, String sFrameType, String frameCatText, int index){
        String jsonFileText = loadFile(context);
        FrameInfo frameInfo = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonFileText);
            JSONObject jsonObjFormat = jsonObj.getJSONObject(sFrameType);
            JSONArray jsonArrFrameCat = jsonObjFormat.getJSONArray(frameCatText);
            Log.e("frame category and index", frameCatText + " " + index);
            JSONObject frameNObjet = jsonArrFrameCat.getJSONObject(index);

            frameInfo = new FrameInfo();
            frameInfo.baseWidth = frameNObjet.getInt("base_width");
            frameInfo.baseHeight = frameNObjet.getInt("base_height");

            JSONArray blocksArr = frameNObjet.getJSONArray("blocks");

            List<List<ControlPoint>> list = new ArrayList<List<ControlPoint>>();
            for (int i = 0; i<blocksArr.length(); i++){
                JSONObject bloackObj = blocksArr.getJSONObject(i);

                JSONArray pointArr = bloackObj.getJSONArray("points");

                List<ControlPoint> subList = new ArrayList<ControlPoint>();
                for (int j = 0; j<pointArr.length(); j++){
                    int X = pointArr.getJSONObject(j).getInt("x");
                    int Y = pointArr.getJSONObject(j).getInt("y");
                    int resizeDirection = pointArr.getJSONObject(j).getInt("resize_direction");
                    boolean isDraggale = pointArr.getJSONObject(j).getBoolean("isDragable");

                    ControlPoint controlPt = new ControlPoint();
                    controlPt.isActive = isDraggale;
                    controlPt.x = X;
                    controlPt.y = Y;
                    controlPt.resizeDirection = resizeDirection;
                    float x = controlPt.x;
                    float y = controlPt.y;
                    subList.add(controlPt);

                }
                list.add(subList);
            }
            frameInfo.controlPoints = list;
        } catch (JSONException e) {
            e.printStackTrace();
            frameInfo = null;
        }

        return frameInfo;
    }

    /**
     * Scales every point in place from the frame's base size to the target size, then shifts it by
     * the padding, and returns the same object. For example, with base 600x400, target 1200x200
     * and pads 10 and 5, the point (300,100) becomes (300*2+10, 100*0.5+5) = (610, 55). Because
     * the points are mutated, a second call on the same FrameInfo scales them again.
     */
    public FrameInfo convertPointAsPerRequiredSize(FrameInfo frameInfo, float width, float height, float leftPad, float topPad){
        // Float divided by int gives float division. A base size of 0 yields an infinite or NaN
        // factor.
        float xfactor = width/frameInfo.baseWidth;
        float yfactor = height/frameInfo.baseHeight;
        for (int i = 0; i < frameInfo.controlPoints.size(); i++){
            for (int j = 0; j < frameInfo.controlPoints.get(i).size(); j++){
                frameInfo.controlPoints.get(i).get(j).x = (frameInfo.controlPoints.get(i).get(j).x*xfactor)+leftPad;
                frameInfo.controlPoints.get(i).get(j).y = (frameInfo.controlPoints.get(i).get(j).y*yfactor)+topPad;
            }
        }

        return frameInfo;
    }
}

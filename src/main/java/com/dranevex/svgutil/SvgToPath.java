package com.dranevex.svgutil;

import android.content.Context;
import android.graphics.Path;

import com.dranevex.drawlib.brushstyles.IoUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The outlines of the open picture-in-picture template, one path per shape of its SVG file, in
 * Constant.BASE_WIDTH x BASE_HEIGHT units until SVGPathLoader.preparePathRegion fits them to a view.
 */
public class SvgToPath {

	public static List<Path> mListPath = new ArrayList<Path>();

	/**
	 * Replaces mListPath with the shapes of a raw SVG resource, read by the brush library's parser.
	 */
	public static void loadPaths(Context context, int rawId) {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			mListPath.clear();
			mListPath.addAll(com.dranevex.drawlib.brushstyles.SvgToPath.getShapesFromInputStream(in));
		} finally {
			IoUtil.closeQuitely(in);
		}
	}
}

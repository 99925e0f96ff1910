/*
 * Parses SVG raw resources into PathInfo objects and caches them by resource id in a
 * ConcurrentHashMap, so repeat calls for the same id skip parsing and return the cached instance.
 */
package com.dranevex.drawlib.brushstyles;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SvgUtil {
	private static final Map<Integer, PathInfo> PATH_MAP = new ConcurrentHashMap<Integer, PathInfo>();

	public static final PathInfo readSvg(Context context, int id) {
		PathInfo pathInfo = PATH_MAP.get(id);
		// On a cache miss, the resource is parsed and stored; the stream goes to
		// IoUtil.closeQuitely in finally, even when parsing throws.
		if (pathInfo == null) {
			InputStream inputStream = null;
			try {
				inputStream = context.getResources().openRawResource(id);
				pathInfo = SvgToPath.getSVGFromInputStream(inputStream);
				PATH_MAP.put(id, pathInfo);
			} finally {
				IoUtil.closeQuitely(inputStream);
			}
		}
		return pathInfo;
	}
}

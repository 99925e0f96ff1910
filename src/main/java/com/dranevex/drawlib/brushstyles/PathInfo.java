package com.dranevex.drawlib.brushstyles;

import android.graphics.Path;

/**
 * The outline read from one SVG file, all of its shapes in one path, in the file's own units.
 */
public class PathInfo extends Path {
}

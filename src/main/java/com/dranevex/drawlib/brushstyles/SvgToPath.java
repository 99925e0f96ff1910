package com.dranevex.drawlib.brushstyles;

import android.graphics.Path;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a plain SVG text file into one path, or one path per shape: every path, polygon, polyline,
 * rect, circle and ellipse element, in the file's own units. Transforms and styles are not read.
 */
public class SvgToPath {

	/** Throws IllegalArgumentException when the stream is not SVG text or its path data is broken. */
	public static PathInfo getSVGFromInputStream(InputStream in) {
		PathInfo result = new PathInfo();
		for (Path shape : getShapesFromInputStream(in)) {
			result.addPath(shape);
		}
		return result;
	}

	/** Each shape element of the file as a path of its own, in file order; throws as above. */
	public static List<Path> getShapesFromInputStream(InputStream in) {
		List<Path> shapes = new ArrayList<Path>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					Path shape = new Path();
					addElement(parser, shape);
					if (!shape.isEmpty()) {
						shapes.add(shape);
					}
				}
			}
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return shapes;
	}

	private static void addElement(XmlPullParser parser, Path path) {
		String name = parser.getName();
		if ("path".equals(name)) {
			addPathData(parser.getAttributeValue(null, "d"), path);
		} else if ("polygon".equals(name) || "polyline".equals(name)) {
			String points = parser.getAttributeValue(null, "points");
			addPathData("M" + points + ("polygon".equals(name) ? "Z" : ""), path);
		} else if ("rect".equals(name)) {
			float x = attr(parser, "x"), y = attr(parser, "y");
			path.addRect(x, y, x + attr(parser, "width"), y + attr(parser, "height"), Path.Direction.CW);
		} else if ("circle".equals(name) || "ellipse".equals(name)) {
			float cx = attr(parser, "cx"), cy = attr(parser, "cy");
			float rx = "circle".equals(name) ? attr(parser, "r") : attr(parser, "rx");
			float ry = "circle".equals(name) ? rx : attr(parser, "ry");
			path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
		}
	}

	private static float attr(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? 0 : Float.parseFloat(value.replace("px", "").trim());
	}

	/**
	 * Appends SVG path data (M L H V C S Q T A Z, absolute and relative) to path. A command letter
	 * may be followed by several argument groups; after M they are line-tos.
	 */
	static void addPathData(String d, Path path) {
		Numbers n = new Numbers(d == null ? "" : d);
		float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
		char cmd = 0, last = 0;
		while (n.skipSeparators()) {
			char c = d.charAt(n.pos);
			if (Character.isLetter(c)) {
				cmd = c;
				n.pos++;
			} else if (cmd == 0) {
				throw new IllegalArgumentException("Path data without a command: " + d);
			}
			boolean rel = Character.isLowerCase(cmd);
			float ox = rel ? x : 0, oy = rel ? y : 0;
			char type = Character.toUpperCase(cmd);
			float x1, y1;
			switch (type) {
			case 'M':
				x = ox + n.next();
				y = oy + n.next();
				path.moveTo(x, y);
				startX = x;
				startY = y;
				cmd = rel ? 'l' : 'L';
				break;
			case 'L':
				x = ox + n.next();
				y = oy + n.next();
				path.lineTo(x, y);
				break;
			case 'H':
				x = ox + n.next();
				path.lineTo(x, y);
				break;
			case 'V':
				y = oy + n.next();
				path.lineTo(x, y);
				break;
			case 'C':
			case 'S':
				// S mirrors the previous cubic's second control point, or starts at the current point
				boolean smooth = last == 'C' || last == 'S';
				x1 = type == 'C' ? ox + n.next() : smooth ? 2 * x - ctrlX : x;
				y1 = type == 'C' ? oy + n.next() : smooth ? 2 * y - ctrlY : y;
				ctrlX = ox + n.next();
				ctrlY = oy + n.next();
				x = ox + n.next();
				y = oy + n.next();
				path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
				break;
			case 'Q':
			case 'T':
				boolean smoothQ = last == 'Q' || last == 'T';
				ctrlX = type == 'Q' ? ox + n.next() : smoothQ ? 2 * x - ctrlX : x;
				ctrlY = type == 'Q' ? oy + n.next() : smoothQ ? 2 * y - ctrlY : y;
				x = ox + n.next();
				y = oy + n.next();
				path.quadTo(ctrlX, ctrlY, x, y);
				break;
			case 'A':
				float rx = n.next(), ry = n.next(), rotation = n.next();
				boolean large = n.flag(), sweep = n.flag();
				float ex = ox + n.next(), ey = oy + n.next();
				arcTo(path, x, y, rx, ry, rotation, large, sweep, ex, ey);
				x = ex;
				y = ey;
				break;
			case 'Z':
				path.close();
				x = startX;
				y = startY;
				// numbers straight after Z have no command
				cmd = 0;
				break;
			default:
				throw new IllegalArgumentException("Unknown path command " + cmd + " in " + d);
			}
			last = type;
		}
	}

	/**
	 * The elliptical arc of the SVG grammar, from its end-point form to centre form, drawn as
	 * cubic curves of at most 90 degrees each.
	 */
	private static void arcTo(Path path, float x0, float y0, float rx, float ry, float rotation,
			boolean large, boolean sweep, float x, float y) {
		if (rx == 0 || ry == 0) {
			path.lineTo(x, y);
			return;
		}
		double phi = Math.toRadians(rotation), cos = Math.cos(phi), sin = Math.sin(phi);
		double dx2 = (x0 - x) / 2.0, dy2 = (y0 - y) / 2.0;
		double x1p = cos * dx2 + sin * dy2, y1p = -sin * dx2 + cos * dy2;
		double a = Math.abs(rx), b = Math.abs(ry);
		double lambda = x1p * x1p / (a * a) + y1p * y1p / (b * b);
		if (lambda > 1) {
			a *= Math.sqrt(lambda);
			b *= Math.sqrt(lambda);
		}
		double num = a * a * b * b - a * a * y1p * y1p - b * b * x1p * x1p;
		double coef = (large == sweep ? -1 : 1)
				* Math.sqrt(Math.max(0, num / (a * a * y1p * y1p + b * b * x1p * x1p)));
		double cxp = coef * a * y1p / b, cyp = -coef * b * x1p / a;
		double cx = cos * cxp - sin * cyp + (x0 + x) / 2.0, cy = sin * cxp + cos * cyp + (y0 + y) / 2.0;
		double theta = Math.atan2((y1p - cyp) / b, (x1p - cxp) / a);
		double delta = Math.atan2((-y1p - cyp) / b, (-x1p - cxp) / a) - theta;
		if (sweep && delta < 0) {
			delta += 2 * Math.PI;
		} else if (!sweep && delta > 0) {
			delta -= 2 * Math.PI;
		}
		int segments = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-9);
		double step = delta / segments, t = 4.0 / 3.0 * Math.tan(step / 4);
		for (int i = 0; i < segments; i++) {
			double a1 = theta + i * step, a2 = a1 + step;
			double c1 = Math.cos(a1), s1 = Math.sin(a1), c2 = Math.cos(a2), s2 = Math.sin(a2);
			// points on the ellipse and their tangents, turned by the rotation
			double p1x = cx + a * c1 * cos - b * s1 * sin, p1y = cy + a * c1 * sin + b * s1 * cos;
			double p2x = cx + a * c2 * cos - b * s2 * sin, p2y = cy + a * c2 * sin + b * s2 * cos;
			double d1x = -a * s1 * cos - b * c1 * sin, d1y = -a * s1 * sin + b * c1 * cos;
			double d2x = -a * s2 * cos - b * c2 * sin, d2y = -a * s2 * sin + b * c2 * cos;
			path.cubicTo((float) (p1x + t * d1x), (float) (p1y + t * d1y), (float) (p2x - t * d2x),
					(float) (p2y - t * d2y), (float) p2x, (float) p2y);
		}
	}

	/** Reads the numbers of path data, which may run together as in "1.5.5-2e1". */
	private static class Numbers {
		private final String s;
		private int pos;

		Numbers(String s) {
			this.s = s;
		}

		/** Skips spaces and commas; false at the end. */
		boolean skipSeparators() {
			while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
				pos++;
			}
			return pos < s.length();
		}

		float next() {
			skipSeparators();
			int start = pos;
			boolean dot = false, exp = false;
			if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
				pos++;
			}
			for (; pos < s.length(); pos++) {
				char c = s.charAt(pos);
				if (c == '.' && !dot && !exp) {
					dot = true;
				} else if ((c == 'e' || c == 'E') && !exp && pos > start) {
					exp = true;
					if (pos + 1 < s.length() && (s.charAt(pos + 1) == '-' || s.charAt(pos + 1) == '+')) {
						pos++;
					}
				} else if (!Character.isDigit(c)) {
					break;
				}
			}
			try {
				return Float.parseFloat(s.substring(start, pos));
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Bad number in path data: " + s, e);
			}
		}

		/** Reads an arc flag, which is one digit and may run into what follows. */
		private boolean flag() {
			skipSeparators();
			if (pos < s.length() && (s.charAt(pos) == '0' || s.charAt(pos) == '1')) {
				return s.charAt(pos++) == '1';
			}
			return next() != 0;
		}
	}
}

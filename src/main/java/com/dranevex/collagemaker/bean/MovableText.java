package com.dranevex.collagemaker.bean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranevex.tme.utility.FontUtils;

/**
 * A line of text in an asset font, drawn into a bitmap the size of the text, so that it moves,
 * scales, turns and hit-tests as a MovableImage. It is never clipped to a slot.
 */
public class MovableText extends MovableImage {

	public String text;
	public int color;
	private final String font;
	private final int fontSize;
	private final Paint textPaint;

	public MovableText(String text, String font, int fontSize, int color, String hexColor,
			Resources res, Context context) {
		this(text, font, fontSize, color, textPaint(context, font, fontSize, color), res);
	}

	private MovableText(String text, String font, int fontSize, int color, Paint textPaint,
			Resources res) {
		super(render(text, textPaint), res);
		this.text = text;
		this.font = font;
		this.fontSize = fontSize;
		this.color = color;
		this.textPaint = textPaint;
		setClipping(false);
	}

	private static Paint textPaint(Context context, String font, int fontSize, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(fontSize);
		if (font != null)
			paint.setTypeface(FontUtils.getTypeface(context, font));
		return paint;
	}

	private static Bitmap render(String text, Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}

	/** The text's paint: its colour, size and typeface. */
	@Override
	public Paint getPaint() {
		return textPaint;
	}

	public String getFont() {
		return font;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getColor() {
		return color;
	}

	public String getCurrentText() {
		return text;
	}
}

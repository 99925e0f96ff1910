/*
 * A movable text with no state or behaviour of its own; its constructor hands all seven arguments
 * unchanged to MovableText.
 */
package com.dranevex.collagemaker.Objects;

import android.content.Context;
import android.content.res.Resources;

import com.dranevex.collagemaker.bean.MovableText;

/** A text on StickerView. */
public class TextObject extends MovableText {

	public TextObject(String text, String font, int fontSize, int color, String hexColor,
			Resources res, Context context) {
		super(text, font, fontSize, color, hexColor, res, context);
	}
}

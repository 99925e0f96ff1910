/*
 * Applies a font loaded from the app's assets to the text views beneath a layout.
 * setViewGroupTypeFace walks the view tree depth-first, recursing into each nested ViewGroup. For
 * each leaf that is a TextView, it creates a Typeface from the given asset path and sets it. A new
 * Typeface is created for every leaf visited, because getTypeFace is called inside the loop.
 */
package com.dranevex.collagemaker.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

public class TypeFaceUtil {
	/**
	 * typefacePath is relative to the assets folder; createFromAsset throws when no font is found
	 * there.
	 */
	public static Typeface getTypeFace(Context context, String typefacePath) {
		return Typeface.createFromAsset(context.getAssets(), typefacePath);
	}

	public static void setViewGroupTypeFace(Context context, ViewGroup mainView,
			String typefacePath) {
		int numOfChilds = mainView.getChildCount();
		for (int i = 0; i < numOfChilds; i++) {
			View child = mainView.getChildAt(i);
			if (child instanceof ViewGroup) {
				setViewGroupTypeFace(context, (ViewGroup) child, typefacePath);
			} else if (child != null) {
				Typeface textFont = null;
				// The tag is lower-cased with the English locale, so "Bold" and "BOLD" also match.
				if (child.getTag() != null
						&& child.getTag().toString()
								.toLowerCase(Locale.ENGLISH).equals("bold")) {

					textFont = getTypeFace(context, typefacePath);
				} else {
					textFont = getTypeFace(context, typefacePath);
				}
				// Leaves that are not text views, such as an ImageView, keep their state.
				if (child instanceof TextView) {
					((TextView) child).setTypeface(textFont);
				} else if (child instanceof EditText) {
					((EditText) child).setTypeface(textFont);
				} else if (child instanceof RadioButton) {
					((RadioButton) child).setTypeface(textFont);
				} else if (child instanceof CheckBox) {
					((CheckBox) child).setTypeface(textFont);
				}
			}
		}
	}

}

/*
 * Builds the brush panel view and turns every choice into a new Drawing. show inflates the layout,
 * fills the brush rows and colour swatches and wires both seek bars; each change then runs
 * sendBrush, which builds a brush from mColor, mSize and mBrushType, shows it in the preview and
 * hands it to the BrushPropertyListener. OK and Cancel report to the OnAmbilWarnaListener and then
 * remove the panel. show must run before any change, since sendBrush draws into mPreview.
 */
package com.dranevex.drawlib;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dranevex.collagemaker.R;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.brushstyles.BrushSelectListener;
import com.dranevex.drawlib.brushstyles.Constant;
import com.dranevex.drawlib.brushstyles.PreviewCanvas;
import com.dranevex.drawlib.brushstyles.UtilUIEffectMenu;
import com.dranevex.drawlib.genericbrushstyles.Basic1View;
import com.dranevex.drawlib.genericbrushstyles.Basic2View;
import com.dranevex.drawlib.genericbrushstyles.Basic3View;
import com.dranevex.drawlib.genericbrushstyles.Basic4View;
import com.dranevex.drawlib.genericbrushstyles.Basic5View;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;
import com.dranevex.drawlib.genericbrushstyles.GenericCircleEffectClass;
import com.dranevex.drawlib.genericbrushstyles.GradientBrush;
import com.dranevex.drawlib.genericbrushstyles.HeartEffectGenericClass;
import com.dranevex.drawlib.genericbrushstyles.MultipleStrokeGenericClass;
import com.dranevex.drawlib.genericbrushstyles.NeonBrush;
import com.dranevex.drawlib.genericbrushstyles.RainbowView;
import com.dranevex.drawlib.genericbrushstyles.SlicedGenericClass;
import com.dranevex.drawlib.genericbrushstyles.Special_Brush_2;
import com.dranevex.drawlib.genericbrushstyles.StarEffectGenericClass;
import com.dranevex.drawlib.genericbrushstyles.ThickBrushGenericClass;
import com.dranevex.drawlib.genericbrushstyles.TriangleBrush;
import com.dranevex.drawlib.genericbrushstyles.TrianglePathEffectGenericClass;

/**
 * The inline brush panel that a drawing screen puts into its colorRelative container: a preview,
 * the 18 brushes in three rows, a row of colours, size and opacity. Each pick or change hands the
 * screen a new brush of the chosen kind; OK hands over the colour and Cancel only closes.
 */
public class ColorPicker implements BrushSelectListener {

	public interface OnAmbilWarnaListener {
		void onOk(ColorPicker dialog, int color);

		void onCancel(ColorPicker dialog);
	}

	/**
	 * Twelve swatch colours; a swatch sets only the red, green and blue, and the opacity stays as
	 * it was.
	 */
	private static final int[] PALETTE = { Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
			0xFFFF8800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF8800FF, Color.MAGENTA,
			0xFF884400 };

	/**
	 * Each screen makes a new picker on every press and asks this flag whether the last one is
	 * still shown, so it belongs to the class.
	 */
	private static boolean sViewVisible;

	private final Context mContext;
	private final boolean mSupportsAlpha;
	private final OnAmbilWarnaListener mListener;
	private final BrushPropertyListener mBrushListener;
	/** The colour with the opacity as its alpha. */
	private int mColor;
	/**
	 * Used both as stroke width and as radius.
	 */
	private int mSize;
	/**
	 * A BrushPreset id; any id createBrush does not know gives a Dash brush.
	 */
	private int mBrushType;
	private View mView;
	private PreviewCanvas mPreview;

	/**
	 * @param bean the settings of the last brush picked, or null for the screens' default: Dash,
	 *            size 15.
	 */
	public ColorPicker(Context context, int color, boolean supportsAlpha,
			OnAmbilWarnaListener listener, BrushPropertyListener brushListener, PropertyBean bean) {
		mContext = context;
		mSupportsAlpha = supportsAlpha;
		// Without alpha support the colour is made opaque: 0x80FF0000 becomes 0xFFFF0000.
		mColor = supportsAlpha ? color : color | 0xFF000000;
		mListener = listener;
		mBrushListener = brushListener;
		mBrushType = bean == null ? BrushPreset.ID_DASH : bean.getBrushStyle();
		mSize = bean == null ? 15 : bean.getStokewidth();
	}

	/** Builds the panel and returns it for the screen to add. */
	public View show() {
		// Inflated without a parent, so the layout params are set by hand.
		mView = LayoutInflater.from(mContext).inflate(R.layout.draw_brush_panel, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mPreview = (PreviewCanvas) mView.findViewById(R.id.previewCanvasBrush);
		UtilUIEffectMenu.loadEffects1(mContext, (LinearLayout) mView.findViewById(R.id.linearLayoutBrushRow1),
				this, Constant.BASIC_BRUSH1, Constant.BRUSH_EFFECT_NAME_1);
		UtilUIEffectMenu.loadEffects2(mContext, (LinearLayout) mView.findViewById(R.id.linearLayoutBrushRow2),
				this, Constant.BASIC_BRUSH2, Constant.BRUSH_EFFECT_NAME_2);
		UtilUIEffectMenu.loadEffects3(mContext, (LinearLayout) mView.findViewById(R.id.linearLayoutBrushRow3),
				this, Constant.BASIC_BRUSH3, Constant.BRUSH_EFFECT_NAME_3);
		addSwatches((LinearLayout) mView.findViewById(R.id.linearLayoutBrushColors));

		SeekBar size = (SeekBar) mView.findViewById(R.id.seekBarBrushSize);
		size.setProgress(mSize);
		SeekBar opacity = (SeekBar) mView.findViewById(R.id.seekBarBrushOpacity);
		// The opacity bar shows the colour's alpha, 0 to 255.
		opacity.setProgress(Color.alpha(mColor));
		if (!mSupportsAlpha) {
			mView.findViewById(R.id.linearLayoutBrushOpacity).setVisibility(View.GONE);
		}
		SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// One listener serves both bars and tells them apart by id.
				if (seekBar.getId() == R.id.seekBarBrushSize) {
					mSize = progress;
				} else {
					// The progress becomes the top byte and the RGB is kept: 128 on 0xFFFF0000
					// gives 0x80FF0000.
					mColor = (progress << 24) | (mColor & 0xFFFFFF);
				}
				sendBrush();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		// The progress is set before the listener is attached, so opening the panel sends no
		// brush.
		size.setOnSeekBarChangeListener(onChange);
		opacity.setOnSeekBarChangeListener(onChange);

		mView.findViewById(R.id.buttonBrushOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onOk(ColorPicker.this, mColor);
				hide();
			}
		});
		mView.findViewById(R.id.buttonBrushCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onCancel(ColorPicker.this);
				hide();
			}
		});
		// The preview starts with the current brush without telling the screen.
		mPreview.setDrawingObject(createBrush());
		return mView;
	}

	private void addSwatches(LinearLayout row) {
		// A 32 dp square; at density 2 that is 64 px, with side margins of 8 px and top and bottom
		// margins of 4 px.
		int side = (int) (32 * mContext.getResources().getDisplayMetrics().density);
		for (final int swatch : PALETTE) {
			View view = new View(mContext);
			view.setBackgroundColor(swatch);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
			params.setMargins(side / 8, side / 16, side / 8, side / 16);
			row.addView(view, params);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Keeps the current alpha and takes only the swatch's RGB.
					mColor = (mColor & 0xFF000000) | (swatch & 0xFFFFFF);
					sendBrush();
				}
			});
		}
	}

	/** Takes the panel off its container and clears the shared flag. */
	private void hide() {
		// The screen may already have removed the panel itself, so it is only removed while still
		// attached.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		setViewInvisible();
	}

	@Override
	public void onBrushSelect(int id) {
		mBrushType = id;
		sendBrush();
	}

	private void sendBrush() {
		Drawing brush = createBrush();
		mPreview.setDrawingObject(brush);
		mPreview.invalidate();
		// Every change hands the screen a brand-new brush object.
		mBrushListener.onBrushSelected(brush);
	}

	/** A brush of the chosen kind with the panel's settings; the radius of Circle follows the size. */
	private Drawing createBrush() {
		DisplayMetrics screen = mContext.getResources().getDisplayMetrics();
		Drawing brush;
		if (mBrushType == BrushPreset.ID_BASIC_1) {
			brush = new Basic1View();
		} else if (mBrushType == BrushPreset.ID_BASIC_2) {
			brush = new Basic2View();
		} else if (mBrushType == BrushPreset.ID_BASIC_3) {
			brush = new Basic3View();
		} else if (mBrushType == BrushPreset.ID_BASIC_4) {
			brush = new Basic4View();
		} else if (mBrushType == BrushPreset.ID_BASIC_5) {
			brush = new Basic5View();
		} else if (mBrushType == BrushPreset.ID_SPECIAL_2) {
			brush = new Special_Brush_2(mContext);
		} else if (mBrushType == BrushPreset.ID_GRADIENT) {
			brush = new GradientBrush();
		} else if (mBrushType == BrushPreset.ID_NEON) {
			brush = new NeonBrush();
		} else if (mBrushType == BrushPreset.ID_RAINBOW) {
			brush = new RainbowView();
		} else if (mBrushType == BrushPreset.ID_TRIANGLE) {
			brush = new TriangleBrush();
		} else if (mBrushType == BrushPreset.ID_THICK_BRUSH) {
			brush = new ThickBrushGenericClass();
		} else if (mBrushType == BrushPreset.ID_SLICED_BRUSH) {
			brush = new SlicedGenericClass();
		} else if (mBrushType == BrushPreset.ID_TRIANGLE_RANDOM) {
			brush = new TrianglePathEffectGenericClass();
		} else if (mBrushType == BrushPreset.ID_MULTIPLE_STROKE_BRUSH) {
			brush = new MultipleStrokeGenericClass();
		} else if (mBrushType == BrushPreset.ID_STAR) {
			brush = new StarEffectGenericClass(screen.widthPixels, screen.heightPixels);
		} else if (mBrushType == BrushPreset.ID_HEART) {
			brush = new HeartEffectGenericClass(screen.widthPixels, screen.heightPixels);
		} else if (mBrushType == BrushPreset.ID_CIRCLE) {
			brush = new GenericCircleEffectClass();
		} else {
			brush = new DashBrush();
		}
		brush.setColor(mColor);
		brush.setStrokeWidth(mSize);
		// The colour already holds the alpha; it is also set on its own for the brush.
		brush.setAlpha(Color.alpha(mColor));
		// The radius follows the size for every kind, not only Circle.
		brush.setRadius(mSize);
		brush.setBrushType(mBrushType);
		return brush;
	}

	public boolean isViewVisible() {
		return sViewVisible;
	}

	public void setViewVisible() {
		sViewVisible = true;
	}

	/**
	 * Clears the flag that all pickers share, whichever instance calls it.
	 */
	public void setViewInvisible() {
		sViewVisible = false;
	}
}

/*
 * Lets the user type text and style a preview TextView over a background, then saves the styled
 * preview as an image file and returns its path to the caller. onCreate picks the layout from the
 * landscape extra. It builds the background from a tiled texture resource or, when no texture id
 * is given, from a photo decoded off the UI thread. It then wires four tabs: font list, solid
 * colors, bitmap-shader textures and shadow presets with their own colors. Every choice writes
 * straight to the preview TextView or its Paint, so a texture shader stays on until a color or
 * shadow choice clears it. Shared fields such as checked_pos, selectedPostion, mShadowColor and
 * mListShades carry the current selection between adapters and click handlers.
 */
package com.dranevex.collagemaker;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.collagemaker.Objects.FontManager;
import com.dranevex.collagemaker.Objects.StickerView;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.brushstyles.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Expects the extras selectedTextureResId, url and IS_LIST_ITEM_SELECTED, plus the optional
 * landscape flag. It finishes with RESULT_OK and the saved path under textimgurl. On back with the
 * list-item flag set, it finishes with RESULT_CANCELED and that flag echoed back.
 */
public class ScreenStringDecorate extends Activity {

	public static final String Extra_Paint = "paint";
	public static final String Extra_TEXT = "text";

	// intent sent to this screen has this parameter
	public static final String LANDSCAPE_SCREEN = "isLandscapeMode";

	public static final String EXTRA_TEXT_TYPE_FACE = "type face";
	public static final String EXTRA_TEXT = "text";
	public static final String EXTRA_TEXT_SIZE = "text size";
	public static final String EXTRA_TEXT_COLOR = "text color";
	public static final String EXTRA_TEXT_SHADDER = "text shadder";

	// Background texture resource or path of a picked photo
	int bgResID;
	/**
	 * File path of a picked photo; decodeUri treats it as a plain file path, and it is loaded only
	 * when no positive texture id arrived.
	 */
	private String url;

	/**
	 * Eight swatch colors shared by the text color grid and the shadow row. The grid shows its own
	 * position 0 as the palette button, so entry 0 is never applied as text color there. The
	 * shadow row offsets by one and shows all eight after its palette button.
	 */
	private String[] mTextColor = { "#f44236", "#e91d62", "#9b27b0",
			"#3e50b4", "#2095f2", "#019587", "#4baf4f", "#fdc006" };

	/**
	 * Style resource ids and their display names as parallel arrays; selectedPostion indexes both,
	 * and setShadowRadiusColor maps the same index to a shadow preset.
	 */
	private int[] mTextStyleArray;
	private String[] mTextStyleName;
	/**
	 * Read from the IS_LIST_ITEM_SELECTED extra and returned unchanged by onClickBack.
	 */
	boolean isListItemSelected;
	/**
	 * Path of the last image written by saveImageInBitmap; it stays null, or keeps an earlier
	 * path, when writing fails.
	 */
	private String mFilePath;
	private Button mBtnShades;

	private GridView gridViewColor;
	private EditText edtText;
	private InputMethodManager imanager;
	private String[] customFontName;

	private CustomShadesAdapter fontShadesAdapter;
	private Typeface tf;
	private GridView shaderGridView;
	private TextView candyTab;
	private TextView hotMetalTab;
	private TextView textTab;
	/**
	 * Exactly one of these three flags is true after any sub-tab click; candy starts selected
	 * because initialiseTabHost first loads the candy shades.
	 */
	private boolean candyTabSelected = true;
	private boolean hotMetalTabSelected = false;
	private boolean textTabSelected = false;
	private View shaderView;
	/**
	 * Drawable ids for the current shader tab, replaced on every tab switch; the shader grid's
	 * click handler reads this field, so a click uses the list of the tab on screen.
	 */
	private ArrayList<Integer> mListShades;
	private View container;

	/**
	 * Maps each font display name to its font path; the font list shows names from here and clicks
	 * look their paths up here.
	 */
	private HashMap<String, String> mHashmap;
	private ArrayList<String> mListFontFaceName;
	/**
	 * One flag per entry of mListFontFaceName, sized in populateFontFaceData; a row click leaves
	 * only its own flag true.
	 */
	private boolean[] checked_pos;

	private String[] customFontPath;
	private static Context mContext;
	private ListView mListFontFace;
	private Button mBtnFont;
	/**
	 * Last color taken from the grid or the text color picker; the shadow picker writes it too.
	 */
	private int color = 0;
	private SeekBar mSeekbar;

	// Variables for Text Screen
	public static TextView mTxtPreview;
	private LinearLayout mLayoutShades;
	/**
	 * Text color stored under the color_2 preference, opaque white when absent.
	 */
	private int initialValue;

	private View mViewStyle;
	private ListView mListViewStyle;
	private Button mBtnStyle;
	private Button mBtnColor;
	/**
	 * Index of the chosen shadow preset into mTextStyleArray and mTextStyleName; 0 selects the
	 * first preset until a style row is clicked.
	 */
	int selectedPostion = 0;
	private boolean mflag;
	/**
	 * Shadow color used by setShadowRadiusColor; green until a shadow swatch or the shadow picker
	 * sets it.
	 */
	private int mShadowColor = Color.GREEN;
	/**
	 * Current text for the preview, mirrored from the EditText by the text watcher; null until the
	 * field has text.
	 */
	String quotes;

	StickerView mStickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent incomingIntent = getIntent();

		// The landscape flag defaults to false, so callers that omit it get the portrait layout;
		// the lookups below need both layouts to define the same view ids.
		if (incomingIntent.getBooleanExtra(LANDSCAPE_SCREEN, false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.screen_string_edit_landscape);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.screen_string_edit);
		}

		mContext = this;
		edtText = (EditText) findViewById(R.id.editText);
		addTextWatcher();
		// Text already in the field when the layout inflates becomes the initial quote; otherwise
		// quotes stays null.
		String text = edtText.getText().toString();

		if (text != null && text.length() > 0) {
			quotes = text;
		}

		Bundle extras = getIntent().getExtras();

		// getInt yields 0 for a missing key, so a caller that sends only url gets the photo; a
		// positive texture id takes precedence over url.
		bgResID = extras.getInt("selectedTextureResId");
		url = extras.getString("url");
		if (bgResID <= 0 && url != null) {
			// Starts the asynchronous decode; the photo appears only after onCreate has returned.
			loadBitmap(url);
		}
		isListItemSelected = extras
				.getBoolean("IS_LIST_ITEM_SELECTED");

		imanager = (InputMethodManager) getBaseContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		mBtnFont = (Button) findViewById(R.id.btnFonts);
		mBtnShades = (Button) findViewById(R.id.btnShader);
		mBtnColor = (Button) findViewById(R.id.btnColor);

		mListFontFace = (ListView) findViewById(R.id.lstFonts);
		mLayoutShades = (LinearLayout) findViewById(R.id.tabhost);

		mTxtPreview = (TextView) findViewById(R.id.txtPreview);

		gridViewColor = (GridView) findViewById(R.id.gridview_color);

		tf = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		mTxtPreview.setTypeface(tf);

		initialValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("color_2", 0xFFFFFFFF);
		
		mTxtPreview.setTextColor(initialValue);

		mListViewStyle = (ListView) findViewById(R.id.listView_style);
		mViewStyle = findViewById(R.id.linearLayout_style);
		mBtnStyle = (Button) findViewById(R.id.btnStyle);

		// populateFontFaceData must run before initFontFaceSpinner, which indexes the checked_pos
		// array the former allocates. The tab listeners set here use shaderGridView, which
		// initialiseTabHost assigns later in onCreate, before any click can arrive.
		initListeners();
		populateFontFaceData();
		initFontFaceSpinner();

		mBtnFont.setTextColor(Color.WHITE);
		mBtnShades.setTextColor(Color.GRAY);
		mBtnColor.setTextColor(Color.GRAY);
		mBtnStyle.setTextColor(Color.GRAY);

		mBtnFont.setBackgroundResource(R.drawable.tab_selectbackground_selected);
		mBtnShades.setBackgroundResource(R.drawable.topbar);
		mBtnColor.setBackgroundResource(R.drawable.topbar);
		mBtnStyle.setBackgroundResource(R.drawable.topbar);

		initialiseTabHost();
		setSelectedPhoto();
		initColors();
		initTextStyle();
		changePreviewText();
		loadShadowColors();

		mSeekbar = (SeekBar) findViewById(R.id.seekBartxtsize);
		mSeekbar.setMax(150);
		// setProgress runs before the listener is attached, so the starting text size comes from
		// the layout, not from this value.
		mSeekbar.setProgress(50);

		mSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress from 0 to 150 is passed directly to setTextSize, which reads it as
				// scaled pixels; progress 0 makes the text zero-sized.
				mTxtPreview.setTextSize(progress);
				mTxtPreview.invalidate();
			}

		});

	}

	/**
	 * Every edit copies the whole field into quotes and redraws the preview, so the preview always
	 * shows the current field text.
	 */
	private void addTextWatcher() {

		edtText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String text = edtText.getText().toString();

				if (text != null) {
					quotes = text;
				}
				changePreviewText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Position 0 of the grid opens the custom color picker; any other position applies the
	 * mTextColor entry at that same index.
	 */
	private void initColors() {

		gridViewColor.setAdapter(new CustomColorGridAdapter(this));
		gridViewColor.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {

					openColorPickerDialog();
				} else {
					color = Color.parseColor(mTextColor[position]);
					// A Paint shader overrides the paint color, so a texture chosen earlier is
					// removed before the solid color can show.
					mTxtPreview.getPaint().setShader(null);
					mTxtPreview.setTextColor(color);
					mTxtPreview.invalidate();
				}
			}
		});
	}

	/**
	 * Runs only for a positive texture id. If the tiled bitmap could not be allocated, the image
	 * view keeps whatever the layout gave it.
	 */
	private void setSelectedPhoto() {

		if (bgResID > 0) {
			Bitmap bitmapToShow = doSomeTricks(bgResID);

			if (bitmapToShow == null)
				return;

			((ImageView) findViewById(R.id.imageview_photo))
					.setImageBitmap(bitmapToShow);

			mStickerView = new StickerView(mContext);
			mStickerView.setBitmap(bitmapToShow);
			mStickerView.invalidate();
		}
	}

	/**
	 * Fills a bitmap the size of the display with the texture repeated in both directions. At 1080
	 * by 1920 the ARGB_8888 buffer takes 1080 x 1920 x 4 = 8,294,400 bytes. Running out of memory
	 * shows a toast and returns null.
	 */
	protected Bitmap doSomeTricks(int bgResID) {

		Point displaySize = getDisplaySize(((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay());

		Rect mImageBounds = new Rect(0, 0, displaySize.x, displaySize.y);
		Bitmap viewBitmapNew = null;

		// Tile the texture over a screen-sized bitmap
		BitmapDrawable fogOfWar = ((BitmapDrawable) getResources().getDrawable(bgResID));
		// The resource must be a bitmap drawable or the cast above throws ClassCastException;
		// REPEAT tiling lets the drawable cover bounds larger than its image.
		fogOfWar.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		try {
			viewBitmapNew = Bitmap.createBitmap(mImageBounds.width(), mImageBounds.height(), Bitmap.Config.ARGB_8888);
			Canvas mFogOfWarCanvas = new Canvas(viewBitmapNew);

			fogOfWar.setBounds(mImageBounds);
			fogOfWar.draw(mFogOfWarCanvas);
		} catch (OutOfMemoryError e) {
			Toast.makeText(mContext, getString(R.string.msg_low_memory_on_TextArtActivity), Toast.LENGTH_SHORT).show();
			viewBitmapNew = null;
		}
		return viewBitmapNew;
	}

	/**
	 * Reads the display size with Display.getSize and, where that method is absent and
	 * NoSuchMethodError is thrown, falls back to getWidth and getHeight.
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Each of the four tab buttons shows its own panel, hides the others, marks itself with white
	 * text and the selected background, and hides the soft keyboard.
	 */
	private void initListeners() {

		mBtnColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGridView.setVisibility(View.GONE);
				gridViewColor.setVisibility(View.VISIBLE);
				mListViewStyle.setVisibility(View.GONE);
				mViewStyle.setVisibility(View.GONE);
				mListFontFace.setVisibility(View.GONE);
				mLayoutShades.setVisibility(View.GONE);
				mBtnFont.setTextColor(Color.GRAY);
				mBtnShades.setTextColor(Color.GRAY);
				mBtnColor.setTextColor(Color.WHITE);
				mBtnStyle.setTextColor(Color.GRAY);

				mBtnStyle.setBackgroundResource(R.drawable.topbar);
				mBtnColor.setBackgroundResource(R.drawable.tab_selectbackground_selected);
				mBtnFont.setBackgroundResource(R.drawable.topbar);
				mBtnShades.setBackgroundResource(R.drawable.topbar);
				imanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		mBtnFont.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGridView.setVisibility(View.GONE);
				gridViewColor.setVisibility(View.GONE);
				mListViewStyle.setVisibility(View.GONE);
				mViewStyle.setVisibility(View.GONE);
				mListFontFace.setVisibility(View.VISIBLE);
				mLayoutShades.setVisibility(View.GONE);
				mBtnFont.setTextColor(Color.WHITE);
				mBtnShades.setTextColor(Color.GRAY);
				mBtnColor.setTextColor(Color.GRAY);
				mBtnStyle.setTextColor(Color.GRAY);

				mBtnStyle.setBackgroundResource(R.drawable.topbar);
				mBtnColor.setBackgroundResource(R.drawable.topbar);
				mBtnFont.setBackgroundResource(R.drawable.tab_selectbackground_selected);
				mBtnShades.setBackgroundResource(R.drawable.topbar);
				imanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		mBtnShades.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGridView.setVisibility(View.VISIBLE);
				gridViewColor.setVisibility(View.GONE);
				mListFontFace.setVisibility(View.GONE);
				// Only the shades tab shows mLayoutShades alongside its grid.
				mLayoutShades.setVisibility(View.VISIBLE);
				mListViewStyle.setVisibility(View.GONE);
				mViewStyle.setVisibility(View.GONE);

				mBtnFont.setTextColor(Color.GRAY);
				mBtnShades.setTextColor(Color.WHITE);
				mBtnColor.setTextColor(Color.GRAY);

				mBtnColor.setBackgroundResource(R.drawable.topbar);
				mBtnFont.setBackgroundResource(R.drawable.topbar);
				mBtnShades.setBackgroundResource(R.drawable.tab_selectbackground_selected);

				mBtnStyle.setTextColor(Color.GRAY);
				mBtnStyle.setBackgroundResource(R.drawable.topbar);
				imanager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});
		
		mBtnStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shaderGridView.setVisibility(View.GONE);
				gridViewColor.setVisibility(View.GONE);
				
				// The style tab shows both the style list and its wrapper view; every other tab
				// hides both.
				mListViewStyle.setVisibility(View.VISIBLE);
				mViewStyle.setVisibility(View.VISIBLE);
				
				mListFontFace.setVisibility(View.GONE);
				mLayoutShades.setVisibility(View.GONE);
				mBtnFont.setTextColor(Color.GRAY);
				mBtnShades.setTextColor(Color.GRAY);
				mBtnColor.setTextColor(Color.GRAY);

				mBtnColor.setBackgroundResource(R.drawable.topbar);
				mBtnFont.setBackgroundResource(R.drawable.topbar);
				mBtnShades.setBackgroundResource(R.drawable.topbar);

				mBtnStyle.setTextColor(Color.WHITE);
				mBtnStyle.setBackgroundResource(R.drawable.tab_selectbackground_selected);
				
				imanager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});
	}

	/**
	 * Builds the sorted font name list from FontManager's enumerated fonts, adding the bundled
	 * fonts only for an English locale. A bundled name equal to an enumerated one replaces its
	 * path. Names with an empty path or in the excluded set stay in mHashmap but are left out of
	 * the list.
	 */
	private void populateFontFaceData() {

		mListFontFaceName = new ArrayList<String>();
		mHashmap = new HashMap<String, String>();
		mHashmap = FontManager.enumerateFonts();
		if (Locale.getDefault().getLanguage().equals("en")) {
			customFontName = mContext.getResources().getStringArray(
					R.array.font_names);
			customFontPath = mContext.getResources().getStringArray(
					R.array.font_path);
			// Names and paths are paired by index, so the path array must be at least as long as
			// the name array.
			for (int i = 0; i < customFontName.length; i++) {
				mHashmap.put(customFontName[i], customFontPath[i]);
			}
		}

		for (String key : mHashmap.keySet()) {

			String value = mHashmap.get(key);

			// Matching is case-insensitive; these five names never reach the list, whatever their
			// path.
			if (!(key.equalsIgnoreCase("3Dumb"))
					&& (!key.equalsIgnoreCase("AndroidClock-Large Regular"))
					&& (!key.equalsIgnoreCase("MIUI EX Bold"))
					&& (!key.equalsIgnoreCase("MIUI EX Light"))
					&& (!key.equalsIgnoreCase("MIUI EX Normal"))
					&& !TextUtils.isEmpty(value)) {
				mListFontFaceName.add(key);
			}
		}

		// Sorting uses String.compareTo, so uppercase names come before lowercase ones, e.g. Zapf
		// before abc.
		Collections.sort(mListFontFaceName);

		// Allocated after sorting so each flag lines up with a sorted list position; all start
		// false.
		checked_pos = new boolean[mListFontFaceName.size()];
	}

	/**
	 * Marks the saved position as checked and scrolls to it; that position must lie between 0 and
	 * the list size minus one, or the array write throws.
	 */
	private void initFontFaceSpinner() {

		checked_pos[PreferenceUtil.getFontFaceSpinnerPosition(mContext)] = true;

		mListFontFace.setAdapter(new CustomAdapter(mContext, R.layout.spinner_row, mListFontFaceName, true, mHashmap));
		mListFontFace.setSelection(PreferenceUtil.getFontFaceSpinnerPosition(mContext));
	}

	private void changePreviewText() {

		mTxtPreview.setText(quotes);
		mTxtPreview.invalidate();
	}

	/**
	 * Empty or whitespace-only text shows a toast and keeps the screen open. Otherwise the preview
	 * is drawn into a bitmap of its current on-screen size and saved, and mFilePath goes back with
	 * RESULT_OK, even when the write left it null.
	 */
	public void saveArt(View view) {

		if (mTxtPreview.getText() == null
				|| mTxtPreview.getText().toString().trim().length() <= 0) {
			Toast.makeText(this, getString(R.string.msg_enter_some_txt),
					Toast.LENGTH_SHORT).show();
		} else {
			// The preview must already be laid out with a nonzero width and height, since
			// createBitmap rejects a zero size.
			Bitmap bmp = Bitmap.createBitmap(mTxtPreview.getWidth(),
					mTxtPreview.getHeight(), Config.ARGB_8888);

			mTxtPreview.draw(new Canvas(bmp));
			saveImageInBitmap(bmp);
			Intent intent = new Intent();
			intent.putExtra("textimgurl", mFilePath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Writes the cropped bitmap as PNG under a TextArt folder in external storage, named from the
	 * current time in milliseconds. mFilePath is set only when compress reports success; any
	 * exception is shown as a toast and leaves mFilePath unchanged.
	 */
	private void saveImageInBitmap(final Bitmap bitmap) {

		Bitmap croppedBitmap = cropTransparentArea(bitmap);
		File myDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/TextArt/");
		myDir.mkdirs();
		String fname = "MyArt_" + System.currentTimeMillis() + ".jpg";
		File file = new File(myDir, fname);

		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean written;
			try {
				// The stream is closed in finally even when compress or flush throws, and the
				// outer catch then reports the error.
				written = croppedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			if (written)
				mFilePath = file.getPath();
		} catch (Exception e) {
			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Scans every pixel with getPixel to find the bounding box of pixels that are not exactly
	 * Color.TRANSPARENT, then returns that box as a new bitmap. The test compares the whole ARGB
	 * int, so 0x00FFFFFF, a fully transparent white, counts as content. The scan makes one call
	 * per pixel, e.g. 2,073,600 calls for a 1080 by 1920 preview.
	 */
	private static Bitmap cropTransparentArea(Bitmap bitmap) {

		int minWidth = bitmap.getWidth();
		int maxWidth = 0;
		int minHeight = bitmap.getHeight();
		int maxHeight = 0;

		// Crop Empty/transparent Space
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {

					if (minHeight > y)
						minHeight = y;
					if (maxHeight < y)
						maxHeight = y;
					if (minWidth > x)
						minWidth = x;
					if (maxWidth < x)
						maxWidth = x;
				}
			}
		}

		// The crop runs from the first to the last non-transparent column and row, sized as max
		// minus min plus one. For example, opaque columns 10 to 50 give a crop 41 pixels wide that
		// starts at column 10.
		int newWidth = maxWidth - minWidth + 1;
		int newHeight = maxHeight - minHeight + 1;
		// A fully transparent bitmap leaves min at the full size and max at 0, so neither size is
		// positive and the uncropped bitmap is returned.
		if (newWidth > 0 && newHeight > 0) {
			bitmap = Bitmap.createBitmap(bitmap, minWidth, minHeight, newWidth,
					newHeight);
		}

		return bitmap;
	}

	/**
	 * The view argument is never read, which lets onBackPressed pass null. Only with the list-item
	 * flag set is a result returned; otherwise the activity finishes without calling setResult.
	 */
	public void onClickBack(View v) {

		if (isListItemSelected) {
			Intent intent = new Intent();
			intent.putExtra("IS_LIST_ITEM_SELECTED",
					isListItemSelected);
			setResult(RESULT_CANCELED, intent);
			finish();
		} else
			finish();
	}

	@Override
	public void onBackPressed() {
		onClickBack(null);
	}

	/**
	 * Opens the picker at the color PreferenceUtil last stored. OK saves the chosen color there,
	 * drops any texture shader and applies the color; Cancel changes nothing.
	 */
	public void openColorPickerDialog() {

		final ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				PreferenceUtil.getColor(mContext));
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(Dialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						color = colorDialog.getColor();
						PreferenceUtil.setColor(mContext, color);
						mTxtPreview.getPaint().setShader(null);
						mTxtPreview.setTextColor(color);
						mTxtPreview.invalidate();
					}
				});
		colorDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		colorDialog.show();
	}

	/**
	 * Inflates the shader grid page once, guarded by the null check, loads candy shades into it
	 * and inserts it as the first child of container. Each sub-tab listener does nothing when its
	 * tab is already active. Otherwise it moves the highlight, reloads mListShades for its type
	 * and binds a new adapter.
	 */
	private void initialiseTabHost() {

		candyTab = (TextView) findViewById(R.id.candyTab);
		hotMetalTab = (TextView) findViewById(R.id.hotMetalTab);
		textTab = (TextView) findViewById(R.id.textTab);
		if (shaderView == null) {
			// view_page
			shaderView = ((LayoutInflater) getApplicationContext().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_page, null);
			shaderGridView = (GridView) shaderView
					.findViewById(R.id.gridShader);
			candyTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
			populateShadesData(1);
			initFontShades();
			container = (View) findViewById(R.id.container);
			((ViewGroup) container).addView(shaderView, 0,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		candyTab.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (!candyTabSelected) {
					candyTabSelected = true;
					hotMetalTabSelected = false;
					textTabSelected = false;
					candyTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
					hotMetalTab.setBackgroundColor(
							getResources().getColor(R.color.transparent));
					textTab.setBackgroundColor(
							getResources().getColor(R.color.transparent));
					populateShadesData(1);
					initFontShades();
				}
			}
		});
		hotMetalTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!hotMetalTabSelected) {
					candyTabSelected = false;
					hotMetalTabSelected = true;
					textTabSelected = false;
					hotMetalTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
					candyTab.setBackgroundColor(
							getResources().getColor(R.color.transparent));
					textTab.setBackgroundColor(
							getResources().getColor(R.color.transparent));
					populateShadesData(2);
					initFontShades();
				}
			}
		});
		textTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!textTabSelected) {
					candyTabSelected = false;
					hotMetalTabSelected = false;
					textTabSelected = true;
					textTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
					candyTab.setBackgroundColor(
							getResources().getColor(R.color.transparent));
					hotMetalTab.setBackgroundColor(
							getResources().getColor(R.color.transparent));
					populateShadesData(3);
					initFontShades();
				}
			}
		});
	}

	/**
	 * Types 1, 2 and 3 pick the candy, hot metal and text arrays; any other type falls back to
	 * candy.
	 */
	private void populateShadesData(int type) {

		mListShades = new ArrayList<Integer>();
		TypedArray imgs;

		switch (type) {
		case 1:
			// Get all the images from the drawables folder
			imgs = getResources().obtainTypedArray(R.array.image_ids_candy);
			break;

		case 2:
			// Get all the images from the drawables folder
			imgs = getResources().obtainTypedArray(R.array.image_ids_hot_metal);
			break;

		case 3:
			// Get all the images from the drawables folder
			imgs = getResources().obtainTypedArray(R.array.image_ids_text);
			break;

		default:
			// Get all the images from the drawables folder
			imgs = getResources().obtainTypedArray(R.array.image_ids_candy);
			break;
		}

		for (int i = 0; i < imgs.length(); i++) {

			// An entry that is not a resource reads as R.drawable.candy1.
			mListShades.add(imgs.getResourceId(i, R.drawable.candy1));
		}

		// Sorting by numeric resource id means grid order follows id values, not the order written
		// in the array resource.
		Collections.sort(mListShades);

		// Recycling returns the TypedArray to the framework and must come after the last read.
		imgs.recycle();
	}

	/**
	 * Each call binds a fresh adapter to the current mListShades. A click decodes the chosen
	 * drawable at full size and sets it as a mirrored BitmapShader on the preview paint. That
	 * shader replaces the text color until a color or shadow choice clears it.
	 */
	private void initFontShades() {

		fontShadesAdapter = new CustomShadesAdapter(this, mListShades);
		shaderGridView.setAdapter(fontShadesAdapter);
		shaderGridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mTxtPreview.getPaint().setShader(
						new BitmapShader(BitmapFactory.decodeResource(
								getResources(), mListShades.get(position)),
								TileMode.MIRROR, TileMode.MIRROR));
				mTxtPreview.invalidate();
			}
		});
	}

	/**
	 * Shows a spinner dialog on the UI thread and decodes the file on a background thread. Back on
	 * the UI thread, it dismisses the dialog and shows the bitmap. Any exception from decodeUri is
	 * printed and yields null, which leaves the image view untouched.
	 */
	private void loadBitmap(String url) {

		new AsyncTask<String, Integer, Bitmap>() {

			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog = new ProgressDialog(
						ScreenStringDecorate.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}

			@Override
			protected Bitmap doInBackground(String... params) {

				Bitmap bmp = null;
				try {
					bmp = decodeUri(params[0]);
					return bmp;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return bmp;
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {

				progressDialog.dismiss();
				if (bmp != null) {
					((ImageView) findViewById(R.id.imageview_photo))
							.setImageBitmap(bmp);
					mStickerView = new StickerView(mContext);
					mStickerView.setBitmap(bmp);
					mStickerView.invalidate();
				}

			}

		}.execute(url);
	}

	/**
	 * Decodes the file in two passes: first only its bounds, then the pixels at a power-of-two
	 * sample size chosen against the smaller display side. It finally rotates the result to match
	 * its EXIF orientation.
	 */
	private Bitmap decodeUri(String selectedImage)
			throws FileNotFoundException {

		// Decode image size

		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth(); 
		int height = display.getHeight();
		
		final File f = new File((selectedImage));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels; a second
		// stream is opened for the real decode because this one is consumed.
		FileInputStream boundsStream = new FileInputStream(f);
		try {
			BitmapFactory.decodeStream(boundsStream, null, o);
		} finally {
			IoUtil.closeQuitely(boundsStream);
		}
		int angle = 0;

		// An EXIF read error leaves angle at 0, so the photo is shown unrotated; orientations
		// other than the three plain rotations also leave 0.
		try {
			ExifInterface exif = new ExifInterface(selectedImage);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				angle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = 270;
			}
		} catch (IOException e) {

		}

		// The new size we want to scale to
		final int REQUIRED_SIZE = width < height ? width : height;
		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			// Halving continues only while both halves stay at or above REQUIRED_SIZE. For a 4000
			// by 3000 photo on a 1080 by 1920 display, REQUIRED_SIZE is 1080. The halves 2000 and
			// 1500 both pass, so scale becomes 2. Then 1000 is below 1080, so the photo decodes at
			// about 2000 by 1500.
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		FileInputStream decodeStream = new FileInputStream(f);
		Bitmap bm;
		try {
			bm = BitmapFactory
					.decodeStream(decodeStream, null, o2);
		} finally {
			IoUtil.closeQuitely(decodeStream);
		}

		if (angle != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// The rotated copy is built with filtering, then the source bitmap is recycled since
			// only the copy is returned.
			Bitmap bmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
			bm.recycle();
			bm = bmp;
		}
		return bm;
		
	}


	/**
	 * Pairs seven style resources with seven display names; both arrays must keep the same length
	 * and order, since the adapter indexes both by position. Row selection is handled by each
	 * row's TextView click in CustomTextStyleAdapter, and this list-level handler does nothing.
	 */
	private void initTextStyle() {

		
		 mTextStyleArray = new int[] {R.style.soft_shadow, R.style.soft_shadow_below, 
				 R.style.glowing_text1, R.style.glowing_text2, R.style.spooky_text1, 
				 R.style.spooky_text2, R.style.outer_shadow }	;
				 mTextStyleName = new String[] { "Soft Shadow", "Soft Shadow Below", 
				 "Glowing Text 1", "Glowing Text 2", "Spooky Text 1", 
				 "Spooky Text 2", "Outer Shadow" };
				 
				 mListViewStyle.setAdapter(new CustomTextStyleAdapter(this));
				 mListViewStyle.setOnItemClickListener(new 
				 AdapterView.OnItemClickListener() {
				 
				 @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 
				 } });
				 
				 }
	
	/**
	 * Applying a shadow preset always clears any texture shader first, so textured text loses its
	 * texture when a shadow is chosen.
	 */
	protected void setDefaultShadow(int pos) {

		mTxtPreview.getPaint().setShader(null);
		setShadowRadiusColor(pos);
		
	}
	/**
	 * Builds mTextColor.length + 1 swatches, nine here, each with its index as view id. Id 0 opens
	 * the shadow color picker, and id i uses mTextColor[i - 1], so id 3 gives #9b27b0. Either way
	 * the current preset is then reapplied with the new shadow color.
	 */
	private void loadShadowColors() {

		// getDimension converts color_view_size to pixels, truncated to an int for square
		// swatches.
		int imageSize = (int) getResources().getDimension(
				R.dimen.color_view_size);
		LinearLayout layoutColor = (LinearLayout) findViewById(R.id.linearLayout_color);
		if (layoutColor != null)
			layoutColor.removeAllViewsInLayout();

		for (int i = 0; i <= mTextColor.length; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					imageSize, imageSize);
			params.setMargins(5, 5, 5, 5);

			ImageView imgViewColor = new ImageView(this);
			imgViewColor.setLayoutParams(params);

			if (i == 0) {
				imgViewColor.setImageResource(R.drawable.selector_color_pallete);
			} else {
				imgViewColor
						.setBackgroundColor(Color.parseColor(mTextColor[i - 1]));
			}

			imgViewColor.setId(i);
			imgViewColor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = v.getId();
					if (pos == 0) {
						openShadowColorPickerDialog();
					} else {
						mShadowColor = Color.parseColor(mTextColor[pos - 1]);
						setDefaultShadow(selectedPostion);
					}
				}
			});

			layoutColor.addView(imgViewColor);
		}
	}

	/**
	 * Maps a style index to radius, x offset and y offset for the shadow layer. Index 1 uses a
	 * negative y offset, drawing the shadow above the text; indexes outside 0 to 6 use the index 0
	 * preset.
	 */
	private void setShadowRadiusColor(int pos) {
		
		switch (pos) {
		case 0:
			mTxtPreview.setShadowLayer(1.5f, 3.0f, 3.0f, mShadowColor);
			break;
		
		case 1:
			mTxtPreview.setShadowLayer(1.5f, 3.0f, -3.0f, mShadowColor);
			break;
			
		case 2:
			mTxtPreview.setShadowLayer(10, 0, 0, mShadowColor);
			break;

		case 3:
			mTxtPreview.setShadowLayer(15, 0, 0, mShadowColor);
			break;
			
		case 4:
			mTxtPreview.setShadowLayer(2, 0, 0, mShadowColor);
			break;
			
		case 5:
			mTxtPreview.setShadowLayer(7, 5, 9, mShadowColor);
			break;
			
		case 6:
			mTxtPreview.setShadowLayer(20, 0, 0, mShadowColor);
			break;

		default:
			mTxtPreview.setShadowLayer(1.5f, 3.0f, 3.0f, mShadowColor);
			break;
		}
	}

	/**
	 * Works like the text color picker but is seeded from the stored shadow color. OK stores the
	 * new shadow color, also overwrites the shared color field, clears the shader and reapplies
	 * the current preset.
	 */
	public void openShadowColorPickerDialog() {

		final ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				PreferenceUtil.getShadowColor(mContext));
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(Dialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						color = colorDialog.getColor();
						PreferenceUtil.setShadowColor(mContext, color);
						mTxtPreview.getPaint().setShader(null);
						mShadowColor = color;
						setDefaultShadow(selectedPostion);
					}
				});
		colorDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		colorDialog.show();
	}

	/**
	 * Cached child views of a style list row.
	 */
	static class ViewHolderStyle {
		TextView textViewStyleName;
		CheckBox checkBoxSelected;
	}

	/**
	 * Cached child views of a font list row: code is the font name TextView and name is the check
	 * box.
	 */
	static class ViewHolder {

		TextView code;

		CheckBox name;
	}

	/**
	 * Shows each shade drawable id as a cropped square tile, reusing the ImageView when the grid
	 * hands one back.
	 */
	public class CustomShadesAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<Integer> data;

		public CustomShadesAdapter(Context context, ArrayList<Integer> data) {
			activity = (Activity) context;
			this.data = data;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imgView;
			if (convertView == null) {
				imgView = new ImageView(activity);
				// 185 is in raw pixels, so tiles look smaller on denser screens.
				imgView.setLayoutParams(new AbsListView.LayoutParams(185, 185));
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgView.setPadding(5, 5, 5, 5);
			} else {
				imgView = (ImageView) convertView;
			}

			imgView.setImageResource(data.get(position));
			return imgView;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		/**
		 * Every item reports id 0; the click handlers work from the position instead.
		 */
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Shows one cell per mTextColor entry, eight in all, with the first cell used as the palette
	 * button.
	 */
	private class CustomColorGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CustomColorGridAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mTextColor.length;
		}

		public Object getItem(int position) {
			return mTextColor[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			if (row == null) {
				row = inflater.inflate(R.layout.layout_txt_item, null);
			}

			ImageView colorImgView = (ImageView) row
					.findViewById(R.id.imageViewColor);

			// Every bind of position 0 shows the palette image. Other positions show their
			// mTextColor background.
			if (position == 0) {
				colorImgView.setImageResource(R.drawable.selector_color_pallete);
				// The transparent background hides any swatch color left on a recycled view.
				colorImgView.setBackgroundColor(Color.TRANSPARENT);
				// Records that the palette cell has been bound at least once.
				mflag = true;
			} else {
				// Clearing the image removes a palette icon left on a recycled view before the
				// swatch color is set.
				colorImgView.setImageDrawable(null);
				colorImgView
						.setBackgroundColor(Color.parseColor(mTextColor[position]));
			}
			return row;
		}
	}

	/**
	 * Lists the style names, each drawn in its own style, with the selectedPostion row highlighted
	 * and checked.
	 */
	public class CustomTextStyleAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * A single field reassigned on every getView call, so it refers to the row of the current
		 * call only.
		 */
		ViewHolderStyle holderStyle;

		public CustomTextStyleAdapter(Context context) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(final int position, View convertView,
				ViewGroup parent) {

			View row = convertView;
			final int pos = position;
			final int styleId = mTextStyleArray[pos];

			if (row == null) {
				row = inflater.inflate(R.layout.spinner_row, null);
				holderStyle = new ViewHolderStyle();
				holderStyle.textViewStyleName = (TextView) row
						.findViewById(R.id.textViewFont);
				holderStyle.checkBoxSelected = (CheckBox) row
						.findViewById(R.id.fontcheckbox);
				row.setTag(holderStyle);
			} else {
				holderStyle = (ViewHolderStyle) row.getTag();
			}

			holderStyle.textViewStyleName.setTag(Integer.valueOf(pos));

			holderStyle.textViewStyleName.setTag(Integer.valueOf(pos));

			// Selected and unselected rows differ only in background and check box; the text stays
			// white in both.
			if (pos == selectedPostion) {
				row.setBackgroundResource(R.drawable.listview_selected);
				holderStyle.textViewStyleName.setTextColor(Color.WHITE);
				holderStyle.checkBoxSelected.setVisibility(View.VISIBLE);
				holderStyle.checkBoxSelected.setChecked(true);
			} else {
				row.setBackgroundResource(R.drawable.listview_normal);
				holderStyle.textViewStyleName
						.setTextColor(Color.WHITE);
				holderStyle.checkBoxSelected.setVisibility(View.GONE);
				holderStyle.checkBoxSelected.setChecked(false);
			}

			// A tap on the name sets the selection, applies its shadow preset and refreshes the
			// list so only the new row shows as checked.
			holderStyle.textViewStyleName
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mTxtPreview.getPaint().setShader(null);
							selectedPostion = pos;
							setDefaultShadow(selectedPostion);
							notifyDataSetChanged();
						}
					});

			// setTextAppearance also sets the style's text color, so white is applied after it to
			// keep every name white.
			holderStyle.textViewStyleName.setTextAppearance(
                    ScreenStringDecorate.this, mTextStyleArray[pos]);
			holderStyle.textViewStyleName.setTextColor(Color.WHITE);
			holderStyle.textViewStyleName
					.setText(mTextStyleName[pos]);

			return row;
		}

		@Override
		public int getCount() {

			return mTextStyleArray.length;
		}

		@Override
		public Object getItem(int position) {

			return (Integer) mTextStyleArray[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
	};

	/**
	 * Builds font list rows for both the plain and dropdown views through getCustomView. Each
	 * constructor stores the list, the inflater and the font flag.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {

		private Activity activity;
		private ArrayList<String> data;

		LayoutInflater inflater;
		ViewHolder holder;
		boolean isFont;

		public CustomAdapter(Context context, int resourceId, ArrayList<String> objects,
				boolean isFont, String[] arrayPaths) {
			super(context, resourceId, objects);
			/********** Take passed values **********/
			activity = (Activity) context;
			data = objects;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.isFont = isFont;
		}

		public CustomAdapter(Context context, int resourceId,
				ArrayList<String> objects, boolean isFont,
				HashMap<String, String> hashMap) {

			super(context, resourceId, objects);
			/********** Take passed values **********/
			activity = (Activity) context;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			data = objects;

			this.isFont = isFont;
		}

		public CustomAdapter(Context context, int resourceId,
				ArrayList<String> objects, boolean isFont) {
			super(context, resourceId, objects);
			/********** Take passed values **********/
			activity = (Activity) context;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			data = objects;
			this.isFont = isFont;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		// Create a View to display the current data set
		public View getCustomView(final int position, View convertView,
				ViewGroup parent) {

			View row = convertView;
			final int pos = position;
			Typeface tf = null;
			final String fontname = data.get(position);

			if (row == null) {

				row = inflater.inflate(R.layout.spinner_row, null);
				holder = new ViewHolder();
				holder.code = (TextView) row.findViewById(R.id.textViewFont);
				holder.name = (CheckBox) row.findViewById(R.id.fontcheckbox);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			holder.code.setTag(Integer.valueOf(pos));

			holder.name.setTag(Integer.valueOf(pos));

			// checked_pos decides highlight and check box, so it must have at least as many
			// entries as this adapter's list.
			if (checked_pos[pos]) {
				row.setBackgroundResource(R.drawable.listview_selected);
				holder.code.setTextColor(Color.WHITE);
				holder.name.setVisibility(View.VISIBLE);
			} else {
				row.setBackgroundResource(R.drawable.listview_normal);
				holder.code.setTextColor(Color.WHITE);
				holder.name.setVisibility(View.GONE);
			}

			holder.name.setChecked(checked_pos[pos]);

			holder.code.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A name with no mapped path falls back to the path stored under 2Dumb; a null
					// typeface from FontManager leaves the preview's typeface as it was.
					String fontpath = mHashmap.get(fontname);
					if (fontpath == null) {
						fontpath = mHashmap.get("2Dumb");
					}

					Typeface tf = FontManager.getTypeFace(mContext, fontpath);
					if (tf != null) {
						mTxtPreview.setTypeface(tf);
					}

					// Only the clicked position stays true; notifyDataSetChanged then redraws
					// every visible row from these flags.
					for (int i = 0; i < checked_pos.length; i++) {
						if (i == pos) {
							checked_pos[i] = true;
						} else {
							checked_pos[i] = false;
						}
					}
					notifyDataSetChanged();
				}
			});
			
			// With isFont set, each name is drawn in its own font; if createFromAsset throws, tf
			// stays null and the row uses the default typeface. The name is trimmed only for
			// display, while lookups use the untrimmed key.
			if (isFont) {

				try {
					tf = Typeface.createFromAsset(getAssets(), mHashmap.get(fontname));
				} catch (RuntimeException e) {
				}
				holder.code.setTypeface(tf);
				holder.code.setText(fontname.trim());
			}

			return row;
		}
	}

}

/*
 * Runs the frame collage editor on a PIPBlurView: it loads the chosen icon's SVG outlines, and
 * once the view is laid out it fits them and places one add button per outline. A tap on a button
 * records its number in choice and opens the gallery; onActivityResult then turns the returned
 * path into a photo clipped to that slot, or turns sticker paths or a text picture into unclipped
 * stickers. A double tap deletes an item and gives a slot photo's button back. The toolbar toggles
 * the texture row and the freehand bar, and the brush panel sends new brushes back through
 * onBrushSelected.
 */
package com.dranevex.collagemaker.pipblur;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.customgallery.ScreenImgChooser;
import com.dranevex.collagemaker.path.CustomTouchPath;
import com.dranevex.collagemaker.path.ImageObjectPath;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;
import com.dranevex.svgutil.SVGPathLoader;
import com.dranevex.svgutil.SvgToPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Picture-in-picture editor, started with "frame", an icon of Constant.THUMB_ARRAY. The template's
 * outlines are the shapes of the raw SVG named after that icon plus "_svg". Each outline takes a
 * photo, clipped to the outline less the smaller outlines inside it, over a tiled texture; stickers,
 * text and freehand strokes go on top, and save writes the picture as a PNG.
 */
public class ScreenBlurEffect extends Activity implements View.OnClickListener, PIPBlurView.TapListener,
		PIPBlurView.ClickListener, EffectSelectListener, BrushPropertyListener, ColorPicker.OnAmbilWarnaListener {

	/**
	 * onActivityResult tells results apart only by these three request codes, so they must stay
	 * distinct.
	 */
	public static final int REQUEST_GALLERY_IMAGE = 100;
	private static final int REQUEST_ADD_STICKER = 130;
	private static final int REQUEST_ADD_TEXT = 149;

	private PIPBlurView view;
	/**
	 * Its outlines are only fitted inside the posted runnable, so getSlotPath, which asks it for
	 * the inner outlines, is only used after that point.
	 */
	private SVGPathLoader mPathLoader;
	/**
	 * The frame icon's drawable id. It is also passed as the layout to addButtons and changeFrame,
	 * and its entry name picks the SVG.
	 */
	private int resourceID;
	/**
	 * The 1-based number of the last tapped button, kept across the gallery round trip; addPhoto
	 * subtracts 1 to get the button index.
	 */
	private int choice;
	/**
	 * Screen size; it goes to addButtons and is halved to give the largest size a decoded photo
	 * may have.
	 */
	private Point point = new Point();
	private View layoutTextures;
	private View layouttopBarFreeHand;
	private RelativeLayout item;
	private ColorPicker colorDialog;
	/**
	 * The panel view now shown, kept so the next press of the brush button can take it off the
	 * container.
	 */
	private View mView;
	/**
	 * Null until a brush is chosen, so the first panel opens with ColorPicker's default brush.
	 */
	private PropertyBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_blur_effect);
		resourceID = getIntent().getIntExtra("frame", 0);

		view = (PIPBlurView) findViewById(R.id.sticker);
		view.setOnTapListener(this);
		view.setOnButtonClickListener(this);
		layoutTextures = findViewById(R.id.teture_option);
		layouttopBarFreeHand = findViewById(R.id.layouttopBarFreeHand);
		item = (RelativeLayout) findViewById(R.id.colorRelative);
		UtilUIEffectMenu.loadEffects(this, (LinearLayout) findViewById(R.id.containerTextures), this,
				Constant.textures_resources);

		getWindowManager().getDefaultDisplay().getSize(point);
		// The square icon sets the square the view fits the template into, as preparePathRegion does
		view.setBitmap(BitmapFactory.decodeResource(getResources(), resourceID));
		// A random texture to start with; onEffectSelect replaces it later.
		view.setTexture(getTexture(Constant.textures_resources[new Random().nextInt(Constant.textures_resources.length)]));
		view.addButtons(resourceID, BitmapFactory.decodeResource(getResources(), R.drawable.ic_addphoto_normal), point);

		// Fills the shared SvgToPath.mListPath that the rest of the class reads by index; for an
		// icon entry named "heart" the raw resource looked up is "heart_svg".
		SvgToPath.loadPaths(this, getResources().getIdentifier(getResources().getResourceEntryName(resourceID) + "_svg",
				"raw", getPackageName()));
		mPathLoader = new SVGPathLoader(this);
		// The outlines are fitted once the view has its size
		view.post(new Runnable() {
			@Override
			public void run() {
				// The view's width and height are still zero before layout, which is why the
				// fitting runs in view.post.
				mPathLoader.preparePathRegion(view.getWidth(), view.getHeight());
				ArrayList<PointF> centres = new ArrayList<PointF>();
				// One centre per outline in list order, so button i stands for outline i of
				// mListPath.
				for (int i = 0; i < SvgToPath.mListPath.size(); i++) {
					centres.add(getButtonCentre(getSlotPath(i)));
				}
				view.setPathList(SvgToPath.mListPath);
				view.setAddButtonList(centres);
				view.changeFrame(resourceID);
			}
		});

		// The same Dash brush at size 15 that ColorPicker gives when it has no bean, in the saved
		// colour with that colour's alpha.
		DashBrush dashBrush = new DashBrush();
		dashBrush.setColor(PreferenceUtil.getColor(this));
		dashBrush.setStrokeWidth(15.0f);
		dashBrush.setRadius(15.0f);
		dashBrush.setBrushType(BrushPreset.ID_DASH);
		dashBrush.setAlpha(Color.alpha(PreferenceUtil.getColor(this)));
		view.setDrawingObject(dashBrush);
	}

	/** The outline at index less the smaller outlines inside it, which take photos of their own. */
	private Path getSlotPath(int index) {
		// The copy keeps the DIFFERENCE operations below from cutting holes into the shared
		// outline in mListPath.
		Path slot = new Path(SvgToPath.mListPath.get(index));
		for (Path inner : mPathLoader.getContainingPathList(index)) {
			// Each inner outline becomes a hole; a ring-shaped outline with a circle inside it
			// leaves only the band between them.
			slot.op(inner, Path.Op.DIFFERENCE);
		}
		return slot;
	}

	/** The middle of the slot, or of its largest band when the middle lies in an inner outline. */
	private PointF getButtonCentre(Path slot) {
		RectF bounds = new RectF();
		slot.computeBounds(bounds, true);
		Region region = new Region();
		// The clip region limits the slot to the view's rectangle, so any part outside the view is
		// dropped.
		region.setPath(slot, new Region(0, 0, view.getWidth(), view.getHeight()));
		// For a ring slot the centre of the bounds falls in the hole, so the check fails and the
		// largest band is used.
		if (region.contains((int) bounds.centerX(), (int) bounds.centerY())) {
			return new PointF(bounds.centerX(), bounds.centerY());
		}
		Rect band = new Rect(), largest = new Rect();
		// RegionIterator walks the region as disjoint rectangles; the strict comparison keeps the
		// first of equal-area bands, and an empty region leaves largest at zero size, giving a
		// centre at 0,0.
		for (RegionIterator bands = new RegionIterator(region); bands.next(band);) {
			if (band.width() * band.height() > largest.width() * largest.height()) {
				largest.set(band);
			}
		}
		return new PointF(largest.exactCenterX(), largest.exactCenterY());
	}

	/** The texture tiled over the template's design square. */
	private Bitmap getTexture(int textureRes) {
		// The texture size is the fixed BASE_WIDTH by BASE_HEIGHT, not the view's size.
		Bitmap texture = Bitmap.createBitmap(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, Bitmap.Config.ARGB_8888);
		BitmapDrawable tile = (BitmapDrawable) getResources().getDrawable(textureRes);
		tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		tile.setBounds(0, 0, texture.getWidth(), texture.getHeight());
		tile.draw(new Canvas(texture));
		return texture;
	}

	@Override
	public void onClickListener(int layout, int buttonNo) {
		choice = buttonNo;
		// Freehand mode and both bars are switched off before the gallery opens.
		view.setFreHandDrawMode(false);
		layouttopBarFreeHand.setVisibility(View.GONE);
		layoutTextures.setVisibility(View.GONE);
		startActivityForResult(new Intent(this, ScreenImgChooser.class), REQUEST_GALLERY_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result leaves the view as it was and skips the redraw.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_GALLERY_IMAGE && data.getStringExtra("path") != null) {
			addPhoto(data.getStringExtra("path"));
		} else if (requestCode == REQUEST_ADD_STICKER && data.getStringArrayListExtra("StickerpathList") != null) {
			for (String sticker : data.getStringArrayListExtra("StickerpathList")) {
				// Each sticker path is loaded in turn; addSticker ignores any that come back null.
				addSticker(ImageLoader.getInstance().loadImageSync(sticker));
			}
		} else if (requestCode == REQUEST_ADD_TEXT && data.getStringExtra("textimgurl") != null) {
			addSticker(BitmapFactory.decodeFile(data.getStringExtra("textimgurl")));
		}
		view.invalidate();
	}

	/** Puts the photo into the tapped button's slot, scaled to cover the slot's bounds. */
	private void addPhoto(String url) {
		// Turns the 1-based choice into a button index, asks the view for that button's outline,
		// and finds it in mListPath so the slot can be rebuilt with its holes.
		Path slot = getSlotPath(SvgToPath.mListPath.indexOf(view.getPathByButtonIndex(choice - 1)));
		RectF bounds = new RectF();
		slot.computeBounds(bounds, true);
		Bitmap bitmap = BitmapUtil.getBitmap(this, url, point.x / 2, point.y / 2);
		// Cover scaling: the larger ratio makes the photo fill both sides. Slot bounds 400x300 and
		// a 200x200 photo give max(2, 1.5) = 2, so 400x400, with the overflow clipped by the slot.
		float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());

		ImageObjectPath photo = new ImageObjectPath(bitmap, getResources());
		photo.setScaleX(scale);
		photo.setScaleY(scale);
		photo.setOriginalRect(bounds);
		photo.setUrl(url);
		photo.setBorder(false);
		// The bmp flag marks a slot photo; the double-tap handler reads it to decide whether to
		// restore a button.
		photo.setBmp(true);
		// the 0-based button index, so that removing the photo brings its button back
		photo.setPosition(choice - 1);
		view.init(photo);
		view.loadImages(this, bounds, slot);
		// The button goes away so the slot shows the photo instead.
		view.removeButton(choice - 1);
	}

	/** Stickers and text pictures go unclipped to the middle of the view. */
	private void addSticker(Bitmap bitmap) {
		if (bitmap != null) {
			ImageObjectPath sticker = new ImageObjectPath(bitmap, getResources());
			sticker.setClipping(false);
			sticker.setSticker(true);
			view.init(sticker);
			// The top-left offset that puts the bitmap's centre at the view's centre; a 1080x1200
			// view and a 200x100 bitmap give (440, 550).
			view.loadImages(this, true, new int[] { view.getWidth() / 2 - bitmap.getWidth() / 2,
					view.getHeight() / 2 - bitmap.getHeight() / 2 });
		}
	}

	@Override
	public void onDoubleTapListener(final Object img, CustomTouchPath.PointInfo touchPoint, int pointerNumber) {
		if (img == null) {
			return;
		}
		// Whichever item of the list is chosen, the handler below deletes the image.
		new AlertDialog.Builder(this).setTitle("Choose your option").setItems(R.array.Options1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						view.delete(img);
						if (((ImageObjectPath) img).isBmp()) {
							// The position is the 0-based button index set in addPhoto.
							view.addButton(((ImageObjectPath) img).getPosition());
						}
						view.invalidate();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_view_edit:
			view.setFreHandDrawMode(false);
			layouttopBarFreeHand.setVisibility(View.GONE);
			layoutTextures.setVisibility(layoutTextures.isShown() ? View.GONE : View.VISIBLE);
			break;
		case R.id.imageViewSticker:
			startActivityForResult(new Intent(this, ScreenIconType.class), REQUEST_ADD_STICKER);
			break;
		case R.id.imageViewAddText:
			Intent intent = new Intent(this, ScreenStringDecorate.class);
			intent.putExtra("IS_LIST_ITEM_SELECTED", false);
			// The text screen is also given a random texture.
			intent.putExtra("selectedTextureResId",
					Constant.textures_resources[new Random().nextInt(Constant.textures_resources.length)]);
			startActivityForResult(intent, REQUEST_ADD_TEXT);
			break;
		case R.id.imageViewDrawFreehand:
			layoutTextures.setVisibility(View.GONE);
			// The freehand bar and draw mode switch on together when the bar was hidden, and off
			// together when it was shown.
			boolean drawing = !layouttopBarFreeHand.isShown();
			layouttopBarFreeHand.setVisibility(drawing ? View.VISIBLE : View.GONE);
			view.setFreHandDrawMode(drawing);
			break;
		case R.id.imageViewBrushSize:
			showColorPickerDialog();
			break;
		case R.id.imageViewUndoClick:
			view.onClickUndo();
			break;
		case R.id.imageViewRedoClick:
			view.onClickRedo();
			break;
		case R.id.imageViewDoneClick:
			view.setFreHandDrawMode(false);
			layouttopBarFreeHand.setVisibility(View.GONE);
			break;
		case R.id.image_view_save:
			saveCollage();
			break;
		}
	}

	/** Shows the brush panel, or takes it away when it is shown. */
	private void showColorPickerDialog() {
		// Reads ColorPicker's class-wide flag, because a new picker is made on every press.
		if (colorDialog != null && colorDialog.isViewVisible()) {
			item.removeView(mView);
			colorDialog.setViewInvisible();
		} else {
			// Starts from the saved colour, with the opacity bar enabled, and with the settings of
			// the last brush picked, if any.
			colorDialog = new ColorPicker(this, PreferenceUtil.getColor(this), true, this, this, bean);
			mView = colorDialog.show();
			item.addView(mView);
			colorDialog.setViewVisible();
		}
	}

	@Override
	public void onOk(ColorPicker dialog, int color) {
		// Only the colour is stored; the brush itself has already reached the view through
		// onBrushSelected, since every change in the panel sends one.
		PreferenceUtil.setColor(this, color);
	}

	@Override
	public void onCancel(ColorPicker dialog) {
	}

	@Override
	public void onBrushSelected(Object drawingobj) {
		view.setDrawingObject(drawingobj);
		// the panel opens again with this brush
		bean = new PropertyBean();
		bean.setStokewidth(((Drawing) drawingobj).getStrokeWidth());
		bean.setBrushStyle(((Drawing) drawingobj).getBrushType());
	}

	@Override
	public void onEffectSelect(int textureRes) {
		// The texture is rebuilt as a new tiled bitmap each time and replaces the old one.
		view.setTexture(getTexture(textureRes));
		view.invalidate();
	}

	@Override
	public void onEffectFile(int index) {
	}

	/**
	 * Draws the view without its add buttons and writes the template's square of it to the
	 * collection folder as a PNG named by the time.
	 */
	private void saveCollage() {
		// With no image on the view there is nothing to save, so only a message is shown.
		if (view.getImages().size() == 0) {
			Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			return;
		}
		view.setFreHandDrawMode(false);
		// The flag is set only for this one draw and cleared at once, so the live view shows its
		// buttons again.
		view.isSaveClicked = true;
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		view.isSaveClicked = false;
		// The crop takes equal margins from both sides; a 1080x1500 view with gap left 0 and top
		// 210 gives a 1080x1080 square.
		int left = (int) view.gapRect.left, top = (int) view.gapRect.top;
		Bitmap collage = Bitmap.createBitmap(shown, left, top, view.getWidth() - 2 * left, view.getHeight() - 2 * top);

		// The name is the time to the second, fourteen digits followed by .png, under the
		// image_path folder of external storage.
		File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.image_path)
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png");
		// Makes the folder if it does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect; a false return from compress is
			// turned into an IOException so one message covers every failure.
			if (!collage.compress(Bitmap.CompressFormat.PNG, 90, out)) throw new IOException("PNG not written");
			Toast.makeText(this, "Collage saved. Can be viewed anytime from \"View Collages\" and shared with friends.",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "Unable to save Collage. Please Check Disk Space.", Toast.LENGTH_LONG).show();
		}
	}
}

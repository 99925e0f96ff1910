/*
 * Hosts one canvas fragment in editorCanvasContainer and routes bottom-menu clicks, panel
 * callbacks and picker results to it. onCreate builds the canvas named by initType and hides the
 * menu buttons that canvas does not use; the handlers for the remaining buttons then use the
 * matching canvas field directly. showPanel keeps at most one panel on the back stack over the
 * canvas, and onBackStackChanged restores the title, the main menu and textContainer once the
 * stack empties. currentSticker is shared by the text handlers: while it is null, the next typed
 * text becomes a new sticker.
 */
package com.example.viewpageswithindicator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.example.fragments.EditorCanvas;
import com.example.fragments.PhotoEditorBackgroundChooserFragment;
import com.example.fragments.PhotoEditorCollectionContainerFragment;
import com.example.fragments.PhotoEditorFreeCollectionContainerFragment;
import com.example.fragments.PhotoEditorFrameCollectionContainerFragment;
import com.example.fragments.PhotoEditorGridChooserFragment;
import com.example.fragments.PhotoEditorImagePickerFragment;
import com.example.fragments.PhotoEditorImageViewerFragment;
import com.example.fragments.PhotoEditorMainContainerFragment;
import com.example.fragments.PhotoEditorPaddingChooserFragment;
import com.example.fragments.PhotoEditorPictureCollection;
import com.example.fragments.PhotoEditorStickerChooserFragment;
import com.example.fragments.PhotoEditorTextContainerFragment;
import com.example.text.fragments.StickerImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The one photo editor. "initType", the view id of the home tile, chooses the canvas fragment;
 * the panels (layouts, borders, backgrounds, text, the image picker and viewer) go over it on the
 * back stack, and the bottom bar shows one menu at a time.
 */
public class GridPhotoEditor extends AppCompatActivity implements PhotoEditorImagePickerFragment.PhotoEditorImagePickerFragmentListener, FragmentManager.OnBackStackChangedListener
{
	/**
	 * The four bottom menus that showMenuById switches between; after each call, at most one of
	 * them is visible.
	 */
	private static final int[] MENUS = { R.id.photoEditorMainMenu, R.id.editorImageMenu, R.id.editorTextMenu, R.id.editorViewerMenu };

	/**
	 * View id of the home tile that opened the editor; it is 0 when the extra is missing, which
	 * matches no case in onCreate, so no canvas is committed.
	 */
	private int initType;
	// The layout now shown, a global index into the chooser's icons.
	private int layoutIdx;
	/**
	 * Last progress of the zoom seekbar, 50 until it moves. The padding panel is opened with this
	 * value because, unlike padding and corners, zoom is not read back from the canvas.
	 */
	private int zoom = 50;
	/**
	 * True once the banner has loaded; every panel receives it in its constructor, and showAdView
	 * only reveals the banner when it is set.
	 */
	private boolean adLoaded;
	private AdView adView;
	private PhotoEditorCollectionContainerFragment collection;
	private PhotoEditorFreeCollectionContainerFragment free;
	private PhotoEditorPictureCollection pictures;
	private PhotoEditorFrameCollectionContainerFragment frame;
	private PhotoEditorMainContainerFragment regular;
	private PhotoEditorTextContainerFragment textContainer;
	/**
	 * The text sticker the text menus act on. The font, colour, shadow and background setters
	 * dereference it, so they rely on a sticker having been typed or tapped first.
	 */
	private StickerImageView currentSticker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_photo_editor);
		initType = getIntent().getIntExtra("initType", 0);
		layoutIdx = getIntent().getIntExtra("frame", 0);
		// For example, a "frame" drawable at position 3 of Constant.array_free_grids_shapes gives
		// layoutIdx 3 when there is no "frameId" extra; a drawable not in the array gives -1.
		if (initType == R.id.frameItem)
		{
			// A free-grid "frame" is its drawable id; only the Frames tile adds its index, "frameId".
			layoutIdx = getIntent().getIntExtra("frameId", Arrays.asList(Constant.array_free_grids_shapes).indexOf(layoutIdx));
		}

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Needed so that closing the last panel, by Back or by popping, brings back the menus and
		// the title.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		adView = (AdView) findViewById(R.id.adView);
		// The banner is made visible only from here, after a load succeeds; the flag is set first
		// so later panels and showAdView can see it.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded()
			{
				adLoaded = true;
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());

		Fragment canvas = null;
		switch (initType)
		{
		case R.id.gridCollageItem:
			// Starts with no photos; onImageSelectionDone later swaps in a new grid canvas built
			// from the picked paths.
			canvas = collection = new PhotoEditorCollectionContainerFragment(null);
			break;
		case R.id.freeCollageItem:
			canvas = free = new PhotoEditorFreeCollectionContainerFragment();
			// The free canvas's own tool buttons are forwarded through onClick and the handlers
			// below, so both grid-only buttons are hidden.
			findViewById(R.id.editorMenuLayout).setVisibility(View.GONE);
			findViewById(R.id.editorMenuPadding).setVisibility(View.GONE);
			break;
		case R.id.collectionItem:
			canvas = pictures = new PhotoEditorPictureCollection();
			// The collection list hides every bottom menu, and onBackStackChanged keeps them
			// hidden for it.
			showMenuById(-1);
			break;
		case R.id.frameItem:
			canvas = frame = new PhotoEditorFrameCollectionContainerFragment();
			break;
		case R.id.regularItem:
			canvas = regular = new PhotoEditorMainContainerFragment();
			break;
		}
		// The frame canvas sizes its borders itself; the regular one only takes photos and saves.
		if (frame != null || regular != null)
		{
			// Together with the free and collection cases, this leaves the padding button only for
			// the grid canvas, which the editorMenuPadding handler relies on when it reads
			// collection.
			findViewById(R.id.editorMenuPadding).setVisibility(View.GONE);
		}
		if (regular != null)
		{
			findViewById(R.id.editorMenuLayout).setVisibility(View.GONE);
			findViewById(R.id.editorMenuBackground).setVisibility(View.GONE);
			findViewById(R.id.editorMenuText).setVisibility(View.GONE);
			findViewById(R.id.editorMenuSticker).setVisibility(View.GONE);
		}
		if (canvas != null)
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.editorCanvasContainer, canvas).commit();
		}
	}

	/**
	 * XML click handler of the bottom menus.
	 */
	public void onEditorMenuClick(View v)
	{
		switch (v.getId())
		{
		case R.id.editorMenuLayout:
			// The chooser is given the tile type and the layout now shown; its choice comes back
			// through onGridChagingSelected.
			showPanel(new PhotoEditorGridChooserFragment(initType, layoutIdx, adLoaded));
			break;
		case R.id.editorMenuPadding:
			// Opens with the grid canvas's current block padding and corner angle plus the stored
			// zoom, so the seekbars start at the picture's values.
			showPanel(new PhotoEditorPaddingChooserFragment(collection.stickerViewCollection.getBlockPadding(), collection.stickerViewCollection.getCornerAngle(), zoom, adLoaded));
			break;
		case R.id.editorMenuBackground:
			showPanel(new PhotoEditorBackgroundChooserFragment(adLoaded));
			break;
		case R.id.editorMenuText:
			// Deselects any text sticker and clears currentSticker, so the text typed next is
			// added as a new sticker instead of replacing an old one; the panel opens in typing
			// mode with font 0.
			resetActiveTextStickerImage();
			currentSticker = null;
			openTextPanel(0, true);
			break;
		case R.id.editorMenuSticker:
			showPanel(new PhotoEditorStickerChooserFragment(adLoaded));
			break;
		case R.id.editorMenuSave:
			saveCollage();
			break;
		case R.id.editorMenuFilter:
			// Filter, rotate, change and image-done act on the grid canvas's chosen block; the
			// image menu is opened only through openImageEditingMenu.
			collection.hideEffectFilterList();
			collection.openEffectFilterList();
			break;
		case R.id.editorMenuRotate:
			collection.hideEffectFilterList();
			collection.initLayoutRotate();
			break;
		case R.id.editorMenuChange:
			// The block goes back to the placeholder; a tap on it opens the picker.
			collection.changeImageInBlock();
			// Then leaves image editing the same way Done does.
			closeImageEditing();
			break;
		case R.id.editorMenuImageDone:
			closeImageEditing();
			break;
		case R.id.editorMenuFont:
			// The text menu is shown only after openTextPanel has set textContainer, and an empty
			// back stack both clears it and switches to the main menu, so these four calls find it
			// set.
			textContainer.showEditorMenuBy(R.id.linearLayoutTextFont, true);
			break;
		case R.id.editorMenuColor:
			textContainer.showEditorMenuBy(R.id.linearLayoutTextColor, true);
			break;
		case R.id.editorMenuShadow:
			textContainer.showEditorMenuBy(R.id.linearLayoutTextShadow, true);
			break;
		case R.id.editorMenuLabel:
			textContainer.showEditorMenuBy(R.id.linearLayoutTextBg, true);
			break;
		case R.id.editorMenuEdit:
			// Reopens text entry with the chosen sticker's text; onTextEditorTypingDone then edits
			// that sticker in place.
			textContainer.showTextEditWith(currentSticker.getText(), true);
			showMenuById(-1);
			break;
		case R.id.editorMenuTextDone:
			// Deselects first, then closes every panel and returns to the main menu.
			resetActiveTextStickerImage();
			setTextEditingEnabled(false);
			break;
		case R.id.editorMenuDelete:
			((PhotoEditorImageViewerFragment) getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer)).deleteImage();
			break;
		}
	}

	/**
	 * Hides the filter strip, drops the block selection and resets the change-image state before
	 * the main menu comes back.
	 */
	private void closeImageEditing()
	{
		collection.hideEffectFilterList();
		collection.deActivate();
		collection.initChangeImage();
		showMenuById(R.id.photoEditorMainMenu);
	}

	/**
	 * Shows a panel over the canvas in place of any other.
	 */
	private void showPanel(Fragment panel)
	{
		FragmentManager fm = getSupportFragmentManager();
		// Popping every entry synchronously keeps at most one panel on the stack, so a single Back
		// closes it. That pop can empty the stack and run onBackStackChanged immediately, which
		// resets the title, the menus and textContainer. Callers therefore set those after
		// showPanel returns, as openTextPanel and openImageViewerWithPath do.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.beginTransaction().replace(R.id.editorPanelContainer, panel).addToBackStack(null).commit();
	}

	private void openTextPanel(int fontNum, boolean typing)
	{
		// In typing mode the panel shows text entry; otherwise the font menu is selected before
		// the panel is shown, for editing a tapped sticker.
		PhotoEditorTextContainerFragment panel = new PhotoEditorTextContainerFragment(adLoaded, fontNum);
		if (!typing)
		{
			panel.showEditorMenuBy(R.id.linearLayoutTextFont, false);
		}
		showPanel(panel);
		// Set only after showPanel, because the pop inside it can run onBackStackChanged and clear
		// textContainer.
		textContainer = panel;
		// While typing, no bottom menu is shown.
		showMenuById(typing ? -1 : R.id.editorTextMenu);
	}

	/**
	 * Writes the canvas as a PNG into the folder that the collection lists.
	 */
	private void saveCollage()
	{
		// Only the non-regular canvases are deselected, and only they are read through canvas().
		if (regular == null)
		{
			// No selection frame or handles in the picture.
			resetActiveTextStickerImage();
		}
		Bitmap bitmap = regular != null ? regular.getFinalBitmap() : canvas().getFinalBitmap();
		// The external storage root plus the image_path string; mkdirs just returns false when the
		// folder already exists.
		File dir = new File(Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path));
		dir.mkdirs();
		// The name is the time to the second, 14 digits plus ".png". Two saves within the same
		// second get the same name, and the second write replaces the first.
		File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// compress reports failure by returning false, not by throwing. Turning that into an
			// IOException sends it to the same toast as a file that cannot be opened.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("PNG not written");
			Toast.makeText(this, R.string.msg_collage_saved, Toast.LENGTH_SHORT).show();
		}
		catch (IOException e)
		{
			Toast.makeText(this, R.string.msg_unable_save_collage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackStackChanged()
	{
		// Zero entries means every panel is closed, whether by Back, popFragment or initMainMenu.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			textContainer = null;
			getSupportActionBar().setTitle(R.string.app_name);
			// The collection list keeps all menus hidden; every other canvas gets the main menu
			// back.
			showMenuById(pictures == null ? R.id.photoEditorMainMenu : -1);
			if (pictures != null)
			{
				// Back from the viewer: a deleted collage leaves the list.
				pictures.reInitView();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// While no panel is open, Back goes to the free canvas and the activity's own handling is
		// not called. The toolbar's up arrow takes the same route.
		if (free != null && getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			free.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * The free canvas's tool buttons and its XML handlers: Android looks for them on the activity.
	 */
	public void onClick(View v)
	{
		free.onClick(v);
	}

	public void onClickShowToolsDialog(View v)
	{
		free.onClickShowToolsDialog(v);
	}

	public void onClickCloseHint(View v)
	{
		free.onClickCloseHint(v);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onGridChagingSelected(int idx)
	{
		// Stored so the next layout chooser opens on this layout.
		layoutIdx = idx;
		// Only the frame and grid canvases show the layout button, so the grid canvas is the
		// fallback.
		if (frame != null)
		{
			frame.changeLayout(idx);
			return;
		}
		collection.changeLayout(idx);
	}

	public void onGridEdittingSeekbarChanged(SeekBar seekBar, int progress)
	{
		if (seekBar.getId() == R.id.seekbar_adjust_zoom)
		{
			// Only zoom is kept here; padding and corner values are read back from the canvas when
			// the panel reopens.
			zoom = progress;
		}
		collection.editGrid(seekBar, progress);
	}

	public void setBackgroundImg(int idx)
	{
		// Goes through EditorCanvas, so any canvas that implements it takes the background.
		canvas().setBackgroundRes(idx);
	}

	public boolean isAdLoader()
	{
		return adLoaded;
	}

	public void hideAdView()
	{
		adView.setVisibility(View.GONE);
	}

	public void showAdView()
	{
		if (adLoaded)
		{
			adView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows one of the bottom menus; -1 shows none.
	 */
	public void showMenuById(int menuId)
	{
		for (int id : MENUS)
		{
			// For example, R.id.editorTextMenu makes the third menu visible and hides the other
			// three; -1 equals no id, so all four are hidden.
			findViewById(id).setVisibility(id == menuId ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Closes every panel, back to the main menu.
	 */
	public void initMainMenu()
	{
		// Asynchronous: the stack empties after this returns, and onBackStackChanged then resets
		// the title and menus.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void popFragment()
	{
		getSupportFragmentManager().popBackStack();
	}

	public void showActionCamera()
	{
		getSupportActionBar().setTitle(R.string.choose_image);
	}

	public void openImageEditingMenu()
	{
		showMenuById(R.id.editorImageMenu);
	}

	public void openImagePickerFragment()
	{
		// Both zeros come back unchanged in onImageSelected, where the grid canvas ignores them.
		onBtnBrowseClick(0, 0);
	}

	/**
	 * Opens the picker for one photo; resourceId and buttonNo come back in onImageSelected.
	 */
	public void onBtnBrowseClick(int resourceId, int buttonNo)
	{
		showPanel(new PhotoEditorImagePickerFragment(this, resourceId, buttonNo));
		showMenuById(-1);
	}

	@Override
	public void onImageSelected(String path, int resourceId, int buttonNo)
	{
		// The picker is closed first. The path then goes to the first canvas field that is set,
		// checked in the order frame, regular, grid, and is dropped for the free canvas and the
		// collection list.
		popFragment();
		if (frame != null)
		{
			// resourceId and buttonNo tell the canvas which slot asked for the photo.
			frame.putSelectedImage(path, resourceId, buttonNo);
		}
		else if (regular != null)
		{
			regular.putSelectedImage(path, resourceId, buttonNo);
		}
		else if (collection != null)
		{
			collection.addImageToBlock(path);
		}
	}

	@Override
	public void onImageSelectionDone(ArrayList<String> urls)
	{
		popFragment();
		// A multi-photo pick replaces the canvas with a new grid canvas holding those paths, and
		// collection now refers to it.
		collection = new PhotoEditorCollectionContainerFragment(urls);
		getSupportFragmentManager().beginTransaction().replace(R.id.editorCanvasContainer, collection).commit();
	}

	public void openImageViewerWithPath(String path, String title)
	{
		showPanel(new PhotoEditorImageViewerFragment(path));
		// Set after showPanel, whose pop may have reset the title.
		getSupportActionBar().setTitle(title);
		showMenuById(R.id.editorViewerMenu);
	}

	public void onTextEditorTypingDone(String text)
	{
		// An empty text leaves the entry open and adds nothing.
		if (text.length() == 0)
		{
			Toast.makeText(this, R.string.msg_enter_some_txt, Toast.LENGTH_SHORT).show();
			return;
		}
		// A sticker with text is edited in place. A null currentSticker, or one whose getText is
		// null, leads to a new text sticker with font 0 on the canvas, which then becomes
		// currentSticker.
		if (currentSticker != null && currentSticker.getText() != null)
		{
			currentSticker.setText(text);
		}
		else
		{
			currentSticker = new StickerImageView(this, text, 0, textContainer);
			canvas().addTextStickerImage(currentSticker);
		}
		textContainer.showEditorMenuBy(R.id.linearLayoutTextFont, true);
		showMenuById(R.id.editorTextMenu);
	}

	/**
	 * A text sticker was tapped: its menus come up.
	 */
	public void openTextEditorSubmenu()
	{
		if (textContainer == null)
		{
			// A tapped sticker with no text panel open gets one, started on the sticker's own font
			// and not in typing mode.
			openTextPanel(currentSticker.getFontNum(), false);
		}
		showMenuById(R.id.editorTextMenu);
	}

	public void setTextEditingEnabled(boolean enabled)
	{
		if (enabled)
		{
			openTextEditorSubmenu();
		}
		else
		{
			// initMainMenu pops asynchronously, so the main menu is shown here at once rather than
			// waiting for onBackStackChanged.
			initMainMenu();
			showMenuById(R.id.photoEditorMainMenu);
		}
	}

	public void changeFontStickerText(int fontNum)
	{
		currentSticker.setFont(fontNum);
	}

	public void setStickerTextBackground(int idx)
	{
		currentSticker.setTextBackground(idx);
	}

	public void setStickerTextColor(int color)
	{
		currentSticker.setTextColor(color);
	}

	public void setStickerTextShadowColor(int color)
	{
		currentSticker.setShadowColor(color);
	}

	public void setStickerTextShadowSize(float size)
	{
		currentSticker.setShadowSize(size);
	}

	public StickerImageView getCurrentStickerImageView()
	{
		return currentSticker;
	}

	public void setCurrentStickerImageView(StickerImageView sticker)
	{
		currentSticker = sticker;
	}

	public void removeTextStickerImage(StickerImageView sticker)
	{
		canvas().removeTextStickerImage(sticker);
	}

	public void resetActiveTextStickerImage()
	{
		canvas().resetActiveTextStickerImage();
	}

	/**
	 * A sticker tapped in the sticker panel goes onto the canvas.
	 */
	public void addStickerImage(StickerImageView sticker)
	{
		canvas().addStickerImage(sticker);
	}

	/**
	 * The collage canvas now shown, whichever kind it is.
	 */
	private EditorCanvas canvas()
	{
		// Looked up on each call, so it follows a replaced canvas such as the one
		// onImageSelectionDone commits; the fragment there must implement EditorCanvas for the
		// cast to succeed.
		return (EditorCanvas) getSupportFragmentManager().findFragmentById(R.id.editorCanvasContainer);
	}

	public RelativeLayout getStickerLayer()
	{
		return (RelativeLayout) findViewById(R.id.stickerLayer);
	}

	public int getScreenWidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight()
	{
		return getResources().getDisplayMetrics().heightPixels;
	}

	public int getWorkSpaceWidth()
	{
		// The sticker layer's laid-out size, 0 before its first layout.
		return getStickerLayer().getWidth();
	}

	public int getWorkSpaceHeight()
	{
		return getStickerLayer().getHeight();
	}
}

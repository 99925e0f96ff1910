/*
 * Hosts the text-sticker editing panel: a text field with a done button, plus font, color, shadow
 * and background panels, shown one at a time. Each user choice goes straight to the host activity,
 * which must be a GridPhotoEditor and applies it to the current sticker. On each resume,
 * menuIdToShow and currentText decide whether the text field with keyboard or a menu panel comes
 * back. The adView flag survives recreation through the saved bundle; it makes the activity's ad
 * view reappear when editing ends and picks the larger bottom margin for the panels.
 */
package com.example.fragments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.text.fragments.WorkSpace;
import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;

public class PhotoEditorTextContainerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
	
	private GridPhotoEditor gridPhotoEditor;
	private View contentView;
	
	private EditText photoEditorTextFiled;
	private ImageView btnDoneTextEditContainer;

	private View linearLayoutTextFont;
	private View linearLayoutTextColor;
	private View linearLayoutTextShadow;
	private View linearLayoutTextBg;

	private ViewPager viewPagerTextFont;
	private CirclePageIndicator pagerIndicatorTextFont;

	private SeekBar seekBarTextColor;

	private SeekBar seekBarTextShadowColor;
	private SeekBar seekBarTextShadowOffset;

	private SeekBar seekBarTextBgOpacity;
	private LinearLayout linearLayoutTextBgButtons;
	
	private InputMethodManager inputMethodManager;

	boolean mKeyboardOpen = false;
	int mExtraScreenHeight = -1;
    int mKeyboardHeight = -1;
    /**
     * Index into WorkSpace.fontNames of the font drawn highlighted in the chooser; updateViewPage
     * reloads it from the current sticker.
     */
    int fontNumber = 0;
	
	/**
	 * Last text put into or read from the field; onResume shows it again when menuIdToShow is 0.
	 */
	private String currentText = "";
	   	
	/**
	 * Zero means onResume reopens the text field; any other value is a panel id stored by
	 * showEditorMenuBy(int, boolean).
	 */
	private int menuIdToShow = 0;
    /**
     * Font button clicked last, kept so the next click can clear its selected state before
     * selecting the new one.
     */
    public View currentFontView;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system recreates the fragment it uses the no-argument constructor, so adView
		// and fontNumber come back only through the bundle written in onSaveInstanceState.
		if (savedInstanceState != null) {
			adView = savedInstanceState.getBoolean("adView", adView);
			fontNumber = savedInstanceState.getInt("fontNumber", fontNumber);
		}

		// Cast fails with ClassCastException if the host activity is not a GridPhotoEditor; every
		// later editor call goes through this reference.
		gridPhotoEditor = (GridPhotoEditor) getActivity();
		
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard to be visible and for the window to resize around it, so the text
		// field is not covered.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		int paDdViewSize = 110;
		int paDdSize = 60;
		// Bottom margins for the panels: 110dp when the ad view is shown, otherwise 60dp; at
		// density 2.0 these become 220 and 120 pixels.
		pxAdView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paDdViewSize, getResources().getDisplayMetrics());
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paDdSize, getResources().getDisplayMetrics());

		// Built here rather than in onCreateView because the font pager adapter attaches it to its
		// buttons, and onCreate always runs first.
		fontClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View currentFontView) {
                ((Button)currentFontView).setTextColor(getResources().getColorStateList(R.color.color_page_indicator_fill_color));
				// The tag is the absolute font index that instantiateItem set, e.g. 7 for the
				// second button on page two.
				gridPhotoEditor.changeFontStickerText((int) currentFontView.getTag());
				Log.e("fonNumber", "" + fontNumber);
				 if (PhotoEditorTextContainerFragment.this.currentFontView != null) {
		                PhotoEditorTextContainerFragment.this.currentFontView.setSelected(false);
		            }
		            PhotoEditorTextContainerFragment.this.currentFontView = currentFontView;
		            PhotoEditorTextContainerFragment.this.currentFontView.setSelected(true);
				// Reloads fontNumber from the sticker and rebuilds the pages, so the highlight
				// moves to the clicked font.
				updateViewPage();
			}
		};

		// Must exist before initScrollView, called from onCreateView, hands it to every background
		// button; the tag is the background index 0 to 20.
		onBgButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gridPhotoEditor.setStickerTextBackground((int) ((ImageButton) view).getTag());
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();

		// menuIdToShow stays 0 until showEditorMenuBy(int, boolean) stores a panel id, so the
		// first resume always opens the text field.
		if (menuIdToShow == 0) {
			showTextEditWith(currentText, true);
		} else {
			showEditorMenuBy(menuIdToShow);
		}
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("adView", adView);
        outState.putInt("fontNumber", fontNumber);
    }

    @Override
    public void onStop() {
        super.onStop();
    	// Hiding the keyboard here also shows the ad view again when adView is set, since
    	// hideKeyboard(View) does both.
    	hideKeyboard(contentView);    	
    }	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.photo_editor_text_container_fragment, container, false);
		((GridPhotoEditor)getActivity()).hideAdView();		
		photoEditorTextFiled = (EditText) contentView.findViewById(R.id.photo_editor_text_field);
		
		photoEditorTextFiled.requestFocus();
		
		photoEditorTextFiled.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
			}
		});
		photoEditorTextFiled.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter submits, so one press does not submit twice on
                // the key-up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                	submitTextTyping();
                }
                // Returning false leaves the key unconsumed, so the field still receives it after
                // the text is submitted.
                return false;
            }
        });

		btnDoneTextEditContainer = (ImageView) contentView.findViewById(R.id.btnDoneTextEditContainer);
		btnDoneTextEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTextTyping();
            }
        });

		linearLayoutTextFont = contentView.findViewById(R.id.linearLayoutTextFont);
		linearLayoutTextColor = contentView.findViewById(R.id.linearLayoutTextColor);

		seekBarTextColor = (SeekBar) contentView.findViewById(R.id.seekBarTextColor);
        // Max is the last index of selColors, so onProgressChanged can use progress directly as an
        // array index; the thumb starts on color 0 to match progress 0.
        seekBarTextColor.setMax(WorkSpace.selColors.length - 1);
        seekBarTextColor.setOnSeekBarChangeListener(this);
        seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

        linearLayoutTextShadow = contentView.findViewById(R.id.linearLayoutTextShadow);
        seekBarTextShadowColor = (SeekBar) contentView.findViewById(R.id.seekBarTextShadowColor);
        seekBarTextShadowColor.setMax(WorkSpace.selColors.length - 1);
        seekBarTextShadowColor.setOnSeekBarChangeListener(this);
        seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

        seekBarTextShadowOffset = (SeekBar) contentView.findViewById(R.id.seekBarTextShadowOffset);
        // The midpoint maps to a shadow offset of 0; the listener is attached only afterwards, so
        // this setProgress does not push a value to the editor.
        seekBarTextShadowOffset.setProgress(seekBarTextShadowOffset.getMax() / 2);
        seekBarTextShadowOffset.setOnSeekBarChangeListener(this);

        linearLayoutTextBg = contentView.findViewById(R.id.linearLayoutTextBg);
        linearLayoutTextBgButtons = (LinearLayout) contentView.findViewById(R.id.linearLayoutTextBgButtons);

		viewPagerTextFont         = (ViewPager)         contentView.findViewById(R.id.viewPagerTextFont);
		pagerIndicatorTextFont    = (CirclePageIndicator) contentView.findViewById(R.id.pagerIndicatorTextFont);
		viewPagerTextFont.setAdapter(new FontsPagerAdapter(getActivity()));
		pagerIndicatorTextFont.setViewPager(viewPagerTextFont);
		
		initScrollView();

		return contentView;
	}

	/**
	 * Hides the keyboard, hands the field's text to the activity, then shows the ad view if adView
	 * is set.
	 */
	protected void submitTextTyping() {
		hideKeyboard();
    	String text = getText();
    	((GridPhotoEditor)getActivity()).onTextEditorTypingDone(text);
		if(adView)((GridPhotoEditor) getActivity()).showAdView();
	}
	
	void initScrollView() {
		// Sizes come from screen height; for 1920 pixels the margin is 16, the height 160 and the
		// width 160*190/94 = 323 after integer division, with 32-pixel side margins.
		int buttonMargin = gridPhotoEditor.getScreenHeight() / 120;
		int buttonHeight = gridPhotoEditor.getScreenHeight() / 12;
		int buttonWidth = buttonHeight * 190 / 94;

		LinearLayout.LayoutParams buttonItemLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		buttonItemLayoutParams.setMargins(2 * buttonMargin, buttonMargin, 2 * buttonMargin, buttonMargin);

		// Loads exactly 21 preview images, ground_0 to ground_20, into the horizontal strip; each
		// button's tag is its loop index.
		for (int i = 0; i < 21; i++) {
			ImageButton newButton = new ImageButton(getActivity());
			String assetName = "images/ground/ground_" + i + "_preview.png";

			// Retries the same asset until it loads.
			while (true) {
				try {
					Drawable currImageInDrawable;
					InputStream assetStream = getActivity().getAssets().open(assetName);
					try {
						currImageInDrawable = new BitmapDrawable(getResources(),BitmapFactory.decodeStream(assetStream));
					} finally {
						assetStream.close();
					}
					newButton.setBackgroundDrawable(currImageInDrawable);
					linearLayoutTextBgButtons.addView(newButton);

					// One LayoutParams object is shared by all 21 buttons, so they all get the
					// same size and margins.
					newButton.setLayoutParams(buttonItemLayoutParams);
					newButton.setTag(i);
					newButton.setOnClickListener(onBgButtonClickListener);
					break;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the font panel and hides the text field but leaves the color, shadow and background
	 * panels as they were.
	 */
	public void showFontChooserMenu() {
		linearLayoutTextFont.setVisibility(View.VISIBLE);

		photoEditorTextFiled.setVisibility(View.GONE);
	}

	/**
	 * Without force only the id is stored and applied on the next onResume; with force the panel
	 * is also switched now, which needs the views from onCreateView.
	 */
	public void showEditorMenuBy(@IdRes int menuId, boolean force) {
		menuIdToShow = menuId;
		if (force) showEditorMenuBy(menuId);
	}
	float pxAdView;
	float px;
	/**
	 * Each known id shows its panel and hides the other three panels and the text field; an
	 * unknown id changes no visibility, though the ad view is still shown when adView is set.
	 */
	private void showEditorMenuBy(@IdRes int menuId) {
		if(adView)((GridPhotoEditor) getActivity()).showAdView();
		if (menuId == R.id.linearLayoutTextFont) {
			linearLayoutTextFont.setVisibility(View.VISIBLE);
			linearLayoutTextColor.setVisibility(View.GONE);
			photoEditorTextFiled.setVisibility(View.GONE);
			linearLayoutTextShadow.setVisibility(View.GONE);
			linearLayoutTextBg.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTextFont.getLayoutParams();
			// The bottom margin is set again on every switch, so a change in adView after
			// recreation takes effect the next time a panel opens.
			if(adView){
			layoutParams.setMargins(0, 0, 0, (int) pxAdView);
			}else layoutParams.setMargins(0, 0, 0, (int) px);
			linearLayoutTextFont.setLayoutParams(layoutParams);
		} else if (menuId == R.id.linearLayoutTextColor) {
			linearLayoutTextColor.setVisibility(View.VISIBLE);
			linearLayoutTextFont.setVisibility(View.GONE);
			photoEditorTextFiled.setVisibility(View.GONE);
			linearLayoutTextShadow.setVisibility(View.GONE);
			linearLayoutTextBg.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTextColor.getLayoutParams();
			if(adView){
			layoutParams.setMargins(0, 0, 0, (int) pxAdView);
			}else layoutParams.setMargins(0, 0, 0, (int) px);
			linearLayoutTextColor.setLayoutParams(layoutParams);
		} else if (menuId == R.id.linearLayoutTextShadow) {
			linearLayoutTextShadow.setVisibility(View.VISIBLE);
			linearLayoutTextColor.setVisibility(View.GONE);
			linearLayoutTextFont.setVisibility(View.GONE);
			photoEditorTextFiled.setVisibility(View.GONE);
			linearLayoutTextBg.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTextShadow.getLayoutParams();
			if(adView){
			layoutParams.setMargins(0, 0, 0, (int) pxAdView);
			}else layoutParams.setMargins(0, 0, 0, (int) px);
			linearLayoutTextShadow.setLayoutParams(layoutParams);
		} else if (menuId == R.id.linearLayoutTextBg) {
			linearLayoutTextBg.setVisibility(View.VISIBLE);
			linearLayoutTextShadow.setVisibility(View.GONE);
			linearLayoutTextColor.setVisibility(View.GONE);
			linearLayoutTextFont.setVisibility(View.GONE);
			photoEditorTextFiled.setVisibility(View.GONE);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTextBg.getLayoutParams();
			if(adView){
			layoutParams.setMargins(0, 0, 0, (int) pxAdView);
			}else layoutParams.setMargins(0, 0, 0, (int) px);
			linearLayoutTextBg.setLayoutParams(layoutParams);
		}
	}

	/**
	 * currentText is always stored; the views change only when isShowKeyBoard is true, so with
	 * false the text waits for the next onResume to be shown.
	 */
	public void showTextEditWith(String textViewText,boolean isShowKeyBoard) {
		currentText = textViewText;

		if (isShowKeyBoard) {
			linearLayoutTextBg.setVisibility(View.GONE);
			linearLayoutTextShadow.setVisibility(View.GONE);
			linearLayoutTextColor.setVisibility(View.GONE);
			linearLayoutTextFont.setVisibility(View.GONE);
			photoEditorTextFiled.setVisibility(View.VISIBLE);
			photoEditorTextFiled.setText(textViewText);
			showKeyboard();
		}
	}

	public String getText() {
		// Stores what was read so that reopening the field on resume shows the latest typed text.
		currentText = photoEditorTextFiled.getText().toString();
		return currentText;
	}
    private boolean adView;
  
    /**
     * Sets the ad flag and the initially highlighted font index; the other constructors leave
     * fontNumber at 0.
     */
    public PhotoEditorTextContainerFragment(boolean isAdView, int num) {
        adView = isAdView;
        fontNumber = num;
    }

	public PhotoEditorTextContainerFragment(boolean isAdView) {
		adView = isAdView;
	}

	public PhotoEditorTextContainerFragment() {
	}
	
	/**
	 * Besides closing the keyboard for v's window, this shows the ad view again when adView is
	 * set, so every keyboard close also restores the ad.
	 */
	private void hideKeyboard(View v) {
		if(adView)((GridPhotoEditor) getActivity()).showAdView();
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void showKeyboard() {
		// Posting delays the focus and show request until the field's queued work runs, after the
		// current pass, so the field can take focus before the keyboard is asked for.
		photoEditorTextFiled.post(new Runnable() {
			@Override
			public void run() {
				photoEditorTextFiled.requestFocus();
				inputMethodManager.showSoftInput(photoEditorTextFiled, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	public void hideKeyboard() {
		hideKeyboard(contentView);
	}

	private View.OnClickListener onBgButtonClickListener;

	private View.OnClickListener fontClickListener;

	/**
	 * Lays the fonts out six to a page, each page inflated from font_one_page with buttons
	 * buttonFont0 to buttonFont5.
	 */
	private class FontsPagerAdapter extends PagerAdapter {

		Context mContext;
		public FontsPagerAdapter(Context context) {
			mContext = context;
		}
		
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			( (ViewPager) container ).removeView( (View) object );
		}

		@Override
		public int getCount() {
			// Rounds the page count up: 14 fonts give 14/6 = 2 full pages plus 1 for the remainder
			// of 2, so 3 pages.
			int count = WorkSpace.fontNames.length / 6 + ((WorkSpace.fontNames.length % 6 == 0)? 0 : 1);
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			
			// Returning POSITION_NONE makes ViewPager discard and rebuild every page on
			// notifyDataSetChanged, which is how a new fontNumber highlight gets drawn.
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.font_one_page, null, false);
			Button btnF0 = (Button) view.findViewById(R.id.buttonFont0);
			Button btnF1 = (Button) view.findViewById(R.id.buttonFont1);
			Button btnF2 = (Button) view.findViewById(R.id.buttonFont2);
			Button btnF3 = (Button) view.findViewById(R.id.buttonFont3);
			Button btnF4 = (Button) view.findViewById(R.id.buttonFont4);
			Button btnF5 = (Button) view.findViewById(R.id.buttonFont5);

			// Page p holds fonts 6p to 6p+5; on a last partial page the buttons past the end of
			// fontNames keep their layout defaults and get no listener.
			int startPos = position * 6;

			if (startPos < WorkSpace.fontNames.length) {

				btnF0.setTag(startPos);
				// Font 0 has no asset file here; it is drawn in the default typeface in bold.
				if (startPos == 0) btnF0.setTypeface(null, Typeface.BOLD);
				else btnF0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[startPos]));
				btnF0.setText(WorkSpace.fontFamilyNames[startPos]);
				// Only the button whose index equals fontNumber gets the fill color; every other
				// button is drawn white.
				if (startPos == fontNumber) {
                    btnF0.setTextColor(getResources().getColor(R.color.color_page_indicator_fill_color));
                }
				else {
                    btnF0.setTextColor(getResources().getColor(com.banana.lib.R.color.white));
                }
				btnF0.setOnClickListener(fontClickListener);
			}
			if (startPos + 1 < WorkSpace.fontNames.length) {

				btnF1.setTag(startPos + 1);
				btnF1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[startPos + 1]));
				btnF1.setText(WorkSpace.fontFamilyNames[startPos+1]);
                if(startPos + 1 == fontNumber) {
                    btnF1.setTextColor(getResources().getColor(R.color.color_page_indicator_fill_color));
                }
                else {
                    btnF1.setTextColor(getResources().getColor(com.banana.lib.R.color.white));
                }
				btnF1.setOnClickListener(fontClickListener);
			}
			if (startPos + 2 < WorkSpace.fontNames.length) {

				btnF2.setTag(startPos + 2);
				btnF2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[startPos + 2]));
				btnF2.setText(WorkSpace.fontFamilyNames[startPos+2]);
                if(startPos + 2 == fontNumber){
                    btnF2.setTextColor(getResources().getColor(R.color.color_page_indicator_fill_color));
                }
				else {
                    btnF2.setTextColor(getResources().getColor(com.banana.lib.R.color.white));
                }
                btnF2.setOnClickListener(fontClickListener);
			}
			if (startPos + 3 < WorkSpace.fontNames.length) {

				btnF3.setTag(startPos + 3);
				btnF3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[startPos + 3]));
				btnF3.setText(WorkSpace.fontFamilyNames[startPos + 3]);
                if(startPos + 3 == fontNumber)
                    btnF3.setTextColor(getResources().getColor(R.color.color_page_indicator_fill_color));
				else
                btnF3.setTextColor(getResources().getColor(com.banana.lib.R.color.white));
                btnF3.setOnClickListener(fontClickListener);

			}
			if (startPos + 4 < WorkSpace.fontNames.length) {

				btnF4.setTag(startPos + 4);
				btnF4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[startPos + 4]));
				btnF4.setText(WorkSpace.fontFamilyNames[startPos + 4]);
                if (startPos + 4 == fontNumber) {
                    btnF4.setTextColor(getResources().getColor(R.color.color_page_indicator_fill_color));
                } else {
                    btnF4.setTextColor(getResources().getColor(com.banana.lib.R.color.white));
                }
				btnF4.setOnClickListener(fontClickListener);

			}
			if (startPos + 5 < WorkSpace.fontNames.length) {
				btnF5.setTag(startPos + 5);
				btnF5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[startPos + 5]));
				btnF5.setText(WorkSpace.fontFamilyNames[startPos + 5]);
                if(startPos + 5 == fontNumber) {
                    btnF5.setTextColor(getResources().getColor(R.color.color_page_indicator_fill_color));
                } else {
                    btnF5.setTextColor(getResources().getColor(com.banana.lib.R.color.white));
                }
				btnF5.setOnClickListener(fontClickListener);
			}
			
			// Adding the page to the container and returning it as the key is what
			// isViewFromObject and destroyItem rely on.
			container.addView(view);

			return view;
		}

	}

	/**
	 * Expects currentFontView to be set; the font click listener assigns it just before calling
	 * this.
	 */
	public void updateViewPage(){
        fontNumber = ((GridPhotoEditor) getActivity()).getCurrentStickerImageView().getFontNum();
        viewPagerTextFont.getAdapter().notifyDataSetChanged();
        currentFontView.invalidate();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case (R.id.seekBarTextColor) :
			// Progress runs from 0 to selColors.length-1, so it indexes selColors directly; the
			// thumb is redrawn to preview the chosen color.
			gridPhotoEditor.setStickerTextColor(WorkSpace.selColors[progress]);
			seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
			break;
		case (R.id.seekBarTextShadowColor) :
			gridPhotoEditor.setStickerTextShadowColor(WorkSpace.selColors[progress]);
			seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
			break;
		case (R.id.seekBarTextShadowOffset) :
			// Reversed.
			float offset = 2 * ((float) progress / (float) seekBarTextShadowOffset.getMax()) - 1f;
			// Progress 0 to max maps linearly onto -1 to 1 and is then negated; with a max of 100,
			// progress 25 gives -0.5, so the editor receives 0.5, and the midpoint gives 0.
			offset *= -1f;
			gridPhotoEditor.setStickerTextShadowSize(offset);
			break;
		default:
			break;
		}
	}

	/**
	 * Values are applied live in onProgressChanged, so the touch start and stop callbacks have
	 * nothing to do.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}

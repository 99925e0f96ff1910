/*
 * Fills a horizontal holder with one vertical icon-and-label item per menu name. Tapping an icon
 * reports that item's zero-based position through MainMenuSelectListener.
 */
package com.dranevex.tme.utility;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.banana.lib.R;

public class MainMenuLoader {

	/**
	 * Index-aligned with MAIN_MENU_NAMES; the loop runs over the names, so this array needs at
	 * least as many entries.
	 */
	private static final int[] MAIN_MENU_ICONS = {
			R.drawable.ic_launcher,
			R.drawable.ic_launcher,
			R.drawable.ic_launcher,
			R.drawable.ic_launcher,
			R.drawable.ic_launcher,
			R.drawable.ic_launcher,
			R.drawable.ic_launcher,
			R.drawable.ic_launcher
	};
	
	private static final String[] MAIN_MENU_NAMES = {
			"Layout",
			"Background",
			"Filter",
			"Border",
			"Text",
			"Sticker",
			"Draw",
			"Image"
	};
	
	public static void loadMainMenu(Context context, LinearLayout mainMenuHolder, MainMenuSelectListener mainMenuSelectListener) {
		
		if (mainMenuHolder != null) {
			// Clearing first makes a repeat call replace the menu rather than add a second copy.
			mainMenuHolder.removeAllViewsInLayout();
		}
		
		for (int i = 0; i < MAIN_MENU_NAMES.length; i++) {
			
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			        LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 2, 5, 2);
			params.gravity = Gravity.CENTER;
			
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			// One LayoutParams instance is shared by both the icon and the label of an item.
			LayoutParams paramsWC = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			        LayoutParams.WRAP_CONTENT);
			final ImageView iv = new ImageView(context);
			iv.setLayoutParams(paramsWC);
			iv.setImageResource(MAIN_MENU_ICONS[i]);
			// The icon resource id doubles as view id; the item's position is reported as menu id.
			iv.setId(MAIN_MENU_ICONS[i]);
			// Each listener captures its own copy of the position, so tapping "Filter" reports 2.
			final int menuIndex = i;
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mainMenuSelectListener.onMenuSelect(menuIndex);
				}
			});
			
			TextView iconName = new TextView(context);
			iconName.setLayoutParams(paramsWC);
			iconName.setText(MAIN_MENU_NAMES[i]);
			
			layout.addView(iv);
			layout.addView(iconName);
			
			mainMenuHolder.addView(layout);
		}
	}
	/**
	 * Receives the tapped item's position in MAIN_MENU_NAMES, not a view id.
	 */
	public interface MainMenuSelectListener{
		public void onMenuSelect(int menuId);
	}
}

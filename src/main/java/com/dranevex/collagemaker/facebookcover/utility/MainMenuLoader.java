/*
 * Fills a holder layout with eight menu entries, each a vertical pair of icon and label. Tapping
 * an icon reports that entry's position to the listener. The icon and name arrays are read by the
 * same index, so position i always means MAIN_MENU_NAMES[i].
 */
package com.dranevex.collagemaker.facebookcover.utility;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.collagemaker.R;

public class MainMenuLoader {

    /**
     * Receives the tapped entry's position, 0 to 7, in MAIN_MENU_NAMES order.
     */
    public interface MainMenuSelectListener{
        public void onMenuSelect(int menuId);
    }
    /**
     * Parallel to MAIN_MENU_NAMES. The loop is bounded by the names, so this array must be at
     * least as long.
     */
    private static final int[] MAIN_MENU_ICONS = new int[]{
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
    };

    private static final String[] MAIN_MENU_NAMES = new String[]{
            "Layout",
            "Background",
            "Filter",
            "Border",
            "Text",
            "Sticker",
            "Draw",
            "Image"
    };

    /**
     * Rebuilds the menu from scratch on each call. The holder must be non-null: the null check
     * only skips clearing, and addView below still needs it.
     */
    public static void loadMainMenu(Context context, LinearLayout linearLayoutMainMenuHolder, final MainMenuSelectListener listener){
        if (linearLayoutMainMenuHolder != null){
            linearLayoutMainMenuHolder.removeAllViewsInLayout();
        }
        for (int i = 0; i < MAIN_MENU_NAMES.length; i++) {
            LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the spacing does not scale with screen density.
            parent.setMargins(5, 2, 5, 2);
            parent.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

            LinearLayout linearLayoutMenu = new LinearLayout(context);
            linearLayoutMenu.setLayoutParams(parent);
            linearLayoutMenu.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams child = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(child);
            imageView.setImageResource(MAIN_MENU_ICONS[i]);
            // The drawable resource id doubles as view id; the listener gets the menu position.
            imageView.setId(MAIN_MENU_ICONS[i]);
            // The anonymous listener needs a final copy of the loop index. Each entry then reports
            // its own position rather than the loop's last value.
            final int menuIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuSelect(menuIndex);
                }
            });

            TextView textView = new TextView(context);
            textView.setLayoutParams(child);

            textView.setText(MAIN_MENU_NAMES[i]);

            linearLayoutMenu.addView(imageView);
            linearLayoutMenu.addView(textView);
            linearLayoutMainMenuHolder.addView(linearLayoutMenu);
        }
    }
}

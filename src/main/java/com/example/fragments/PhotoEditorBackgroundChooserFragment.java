/*
 * A fragment that shows every background texture as a tappable icon in a strip. A tap reads the
 * icon's index from its tag and passes it to the hosting GridPhotoEditor's setBackgroundImg. The
 * adView flag, given to the constructor, sets how much bottom space the strip's menu leaves. The
 * flag is saved in the instance state and read back in onCreate, and onCreate builds the click
 * listener before onCreateView creates the icons that use it.
 */
package com.example.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;

public class PhotoEditorBackgroundChooserFragment extends Fragment {

    private View contentView;
    private LinearLayout backgroundChooserContainer;
    private LinearLayout backgroundChooserSubMenu;
    private View.OnClickListener onBgImageClickListener;
    private boolean adView;

    public PhotoEditorBackgroundChooserFragment(boolean adView){
        this.adView = adView;
    }

    public PhotoEditorBackgroundChooserFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated fragment is built with the empty constructor, so saving the flag here keeps
        // the ad margin.
        outState.putBoolean("adView", adView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) adView = savedInstanceState.getBoolean("adView");
        onBgImageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the texture index that initSubMenuForMenu stored.
                Integer tag = (Integer) view.getTag();
                ((GridPhotoEditor)getActivity()).setBackgroundImg(tag);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.photo_editor_background_chooser_fragment,container,false);
        backgroundChooserContainer = (LinearLayout) contentView.findViewById(R.id.backgroundChooserContainer);
        backgroundChooserSubMenu = (LinearLayout) contentView.findViewById(R.id.backgroundChooserSubMenu);

        // Leave extra bottom space for the ad banner when it is shown
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundChooserSubMenu.getLayoutParams();
        // The dp values become pixels for the screen: at density 2.0, 110 dp is 220 px and 60 dp
        // is 120 px, and the int casts drop any fraction.
        float pxAdView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        if(adView){
            params.setMargins(0,0,0,(int)pxAdView);
        } else {
            params.setMargins(0,0,0,(int)px);
        }
        backgroundChooserSubMenu.setLayoutParams(params);
        // initSubMenuForMenu lists every texture whatever id it is given.
        initSubMenuForMenu(0);
        return contentView;
    }

    private void initSubMenuForMenu(@IdRes int menuId){
        // Clearing first means that calling this again does not add a second set of icons.
        backgroundChooserContainer.removeAllViewsInLayout();
        RelativeLayout subMenuLayoutIcon;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One icon is made for each texture, so an empty texture array gives an empty strip.
        for(int i = 0; i < Constant.textures_resources.length; i++){
            // With a null parent, the item's own root layout parameters are dropped, and addView
            // uses the container's defaults.
            subMenuLayoutIcon = (RelativeLayout) inflater.inflate(R.layout.main_submenu_item, null);
            ImageView subMenuIcon = (ImageView) subMenuLayoutIcon.findViewById(R.id.subMenuIcon);
            subMenuIcon.setBackgroundResource(Constant.textures_resources[i]);
            // The boxed index is read back by the click listener as an Integer.
            subMenuLayoutIcon.setTag(i);
            subMenuLayoutIcon.setOnClickListener(onBgImageClickListener);
            backgroundChooserContainer.addView(subMenuLayoutIcon);
        }
    }

}

/*
 * Hosts a photo gallery picker that GalleryView builds over this fragment's layout, in one of two
 * modes: picking one image for a given resource and button, or picking up to maxSelection images
 * at once. The mode fields come from the chosen constructor and pass through the state bundle
 * across recreation. GalleryView reports back through onImageSelection, which updates the counter
 * text, and onImageSelectionDone, which forwards the chosen paths to the listener. When the
 * fragment is destroyed it clears the ImageLoader disk and memory caches.
 */
package com.example.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.viewpageswithindicator.GalleryView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class PhotoEditorImagePickerFragment extends Fragment {
    private LinearLayout mLinearLayoutGalleryPhotos;
    private HListView mLinearBottomLayout;
    private LinearLayout mLinearNext;
    private TextView textviewCounter;
    private View contentView;
    private GalleryView mGalleryPhoto;
    /**
     * Receives the picked paths; it is not saved in state, so after recreation onCreate falls back
     * to the activity when it implements the listener interface.
     */
    public PhotoEditorImagePickerFragmentListener listener;
    private boolean isMultiSelection;
    private int maxSelection;
    public int resourceId;
    public int buttonNo;
    public PhotoEditorImagePickerFragment() {
    }
    /**
     * Single-pick mode: resourceId and buttonNo name the slot the picked image is meant for, and
     * maxSelection stays 0.
     */
    public PhotoEditorImagePickerFragment(PhotoEditorImagePickerFragmentListener listener, int resourceId, int buttonNo) {
        this.listener = listener;
        this.resourceId = resourceId;
        this.buttonNo = buttonNo;
        this.isMultiSelection = false;
        this.maxSelection = 0;
    }
    /**
     * Multi-pick mode: no slot is targeted, so resourceId and buttonNo are 0.
     */
    public PhotoEditorImagePickerFragment(PhotoEditorImagePickerFragmentListener listener, boolean isMultiSelection, int maxSelection) {
        this.listener = listener;
        this.resourceId = 0;
        this.buttonNo = 0;
        this.isMultiSelection = isMultiSelection;
        this.maxSelection = maxSelection;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.isMultiSelection = savedInstanceState.getBoolean("isMultiSelection");
            this.maxSelection = savedInstanceState.getInt("maxSelection");
            this.resourceId = savedInstanceState.getInt("resourceId");
            this.buttonNo = savedInstanceState.getInt("buttonNo");
        }
        if (listener == null && getActivity() instanceof PhotoEditorImagePickerFragmentListener)
            listener = (PhotoEditorImagePickerFragmentListener) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isMultiSelection", this.isMultiSelection);
        outState.putInt("maxSelection", this.maxSelection);
        outState.putInt("resourceId", this.resourceId);
        outState.putInt("buttonNo", this.buttonNo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.photo_editor_image_picker_fragment, container, false);
        this.mLinearLayoutGalleryPhotos = (LinearLayout) this.contentView.findViewById(R.id.layoutGalleryPhoto);
        this.mLinearBottomLayout = (HListView) this.contentView.findViewById(R.id.hListView1);
        this.mLinearNext = (LinearLayout) this.contentView.findViewById(R.id.scollBottom);
        this.textviewCounter = (TextView) this.contentView.findViewById(R.id.textview_photo_counter);
        // GalleryView gets this fragment as its callback target, together with the containers it
        // fills and the selection limit.
        mGalleryPhoto = new GalleryView(this, this.mLinearLayoutGalleryPhotos, this.mLinearBottomLayout, this.mLinearNext, this.maxSelection, false);
        this.mGalleryPhoto.setMultiSelection(this.isMultiSelection);
        // In single-pick mode the bottom bar with the next button is hidden.
        if (isMultiSelection == false) {
            mLinearNext.setVisibility(View.GONE);
        }
        return this.contentView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both disk caches and the memory cache drops the images loaded for the gallery;
        // System.gc only requests a collection.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }
    public void onImageSelection(int numberOfPhotos) {
        // Counts up to 1 use the singular wording, so 1 gives 1 Photo is selected. and 3 gives 3
        // Photos are selected.
        this.textviewCounter.setText(numberOfPhotos <= 1 ? new StringBuilder(String.valueOf(numberOfPhotos)).append(" Photo is selected.").toString()
                : new StringBuilder(String.valueOf(numberOfPhotos)).append(" Photos are selected.").toString());
    }
    public void onImageSelectionDone(ArrayList<String> mArrayUrl) {
        // Does nothing when no listener was passed and the activity does not implement the
        // interface.
        if (this.listener != null) this.listener.onImageSelectionDone(mArrayUrl);
    }

    /**
     * Host callbacks: one path with its target slot for a single pick, or the list of paths when a
     * multi-pick is finished.
     */
    public interface PhotoEditorImagePickerFragmentListener {
        void onImageSelected(String path, int resourceId, int buttonNo);
        void onImageSelectionDone(ArrayList<String> urls);
    }
}

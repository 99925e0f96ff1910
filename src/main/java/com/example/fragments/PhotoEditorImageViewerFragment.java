/*
 * Shows one image file from local storage and can delete it. The path comes in through the
 * constructor, is saved in the state bundle and read back in onCreateView, then loaded through
 * ImageLoader as a file URI. deleteImage removes the file and, only on success, asks the host
 * activity to change its menu.
 */
package com.example.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.viewpageswithindicator.GridPhotoEditor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;

import java.io.File;

public class PhotoEditorImageViewerFragment extends Fragment {
    private View contentView;
    private String imagePath;
    private ImageView imageView;

    public PhotoEditorImageViewerFragment(String imagePath) {
        this.imagePath = imagePath;
    }

    public PhotoEditorImageViewerFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The path is restored here rather than in onCreate, because it is first needed when the
        // view is built.
        if (savedInstanceState != null) imagePath = savedInstanceState.getString("imagePath");
        this.contentView = inflater.inflate(R.layout.photo_editor_image_viewer_fragment, container, false);
        this.imageView = (ImageView) this.contentView.findViewById(R.id.imageview_showimage);
        ImageLoader.getInstance().displayImage("file://" + this.imagePath, this.imageView, new DisplayImageOptions.Builder().showStubImage(R.drawable.loader).showImageForEmptyUri(android.R.drawable.ic_menu_gallery).build());
        return this.contentView;
    }

    public void deleteImage() {
        // A failed delete shows nothing; on success the host must be a GridPhotoEditor, or the
        // cast throws ClassCastException.
        if (new File(this.imagePath).delete()) {
            Toast.makeText(getContext(), getString(R.string.msg_creation_deleted), Toast.LENGTH_SHORT).show();
            ((GridPhotoEditor)getActivity()).showMenuById(-1);
        }
    }

    public String getImagePath() {
        return this.imagePath;
    }
}

package com.example.fragments;

import android.graphics.Bitmap;

import com.example.text.fragments.StickerImageView;

/**
 * What the editor host asks of whichever collage canvas it shows: the stickers on its sticker
 * layer, its background and the picture to save.
 */
public interface EditorCanvas {

	void addTextStickerImage(StickerImageView sticker);

	void removeTextStickerImage(StickerImageView sticker);

	void resetActiveTextStickerImage();

	void addStickerImage(StickerImageView sticker);

	void setBackgroundRes(int idx);

	Bitmap getFinalBitmap();
}

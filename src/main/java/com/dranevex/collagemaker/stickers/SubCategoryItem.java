package com.dranevex.collagemaker.stickers;

/**
 * One downloaded sticker: the item of com.example.viewpageswithindicator under this package.
 */
public class SubCategoryItem extends com.example.viewpageswithindicator.SubCategoryItem {
}

package com.app.tpdd.pictureview;

import android.widget.ImageView;

/**
 * Zoom, pan and tap handling for an ImageView (uk.co.senab.photoview).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}

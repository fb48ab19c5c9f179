// Stand-in for com.andy6804tw.zoomimageviewlibrary.ZoomImageView of the ZoomImageView library (not served here).
package com.andy6804tw.zoomimageviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the picture viewer; callers use only ImageView's members.
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

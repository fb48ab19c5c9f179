package com.app.tpdd.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a network image into a view with Glide. */
public class ImageLoader {
    public static void LoaderNet(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** As LoaderNet, cropped to fill the cell. */
    public static void LoaderNetn(Context context, String url, ImageView view) {
        Glide.with(context).load(url).centerCrop().into(view);
    }
}

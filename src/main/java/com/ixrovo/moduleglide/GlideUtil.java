/*
 * Loads a url into an ImageView through Glide. Unless the resource is -1, the same resource serves
 * as both the placeholder and the error image.
 */
package com.ixrovo.moduleglide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

/**
 * Image loading through Glide. A placeholder of -1 means none.
 */
public class GlideUtil {

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholder != -1) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }
}

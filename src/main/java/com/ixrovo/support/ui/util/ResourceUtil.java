/*
 * Looks up resource ids by name at run time and loads an image into an ImageView through Glide,
 * either from a drawable resource or from the name itself.
 */
package com.ixrovo.support.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        // Returns 0 when the app's package has no string resource with that name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static void loadImage(Context context, ImageView imageView, String name, int width, int height) {
        // Any null argument makes the call a no-op.
        if (context == null || imageView == null || name == null) {
            return;
        }
        // A drawable resource name loads that drawable, anything else is loaded as a URL or path.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        RequestBuilder<?> request = resId != 0 ? Glide.with(context).load(resId) : Glide.with(context).load(name);
        // Only a positive width and height resize the load. A zero or negative value in either
        // keeps Glide's own sizing.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

}

/*
 * Static image helpers. Two overloads set a drawable resource or a URI on a SimpleDraweeView, and
 * loadRoundImage loads a URL into an ImageView through a Glide request tied to the fragment.
 */
package com.fenbemex.inovel.util;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenbemex.inovel.read.ui.adapter.glide.GlideRoundTransform;

/**
 * Fresco for SimpleDraweeView, Glide for a plain ImageView with rounded corners.
 */
public class ImageLoader {

    public static void loadImage(int drawableRes, SimpleDraweeView view) {
        view.setActualImageResource(drawableRes);
    }

    public static void loadImage(Uri uri, SimpleDraweeView view) {
        view.setImageURI(uri);
    }

    public static void loadRoundImage(Fragment fragment, String url, ImageView view, int radius) {
        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the cropped
        // image.
        Glide.with(fragment).load(url)
                .transform(new CenterCrop(fragment.getContext()), new GlideRoundTransform(fragment.getContext(), radius))
                .into(view);
    }
}

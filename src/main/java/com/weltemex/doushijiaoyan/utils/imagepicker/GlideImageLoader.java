package com.weltemex.doushijiaoyan.utils.imagepicker;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The image picker's loader: shows a local image file, scaled down to fit width x height. Picasso
 * does the loading.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // centerInside keeps the whole image within width x height, and onlyScaleDown leaves
        // smaller images at their own size.
        Picasso.with(activity).load(new File(path)).resize(width, height).centerInside().onlyScaleDown().into(imageView);
    }
}

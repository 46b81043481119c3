// Stand-in for com.lzy.imagepicker.loader.ImageLoader (lzy ImagePicker library): the app-supplied image
// loader that shows a local image file in an ImageView at most width x height.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}

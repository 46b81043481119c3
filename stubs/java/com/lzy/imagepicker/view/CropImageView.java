// Stand-in for com.lzy.imagepicker.view.CropImageView (lzy ImagePicker library): only its crop-shape enum is
// used (the stand-in crops automatically, see ImageGridActivity).
package com.lzy.imagepicker.view;

public class CropImageView {

    /**
     * Only RECTANGLE; the library also has CIRCLE.
     */
    public enum Style {
        RECTANGLE
    }
}

// Stand-in for com.lzy.imagepicker.ImagePicker (lzy ImagePicker library): the process-wide picker settings
// that ImageGridActivity follows, and the result code / extra it answers with.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private int outPutX = 800;
    private int outPutY = 800;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /** Whether the grid starts with a "拍照" cell. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    /** Crop a single picked image to outPutX x outPutY (centred, at that aspect). */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** The grid picks one image per tap: every screen sets single mode. */
    public void setMultiMode(boolean multiMode) {
    }

    /** The grid picks one image per tap: every screen sets a limit of 1. */
    public void setSelectLimit(int selectLimit) {
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    /** The crop is automatic: the whole output rectangle is saved, so the shape setting is not needed. */
    public void setSaveRectangle(boolean saveRectangle) {
    }

    /** The crop is automatic: there is no crop frame to shape. */
    public void setStyle(CropImageView.Style style) {
    }

    /** The crop is automatic: there is no focus box to size. */
    public void setFocusWidth(int focusWidth) {
    }

    /** The crop is automatic: there is no focus box to size. */
    public void setFocusHeight(int focusHeight) {
    }
}

package com.ralrira.library.ui.imagepicker;

/**
 * Settings of the image picker (ImageGridActivity), shared by all screens that open it.
 */
public class ImagePicker {

    private static final ImagePicker instance = new ImagePicker();

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop;

    public static ImagePicker getInstance() {
        return instance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** single mode only: the picked image is cropped to a square */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}

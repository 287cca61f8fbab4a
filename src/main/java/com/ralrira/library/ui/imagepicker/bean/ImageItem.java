package com.ralrira.library.ui.imagepicker.bean;

import java.io.Serializable;

/**
 * An image: its name and its path (a file path or a URL). Two items are equal when their paths are.
 */
public class ImageItem implements Serializable {

    public String name;
    public String path;

    public ImageItem() {
    }

    public ImageItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

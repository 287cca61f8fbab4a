package com.ralrira.library;

/**
 * Screen size in pixels, set by the host app at start.
 */
public class FuluLibrary {

    public static int screenWidth;
    public static int screenHeight;
}

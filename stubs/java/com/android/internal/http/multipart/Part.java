// Stand-in for Android's hidden multipart Part: one part of a multipart/form-data body, written with its headers.
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Part {
    protected final String name;

    protected Part(String name) {
        this.name = name;
    }

    /** The Content-Disposition and Content-Type lines, ending with the blank line. */
    protected abstract String headers();

    protected abstract long dataLength();

    protected abstract void writeData(OutputStream out) throws IOException;
}

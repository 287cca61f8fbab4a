// Stand-in for Android's hidden multipart MultipartEntity: an Apache HttpEntity holding a multipart/form-data body of the given parts.
package com.android.internal.http.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class MultipartEntity extends AbstractHttpEntity {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Part[] parts;
    private final String boundary = UUID.randomUUID().toString().replace("-", "");

    public MultipartEntity(Part[] parts) {
        this.parts = parts;
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long length = ("--" + boundary + "--\r\n").length();
        for (Part part : parts) {
            length += ("--" + boundary + "\r\n").length() + part.headers().getBytes(UTF8).length + part.dataLength() + 2;
        }
        return length;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(("--" + boundary + "\r\n").getBytes(UTF8));
            out.write(part.headers().getBytes(UTF8));
            part.writeData(out);
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}

/*
 * Describes a request body by its media type, length and write method. The factories encode
 * strings as UTF-8 and wrap a byte range in an anonymous body that writes it in one call.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Objects;

public abstract class RequestBody {
    public abstract MediaType contentType();
    public abstract void writeTo(OutputStream outputStream) throws IOException;
    public abstract long contentLength();

    public static RequestBody create(final MediaType contentType, final String content) {

        Charset c =Charset.forName("UTF-8");

        MediaType contentType1 = contentType;
        // A type without a charset gets one appended, so application/json becomes
        // application/json; charset=utf-8 and matches the UTF-8 bytes. A null type stays null.
        if (contentType != null) {
            if (contentType.charset() == null) {
                Charset forName = Charset.forName("UTF-8");
                contentType1 = MediaType.parse(contentType + "; charset=utf-8");
            }
        }

        try {
            return create(contentType1, content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static RequestBody create(final MediaType contentType, final byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(final MediaType contentType, final byte[] content,
                                     final int offset, final int byteCount) {
        Objects.requireNonNull(content, "content == null");

        // The array is captured rather than copied, so changes to it before writeTo change what is
        // sent. The length is always known, so GzipInterceptor sets Content-Length.
        return new RequestBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return byteCount;
            }

            @Override public void writeTo(OutputStream sink) throws IOException {
                sink.write(content, offset, byteCount);
            }


        };
    }
}

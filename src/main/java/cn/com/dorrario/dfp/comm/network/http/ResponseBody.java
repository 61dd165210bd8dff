package cn.com.dorrario.dfp.comm.network.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The body stream of a reply and its media type. The stream can be read once.
 */
public class ResponseBody implements Closeable {
    private final MediaType contentType;
    private final InputStream stream;

    private ResponseBody(MediaType contentType, InputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    /**
     * contentLength is -1 when unknown; the stream is read to its end either way. A null stream
     * (no error body) reads as "".
     */
    public static ResponseBody create(MediaType contentType, long contentLength, InputStream stream) {
        return new ResponseBody(contentType, stream);
    }

    public MediaType contentType() {
        return contentType;
    }

    public InputStream byteStream() {
        return stream;
    }

    /**
     * Reads the whole body as text in its charset, UTF-8 when it names none, and closes it.
     */
    public String getBody() throws IOException {
        if (stream == null) {
            return "";
        }
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), contentType != null && contentType.charset() != null
                    ? contentType.charset() : StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

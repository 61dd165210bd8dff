package cn.com.dorrario.dfp.comm.network.http;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A media type such as "application/json; charset=utf-8": the text as given and its charset
 * parameter, if it has one.
 */
public class MediaType {
    private static final Pattern CHARSET = Pattern.compile(";\\s*charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    private final String mediaType;
    private final Charset charset;

    private MediaType(String mediaType, Charset charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    public static MediaType parse(String mediaType) {
        Matcher matcher = CHARSET.matcher(mediaType);
        return new MediaType(mediaType, matcher.find() ? Charset.forName(matcher.group(1)) : null);
    }

    /**
     * Null when the text names no charset.
     */
    public Charset charset() {
        return charset;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}

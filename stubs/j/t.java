// Stand-in for the HTTP library's obfuscated media type class; hands on to OkHttp's MediaType.
package j;

import okhttp3.MediaType;

public final class t {
    public final MediaType mediaType;

    private t(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static t c(String value) {
        return new t(MediaType.parse(value));
    }
}

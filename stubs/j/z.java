// Stand-in for the HTTP library's obfuscated request body class; hands on to OkHttp's RequestBody.
package j;

import okhttp3.RequestBody;

public final class z {
    public final RequestBody body;

    private z(RequestBody body) {
        this.body = body;
    }

    public static z c(t type, String content) {
        return new z(RequestBody.create(type.mediaType, content));
    }
}

// Stand-in for the HTTP library's obfuscated response class; hands on to OkHttp's Response.
package j;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class a0 implements Closeable {
    private final Response response;
    /** The body, or null when the response has none. */
    public final Body g;

    a0(Response response) {
        this.response = response;
        this.g = response.body() == null ? null : new Body(response.body());
    }

    /** Whether the status code is 2xx. */
    public boolean c() {
        return response.isSuccessful();
    }

    /** Releases the body and its connection, if there is a body. */
    @Override
    public void close() {
        if (response.body() != null) {
            response.close();
        }
    }

    public static final class Body {
        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** Reads the whole body as a string. */
        public String h() throws IOException {
            return body.string();
        }
    }
}

// Stand-in for the HTTP library's obfuscated request class and its builder a_2; hands on to
// OkHttp's Request.
package j;

import okhttp3.Request;

public final class x {
    public final Request request;

    private x(Request request) {
        this.request = request;
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** Sets a header. */
        public a_2 b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** Sets the url. */
        public a_2 d(String url) {
            builder.url(url);
            return this;
        }

        /** Sets the method and body. */
        public a_2 c(String method, z body) {
            builder.method(method, body.body);
            return this;
        }

        /** Builds the request. */
        public x a() {
            return new x(builder.build());
        }
    }
}

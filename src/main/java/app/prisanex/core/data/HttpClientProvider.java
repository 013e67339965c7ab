package app.prisanex.core.data;

import j.w;
import j.x;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one HTTP client that the backend clients share.
 */
public class HttpClientProvider {

    private static final HttpClientProvider client = new HttpClientProvider();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClientProvider getClient() {
        return client;
    }

    /**
     * Creates the call for a request. When the system property ntdr.backend is set (for example
     * http://127.0.0.1:8089), the request goes to its scheme, host and port, keeping the path.
     */
    public w a(x request) {
        Request target = request.request;
        String backend = System.getProperty("ntdr.backend");
        if (backend != null) {
            HttpUrl base = HttpUrl.get(backend);
            target = target.newBuilder().url(target.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
        }
        return new w(okHttpClient.newCall(target));
    }
}

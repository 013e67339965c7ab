/*
 * Holds one process-wide OkHttpClient behind getClient, so every caller shares its connection
 * pool. Every call goes through newCall, which can point requests at another backend through a
 * system property.
 */
package app.prisanex.core.data;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one HTTP client that the backend clients share.
 */
public class HttpClientProvider {

    /**
     * Created when the class loads, so getClient never returns null.
     */
    private static final HttpClientProvider client = new HttpClientProvider();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClientProvider getClient() {
        return client;
    }

    /**
     * Creates the call for a request. When the system property ntdr.backend is set (for example
     * http://127.0.0.1:8089), the request goes to its scheme, host and port, keeping the path.
     */
    public Call newCall(Request request) {
        String backend = System.getProperty("ntdr.backend");
        if (backend != null) {
            // HttpUrl.get throws IllegalArgumentException when the property is not a valid http or
            // https URL, so a bad value makes every call fail here.
            HttpUrl base = HttpUrl.get(backend);
            // Only the scheme, host and port are swapped; the path, query and headers are kept. A
            // property without a port gets its scheme's default port, 80 or 443.
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
        }
        return okHttpClient.newCall(request);
    }
}

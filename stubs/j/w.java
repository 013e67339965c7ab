// Stand-in for the HTTP library's obfuscated call class; hands on to OkHttp's Call.
package j;

import java.io.IOException;

import okhttp3.Call;

public final class w {
    private final Call call;

    public w(Call call) {
        this.call = call;
    }

    /** Executes the call. */
    public a0 a() throws IOException {
        return new a0(call.execute());
    }
}

// Stand-in for the SDK's minified OkHttp RequestBody: a is the length, b the type, a(sink)
// writes the body.
package com.gardatia.sdp.proguard;

import java.io.IOException;

public abstract class j7 {
    public long a() throws IOException {
        return -1;
    }

    public abstract d7 b();

    public abstract void a(s9 sink) throws IOException;
}

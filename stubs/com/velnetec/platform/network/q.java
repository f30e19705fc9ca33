// Stand-in for the network stack's minified OkHttp Callback.
package com.velnetec.platform.network;

import java.io.IOException;

public interface q {
    void onFailure(p call, IOException e);

    void onResponse(p call, s0 response) throws IOException;
}

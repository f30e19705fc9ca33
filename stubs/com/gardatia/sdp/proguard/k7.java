// Stand-in for the SDK's minified OkHttp Response: hands on to okhttp3.Response.
package com.gardatia.sdp.proguard;

public final class k7 {
    final okhttp3.Response response;

    k7(okhttp3.Response response) {
        this.response = response;
    }
}

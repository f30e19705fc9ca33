/*
 * Receives the outcome of a Request2: an IOException failure or a k7 response.
 */
package com.gardatia.sdp.proguard;

import java.io.IOException;

public interface Callback2 {
  void onFailure(Request2 request, IOException e);
  void onResponse(Request2 request, k7 response) throws IOException;
}

/*
 * Request and response hook for the HTTP layer. dispatch signs outgoing JSON bodies by extending
 * the SdpAuth header, and handleError maps exceptions onto numeric codes and messages in an
 * ApiResult2.
 */
package com.gardatia.sdp.proguard;

import android.text.TextUtils;

import com.welnetra.net.sdk.utils.Base64Utils;

import com.gardatia.sdp.channel.android.backend.GoBackend;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;

 public final class SdpInterceptor implements RequestHandler {
  
  public SdpInterceptor() {
  }

  @Override
  public void dispatch(HttpRequestParams req) {
    // Marker substrings are removed from the loaded string and it is split on another marker. The
    // first two pieces become the first two arguments of the SM4-CBC call below.
    String[] strings = GoBackend.loadString().replace("555", "").replace("222", "").split("111");
    req.headers().put("Content-Type", "application/json; charset=utf-8");
    byte[] body = req.getData();
    Map<String, String> headers = req.headers();
    if(body!=null) {
      // The body's SM3 digest is appended as uppercase hex after a '|', then the value is SM4-CBC
      // encrypted and Base64-encoded. Without a non-empty SdpAuth header, nothing changes.
      String bodyHexSM3 = SdpCrypto.toHexUpper(GoBackend.sm3(body));
      if(headers!=null) {
        String uuauth = headers.get("SdpAuth");
        if(!TextUtils.isEmpty(uuauth)) {
          if(!TextUtils.isEmpty(bodyHexSM3)) {
            uuauth += "|" + bodyHexSM3;
          }
          String authData = Base64Utils.encode(GoBackend.sm4CBCEncrypt(strings[0].getBytes(),strings[1].getBytes(),uuauth.getBytes()));
          req.headers().put("SdpAuth", authData);
        }
      }
    }
  }

  @Override
  public void execute(HttpResponse resp) {
    String debug=String.format("Response\n >>> %s\n >>> %s",resp.getUrl(),resp.getBody());
  }

  @Override
  public ApiResult2 handleError(Exception e, ApiResult2 api) {
    // An ApiException keeps its own code, message and response; the other known types get fixed
    // codes 10001 to 10003, and anything else gets 10005.
    if (e instanceof ApiException) {
      ApiException ex = (ApiException)e;
      api.setCode(ex.getErrorCode())
          .setMessage(ex.getErrorMessage())
          .setResponse(ex.getResponse());
      api.setResponse(ex.getResponse());
      return api;
    }
    if (e instanceof HttpStatusException2) {
        return api.setCode(10001).setMessage("网络状态码错误");
    }
    if (e instanceof JSONException) {
      return api.setCode(10002).setMessage("JSON报文错误");
    }
    if (e instanceof SocketTimeoutException) {
      return api.setCode(10003).setMessage("超时提示");
    }
    return api.setCode(10005).setMessage("未知错误");
  }
}

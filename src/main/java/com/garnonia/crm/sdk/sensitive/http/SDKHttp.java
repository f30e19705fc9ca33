/*
 * Fetches rule data from the server with one form-encoded POST. It sends the given map as the body
 * and returns the "data" string from a JSON reply whose resultCode is "200". HTTP errors, server
 * error codes and exceptions are reported through SDKManager.error, and the method then usually
 * returns null. The one exception is a reply that is not valid JSON: that is returned as raw text.
 */
package com.garnonia.crm.sdk.sensitive.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.bytedance.covode.number.Covode;
import com.garnonia.crm.sdk.sensitive.SDKManager;
import com.garnonia.crm.sdk.sensitive.parser.Utils;
import com.garnonia.crm.sdk.sensitive.utils.HttpsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class SDKHttp {
  private String mHead;
  private SSLSocketFactory SSL;

  private final String TAG = "update";

  static {
    Covode.recordClassIndex(64495);
  }

  /**
   * Initialises the parser Utils with the context and fetches the SSL socket factory once, so
   * every request reuses it.
   */
  public SDKHttp(Context context, String head, File dir, String... relyPath) {

    Utils.init(context);

    mHead = head;

    SSL = HttpsUtils.getSslSocketFactory().sSLSocketFactory;
  }

  public String request(Map<String, String> map) {
    String str = null;
    HttpURLConnection conn = null;

    try {
      URL url = new URL(mHead + "quality/queryRules.do");

      URLConnection tmp = HttpInstrumentation.openConnection(url.openConnection());

      // The connect timeout is 20 seconds and the read timeout 5 seconds, so a slow reply fails
      // sooner than a slow connect.
      tmp.setConnectTimeout(20000);
      tmp.setReadTimeout(5000);

      tmp.addRequestProperty("Content-Type", "application/x-www-form-urlencodeds;charset=UTF-8");
      tmp.addRequestProperty("versionCode", "1.0.3");
      tmp.addRequestProperty("platform", "android");

      tmp.setDoInput(true);
      tmp.setDoOutput(true);

      Log.e(TAG, "request: " + url);
      Log.e(TAG, "request: " + map);

      // HTTPS connections get the custom socket factory only when one was obtained; otherwise the
      // default stays.
      if (tmp instanceof HttpsURLConnection) {
        HttpsURLConnection https = (HttpsURLConnection) tmp;
        https.setRequestMethod("POST");

        if (SSL != null) {
          https.setSSLSocketFactory(SSL);
        }
      }

      // A connection that is not HTTP returns null before anything is sent.
      if (!(tmp instanceof HttpURLConnection)) return str;

      conn = (HttpURLConnection) tmp;
      conn.setRequestMethod("POST");

      // The map is turned into the body text, and its character count is sent as Content-Length.
      String msg = com.garnonia.crm.sdk.sensitive.utils.Utils.mapToString(map);
      conn.addRequestProperty("Content-Length", String.valueOf(msg.length()));
      
      OutputStream outputStream = conn.getOutputStream();

      outputStream.write(msg.getBytes());
      outputStream.flush();
      outputStream.close();

      int code = conn.getResponseCode();
      // Any HTTP status other than 200 is reported with code 10005, and null is returned.
      if (code != HttpURLConnection.HTTP_OK) {
        SDKManager.error("10005", "请求失败: " + code);
      } else {
        String res = null;
        InputStream inputStream = conn.getInputStream();
        int len;
        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        while ((len = inputStream.read(buffer)) != -1) {
          responseStream.write(buffer, 0, len);
        }

        res = responseStream.toString("UTF-8");

        JSONObject jsonObject;
        String statusCode;
        try {
          jsonObject = new JSONObject(res);
          // The outer JSON must contain resultCode; only "200" makes the method return the data
          // field.
          statusCode = jsonObject.getString("resultCode");
          if ("200".equals(statusCode)) {
            str = jsonObject.getString("data");
          }
        } catch (Exception e) {
          // 解析失败时返回原始响应内容
          SDKManager.error("10005", e.getMessage());
          return res;
        }

        if ("200".equals(statusCode)) {
          Log.e(TAG, "result: " + str);
        } else {
          // A non-200 resultCode is reported with the server's own code and message. If resultMsg
          // is absent, getString throws, and the outer catch reports it and returns null.
          String resultMsg = jsonObject.getString("resultMsg");

          SDKManager.error(statusCode, resultMsg);
        }
      }
    } catch (Exception e) {
      // Any I/O or URL failure is reported as 10005, and the call returns early without reaching
      // disconnect.
      SDKManager.error("10005", e.getMessage());
      return str;
    }

    try {
      // Disconnect runs only on the normal path, and its failure is reported without changing the
      // result.
      if (conn != null) conn.disconnect();
    } catch (Exception e) {
      SDKManager.error("10005", e.getMessage());
    }

    return str;
  }
}

/*
 * Holds the parts of one HTTP request (URL, method, parameters, headers, file attachments, text
 * content, raw bytes and a tag), read from a RequestBuilder2 when constructed. Concrete builder
 * subclasses fill the builder's public fields and implement build, which returns a Request3. The
 * constructor reads each field through the builder's static accessors. Maps, lists and the byte
 * array are taken by reference, so later changes made through the builder show up here too.
 */
package com.gardatia.sdp.proguard;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** http请求参数 */
public class HttpRequestParams implements Serializable {

  /** 请求url */
  private String url;

  /** 请求方式 */
  private String method;

  /** 请求参数 */
  private Map<String, Object> params;

  /** header信息 */
  private Map<String, String> headers;

  /** 文件输入流 */
  private List<FileInput> files;

  /** 上报内容 */
  private String content;

  /** 自定义标签 */
  private Object tag;

  /**
   * Raw body bytes; unlike the other fields, these can be replaced after construction through
   * setData.
   */
  private byte[] data;

  /**
   * The raw Map and List accessors are assigned to typed fields without a check, so the builder's
   * params must use String keys and its headers String values.
   */
  public HttpRequestParams(RequestBuilder2 builder) {
    this.url = RequestBuilder2.getUrl(builder);
    this.tag = RequestBuilder2.getTag(builder);
    this.method = RequestBuilder2.getMethod(builder);
    this.params = RequestBuilder2.getParams(builder);
    this.headers = RequestBuilder2.getHeaders(builder);
    this.files = RequestBuilder2.getFiles(builder);
    this.content = RequestBuilder2.getContent(builder);
    this.data = RequestBuilder2.getRequestData(builder);
  }

  public String url() {
    return url;
  }

  public String method() {
    return method;
  }

  public Map<String, Object> params() {
    return params;
  }

  public Map<String, String> headers() {
    return headers;
  }

  public List<FileInput> files() {
    return files;
  }

  public String content() {
    return content;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public Object tag() {
    return tag;
  }

  /**
   * Its fields are public, so subclasses assign params, files, content and tag directly; only url,
   * data and headers have chaining setters here, and each one returns this.
   */
  public static abstract class RequestBuilder2 {

    public String url;
    public String method;
    public Map<String, Object> params;
    public Map<String, String> headers;
    public List<FileInput> files;
    public String content;
    public Object tag;
    public byte[] data;

    /**
     * Any method beginning with POST or GET becomes that bare word; for example, "POSTJSON"
     * becomes "POST". The match is case-sensitive, so "post" is kept as given, and a null method
     * throws NullPointerException.
     */
    public RequestBuilder2(String method) {
      if (method.startsWith("POST")) {
        this.method = "POST";
      } else if (method.startsWith("GET")) {
        this.method = "GET";
      } else {
        this.method = method;
      }
    }

    public static Object getTag(RequestBuilder2 builder) {
      return builder.tag;
    }

    public static String getUrl(RequestBuilder2 builder) {
      return builder.url;
    }

    public static String getMethod(RequestBuilder2 builder) {
      return builder.method;
    }

    public static Map getParams(RequestBuilder2 builder) {
      return builder.params;
    }

    public static Map getHeaders(RequestBuilder2 builder) {
      return builder.headers;
    }

    public static List getFiles(RequestBuilder2 builder) {
      return builder.files;
    }

    public static String getContent(RequestBuilder2 builder) {
      return builder.content;
    }

    public static byte[] getRequestData(RequestBuilder2 builder) {
      return builder.data;
    }

    public RequestBuilder2 setUrl(String url) {
      this.url = url;
      return this;
    }

    public RequestBuilder2 setData2(byte[] data) {
      this.data = data;
      return this;
    }

    public RequestBuilder2 addHeader(String name, String value) {
      // The map is created on first use as a LinkedHashMap, so headers keep insertion order.
      if (headers == null) {
        headers = new LinkedHashMap<>();
      }
      // Every call forces Connection: close before storing the caller's header, which makes it the
      // first entry; adding "Connection" itself replaces that value with the caller's.
      headers.put("Connection", "close");
      headers.put(name, value);
      return this;
    }

    public abstract Request3 build();
  }

  public static final class FileInput {
    public String name;

    public String filename;

    public File file;

    @Override
    public String toString() {
      return "FileInput{"
          + "name='"
          + name
          + '\''
          + ", filename='"
          + filename
          + '\''
          + ", file="
          + file
          + '}';
    }
  }
}

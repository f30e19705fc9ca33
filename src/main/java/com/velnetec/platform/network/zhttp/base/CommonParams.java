/*
 * Holds the parts of one HTTP request: URL, cancel tag, method, params, headers, upload files, a
 * string body and a binary body. A provider subclass of Builder collects these through chained
 * calls, then newCommonParams copies the builder's fields into a new instance, and build() is left
 * to that subclass to produce a Caller. After construction only the binary body and the
 * secure-http flag can change, through their setters.
 */
package com.velnetec.platform.network.zhttp.base;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonParams implements Serializable {
    /**
     * http url
     */
    private String url;
    /**
     * 用于取消
     */
    private Object tag;
    /**
     * GET POST
     */
    private String method;
    /**
     * 请求参数
     */
    private Map<String, Object> params;
    /**
     * headers
     */
    private Map<String, String> headers;
    /**
     * upload files
     */
    private List<FileInput> files;
    /**
     * post string body
     */
    private String content;
    /**
     * aes加密byte
     */
    private byte[] aesByte;
    /**
     * 是否启用安全http
     */
    private boolean secureHttpEnable = false;

    static {
        Covode.recordClassIndex(194253);
    }

    /**
     * Copies references, not contents, so the maps and list stay shared with the builder; a later
     * headers(key, value) or params(key, value) on the same builder also changes this object.
     * secureHttpEnable has no builder field and stays false until setSecurehttpenable is called.
     */
    public CommonParams(Builder builder) {
        this.url = builder.url;
        this.tag = builder.tag;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
        this.files = builder.files;
        this.content = builder.content;
        this.aesByte = builder.aesByte;
    }

    public String content() {
        return content;
    }

    public List<FileInput> files() {
        return files;
    }

    public byte[] getAesByte() {
        return aesByte;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public boolean isSecurehttpenable() {
        return secureHttpEnable;
    }

    public String method() {
        return method;
    }

    public Map<String, Object> params() {
        return params;
    }

    public void setAesByte(byte[] aesByte) {
        this.aesByte = aesByte;
    }

    public void setSecurehttpenable(boolean enable) {
        secureHttpEnable = enable;
    }

    public Object tag() {
        return tag;
    }

    public String url() {
        return url;
    }

    /**
     * Three public, mutable fields with no checks, any of which may be null; toString prints all
     * three, e.g. FileInput{name='a', filename='b.txt', file=/tmp/b.txt}.
     */
    public static final class FileInput {
        public String name;
        public String filename;
        public File file;

        static {
            Covode.recordClassIndex(194255);
        }

        public FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            return "FileInput{" +
                   "name='" + name + '\'' +
                   ", filename='" + filename + '\'' +
                   ", file=" + file +
                   '}';
        }
    }

    /**
     * Abstract so each provider supplies build(), which turns the collected values into a Caller,
     * while newCommonParams gives the plain value object. Every setter returns this for chaining,
     * and the maps and list are created only on first add, so any left untouched stays null.
     */
    public static abstract class Builder {
        private String url;
        private Object tag;
        private String method;
        private Map<String, Object> params;
        private Map<String, String> headers;
        private List<FileInput> files;
        private String content;
        private byte[] aesByte;

        static {
            Covode.recordClassIndex(194254);
        }

        /**
         * Normalizes by prefix: "POST_FORM" and "POST_STRING" both become "POST", "GET" stays
         * "GET", and anything else such as "PUT" is kept as given. A null method throws
         * NullPointerException from startsWith.
         */
        public Builder(String method) {
            if (method.startsWith("POST")) {
                this.method = "POST";
            } else if (method.startsWith("GET")) {
                this.method = "GET";
            } else {
                this.method = method;
            }
        }

        public abstract Caller build();

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 二进制内容
         */
        public Builder content(byte[] aesByte) {
            // Stored apart from the string body, so setting one does not clear the other and both
            // can be present.
            this.aesByte = aesByte;
            return this;
        }

        /**
         * Appends, so repeated calls keep several entries in call order, duplicates included.
         */
        public Builder files(String name, String filename, File file) {
            if (files == null) {
                files = new ArrayList<>();
            }
            files.add(new FileInput(name, filename, file));
            return this;
        }


        /**
         * LinkedHashMap keeps insertion order; a repeated key overwrites its value but keeps its
         * first position.
         */
        public Builder headers(String key, String value) {
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public Builder headers(Map<String, String> headerMap) {
            // Uses the caller's map itself, so later headers(key, value) calls write into it; if
            // that map is unmodifiable, those puts throw.
            this.headers = headerMap;
            return this;
        }

        public CommonParams newCommonParams() {
            return new CommonParams(this);
        }

        public Builder params(String key, Object value) {
            if (params == null) {
                params = new LinkedHashMap<>();
            }
            params.put(key, value);
            return this;
        }

        /**
         * Same effect as the Object overload; String values pick this one, and both write into the
         * same map.
         */
        public Builder params(String key, String value) {
            if (params == null) {
                params = new LinkedHashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public Builder params(Map<String, Object> paramsMap) {
            // Replaces everything added before, so params(map) after params(key, value) drops the
            // earlier pairs, while the reverse order adds into the given map.
            this.params = paramsMap;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}

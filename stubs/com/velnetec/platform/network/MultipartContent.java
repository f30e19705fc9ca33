// Stand-in for the network stack's relocated OkHttp MultipartBody: hands on to
// okhttp3.MultipartBody.
package com.velnetec.platform.network;

public class MultipartContent {
    public static final MimeType FORM = new MimeType(okhttp3.MultipartBody.FORM);

    public static class Part {
        final okhttp3.MultipartBody.Part part;

        Part(okhttp3.MultipartBody.Part part) {
            this.part = part;
        }

        public static Part createFormData(String name, String filename, HttpRequestBody body) {
            return new Part(okhttp3.MultipartBody.Part.createFormData(name, filename, body.toRequestBody()));
        }
    }

    public static class Builder {
        private final okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();

        public Builder setType(MimeType type) {
            builder.setType(type.mediaType);
            return this;
        }

        public Builder addPart(Part part) {
            builder.addPart(part.part);
            return this;
        }

        public HttpRequestBody build() {
            return HttpRequestBody.wrap(builder.build());
        }
    }
}

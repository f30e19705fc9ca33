package com.velnetec.platform.network.zhttp.urlconnection.request;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A form POST: URL-encoded fields, or multipart form data when there are files.
 */
public class UrlPostFormRequest extends UrlRequest {
    @Override
    protected void writeBody(HttpURLConnection connection, CommonParams params) throws Exception {
        Map<String, Object> fields = params.params();
        List<CommonParams.FileInput> files = params.files();
        OutputStream out = null;
        try {
            if (files == null || files.isEmpty()) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                StringBuilder form = new StringBuilder();
                if (fields != null) {
                    for (Map.Entry<String, Object> entry : fields.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&")
                                .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(Util.convert(entry.getValue()), "UTF-8"));
                    }
                }
                out = connection.getOutputStream();
                out.write(form.toString().getBytes(Util.CHARSET_UTF8));
            } else {
                String boundary = UUID.randomUUID().toString();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                out = connection.getOutputStream();
                if (fields != null) {
                    for (Map.Entry<String, Object> entry : fields.entrySet()) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                + entry.getKey() + "\"\r\n\r\n" + Util.convert(entry.getValue()) + "\r\n");
                    }
                }
                for (CommonParams.FileInput file : files) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.name
                            + "\"; filename=\"" + file.filename + "\"\r\nContent-Type: "
                            + Util.getContentType(file.filename) + "\r\n\r\n");
                    InputStream in = new FileInputStream(file.file);
                    try {
                        byte[] buffer = new byte[8 * 1024];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        Util.closeQuietly(in);
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + boundary + "--\r\n");
            }
            out.flush();
        } finally {
            Util.closeQuietly(out);
        }
    }

    private static void write(OutputStream out, String text) throws Exception {
        out.write(text.getBytes(Util.CHARSET_UTF8));
    }
}

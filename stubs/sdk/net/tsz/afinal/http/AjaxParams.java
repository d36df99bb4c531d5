// Stand-in for the afinal library's AjaxParams (not served by any registry): the form fields
// (and files) of a FinalHttp request, sent url-encoded, or as multipart when a file is put.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final String boundary = "----AjaxParams" + Long.toHexString(System.nanoTime());
    /**
     * Text fields and files keep the order they were put in, so the encoded string and the
     * multipart parts follow that order; afinal's AjaxParams holds both in a ConcurrentHashMap,
     * whose iteration order is not the order they were put in.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        put(key, new FileInputStream(file), file.getName());
    }

    public void put(String key, InputStream stream, String fileName) {
        if (key != null && stream != null) {
            fileParams.put(key, new FileWrapper(stream, fileName));
        }
    }

    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
    }

    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    /** The text fields as "a=1&b=2" (UTF-8, url-encoded). */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public String getContentType() {
        return hasFiles() ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Writes the request body in the form getContentType() names. */
    public void writeTo(OutputStream out) throws IOException {
        if (!hasFiles()) {
            out.write(getParamString().getBytes("UTF-8"));
            return;
        }
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            writePart(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            out.write(e.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
            FileWrapper f = e.getValue();
            writePart(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + f.fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = f.stream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                f.stream.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private void writePart(OutputStream out, String head) throws IOException {
        out.write(("--" + boundary + "\r\n" + head).getBytes("UTF-8"));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getParamString());
        for (String key : fileParams.keySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(key).append("=FILE");
        }
        return sb.toString();
    }

    private static class FileWrapper {
        final InputStream stream;
        final String fileName;

        FileWrapper(InputStream stream, String fileName) {
            this.stream = stream;
            this.fileName = fileName != null ? fileName : "nofilename";
        }
    }
}

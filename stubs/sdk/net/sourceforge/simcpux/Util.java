// Stand-in for the WeChat Pay demo helper net.sourceforge.simcpux.Util (sample code, not in any
// artifact). httpPost only posts to this machine: a host must be a loopback name or address, or
// resolve to one through the JVM's own hosts file (-Djdk.net.hosts.file); otherwise, and on any
// failure, it returns null without touching the network.
package net.sourceforge.simcpux;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public final class Util {
    private Util() {
    }

    /** PNG bytes of the bitmap; recycles it afterwards when needRecycle is set. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** POSTs entity (UTF-8) to url and returns the response body, or null. */
    public static byte[] httpPost(String url, String entity) {
        if (url == null || entity == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            if (!isLocal(u.getHost())) {
                return null;
            }
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(entity.getBytes("UTF-8"));
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean isLocal(String host) throws Exception {
        if ("localhost".equalsIgnoreCase(host) || host.matches("127(\\.\\d{1,3}){3}")) {
            return true;
        }
        if (System.getProperty("jdk.net.hosts.file") == null) {
            return false;
        }
        return InetAddress.getByName(host).isLoopbackAddress();
    }
}

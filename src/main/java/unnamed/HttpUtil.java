/*
 * Sends one blocking JSON POST through HttpURLConnection and returns the response text.
 * Exceptions, timeouts and non-2xx codes all become an empty string, so callers check a single
 * value.
 */
package unnamed;

import com.bthgame.iaasdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class HttpUtil {

    /**
     * Posts the JSON body with the headers. Gives the response body of a 2xx answer, "" otherwise.
     */
    public static String post(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and each read wait at most ten seconds; a timeout lands in the catch and
            // gives "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Caller headers are set after Content-Type, so a caller-supplied Content-Type
            // replaces it. A null map throws here and ends as a failure.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // try-with-resources closes the stream, so the body is fully sent before the response
            // code is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Only 200–299 count as success. A 404 or 500, for example, is logged with the URL and
            // gives "" without reading the body.
            if (code < 200 || code >= 300) {
                LogUtil.SDKLog("HttpUtil", "status " + code + " from " + url);
                return "";
            }
            // The whole body is gathered as bytes in 4096-byte chunks and decoded as UTF-8 once at
            // the end, so multi-byte characters split across chunks stay intact.
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    result.write(buffer, 0, n);
                }
            }
            return result.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.SDKLog("HttpUtil", "post failed: " + e);
            return "";
        } finally {
            // The disconnect runs on both success and failure; conn is null only when building the
            // URL or opening the connection threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

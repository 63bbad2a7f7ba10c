package com.sysabex.sdk.webaccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one HTTP request and returns the response text. The body is sent as UTF-8 JSON.
 */
public class ServerConnector {

    public static final int GET = 1;
    public static final int POST = 2;

    public static String makeRequest(String url, String body, int method, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any method value other than POST, including GET and unknown values, sends a GET.
            connection.setRequestMethod(method == POST ? "POST" : "GET");
            // This is set before the caller's headers, so a "Content-Type" entry in headers
            // replaces it.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
            }

            // A GET never writes a body, even when body is non-null.
            if (method == POST && body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }

            int code = connection.getResponseCode();
            // Any status outside 200 to 299 throws before the body is read, so an error body is
            // never returned; for example 204 passes and 404 throws.
            if (code < 200 || code >= 300)
                throw new IOException("HTTP " + code);

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                bytes.write(buffer, 0, read);
            in.close();

            return bytes.toString("UTF-8");
        } finally {
            // Being in finally, disconnect runs on success and on every throw.
            connection.disconnect();
        }
    }
}

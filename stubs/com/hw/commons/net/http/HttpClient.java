// Stand-in for an outside class that can't be had: HTTP POST through the JDK.
package com.hw.commons.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    /** posts the stream's bytes as the body; a reply outside 2xx throws */
    public static byte[] postStreamByUrl(String url, InputStream body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream os = conn.getOutputStream()) {
            body.transferTo(os);
        }
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("POST " + url + " answered " + code);
        }
        try (InputStream is = conn.getInputStream()) {
            return is.readAllBytes();
        }
    }

    public static byte[] postBytesByUrl(String url, byte[] body) throws IOException {
        return postStreamByUrl(url, new java.io.ByteArrayInputStream(body));
    }
}

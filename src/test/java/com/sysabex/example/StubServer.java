package com.sysabex.example;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The replacement server of stubs/, started once for the JVM on a free port.
 */
public final class StubServer {

    /**
     * Cached after the first start. url is synchronized so that concurrent first calls start only
     * one process.
     */
    private static String _url;

    public static synchronized String url() {
        if (_url != null)
            return _url;

        try {
            // Port 0 lets the script pick a free port, which the first output line reports. Error
            // output is merged in so that a startup failure appears in the message.
            final Process process = new ProcessBuilder("python3", "stubs/server.py", "0").redirectErrorStream(true).start();
            // The hook stops the server process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    process.destroy();
                }
            });

            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.startsWith("listening on "))
                throw new IllegalStateException("stub server did not start: " + line);

            _url = "http://" + line.substring("listening on ".length()).trim() + "/";
            return _url;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * What the server has stored: sessions, states, statuses, issues, crashes, logs.
     */
    public static JSONObject stored() {
        try {
            InputStream in = new URL(url() + "stored").openStream();
            try {
                // The "\\A" delimiter makes next return the whole body as one token. An empty body
                // throws NoSuchElementException, which is wrapped below.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

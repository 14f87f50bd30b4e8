/*
 * Unlike the JDK's https handler, it speaks plain HTTP.
 */
package server.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** With java.protocol.handler.pkgs=server: https://app.example is the server stand-in on app.example.port. */
public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!"app.example".equals(url.getHost())) {
            throw new IOException("No network here for " + url);
        }
        return new URL("http", "localhost", Integer.getInteger("app.example.port", 8089), url.getFile()).openConnection();
    }
}

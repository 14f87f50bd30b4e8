package server.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * With -Djava.protocol.handler.pkgs=server, points https://app.example at the server stand-in on
 * this machine, port app.example.port. No other host is reached from here.
 */
public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!"app.example".equals(url.getHost())) {
            throw new IOException("No network here for " + url);
        }
        return new URL("http", "localhost", Integer.getInteger("app.example.port", 8089), url.getFile()).openConnection();
    }
}

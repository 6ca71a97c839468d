// Stand-in for server.http.core (origin unknown, no registry serves it); the serving is NanoHTTPD's.
package server.http.core;

import fi.iki.elonen.NanoHTTPD;

/** A local HTTP server on a port of this machine; subclasses answer the requests (serve). */
public abstract class HttpServer extends NanoHTTPD {
    public HttpServer(int port) {
        super(port);
    }

    public int getPort() {
        return getListeningPort();
    }
}

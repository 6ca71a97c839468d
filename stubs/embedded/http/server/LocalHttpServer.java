// Stand-in for embedded.http.server (origin unknown, no registry serves it); the serving is NanoHTTPD's.
package embedded.http.server;

import fi.iki.elonen.NanoHTTPD;

/** A local HTTP server on a port of this machine; subclasses answer the requests (serve). */
public abstract class LocalHttpServer extends NanoHTTPD {
    public LocalHttpServer(int port) {
        super(port);
    }

    public int getPort() {
        return getListeningPort();
    }
}

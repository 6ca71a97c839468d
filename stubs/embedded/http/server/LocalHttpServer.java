// Stand-in for embedded.http.server (origin unknown, no registry serves it); the serving is NanoHTTPD's.
package embedded.http.server;

import server.http.core.HttpServer;

/** A local HTTP server on a port of this machine; subclasses answer the requests (serve). */
public abstract class LocalHttpServer extends HttpServer {
    public LocalHttpServer(int port) {
        super(port);
    }
}

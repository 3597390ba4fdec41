/*
 * An HTTP server on a free loopback port for the loader tests. It records each request's path and
 * query in requests and answers 200 with the body set in bodies for that URI. The constructor
 * points the app at it through flashback.server, and stop() clears that property again. resultOf
 * turns a callback request into a plain return value, which works because the loaders run on
 * direct executors.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** A loopback HTTP server for the loader tests: set bodies by request URI, every request kept. */
final class LoopbackServer {
  /**
   * Both collections are thread-safe because the handler runs on the server's threads while the
   * test reads them.
   */
  final List<String> requests = new CopyOnWriteArrayList<>();
  final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
  private final HttpServer server;

  /** Starts the server and points the app's HTTP client (flashback.server) at it. */
  LoopbackServer() throws IOException {
    // Port 0 makes the system pick a free port, which is read back below once the server is
    // running.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String uri = exchange.getRequestURI().toString();
      requests.add(uri);
      byte[] body = bodies.getOrDefault(uri, new byte[0]);
      // A URI with no body set gets an empty body; HttpExchange takes a length of -1 to mean no
      // body is sent.
      exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.setProperty("flashback.server", "http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** The result a request delivers at once to its callback (the loaders run on direct executors). */
  static Object resultOf(Consumer<AsyncCallback> request) {
    Object[] result = new Object[1];
    request.accept(new AsyncCallback() {
      @Override
      public void onSuccess(Object key, Object value) {
        result[0] = value;
      }

      @Override
      public void onError(Object key, Exception exception) {
        throw new AssertionError(exception);
      }
    });
    // This stays null if the request did not call back before returning.
    return result[0];
  }

  void stop() {
    System.clearProperty("flashback.server");
    server.stop(0);
  }
}

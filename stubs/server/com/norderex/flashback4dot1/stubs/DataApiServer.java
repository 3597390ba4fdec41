// Stands in for the data API service: feeds, search, changes, images, captions and pings.
package com.norderex.flashback4dot1.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A small working data API server on a free loopback port, seeded from stubs/data/data.json. */
public final class DataApiServer {
  private final HttpServer server;
  private final ExecutorService executor;
  private final DataStore store;
  private final List<String> pings = Collections.synchronizedList(new ArrayList<>());
  private final Map<String, byte[]> images = new ConcurrentHashMap<>();

  private DataApiServer(DataStore store) throws IOException {
    this.store = store;
    // Unlike the remote service it stands in for, this one listens only on the loopback address;
    // port 0 lets the system pick a free port, which baseUrl() then reports.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    executor = Executors.newCachedThreadPool(runnable -> {
      Thread thread = new Thread(runnable, "data-api-server");
      thread.setDaemon(true);
      return thread;
    });
    server.setExecutor(executor);
    server.createContext("/", this::serve);
  }

  /** Starts a server on the data file {@code stubs/data/data.json} (relative to the work dir). */
  public static DataApiServer start() throws IOException {
    return start(Paths.get("stubs", "data", "data.json"));
  }

  public static DataApiServer start(Path dataFile) throws IOException {
    try {
      DataApiServer server = new DataApiServer(
          new DataStore(new JSONObject(
              new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))));
      ServiceHandlers.addTo(server);
      server.server.start();
      return server;
    } catch (JSONException e) {
      throw new IOException("bad data file " + dataFile, e);
    }
  }

  /** The server's address, e.g. {@code http://127.0.0.1:40123}. */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  /** Serves another path (and the paths below it) with a later handler: +1, music, ads. */
  public void addHandler(String path, HttpHandler handler) {
    server.createContext(path, handler);
  }

  /** The seed data as read from the data file, for later handlers (artists, ad marks...). */
  public JSONObject data() {
    return store.seed;
  }

  /** The user whose token the exchange carries, or null when it carries none or a bad one. */
  public JSONObject signedInUser(HttpExchange exchange) {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    return header == null ? null : store.userByToken(header.substring(header.lastIndexOf(' ') + 1));
  }

  /** The pings received so far, each as path and query (e.g. {@code /s?docid=v1&...}). */
  public List<String> pings() {
    synchronized (pings) {
      return new ArrayList<>(pings);
    }
  }

  private void serve(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getRawPath();
      if (path.startsWith("/feeds/api/")) {
        api(exchange, path.substring("/feeds/api".length()));
      } else if (path.startsWith("/vi/") || path.startsWith("/img/")) {
        send(exchange, 200, "image/png", image(path));
      } else if (path.equals("/api/timedtext")) {
        captions(exchange);
      } else if (path.equals("/s") || path.startsWith("/ping/")) {
        String query = exchange.getRequestURI().getRawQuery();
        pings.add(query == null ? path : path + "?" + query);
        send(exchange, 204, null, null);
      } else {
        error(exchange, 404, "notFound", "no such path " + path);
      }
    } catch (DataStore.Failure e) {
      error(exchange, e.status, e.code, e.getMessage());
    } catch (JSONException e) {
      error(exchange, 400, "invalidValue", e.getMessage());
    } catch (RuntimeException e) {
      error(exchange, 500, "serverError", String.valueOf(e));
    } finally {
      exchange.close();
    }
  }

  private void api(HttpExchange exchange, String path) throws IOException, JSONException {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    JSONObject user = signedInUser(exchange);
    if (header != null && user == null) {
      throw new DataStore.Failure(401, "authRequired", "bad token");
    }
    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
    String method = exchange.getRequestMethod();
    byte[] body = read(exchange.getRequestBody());
    DataStore.Reply reply;
    if (method.equals("POST") && path.equals("/users/default/uploads")) {
      // Only the length of the uploaded body is passed on, so the video's bytes are never kept,
      // unlike a real upload service that stores the video.
      reply = store.upload(user, query, body.length, baseUrl());
    } else {
      String text = new String(body, StandardCharsets.UTF_8).trim();
      reply = store.handle(method, path, query, text.isEmpty() ? new JSONObject()
          : new JSONObject(text), user, baseUrl());
    }
    send(exchange, reply.status, "application/json; charset=utf-8",
        reply.body == null ? null : reply.body.toString().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * The subtitle service: {@code type=list&v=ID} lists a video's tracks as
   * {@code <transcript_list><track lang_code=".." name=".."/></transcript_list>}; {@code v=ID}
   * (with an optional {@code lang}, else the first track) gives a track as
   * {@code <transcript><text start=".." dur="..">line</text></transcript>}.
   */
  private void captions(HttpExchange exchange) throws IOException, JSONException {
    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
    List<String> languages = store.captionLanguages(query.getOrDefault("v", ""));
    JSONObject all = store.seed.getJSONObject("captions");
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    if ("list".equals(query.get("type"))) {
      xml.append("<transcript_list docid=\"").append(escape(query.getOrDefault("v", "")))
          .append("\">");
      for (int i = 0; i < languages.size(); i++) {
        xml.append("<track id=\"").append(i).append("\" lang_code=\"").append(languages.get(i))
            .append("\" name=\"")
            .append(escape(all.getJSONObject(languages.get(i)).getString("name")))
            .append("\"/>");
      }
      xml.append("</transcript_list>");
    } else {
      String language = query.getOrDefault("lang", languages.isEmpty() ? "" : languages.get(0));
      if (!languages.contains(language)) {
        throw new DataStore.Failure(404, "notFound", "no such caption track");
      }
      xml.append("<transcript>");
      JSONArray lines = all.getJSONObject(language).getJSONArray("lines");
      for (int i = 0; i < lines.length(); i++) {
        JSONArray line = lines.getJSONArray(i);
        xml.append("<text start=\"").append(line.getDouble(0)).append("\" dur=\"")
            .append(line.getDouble(1) - line.getDouble(0)).append("\">")
            .append(escape(line.getString(2))).append("</text>");
      }
      xml.append("</transcript>");
    }
    send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
        .replace("'", "&apos;");
  }

  /** A plain PNG in a colour of the path, sized by its name (thumbnails, avatars, banners). */
  private byte[] image(String path) {
    return images.computeIfAbsent(path, p -> {
      String name = p.substring(p.lastIndexOf('/') + 1);
      int width = name.startsWith("hq") ? 480 : name.startsWith("mq") ? 320 : 120;
      int height = width * 3 / 4;
      if (p.startsWith("/img/avatar/")) {
        width = height = 88;
      } else if (p.startsWith("/img/banner/")) {
        width = 640;
        height = 100;
      }
      System.setProperty("java.awt.headless", "true");
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      int rgb = new Color(p.hashCode() & 0xffffff).getRGB();
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          image.setRGB(x, y, rgb);
        }
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      try {
        ImageIO.write(image, "png", png);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      return png.toByteArray();
    });
  }

  private static void error(HttpExchange exchange, int status, String code, String message)
      throws IOException {
    if (status == 401) {
      exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
    }
    try {
      send(exchange, status, "application/json; charset=utf-8", new JSONObject().put("error",
          new JSONObject().put("code", code).put("message", message)).toString()
          .getBytes(StandardCharsets.UTF_8));
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    if (type != null) {
      exchange.getResponseHeaders().set("Content-Type", type);
    }
    exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
    if (body != null) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      bytes.write(buffer, 0, n);
    }
    return bytes.toByteArray();
  }

  private static Map<String, String> query(String raw) throws IOException {
    Map<String, String> query = new LinkedHashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        if (!pair.isEmpty()) {
          query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
              eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
      }
    }
    return query;
  }
}

// Stands in for the +1 service: a user's opt-in, the +1 state and counts of uris, +1 and undo.
package com.norderex.flashback4dot1.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves, in JSON: GET /plusone/account, POST /plusone/results {"uris": [..]} and POST
 * /plusone/change {"uri", "plusOned"}; a uri's count is the number of users who +1'd it.
 */
final class PlusOneHandler implements HttpHandler {
  private final DataApiServer server;
  private final Set<String> optedIn = new HashSet<>();
  /** Username to the uris the user +1'd. */
  private final Map<String, Set<String>> plusOnes = new HashMap<>();

  PlusOneHandler(DataApiServer server) throws JSONException {
    this.server = server;
    // A data file without +1 data starts with no one opted in and nothing +1'd.
    JSONArray users = server.data().optJSONArray("plusOneOptedIn");
    optedIn.addAll(DataStore.strings(users == null ? new JSONArray() : users));
    JSONObject seed = server.data().optJSONObject("plusOnes");
    seed = seed == null ? new JSONObject() : seed;
    for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
      String user = names.next();
      plusOnes.put(user, new HashSet<>(DataStore.strings(seed.getJSONArray(user))));
    }
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    try {
      JSONObject user = server.signedInUser(exchange);
      String name = user == null ? null : user.getString("username");
      String path = exchange.getRequestURI().getPath();
      byte[] bytes = exchange.getRequestBody().readAllBytes();
      JSONObject body = bytes.length == 0 ? new JSONObject()
          : new JSONObject(new String(bytes, StandardCharsets.UTF_8));
      if (user == null && (exchange.getRequestHeaders().containsKey("Authorization")
          || !path.equals("/plusone/results"))) {
        send(exchange, 401, error("authRequired", "sign in first"));
      } else if (path.equals("/plusone/account")) {
        send(exchange, 200, new JSONObject().put("optedIn", optedIn.contains(name))
            .put("displayName", user.getString("displayUsername"))
            .put("thumbnailUrl", server.baseUrl() + "/img/avatar/" + name + ".png"));
      } else if (path.equals("/plusone/results")) {
        JSONArray uris = body.getJSONArray("uris");
        JSONArray results = new JSONArray();
        for (int i = 0; i < uris.length(); i++) {
          results.put(result(uris.getString(i), name));
        }
        send(exchange, 200, new JSONObject().put("results", results));
      } else if (path.equals("/plusone/change") && !optedIn.contains(name)) {
        send(exchange, 403, error("notOptedIn", "the user has not opted into +1"));
      } else if (path.equals("/plusone/change")) {
        String uri = body.getString("uri");
        synchronized (plusOnes) {
          Set<String> mine = plusOnes.computeIfAbsent(name, n -> new HashSet<>());
          if (body.getBoolean("plusOned")) {
            mine.add(uri);
          } else {
            mine.remove(uri);
          }
        }
        send(exchange, 200, result(uri, name));
      } else {
        send(exchange, 404, error("notFound", "no such path " + path));
      }
    } catch (JSONException e) {
      send(exchange, 400, "{\"error\": {\"code\": \"invalidValue\"}}");
    } finally {
      exchange.close();
    }
  }

  /** The uri's state for the user (false without one) and its count. */
  private JSONObject result(String uri, String user) throws JSONException {
    synchronized (plusOnes) {
      int count = 0;
      for (Set<String> uris : plusOnes.values()) {
        count += uris.contains(uri) ? 1 : 0;
      }
      boolean mine = user != null && plusOnes.getOrDefault(user, Set.of()).contains(uri);
      return new JSONObject().put("uri", uri).put("plusOned", mine).put("totalCount", count);
    }
  }

  private static JSONObject error(String code, String message) throws JSONException {
    return new JSONObject()
        .put("error", new JSONObject().put("code", code).put("message", message));
  }

  private static void send(HttpExchange exchange, int status, Object reply) throws IOException {
    byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}

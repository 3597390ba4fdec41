/*
 * Builds the shared Apache HttpClient and a plain body-to-string converter. The client registers
 * plain and SSL socket factories for http and https and pools connections in a thread-safe
 * manager, so one instance can serve requests from several threads. Its request director is
 * wrapped so that, on each request, the target host can be swapped for the one named in the
 * flashback.server system property before the real director runs.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import java.net.URI;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.util.EntityUtils;

/** Makes the app's HttpClient, which system property flashback.server can redirect. */
public final class HttpClients {
  private HttpClients() {}

  /**
   * With the system property flashback.server set (e.g. http://127.0.0.1:8080), every request goes
   * to that scheme, host and port, keeping its path and query.
   */
  public static HttpClient newHttpClient() {
    SchemeRegistry schemes = new SchemeRegistry();
    schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    HttpParams params = new BasicHttpParams();
    // Overriding createClientRequestDirector is how the redirection gets in: every execute call of
    // this client passes through the returned director.
    return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params) {
      @Override
      protected RequestDirector createClientRequestDirector(HttpRequestExecutor executor,
          ClientConnectionManager connections, ConnectionReuseStrategy reuse,
          ConnectionKeepAliveStrategy keepAlive, HttpRoutePlanner routes, HttpProcessor processor,
          HttpRequestRetryHandler retry, RedirectHandler redirects, AuthenticationHandler targetAuth,
          AuthenticationHandler proxyAuth, UserTokenHandler users, HttpParams directorParams) {
        RequestDirector director = super.createClientRequestDirector(executor, connections, reuse,
            keepAlive, routes, processor, retry, redirects, targetAuth, proxyAuth, users,
            directorParams);
        return (target, request, context) -> {
          // Read on every request, so setting or clearing the property takes effect for later
          // requests without building a new client.
          String server = System.getProperty("flashback.server");
          if (server != null) {
            URI uri = URI.create(server);
            // Only the scheme, host and port change; the request line keeps its path and query. A
            // property value without a port gives -1, and HttpHost then uses the scheme's default
            // port.
            target = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
          }
          return director.execute(target, request, context);
        };
      }
    };
  }

  /**
   * A converter that hands on the response body as a string.
   */
  public static ResponseConverter defaultConverter() {
    return response -> {
      HttpEntity entity = ((HttpResponse) response).getEntity();
      // With no charset argument, EntityUtils uses the charset the response declares, otherwise
      // ISO-8859-1. A missing entity gives an empty string.
      return entity == null ? "" : EntityUtils.toString(entity);
    };
  }
}

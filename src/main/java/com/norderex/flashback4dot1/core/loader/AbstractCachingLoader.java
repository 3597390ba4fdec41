/*
 * Gives loader subclasses building blocks that they chain into request queues. newHttpRequester
 * sends a request and converts a 2xx answer on the calling thread; newAsyncRequester moves any
 * requester onto the shared executor; newCachingRequester puts a BitmapRequester with a
 * time-to-live in front, aged by the replaceable clock. The executor and HTTP client are fixed at
 * construction and shared by every queue a subclass builds. The cache factory methods let a
 * subclass or test swap the cache types.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.BitmapRequester;
import com.norderex.flashback4dot1.core.cache.BoundedCache;
import com.norderex.flashback4dot1.core.cache.CacheWriter;
import com.norderex.flashback4dot1.core.cache.DiskCache;
import com.norderex.flashback4dot1.core.cache.MemoryCache;
import com.norderex.flashback4dot1.core.converter.RequestConverter;
import com.norderex.flashback4dot1.core.converter.ResponseConverter;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.io.File;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;

/** Base of the loaders: HTTP, caching and async requesters over one executor and client. */
public abstract class AbstractCachingLoader {
  /**
   * The time source of cache ages and pings, in milliseconds.
   */
  public interface Clock {
    long now();
  }

  protected final Executor executor;
  protected final HttpClient httpClient;
  /** GETs the key's string form. */
  protected final RequestConverter requestConverter;
  /**
   * The converter given at construction; null when the loader is built through either of the
   * shorter constructors.
   */
  protected final ResponseConverter responseConverter;
  /** The folder of the disk caches, or null when there is none. */
  protected final File diskCacheDirectory;
  /** Read on every use, so a test may replace it. */
  protected Clock clock = System::currentTimeMillis;

  protected AbstractCachingLoader(Executor executor, HttpClient httpClient,
      CacheDirectory cacheDirectory) {
    // Without a cache path the disk cache directory stays null.
    this(executor, httpClient, null, null, cacheDirectory);
  }

  protected AbstractCachingLoader(Executor executor, HttpClient httpClient, String cachePath,
      CacheDirectory cacheDirectory) {
    this(executor, httpClient, null, cachePath, cacheDirectory);
  }

  protected AbstractCachingLoader(Executor executor, HttpClient httpClient,
      ResponseConverter responseConverter, String cachePath, CacheDirectory cacheDirectory) {
    this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
    this.httpClient = Preconditions.checkNotNull(httpClient, "httpClient cannot be null");
    // Every key becomes a GET of its toString, so keys used with this converter must print as
    // absolute addresses; for example, a Uri key is fetched at that Uri.
    this.requestConverter = key -> new HttpGet(key.toString());
    this.responseConverter = responseConverter;
    // The path and the CacheDirectory are both needed; if either is missing, there is no disk
    // cache folder.
    this.diskCacheDirectory = cachePath == null || cacheDirectory == null
        ? null : new File(cacheDirectory.getDirectory(), cachePath);
  }

  protected MemoryCache newMemoryCache(int maxSize) {
    return new MemoryCache(maxSize);
  }

  protected BoundedCache newBoundedCache(int maxSize) {
    return new BoundedCache(maxSize);
  }

  protected DiskCache newDiskCache() {
    // Uses diskCacheDirectory as the constructor set it, which is null for loaders built without a
    // cache path.
    return new DiskCache(diskCacheDirectory);
  }

  /**
   * Fetches on the calling thread. A status outside 2xx fails with an HttpResponseException.
   */
  protected AsyncRequestQueue newHttpRequester(RequestConverter requestConverter,
      ResponseConverter responseConverter) {
    return (key, callback) -> {
      Object result;
      try {
        // Failures while building or sending the request fall into the catch below and reach
        // onError.
        HttpResponse response = httpClient.execute(requestConverter.toRequest(key));
        HttpEntity entity = response.getEntity();
        try {
          int status = response.getStatusLine().getStatusCode();
          // Integer division keeps only the hundreds digit: 204 / 100 = 2 passes, while 304 / 100
          // = 3 fails.
          if (status / 100 != 2) {
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
          }
          result = responseConverter.convert(response);
        } finally {
          if (entity != null) {
            // Consuming in finally releases the connection whether conversion succeeded or threw,
            // so converters must read everything they need inside convert.
            entity.consumeContent();
          }
        }
      } catch (Exception e) {
        callback.onError(key, e);
        return;
      }
      // onSuccess runs outside the try, so an exception thrown by the callback itself is never
      // reported to onError for the same key.
      callback.onSuccess(key, result);
    };
  }

  protected BitmapRequester newCachingRequester(CacheWriter cache, AsyncRequestQueue requester,
      long ttlMs) {
    // The lambda reads the clock field at every call, so replacing clock later also affects
    // requesters that were already built.
    return new BitmapRequester(cache, requester, ttlMs, () -> clock.now());
  }

  /**
   * Runs the requester on this loader's executor.
   */
  protected AsyncRequestQueue newAsyncRequester(AsyncRequestQueue requester) {
    // Returns at once; the wrapped requester and its callback then run on an executor thread, not
    // on the caller's.
    return (key, callback) -> executor.execute(() -> requester.request(key, callback));
  }

  /**
   * GETs each key on the executor and converts the response with the converter.
   */
  protected AsyncRequestQueue createRequestQueue(Executor executor, ResponseConverter converter) {
    // Uses the executor passed in rather than the loader's own, and the key-to-GET
    // requestConverter, so each key is fetched at its string form.
    AsyncRequestQueue requester = newHttpRequester(requestConverter, converter);
    return (key, callback) -> executor.execute(() -> requester.request(key, callback));
  }
}

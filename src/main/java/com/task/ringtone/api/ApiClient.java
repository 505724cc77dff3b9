/*
 * Builds, on first request, one shared networking stack and hands back the same m instance
 * afterwards. A single OkHttp client carries a logging interceptor, an offline-cache interceptor,
 * a network interceptor that rewrites cache headers, a disk cache and 30-second timeouts. That
 * client backs both Picasso's global singleton and the Retrofit instance wrapped in m. Because
 * Picasso.setSingletonInstance throws once a singleton exists, the first getClient call has to
 * come before any other code obtains Picasso's default instance.
 */
package com.task.ringtone.api;

import android.app.Activity;

import b.m;

import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.task.ringtone.App;
import com.task.ringtone.prefs.StatusPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public final class ApiClient {
  public static String encodedValue = "aHR0cDovL2xpY2Vuc2UucmlzdGFuYS5jb20vYXBpLw==";
  private static m apiClient = null;

  /**
   * Lazily creates the client; later calls skip the whole block and return the cached object.
   */
  public static m getClient() {
    if (apiClient == null) {
      OkHttpClient defaultClient = new OkHttpClient();
      OkHttpClient.Builder defaultBuilder = defaultClient.newBuilder();
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogInterceptor());
      HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
      if (level == null) {
        throw new NullPointerException("level == null. Use Level.NONE instead.");
      }
      loggingInterceptor.setLevel(level);
      // Application interceptors run before the cache is consulted, so the offline rule can change
      // how the cache answers; the network interceptor runs only on responses that actually came
      // from the server, so its headers are what the cache stores.
      OkHttpClient.Builder clientBuilder = defaultBuilder.addInterceptor(loggingInterceptor).addInterceptor(new OfflineCacheInterceptor());
      CacheControlInterceptor cacheControlInterceptor = new CacheControlInterceptor();
      clientBuilder.addNetworkInterceptor(cacheControlInterceptor);
      // createHttpCache can return null, and OkHttp then runs with no disk cache, so the offline
      // fallback finds nothing to serve.
      clientBuilder.cache(createHttpCache());
      clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
      clientBuilder.readTimeout(30, TimeUnit.SECONDS);
      clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
      OkHttpClient baseClient = clientBuilder.build();

      // Picasso shares the same HTTP client
      Picasso.Builder picassoBuilder = new Picasso.Builder(App.getContext());
      picassoBuilder.downloader(new OkHttp3Downloader(baseClient));
      Picasso.setSingletonInstance(picassoBuilder.build());

      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      // The API server's address: the system property api.url points the app at another one.
      String apiUrl = System.getProperty("api.url", "http://media.example/api/");
      HttpUrl baseUrl = HttpUrl.parse(apiUrl);
      if (baseUrl == null) {
        throw new IllegalArgumentException("Illegal URL: ".concat(apiUrl));
      }
      List<String> pathSegments = baseUrl.pathSegments();
      if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
        throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(baseUrl)));
      }
      retrofitBuilder.baseUrl(baseUrl);
      retrofitBuilder.client(baseClient);
      // Gson maps the JSON bodies onto the model classes that ApiService declares.
      retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
      retrofitBuilder.addCallAdapterFactory(new b.b_2.Factory());
      apiClient = new m(retrofitBuilder.build());
    }

    return apiClient;
  }

  public static void checkFormatted(Activity activity) {
    try {
      StatusPrefs statusPrefs = new StatusPrefs(activity.getApplication());
      // the comparison result is not used
      statusPrefs.getString("formatted").equals("true");
    } catch (Exception ignored) {
    }
  }

  private static Cache createHttpCache() {
    try {
      // Stores up to 10 * 1024 * 1024 = 10,485,760 bytes in a wallpaper-cache folder under the
      // app's cache directory.
      return new Cache(new File(App.getContext().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024);
    } catch (Exception e) {
      Timber.e(e, "Could not create Cache!");
    }

    return null;
  }

  static final class OfflineCacheInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      // When App reports no network, the request may be answered from a cached copy up to 30 days
      // past its freshness.
      if (!App.isNetworkAvailable()) {
        request = request.newBuilder()
                .cacheControl(new CacheControl.Builder().maxStale(30, TimeUnit.DAYS).build())
                .build();
      }

      return chain.proceed(request);
    }
  }

  static final class CacheControlInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      // Replaces whatever Cache-Control the server sent, so every stored response is fresh for 2
      // seconds and then goes stale.
      Response.Builder responseBuilder = chain.proceed(chain.request()).newBuilder();
      CacheControl.Builder cacheControl = new CacheControl.Builder();
      cacheControl.maxAge(2, TimeUnit.SECONDS);
      return responseBuilder
              .header("Cache-Control", cacheControl.build().toString())
              .build();
    }
  }

  /**
   * Sends HTTP log lines to Timber at debug level; with Level.NONE set above it receives nothing.
   */
  static final class LogInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
      Timber.d(message);
    }
  }
}

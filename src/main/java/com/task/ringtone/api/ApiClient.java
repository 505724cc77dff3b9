package com.task.ringtone.api;

import android.app.Activity;

import b.m;
import b.o;

import com.google.gson.d;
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

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.e;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiClient {
  public static String encodedValue = "aHR0cDovL2xpY2Vuc2UucmlzdGFuYS5jb20vYXBpLw==";
  private static m apiClient = null;

  public static m getClient() {
    if (apiClient == null) {
      OkHttpClient defaultClient = new OkHttpClient();
      OkHttpClient.Builder defaultBuilder = new OkHttpClient.Builder(defaultClient);
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogInterceptor());
      HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
      if (level == null) {
        throw new NullPointerException("level == null. Use Level.NONE instead.");
      }
      loggingInterceptor.a = level;
      OkHttpClient.Builder clientBuilder = defaultBuilder.a(loggingInterceptor).a(new OfflineCacheInterceptor());
      CacheControlInterceptor cacheControlInterceptor = new CacheControlInterceptor();
      clientBuilder.f.add(cacheControlInterceptor);
      clientBuilder.j = createHttpCache();
      clientBuilder.k = null;
      clientBuilder.y = okhttp3.internal.c_2.a("timeout", TimeUnit.SECONDS);
      clientBuilder.z = okhttp3.internal.c_2.a("timeout", TimeUnit.SECONDS);
      clientBuilder.A = okhttp3.internal.c_2.a("timeout", TimeUnit.SECONDS);
      OkHttpClient baseClient = new OkHttpClient(clientBuilder);

      // Picasso shares the same HTTP client
      Picasso.Builder picassoBuilder = new Picasso.Builder(App.getContext());
      com.c.a.a_2 downloader = new com.c.a.a_2(baseClient);
      if (picassoBuilder.a != null) {
        throw new IllegalStateException("Downloader already set.");
      }
      picassoBuilder.a = downloader;
      Picasso.setSingletonInstance(picassoBuilder.build());

      m.a_2 retrofitBuilder = new m.a_2();
      o.a("http://media.example/api/", "baseUrl == null");
      HttpUrl baseUrl = HttpUrl.e("http://media.example/api/");
      if (baseUrl == null) {
        throw new IllegalArgumentException("Illegal URL: ".concat("http://media.example/api/"));
      }
      o.a(baseUrl, "baseUrl == null");
      List<String> pathSegments = baseUrl.d;
      if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
        throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(baseUrl)));
      }
      retrofitBuilder.c = baseUrl;
      retrofitBuilder.b_4 = o.a((e.a_2) o.a(baseClient, "client == null"), "factory == null");
      d gson = new d();
      b.a.a.a_2 gsonFactory = new b.a.a.a_2(gson);
      retrofitBuilder.d.add(o.a(gsonFactory, "factory == null"));
      if (retrofitBuilder.c == null) {
        throw new IllegalStateException("Base URL required.");
      }
      e.a_2 configuredFactory = retrofitBuilder.b_4;
      e.a_2 callFactory = configuredFactory == null ? new OkHttpClient() : configuredFactory;
      Executor configuredExecutor = retrofitBuilder.f;
      Executor callbackExecutor = configuredExecutor == null ? retrofitBuilder.a.b() : configuredExecutor;
      List adapterFactories = new ArrayList<>(retrofitBuilder.e);
      adapterFactories.add(retrofitBuilder.a.a(callbackExecutor));
      List converterFactories = new ArrayList<>(retrofitBuilder.d.size() + 1);
      converterFactories.add(new b.a_2());
      converterFactories.addAll(retrofitBuilder.d);
      apiClient = new m(callFactory, retrofitBuilder.c, Collections.unmodifiableList(converterFactories),
              Collections.unmodifiableList(adapterFactories), callbackExecutor, retrofitBuilder.g);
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

  private static okhttp3.c_2 createHttpCache() {
    try {
      return new okhttp3.c_2(new File(App.getContext().getCacheDir(), "wallpaper-cache"));
    } catch (Exception e) {
      c.a.a_2.a(e, "Could not create Cache!");
    }

    return null;
  }

  static final class OfflineCacheInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      if (!App.isNetworkAvailable()) {
        request = request.newBuilder()
                .cacheControl(new CacheControl.Builder().a(30, TimeUnit.DAYS).build())
                .build();
      }

      return chain.proceed(request);
    }
  }

  static final class CacheControlInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      Response.Builder responseBuilder = chain.proceed(chain.request()).newBuilder();
      CacheControl.Builder cacheControl = new CacheControl.Builder();
      long seconds = TimeUnit.SECONDS.toSeconds(2L);
      cacheControl.c = seconds > 2147483647L ? Integer.MAX_VALUE : (int) seconds;
      return responseBuilder
              .a("Cache-Control", cacheControl.build().toString())
              .build();
    }
  }

  static final class LogInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
      c.a.a_2.a(message);
    }
  }
}

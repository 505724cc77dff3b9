package com.task.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.task.ringtone.api.ApiClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.rules.ExternalResource;

/**
 * A local API server for one test: answers the paths it is given (without the /api/ prefix and the key
 * segments), 404 to the others, and records every path asked for. The app's HTTP client is built anew
 * against it.
 */
public final class TestServer extends ExternalResource {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().replace("/api/", "").replace("/YOUR_API_KEY/YOUR_APP_ID/", "");
                requests.add(path);
                MockResponse answer = answers.get(path);
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("api.url", server.url("/api/").toString());
        clear(ApiClient.class, "apiClient");
        clear(Picasso.class, "singleton");
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public void answer(String path, String json) {
        answers.put(path, new MockResponse().setBody(json));
    }

    public void answer(String path, MockResponse response) {
        answers.put(path, response);
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }

    /**
     * Runs the main looper, where the API's answers arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}

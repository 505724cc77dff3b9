/*
 * A JUnit rule around each test. before starts the server, points the api.url property at it and
 * nulls two cached singletons, and after shuts the server down. In between, tests register answers
 * by path and start screens with start. They let answers arrive with waitFor, and read or tap rows
 * with text and click, which both wait for the row to be laid out.
 */
package com.task.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.task.ringtone.api.ApiClient;

import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A local API server for one test: answers the paths it is given (without the /api/ prefix and the key
 * segments), 404 to the others, and records every path asked for. The app's HTTP client is built anew
 * against it.
 */
public final class TestServer extends ExternalResource {
    /**
     * The dispatcher adds to this list on the server's threads while the test reads it, hence a
     * thread-safe list.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the stripped path; may be filled before or during the test.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Answer keys must match this stripped form, query string included. For example,
                // /api/categories?page=1 becomes categories?page=1.
                String path = request.getPath().replace("/api/", "").replace("/YOUR_API_KEY/YOUR_APP_ID/", "");
                requests.add(path);
                MockResponse answer = answers.get(path);
                // Every path without a registered answer gets a 404.
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // The server binds a free local port.
        server.start();
        // Set before the singletons are cleared, so whatever rebuilds them reads this server's
        // /api/ address.
        System.setProperty("api.url", server.url("/api/").toString());
        // Sets each private static field to null through reflection.
        clear(ApiClient.class, "apiClient");
        clear(Picasso.class, "singleton");
    }

    @Override
    protected void after() {
        try {
            // Errors on shutdown are swallowed, including after an earlier call to shutdown().
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public void answer(String path, String json) {
        // Body only, with MockResponse's default status 200.
        answers.put(path, new MockResponse().setBody(json));
    }

    public void answer(String path, MockResponse response) {
        // For answers that need another status, headers or a delay.
        answers.put(path, response);
    }

    /**
     * Lets a test stop the server mid-test, for example to make later requests fail to connect.
     */
    public void shutdown() throws Exception {
        server.shutdown();
    }

    /**
     * Starts the screen with the extras, given as name, value pairs ("id" an int), as far as resumed.
     */
    public static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs; an odd count makes the last extras[i + 1] throw.
        // Example: start(CategoryActivity.class, "id", "7", "title", "Rock").
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i].equals("id")) {
                intent.putExtra("id", Integer.parseInt(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        // Returns only after create, start, resume and visible, but before any API answer has
        // arrived.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A page of ringtones with the ids first to last, titled "Ringtone <id>".
     */
    public static String ringtones(int first, int last) {
        StringBuilder json = new StringBuilder("[");
        for (int id = first; id <= last; id++) {
            // Example: ringtones(3, 4) gives two objects with ids 3 and 4, titles "Ringtone 3" and
            // "Ringtone 4", and audio paths ending in 3.mp3 and 4.mp3. When first is greater than
            // last the result is "[]".
            json.append(id > first ? "," : "").append("{\"id\":").append(id).append(",\"title\":\"Ringtone ").append(id)
                    .append("\",\"audio\":\"http://media.example/audio/").append(id).append(".mp3\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Runs the main looper, where the API's answers arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up with an AssertionError after 10 s of real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each round advances the main looper 10 ms and sleeps 10 ms of real time, so answers
            // produced on other threads have time to be posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The first view of the type in the tree, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Depth-first and in child order; the root itself is checked before its children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The text of the view with the id in the list's row, once the row is laid out.
     */
    public static String text(RecyclerView list, int row, int id) {
        // Times out if the row never gets a view holder, for example when it lies beyond the
        // laid-out area.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view with the id in the list's row, once the row is laid out.
     */
    public static void click(RecyclerView list, int row, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        // An id of 0 clicks the whole row view, and any other id clicks the child view with that
        // id.
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works because the field is static.
        field.set(null, null);
    }
}

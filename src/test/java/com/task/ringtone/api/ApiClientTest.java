/*
 * Checks how the API client uses its response cache when the server or the network goes away.
 * listTags issues one call and blocks until its callback has logged an outcome: the first tag's
 * name on an answer, or null on a failure. Three calls are traced. The first is served by the
 * server. The second is made after shutdown while a network is still reported and fails, even
 * though a stale copy is cached. The third is made once no active network is reported and gets the
 * stale cached answer.
 */
package com.task.ringtone.api;

import static com.task.ringtone.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.task.ringtone.TestServer;
import com.task.ringtone.model.NameModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import b.d;
import b.l;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final TestServer server = new TestServer();

    private final List<String> answers = new CopyOnWriteArrayList<>();

    private void listTags() {
        // a(ApiService.class) builds the service, and a(callback) enqueues the call. The callback
        // runs on the main thread, which waitFor lets proceed.
        ApiClient.getClient().a(ApiService.class).listTags().a(new d<List<NameModel>>() {
            @Override
            public void a(l<List<NameModel>> response) {
                // b_4 holds the converted body, and the first tag's name is logged.
                answers.add(response.b_4.get(0).name);
            }

            @Override
            public void a(Throwable t) {
                answers.add(null);
            }
        });
        // The size is taken before waiting, so each call's outcome lands at its own index: 0, 1
        // and 2 below.
        int count = answers.size();
        waitFor(() -> answers.size() > count);
    }

    @Test
    public void withoutANetworkAStaleCachedAnswerServesWhenTheServerIsGone() throws Exception {
        // Age 60 makes the cached answer stale at once (its max-age is 2 s).
        server.answer("tags/all", new MockResponse().setBody("[{\"id\":1,\"name\":\"rain\"}]").addHeader("Age", "60"));
        listTags();
        server.shutdown();
        listTags();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting no active network is what lets the client fall back to the stale entry it
        // refused on the second call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        listTags();
        assertEquals("rain", answers.get(0));
        assertNull(answers.get(1));
        assertEquals("rain", answers.get(2));
    }
}

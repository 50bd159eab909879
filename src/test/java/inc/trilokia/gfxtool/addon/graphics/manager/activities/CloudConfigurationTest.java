/*
 * Tests the cloud configuration screen against a local HTTP server that each test starts on a free
 * loopback port. The server answers with a two-entry list, a one-entry list, or a body that is not
 * JSON. Each test opens the activity under Robolectric, enters a URL in the settings dialog and
 * waits for the screen to install a new list adapter. It then checks the rows, the empty view, the
 * saved preference, the started view intent or the error toast. The server is stopped after every
 * test, and one test stops it early to cause a connection failure.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.darkNavigationIcons;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.latestToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigurationTest {

    /**
     * Both entries share a package name; the second entry's name, version, description and link
     * are the values the install test asserts on its row.
     */
    private static final String JSON = "{\"configurations\":["
            + "{\"id\":\"1\",\"name\":\"Smooth\",\"version\":\"1.0\",\"package_name\":\"com.example.game\","
            + "\"description\":\"Low settings\",\"link\":\"https://configs.example/smooth.glt\"},"
            + "{\"id\":\"2\",\"name\":\"Ultra\",\"version\":\"2.1\",\"package_name\":\"com.example.game\","
            + "\"description\":\"High settings\",\"link\":\"https://configs.example/ultra.glt\"}]}";

    /**
     * Cuts JSON just before the second object and closes the array and the object again, which
     * leaves a valid list holding only the "Smooth" entry.
     */
    private static final String ONE = JSON.substring(0, JSON.indexOf(",{\"id\":\"2\"")) + "]}";

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building base; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/configs.json", exchange -> answer(exchange, JSON));
        server.createContext("/bad.json", exchange -> answer(exchange, "not json"));
        server.createContext("/one.json", exchange -> answer(exchange, ONE));
        server.start();
        // Every request URL in the tests is built from this prefix, so it must carry the port the
        // server actually got.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The declared length is the UTF-8 byte count, not the character count; closing the body
     * stream in try-with-resources completes the exchange.
     */
    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Opens the screen, saves url in its settings dialog and waits for the fetch to end. */
    private CloudConfigurationActivity fetch(String url) throws InterruptedException {
        CloudConfigurationActivity activity = Robolectric.buildActivity(CloudConfigurationActivity.class).setup().visible().get();
        save(activity, url);
        return activity;
    }

    /**
     * Saves the URL through the dialog and then waits for the fetch by polling until the adapter
     * object changes, for at most 100 rounds of 50 ms (about five seconds). Each round idles the
     * main looper so results posted from the fetch get to run; if the adapter never changes, the
     * loop simply ends without failing.
     */
    private static void save(CloudConfigurationActivity activity, String url) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.keyurl)).setText(url);
        dialog.findViewById(R.id.upositiveBtn).performClick();
        RecyclerView rows = activity.findViewById(R.id.addons_recycler_view);
        // Captured after the click but before the main looper is idled, so the comparison catches
        // the adapter that the fetch installs later.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        for (int i = 0; i < 100 && rows.getAdapter() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savedUrlListsItsConfigurationsAndInstallOpensTheLink() throws Exception {
        // With no URL saved yet, the screen shows its empty view.
        CloudConfigurationActivity empty = Robolectric.buildActivity(CloudConfigurationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());
        // Set before the fetched activity is built so its theme reads this value; with 6 the
        // navigation icons are expected to be light.
        Constants.THEME_CODE = 6;
        CloudConfigurationActivity activity = fetch(base + "/configs.json");
        assertFalse(darkNavigationIcons(activity));
        assertEquals(base + "/configs.json", new PrefManager(activity).getURL());
        RecyclerView rows = activity.findViewById(R.id.addons_recycler_view);
        // One more idle lets the RecyclerView lay out its rows, so position 1 has a view holder to
        // inspect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ultra", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2.1", ((TextView) second.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("High settings", ((TextView) second.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.emptyView).getVisibility());

        // Install on the second row starts a view intent carrying that entry's link.
        second.findViewById(R.id.btn_install).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://configs.example/ultra.glt", open.getDataString());

        // Keeping the old adapter shows that a new URL installs a fresh adapter rather than
        // changing the old one: the old one still counts 2 while the new one counts 1.
        RecyclerView.Adapter<?> shown = rows.getAdapter();
        save(activity, base + "/one.json");
        assertEquals(2, shown.getItemCount());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void toolbarUpArrowClosesTheScreen() {
        // The toolbar's up arrow has no id here, so every ImageButton child of the toolbar is
        // clicked.
        CloudConfigurationActivity activity = Robolectric.buildActivity(CloudConfigurationActivity.class).setup().visible().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badJsonMissingServerAndBlankUrlAreReported() throws Exception {
        fetch(base + "/bad.json");
        assertTrue(latestToast().startsWith("Json parsing error"));

        // With the server stopped, the same valid URL fails to connect, which gives a different
        // toast from the parse failure.
        server.stop(0);
        fetch(base + "/configs.json");
        assertTrue(latestToast().startsWith("Couldn't get json from server"));

        CloudConfigurationActivity activity = Robolectric.buildActivity(CloudConfigurationActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.keyurl)).setText("   ");
        dialog.findViewById(R.id.upositiveBtn).performClick();
        assertEquals("Invalid url", latestToast());
        assertTrue(dialog.isShowing());
    }
}

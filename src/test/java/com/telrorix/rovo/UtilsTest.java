/*
 * Robolectric tests pin down three helpers by their exact output: a share chooser built from the
 * installed text/plain share targets, a redirect lookup run against a local HTTP server, and a
 * channel call built from key-value pairs. Each test feeds fixed input. A change in target order,
 * hop count or argument shape fails here.
 */
package com.telrorix.rovo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import com.sun.net.httpserver.HttpServer;
import com.telrorix.rovo.util.ChannelUtils;
import com.telrorix.rovo.util.ShareUtils;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.net.InetSocketAddress;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

  /**
   * Registers a fake share activity for a text/plain ACTION_SEND intent with Robolectric's package
   * manager. Its component flattens to "pkg/pkg.Share", and its label is the one given.
   */
  private static void addTarget(Context ctx, String pkg, String label) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = pkg;
    info.activityInfo.name = pkg + ".Share";
    info.activityInfo.nonLocalizedLabel = label;
    shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
  }

  @Test
  public void shareChooserSortsByLabelAndDropsExcluded() {
    Context ctx = RuntimeEnvironment.getApplication();
    // Targets are added out of label order, so the sorting the chooser does can be seen.
    addTarget(ctx, "z.pkg", "Zed");
    addTarget(ctx, "x.pkg", "Excluded");
    addTarget(ctx, "a.pkg", "Alpha");
    addTarget(ctx, "m.pkg", "Mid");
    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "hi");

    // With x.pkg excluded, the rest sort by label as Alpha, Mid, Zed. The test expects the last
    // one, Zed, as the chooser's main intent, and the others in order as initial intents.
    Intent chooser = ShareUtils.createShareChooser(ctx, share, new String[] {"x.pkg"});
    Intent last = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("z.pkg/z.pkg.Share", last.getComponent().flattenToString());
    // Each per-target intent must keep the share intent's text extra.
    assertEquals("hi", last.getStringExtra(Intent.EXTRA_TEXT));
    Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
    assertEquals(2, rest.length);
    assertEquals("a.pkg", ((Intent) rest[0]).getComponent().getPackageName());
    assertEquals("m.pkg", ((Intent) rest[1]).getComponent().getPackageName());

    // When every target is excluded, the test expects a plain chooser that wraps the same share
    // intent object and has no initial intents.
    Intent plain = ShareUtils.createShareChooser(ctx, share,
        new String[] {"z.pkg", "x.pkg", "a.pkg", "m.pkg"});
    assertEquals(Intent.ACTION_CHOOSER, plain.getAction());
    assertSame(share, plain.getParcelableExtra(Intent.EXTRA_INTENT));
    assertNull(plain.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));
  }

  @Test
  public void resolveRedirectFollowsOneHop() throws Exception {
    // Port 0 lets the system pick a free port, which base reads back.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    server.createContext("/r1", ex -> {
      ex.getResponseHeaders().add("Location", base + "/r2");
      ex.sendResponseHeaders(302, -1);
      ex.close();
    });
    server.createContext("/r2", ex -> {
      ex.getResponseHeaders().add("Location", base + "/ok");
      ex.sendResponseHeaders(302, -1);
      ex.close();
    });
    server.createContext("/ok", ex -> {
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    server.start();
    try {
      // /r1 redirects to /r2, which redirects again. Getting /r2 back shows that only one hop is
      // followed.
      assertEquals(base + "/r2", ShareUtils.resolveRedirect(base + "/r1", false));
      assertEquals(base + "/ok", ShareUtils.resolveRedirect(base + "/ok", false));
      // No context serves /gone, so the server answers 404, and the URL is expected back
      // unchanged.
      assertEquals(base + "/gone", ShareUtils.resolveRedirect(base + "/gone", false));
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      server.stop(0);
    }
  }

  @Test
  public void invokeWithPairsSendsOneMapOrNothing() {
    // The stub messenger records each invokeMethod call, and sent() returns them.
    BinaryMessenger messenger = new BinaryMessenger();
    MethodChannel channel = new MethodChannel(messenger, "x");
    ChannelUtils.invokeWithPairs(channel, "m", "id", 5, "ok", true);
    // An odd number of items ("id" with no value) and a null array are both expected to send
    // nothing.
    ChannelUtils.invokeWithPairs(channel, "odd", "id");
    ChannelUtils.invokeWithPairs(channel, "null", (Object[]) null);
    assertEquals(1, messenger.sent().size());
    assertEquals("m", messenger.sent().get(0).method);
    // The pairs become one map: "id" maps to 5 and "ok" maps to true.
    assertEquals(Map.of("id", 5, "ok", true), messenger.sent().get(0).arguments);
  }
}

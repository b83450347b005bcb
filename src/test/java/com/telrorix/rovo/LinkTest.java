/*
 * Checks the app's link handling through its channel: link lookups against a local HTTP server,
 * the share sheet, short URL building, opens from a push or a link, and session errors. Each test
 * launches MainActivity through DartSide and then reads the calls the app sent toward Dart, mostly
 * the last one or the first with a given method. The server runs on a free loopback port and is
 * reached through the rovo.http.base property or used as an HTTP proxy. After each test, stop
 * shuts the server down and clears those properties. Some dispatches come after a delay, so tests
 * advance the clock 1100 ms before checking.
 */
package com.telrorix.rovo;

import static com.telrorix.rovo.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.MethodCall;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

  private final DartSide dart = new DartSide();
  /**
   * Request URIs in arrival order, kept across server restarts within one test.
   */
  private final List<String> requests = new ArrayList<>();
  private HttpServer server;

  /** A local server that answers every request with the status, body and Location given. */
  private int serve(int status, String body, String location) throws Exception {
    // Port 0 lets the system choose a free port. The handler records each request and gives every
    // one the same status, body and Location.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().toString());
      if (location != null) {
        exchange.getResponseHeaders().add("Location", location);
      }
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      // For an empty body, -1 sends no body at all; 0 would mean a chunked body of unknown length.
      exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    return server.getAddress().getPort();
  }

  @After
  public void stop() {
    if (server != null) {
      server.stop(0);
    }
    // Clearing the properties keeps the next test's HTTP calls away from this server and from the
    // proxy setting.
    System.clearProperty("rovo.http.base");
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  private void assertLast(String method, Object arguments) {
    // Reads the newest call; it fails with an index exception when nothing has been sent.
    MethodCall last = dart.sent().get(dart.sent().size() - 1);
    assertEquals(method, last.method);
    assertEquals(arguments, last.arguments);
  }

  private DartSide.Reply lookUp(String link) throws Exception {
    // Set on each lookup because every call to serve picks a new port.
    System.setProperty("rovo.http.base", "http://localhost:" + server.getAddress().getPort());
    DartSide.Reply reply = dart.call("HANDLE_BRANCH_LINK", args("link", link));
    // Polls up to about 5 s for the asynchronous reply, then waits another 1100 ms so the delayed
    // dispatches toward Dart also arrive.
    for (int i = 0; i < 100 && reply.kind == null; i++) {
      DartSide.await(50);
    }
    DartSide.await(1100);
    return reply;
  }

  @Test
  public void branchLinkLookupDispatchesCanonicalUrlOrBadgeAndReportsErrors() throws Exception {
    dart.launch(new Intent(Intent.ACTION_MAIN));
    serve(200, "{\"data\":{\"$canonical_url\":\"https://example.org/item?utm_campaign=c\"}}", null);
    assertEquals(true, lookUp("https://rovo.app.link/a b").value);
    // The link is URL-encoded, with the space as %20, and sent as the url query parameter followed
    // by branch_key.
    assertTrue(requests.get(0).startsWith("/v1/url?url=https%3A%2F%2Frovo.app.link%2Fa%20b&branch_key="));
    // utm_campaign in the canonical URL becomes the campaign, and the missing medium and source
    // are sent as null.
    assertEquals(args("campaign", "c", "medium", null, "source", null),
        dart.sent("TRACK_APP_OPEN_ATTRIBUTION").get(0));
    assertLast("HANDLE_DEEP_LINK", "https://example.org/item?utm_campaign=c");
    // Stopped before serving the next answer, because serve replaces the server field.
    stop();
    serve(200, "{\"data\":{\"$deeplink_path\":\"item/7\",\"badge\":\"gold\"}}", null);
    lookUp("https://rovo.app.link/b");
    assertLast("HANDLE_BADGE_AWARDED", "gold");
    stop();
    // A server error, and below a body without data, each make the call fail with
    // HANDLE_BRANCH_LINK_ERROR.
    serve(500, "{\"data\":{}}", null);
    assertEquals("HANDLE_BRANCH_LINK_ERROR", lookUp("https://rovo.app.link/c").code);
    stop();
    serve(200, "{}", null);
    assertEquals("HANDLE_BRANCH_LINK_ERROR", lookUp("https://rovo.app.link/d").code);
  }

  @Test
  public void shareSheetCopiesLinkAndOffersChooserWithoutExcludedApps() {
    Context app = RuntimeEnvironment.getApplication();
    // Registers two apps that accept plain-text shares; the test expects the first to be left out
    // of the chooser and the second to be offered.
    for (String pkg : new String[] {"com.twitter.android", "org.example.reader"}) {
      ResolveInfo target = new ResolveInfo();
      target.activityInfo = new ActivityInfo();
      target.activityInfo.packageName = pkg;
      target.activityInfo.name = pkg + ".Share";
      shadowOf(app.getPackageManager())
          .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }
    dart.launch(new Intent(Intent.ACTION_MAIN));
    assertEquals("success", dart.call("SHOW_BUO_SHARE_SHEET", args("buo", args("canonicalIdentifier", "item/1"),
        "lp", args("analyticsShareType", "item", "analyticsSource", "feed"))).kind);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    // The copied link carries the canonical identifier as a query parameter.
    assertEquals("item/1", Uri.parse(link).getQueryParameter("$canonical_identifier"));
    Intent chooser = shadowOf(dart.activity()).getNextStartedActivity();
    Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("org.example.reader", target.getComponent().getPackageName());
    assertEquals(link, target.getStringExtra(Intent.EXTRA_TEXT));
    // The reader app is the chooser's main intent, and no other initial intents are added.
    assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    assertLast("TRACK_SHARE_COMPLETED", args("contentType", "item", "destination", "others", "source", "feed"));
    // Without a buo argument the call fails with BRANCH_LINK_ERROR.
    assertEquals("BRANCH_LINK_ERROR", dart.call("SHOW_BUO_SHARE_SHEET", args()).code);
  }

  @Test
  public void shortUrlCarriesEveryFieldGiven() {
    dart.launch(new Intent(Intent.ACTION_MAIN));
    Map<String, Object> buo = args("canonicalIdentifier", "item/2", "canonicalUrl", "https://example.org/2",
        "title", "Two", "imageWidth", 630);
    Uri first = Uri.parse((String) dart.call("GET_SHORT_BRANCH_URL", args("buo", buo,
        "lp", args("campaign", "spring", "pid", "p1"))).value);
    assertEquals("Two", first.getQueryParameter("$og_title"));
    assertEquals("630", first.getQueryParameter("$og_image_width"));
    assertEquals("spring", first.getQueryParameter("~campaign"));
    assertEquals("p1", first.getQueryParameter("pid"));
    // utm_source is acme even though the call gives no source.
    assertEquals("acme", first.getQueryParameter("utm_source"));
    assertEquals("https://example.org/2", first.getQueryParameter("$fallback_url"));
    buo.put("title", "Three");
    // Changing the title must produce a different URL, so a URL for one content is not reused for
    // another.
    assertFalse(first.toString().equals(dart.call("GET_SHORT_BRANCH_URL", args("buo", buo)).value));
    assertEquals("BRANCH_LINK_ERROR", dart.call("GET_SHORT_BRANCH_URL", null).code);
  }

  @Test
  public void pushOpenTracksCampaignThenDispatchesBadgeOrLink() throws Exception {
    // The push payload is a JSON string inside an extra. Its click_action becomes the campaign,
    // with medium push and source acme.
    MainActivity activity = dart.launch(DartSide.intentFor("-", new JSONObject()
        .put("payload", "{\"link\":\"https://example.org/p\",\"click_action\":\"promo\",\"badge\":\"gold\"}")));
    assertEquals(args("campaign", "promo", "medium", "push", "source", "acme"),
        dart.sent("TRACK_APP_OPEN_ATTRIBUTION").get(0));
    assertFalse(activity.getIntent().hasExtra("payload"));
    // The badge dispatch arrives only after the delay, and with a badge present it is the last
    // call, not the link.
    DartSide.await(1100);
    assertLast("HANDLE_BADGE_AWARDED", "gold");
    // Plain link and type extras, without a payload, lead to a deep link after a shorter wait.
    dart.intent(DartSide.intentFor("-", new JSONObject().put("link", "https://example.org/q").put("type", "t")));
    DartSide.await(200);
    assertLast("HANDLE_DEEP_LINK", "https://example.org/q");
    // A payload holding only a link is reported through TRACK_EXCEPTION with the event
    // OpenAppAttribution.
    dart.intent(DartSide.intentFor("-", new JSONObject().put("payload", "{\"link\":\"https://example.org/r\"}")));
    assertEquals("OpenAppAttribution", ((Map<?, ?>) dart.sent("TRACK_EXCEPTION").get(0)).get("event"));
  }

  @Test
  public void linkOpenOnFirstSessionTracksInstallAndDispatchesLink() {
    // utm_source from the opened URL becomes the source, and the first session is reported as an
    // install with attributionService branch.
    dart.launch(DartSide.intentFor("https://example.org/page?utm_source=mail", null));
    assertEquals(args("campaign", null, "medium", null, "source", "mail", "attributionService", "branch"),
        dart.sent("TRACK_APP_INSTALL_ATTRIBUTION").get(0));
    DartSide.await(1100);
    assertLast("HANDLE_DEEP_LINK", "https://example.org/page?utm_source=mail");
  }

  @Test
  public void emailTrackingLinkIsResolvedToItsLinkParameter() throws Exception {
    // The 302 server also acts as the HTTP proxy, so the request for the tracking host reaches it
    // with the absolute URL as its URI. The link parameter of the Location is then decoded and
    // dispatched.
    int port = serve(302, "", "https://example.org/r?link=https%3A%2F%2Fexample.org%2Fdeal");
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", String.valueOf(port));
    dart.launch(DartSide.intentFor("http://click.mail.example/c/1", null));
    // Polls up to about 5 s for the redirect to be resolved.
    for (int i = 0; i < 100 && dart.sent("HANDLE_DEEP_LINK").isEmpty(); i++) {
      DartSide.await(50);
    }
    assertEquals("http://click.mail.example/c/1", requests.get(0));
    assertLast("HANDLE_DEEP_LINK", "https://example.org/deal");
  }

  @Test
  public void longDynamicLinkDispatchesItsLink() {
    dart.launch(DartSide.intentFor("https://rovo.page.link/?link=https%3A%2F%2Fexample.org%2Fx", null));
    DartSide.await(1100);
    assertLast("HANDLE_DEEP_LINK", "https://example.org/x");
  }

  @Test
  public void shortDynamicLinkReportsErrorAndTracksWithoutLink() {
    // A short dynamic link gives an InstallAppAttribution exception, and the install is still
    // tracked with every value null.
    dart.launch(DartSide.intentFor("https://rovo.page.link/abc", null));
    assertEquals("InstallAppAttribution", ((Map<?, ?>) dart.sent("TRACK_EXCEPTION").get(0)).get("event"));
    assertLast("TRACK_APP_INSTALL_ATTRIBUTION", args("campaign", null, "medium", null, "source", null,
        "attributionService", "branch"));
  }

  @Test
  public void sessionErrorTracksExceptionAndOpen() {
    // A mailto URI is expected to give an OpenAppAttribution exception, followed by an open
    // tracked with empty arguments.
    dart.launch(DartSide.intentFor("mailto:someone@example.org", null));
    assertEquals("OpenAppAttribution", ((Map<?, ?>) dart.sent("TRACK_EXCEPTION").get(0)).get("event"));
    assertLast("TRACK_APP_OPEN_ATTRIBUTION", args());
  }

  @Test
  public void resumeHandlesLatestParamsOrFinishesWhenNothingToHandle() {
    dart.launch(new Intent(Intent.ACTION_MAIN));
    dart.intent(new Intent(Intent.ACTION_MAIN));
    // Both the launch and the later plain main intent report an install, and the last call is an
    // open with empty arguments.
    assertEquals(2, dart.sent("TRACK_APP_INSTALL_ATTRIBUTION").size());
    assertLast("TRACK_APP_OPEN_ATTRIBUTION", args());
  }

  @Test
  public void resumeWithNothingToHandleFinishesWhenNotTaskRoot() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    // When the activity is not the task root, it must be finishing right after resume.
    shadowOf(controller.get()).setIsTaskRoot(false);
    assertTrue(controller.start().resume().get().isFinishing());
  }
}

/*
 * Checks MainActivity's channel methods and the side effects of launching, with each test starting
 * from a launch with a plain main intent. Replies come from DartSide.call and outgoing calls from
 * its sent list. Tracker attribution is fed through deliverAttribution, and action codes come from
 * FirebaseAuth.issueActionCode. Kochava log lines are read through ShadowLog.
 */
package com.telrorix.rovo;

import static com.telrorix.rovo.DartSide.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.kochava.base.Tracker;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private final DartSide dart = new DartSide();

  @Before
  public void launch() {
    dart.launch(new Intent(Intent.ACTION_MAIN));
  }

  @Test
  public void launchRegistersChannelConfiguresKochavaAndStartsBranchSession() {
    // An unknown method gets notImplemented, which shows that a channel handler is registered.
    assertEquals("notImplemented", dart.call("NO_SUCH_METHOD", null).kind);
    assertTrue(ShadowLog.getLogsForTag("Kochava").get(0).msg.contains("korovo-placeholder"));
    // The launch alone must send exactly one install call, attributed to branch with all values
    // null.
    assertEquals(
        Collections.singletonList(args("campaign", null, "medium", null, "source", null, "attributionService", "branch")),
        dart.sent("TRACK_APP_INSTALL_ATTRIBUTION"));
  }

  @Test
  public void sendToBackgroundMovesTaskToBack() {
    dart.call("SEND_TO_BACKGROUND", null);
    assertTrue(org.robolectric.Shadows.shadowOf(dart.activity()).isTaskMovedToBack());
  }

  @Test
  public void deviceUuidIsCreatedOnceAndKept() {
    // The second call returns the same uuid, and that value is stored under consumer_id in
    // app_preference.
    Object first = dart.call("GET_DEVICE_UUID", null).value;
    assertEquals(first, dart.call("GET_DEVICE_UUID", null).value);
    assertEquals(first, dart.activity().getSharedPreferences("app_preference", 0).getString("consumer_id", null));
  }

  @Test
  public void consentPromptUntilGranted() {
    assertEquals(true, dart.call("CHECK_CONSENT_PROMPT", null).value);
    assertEquals("success", dart.call("CONSENT_GRANTED", null).kind);
    assertEquals(false, dart.call("CHECK_CONSENT_PROMPT", null).value);
    // Granting consent writes a second Kochava log line, which is checked for its event text.
    assertTrue(ShadowLog.getLogsForTag("Kochava").get(1).msg.contains("Event 15"));
  }

  @Test
  public void kochavaInstallAttributionIsForwardedOnlyWhenComplete() {
    // Neither a reinstall nor an install lacking network key and source is forwarded, so only the
    // launch's own install call is in the list.
    Tracker.deliverAttribution("{\"attribution\":{},\"attribution_action\":\"reinstall\"}");
    Tracker.deliverAttribution("{\"attribution\":{},\"attribution_action\":\"install\",\"campaign_id\":\"c\"}");
    assertEquals(1, dart.sent("TRACK_APP_INSTALL_ATTRIBUTION").size());
    Tracker.deliverAttribution("{\"attribution\":{},\"attribution_action\":\"install\",\"campaign_id\":\"c\","
        + "\"network_key\":\"n\",\"install\":{\"meta\":{\"utm_source\":\"s\"}}}");
    List<Object> sent = dart.sent("TRACK_APP_INSTALL_ATTRIBUTION");
    // campaign_id becomes campaign, network_key becomes medium and install.meta.utm_source becomes
    // source.
    assertEquals(args("campaign", "c", "medium", "n", "source", "s", "attributionService", "kochava"), sent.get(1));
  }

  @Test
  public void installReferrerBroadcastReachesKochava() {
    Context app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x"));
    // With 0 the loop in await never runs, so this only runs the main looper, which delivers the
    // broadcast.
    DartSide.await(0);
    assertEquals("utm_source=x", app.getSharedPreferences("kochava", 0).getString("install_referrer", null));
  }

  @Test
  public void applyActionCodeOnceAndOnlyWithCode() {
    String code = FirebaseAuth.getInstance().issueActionCode("a@b.example");
    // A code applies once; reusing it, or leaving it out, fails with FIREBASE_VERIFY_EMAIL_ERROR.
    assertEquals(true, dart.call("FIREBASE_APPLY_ACTION_CODE", args("oobCode", code)).value);
    assertEquals("FIREBASE_VERIFY_EMAIL_ERROR", dart.call("FIREBASE_APPLY_ACTION_CODE", args("oobCode", code)).code);
    assertEquals("FIREBASE_VERIFY_EMAIL_ERROR", dart.call("FIREBASE_APPLY_ACTION_CODE", args()).code);
  }

  @Test
  public void passwordResetVerifiesThenConfirms() {
    String code = FirebaseAuth.getInstance().issueActionCode("a@b.example");
    // Without newPassword the reset fails but the code stays usable. After one success, the same
    // code fails.
    assertEquals("FIREBASE_PASSWORD_RESET_ERROR", dart.call("FIREBASE_PASSWORD_RESET", args("oobCode", code)).code);
    assertEquals(true, dart.call("FIREBASE_PASSWORD_RESET", args("oobCode", code, "newPassword", "pw")).value);
    assertEquals("FIREBASE_PASSWORD_RESET_ERROR",
        dart.call("FIREBASE_PASSWORD_RESET", args("oobCode", code, "newPassword", "pw")).code);
  }
}

/*
 * Connects the Flutter side to native link, attribution, consent, sharing and Firebase Auth calls
 * over the "com.telrorix.rovo" method channel. Dart calls are answered in configureFlutterEngine's
 * switch, and native events go back through channel.invokeMethod under TrackingAction names. Push
 * extras in onResume, the session callback registered by initBranch from onStart, and
 * BranchResponseHandler all feed handleAttribution or dispatchLink, which reports attribution
 * first and then posts the link to Dart after a delay. The shared state is channel, set when the
 * engine is configured; coldStart, set in onCreate and cleared after the first posted link; and
 * preferences, opened in onCreate.
 */
package com.telrorix.rovo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.kochava.base.Tracker;

import com.telrorix.rovo.util.ChannelUtils;
import com.telrorix.rovo.util.ShareUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import m.a.b.l0.b;
import m.a.b.l0.d_2;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {

  /**
   * Each constant is sent as its name() string, so renaming one changes the method name Dart
   * receives.
   */
  private enum TrackingAction {
    HANDLE_DEEP_LINK,
    HANDLE_BADGE_AWARDED,
    TRACK_APP_INSTALL_ATTRIBUTION,
    TRACK_APP_OPEN_ATTRIBUTION,
    TRACK_SHARE_COMPLETED,
    TRACK_EXCEPTION
  }

  /**
   * Set in configureFlutterEngine and used by every path that reports to Dart, so it must exist
   * before handleAttribution, dispatchLink or onResume send anything.
   */
  private MethodChannel channel;
  /**
   * True from onCreate until the first posted link callback runs, and while true dispatchLink uses
   * the 1000 ms delay instead of 100 ms.
   */
  private boolean coldStart = false;
  /**
   * Opened in onCreate, and getConsumerId relies on it being set.
   */
  private SharedPreferences preferences;

  private String getCampaign(String link, JSONObject params) {
    if (!TextUtils.isEmpty(link)) {
      try {
        Uri uri = Uri.parse(link);
        if (!TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
          return uri.getQueryParameter("utm_campaign");
        } else if (params == null) {
          return null;
        } else if (params.has("utm_campaign")) {
          return params.getString("utm_campaign");
        } else if (params.has("~campaign")) {
          return params.getString("~campaign");
        }
      } catch (JSONException e) {
        FirebaseCrashlytics.getInstance().log(e.getMessage());
      }
    }
    return null;
  }

  /**
   * Same precedence as getCampaign: query utm_medium, then params utm_medium, then ~feature. A
   * push open from onResume gets "push" through params when its link has no utm_medium.
   */
  private String getMedium(String link, JSONObject params) {
    if (!TextUtils.isEmpty(link)) {
      try {
        Uri uri = Uri.parse(link);
        if (!TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
          return uri.getQueryParameter("utm_medium");
        } else if (params == null) {
          return null;
        } else if (params.has("utm_medium")) {
          return params.getString("utm_medium");
        } else if (params.has("~feature")) {
          return params.getString("~feature");
        }
      } catch (JSONException e) {
        FirebaseCrashlytics.getInstance().log(e.getMessage());
      }
    }
    return null;
  }

  /**
   * Same scheme for the source, falling back to ~channel when neither the link nor params carry
   * utm_source.
   */
  private String getSource(String link, JSONObject params) {
    if (!TextUtils.isEmpty(link)) {
      try {
        Uri uri = Uri.parse(link);
        if (!TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
          return uri.getQueryParameter("utm_source");
        } else if (params == null) {
          return null;
        } else if (params.has("utm_source")) {
          return params.getString("utm_source");
        } else if (params.has("~channel")) {
          return params.getString("~channel");
        }
      } catch (JSONException e) {
        FirebaseCrashlytics.getInstance().log(e.getMessage());
      }
    }
    return null;
  }

  /**
   * Builds the object from the optional "buo" map, and a missing map yields one with only empty
   * metadata. Each key is applied only when present. The casts expect strings and integers from
   * Dart, so another type throws ClassCastException out of the channel handler.
   */
  private m.a.a.a buildUniversalObject(MethodCall call) {
    Map<String, Object> buo = call.argument("buo");
    if (buo == null) {
      buo = new HashMap<>();
    }
    m.a.a.a branchUniversalObject = new m.a.a.a();

    String canonicalIdentifier = (String) buo.get("canonicalIdentifier");
    if (canonicalIdentifier != null) {
      branchUniversalObject.a(canonicalIdentifier);
    }

    String canonicalUrl = (String) buo.get("canonicalUrl");
    if (canonicalUrl != null) {
      branchUniversalObject.b(canonicalUrl);
    }

    String title = (String) buo.get("title");
    if (title != null) {
      branchUniversalObject.e(title);
    }

    String contentDescription = (String) buo.get("contentDescription");
    if (contentDescription != null) {
      branchUniversalObject.c(contentDescription);
    }

    String imageUrl = (String) buo.get("imageUrl");
    if (imageUrl != null) {
      branchUniversalObject.d(imageUrl);
    }

    // Dimensions are stored as strings under the $og_image_* keys; for example, imageHeight 630
    // becomes "630".
    b metadata = new b();

    Integer imageHeight = (Integer) buo.get("imageHeight");
    if (imageHeight != null) {
      metadata.a("$og_image_height", String.valueOf(imageHeight));
    }

    Integer imageWidth = (Integer) buo.get("imageWidth");
    if (imageWidth != null) {
      metadata.a("$og_image_width", String.valueOf(imageWidth));
    }

    branchUniversalObject.a(metadata);
    return branchUniversalObject;
  }

  /**
   * Reads the optional "lp" string map and skips absent keys, so a missing map gives an object
   * carrying only the fixed utm_source pair.
   */
  private d_2 buildLinkProperties(MethodCall call) {
    Map<String, String> linkProperties = call.argument("lp");
    if (linkProperties == null) {
      linkProperties = new HashMap<>();
    }
    d_2 branchLinkProperties = new d_2();

    String campaign = linkProperties.get("campaign");
    if (campaign != null) {
      branchLinkProperties.a(campaign);
    }

    String channel = linkProperties.get("channel");
    if (channel != null) {
      branchLinkProperties.b(channel);
    }

    String feature = linkProperties.get("feature");
    if (feature != null) {
      branchLinkProperties.c(feature);
    }

    String stage = linkProperties.get("stage");
    if (stage != null) {
      branchLinkProperties.d(stage);
    }

    String pid = linkProperties.get("pid");
    if (pid != null) {
      branchLinkProperties.a("pid", pid);
    }

    // Applied unconditionally after the optional keys, and nothing in the "lp" map can change it.
    branchLinkProperties.a("utm_source", "acme");
    return branchLinkProperties;
  }

  /**
   * Receives referring params from the session callback, from onResume and from
   * BranchResponseHandler. Missing flags count as false. A clicked link takes the first present of
   * $canonical_url, $deeplink_path and $android_deeplink_path. A +non_branch_link goes through one
   * of three resolution paths, and with neither flag no link is used. Every path ends in
   * dispatchLink, so attribution is reported even without a link.
   */
  void handleAttribution(JSONObject referringParams) {
    try {
      final boolean isFirstSession =
        referringParams.has("+is_first_session") && referringParams.getBoolean("+is_first_session");
      final boolean isClickedBranchLink =
        referringParams.has("+clicked_branch_link") && referringParams.getBoolean("+clicked_branch_link");

      if (isClickedBranchLink) {
        String link = null;
        if (referringParams.has("$canonical_url")) {
          link = referringParams.getString("$canonical_url");
        } else if (referringParams.has("$deeplink_path")) {
          link = referringParams.getString("$deeplink_path");
        } else if (referringParams.has("$android_deeplink_path")) {
          link = referringParams.getString("$android_deeplink_path");
        }
        dispatchLink(link, referringParams, isFirstSession);
      } else if (referringParams.has("+non_branch_link")) {
        final String nonBranchLink = referringParams.getString("+non_branch_link");
        // Links containing the configured dynamic-link host are resolved asynchronously from the
        // current intent, and a null result dispatches null. On failure, TRACK_EXCEPTION is sent,
        // labelled install or open by isFirstSession, before dispatching without a link.
        if (nonBranchLink.contains(getString(R.string.firebase_dynamic_link_app_host))) {
          FirebaseDynamicLinks
            .getInstance()
            .getDynamicLink(getIntent())
            .addOnSuccessListener(pendingDynamicLinkData -> {
              dispatchLink(
                pendingDynamicLinkData != null ? pendingDynamicLinkData.getLink().toString() : null,
                referringParams,
                isFirstSession
              );
            })
            .addOnFailureListener(exception -> {
              ChannelUtils.invokeWithPairs(
                channel,
                TrackingAction.TRACK_EXCEPTION.name(),
                "event",
                isFirstSession ?
                  "InstallAppAttribution" :
                  "OpenAppAttribution",
                "errorMessage",
                exception.getMessage()
              );
              dispatchLink(null, referringParams, isFirstSession);
            });
        } else if (nonBranchLink.matches(getString(R.string.email_link_tracking_prefix) + ".*")) {
          // resolveRedirect runs on a new thread. The dispatch is posted back through
          // runOnUiThread because dispatchLink creates a Handler bound to the calling thread's
          // Looper.
          new Thread(() -> {
            try {
              String resolvedLink = ShareUtils.resolveRedirect(
                getIntent().getDataString(),
                false
              );
              runOnUiThread(() -> {
                // The link to open is the "link" query parameter of the resolved URL; if it is
                // absent, null is dispatched and only attribution is tracked.
                dispatchLink(Uri.parse(resolvedLink).getQueryParameter("link"), referringParams, isFirstSession);
              });
            } catch (Exception e) {
              ChannelUtils.invokeWithPairs(
                channel,
                TrackingAction.TRACK_EXCEPTION.name(),
                "event",
                isFirstSession ?
                  "InstallAppAttribution" :
                  "OpenAppAttribution",
                "errorMessage",
                e.getMessage()
              );
              dispatchLink(null, referringParams, isFirstSession);
            }
          }).start();
        } else {
          // Any other non-branch link is dispatched as it is.
          dispatchLink(nonBranchLink, referringParams, isFirstSession);
        }
      } else {
        // With no link at all, attribution is still reported: an install event in a first session,
        // otherwise a bare app-open event.
        dispatchLink(null, referringParams, isFirstSession);
      }
    } catch (Exception e) {
      ChannelUtils.invokeWithPairs(
        channel,
        TrackingAction.TRACK_EXCEPTION.name(),
        "event",
        "OpenAppAttribution",
        "errorMessage",
        e.getMessage()
      );
      // With a null link and isFirstSession false, trackAttribution sends only a bare app-open
      // event and never reads params.
      dispatchLink(null, null, false);
    }
  }

  /**
   * Reports attribution at once, then posts the Dart call only for a non-empty link. A "badge" in
   * params replaces HANDLE_DEEP_LINK with HANDLE_BADGE_AWARDED, which carries the badge string
   * instead of the link. If params is null, the exception from has() is caught and logged, and the
   * plain link is sent.
   */
  private void dispatchLink(String link, JSONObject params, boolean isFirstSession) {
    trackAttribution(link, params, isFirstSession);
    if (!TextUtils.isEmpty(link)) {
      // Handler() binds to the calling thread's Looper, so callers must be on the UI thread for
      // the post to reach it.
      Handler handler = new Handler();
      // longer delay on a cold start
      int delay = coldStart ? 1000 : 100;
      handler.postDelayed(() -> {
        String badge = null;
        try {
          if (params.has("badge")) {
            badge = params.getString("badge");
          }
        } catch (Exception e) {
          FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        if (badge != null) {
          channel.invokeMethod(TrackingAction.HANDLE_BADGE_AWARDED.name(), badge);
        } else {
          channel.invokeMethod(TrackingAction.HANDLE_DEEP_LINK.name(), link);
        }
        // Cleared only when a posted callback runs, so calls with empty links keep the longer
        // delay for a later link.
        coldStart = false;
      }, delay);
    }
    // Resets the flag that onResume sets for push opens (read as isClickedPushNotification in
    // initBranch) once a later link is dispatched.
    if (m.a.b.b.o().g()) {
      m.a.b.b.o().a(false);
    }
  }

  /**
   * A first session always sends TRACK_APP_INSTALL_ATTRIBUTION with campaign, medium, source and
   * attributionService "branch", even for an empty link, where all three values are null. Later
   * sessions send TRACK_APP_OPEN_ATTRIBUTION with the three values only for a non-empty link, and
   * otherwise the event name alone.
   */
  private void trackAttribution(String link, JSONObject params, boolean isFirstSession) {
    if (isFirstSession) {
      ChannelUtils.invokeWithPairs(
        channel,
        TrackingAction.TRACK_APP_INSTALL_ATTRIBUTION.name(),
        "campaign",
        getCampaign(link, params),
        "medium",
        getMedium(link, params),
        "source",
        getSource(link, params),
        "attributionService",
        "branch"
      );
    } else {
      if (!TextUtils.isEmpty(link)) {
        ChannelUtils.invokeWithPairs(
          channel,
          TrackingAction.TRACK_APP_OPEN_ATTRIBUTION.name(),
          "campaign",
          getCampaign(link, params),
          "medium",
          getMedium(link, params),
          "source",
          getSource(link, params)
        );
      } else {
        ChannelUtils.invokeWithPairs(channel, TrackingAction.TRACK_APP_OPEN_ATTRIBUTION.name());
      }
    }
  }

  /**
   * Generates a random UUID on the first call, stores it under "consumer_id" and returns the
   * stored value on later calls. apply() writes to disk asynchronously, but the in-memory
   * preferences already hold the value for the next call.
   */
  String getConsumerId() {
    if (!preferences.contains("consumer_id")) {
      String consumerId = UUID.randomUUID().toString();
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("consumer_id", consumerId);
      editor.apply();
      return consumerId;
    }
    // The fallback UUID is used only if the entry disappears between contains and getString, and
    // it is not saved.
    return preferences.getString("consumer_id", UUID.randomUUID().toString());
  }

  /**
   * Runs from onStart on every start. Android calls onStart before onResume, so the reset here
   * comes before onResume sets the flag for a push open. On success the params go to
   * handleAttribution. On error, TRACK_EXCEPTION is sent and a linkless dispatch follows unless
   * that flag is set, so a push open does not also produce an error-path app-open.
   */
  void initBranch() {
    m.a.b.b.o().a(false);
    m.a.b.b.o().a((referringParams, error) -> {
      if (error == null) {
        handleAttribution(referringParams);
      } else {
        boolean isClickedPushNotification = m.a.b.b.o().g();
        if (!isClickedPushNotification) {
          ChannelUtils.invokeWithPairs(
            channel,
            TrackingAction.TRACK_EXCEPTION.name(),
            "event",
            "OpenAppAttribution",
            "errorMessage",
            error.a()
          );
          // With a null link and isFirstSession false, the params are not read, and only a bare
          // app-open event goes out.
          dispatchLink(null, referringParams, false);
        }
      }
    }, getIntent().getData(), this);
  }

  /**
   * Configured once from onCreate with the app GUID from resources. The listener forwards install
   * attribution to Dart as TRACK_APP_INSTALL_ATTRIBUTION, using the same campaign, medium and
   * source keys as trackAttribution plus attributionService "kochava".
   */
  void initKochava() {
    Tracker.configure(
      new Tracker.Configuration(getApplicationContext())
        .setAppGuid(getResources().getString(R.string.kochava_app_guid))
        .setLogLevel(3)
        .setIntelligentConsentManagement(true)
        .setAttributionUpdateListener(attributionData -> {
          try {
            JSONObject data = new JSONObject(attributionData);
            // Only an install action with a JSON object under "attribution" is forwarded; get()
            // throws when "attribution" is missing, and the catch logs it.
            if (data.get("attribution") instanceof JSONObject && "install".equals(data.getString("attribution_action"))) {
              String utmSource = null;
              // getJSONObject throws rather than returning null when "install" or "meta" is
              // missing, so such payloads end in the catch and nothing is sent.
              JSONObject installObject = data.getJSONObject("install");
              if (installObject != null) {
                JSONObject metaObject = installObject.getJSONObject("meta");
                if (metaObject != null) {
                  utmSource = metaObject.getString("utm_source");
                }
              }
              Map<String, String> attribution = new HashMap<>();
              attribution.put("campaign", data.getString("campaign_id"));
              attribution.put("medium", data.getString("network_key"));
              attribution.put("source", utmSource);
              attribution.put("attributionService", "kochava");
              channel.invokeMethod(
                TrackingAction.TRACK_APP_INSTALL_ATTRIBUTION.name(),
                attribution
              );
            }
          } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
          }
        })
    );
  }

  @Override
  public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    GeneratedPluginRegistrant.registerWith(flutterEngine);
    // The name must match the channel Dart opens. Each case answers result either directly or from
    // its asynchronous callback.
    channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.telrorix.rovo");
    channel.setMethodCallHandler((call, result) -> {
      switch (call.method) {
        case "SEND_TO_BACKGROUND":
          moveTaskToBack(true);
          result.success(null);
          break;
        case "HANDLE_BRANCH_LINK":
          // A missing "link" argument becomes the text "null" through String.valueOf before
          // encoding. BranchResponseHandler answers result and forwards the returned data to
          // handleAttribution.
          new e.s.a.a.a().a(
            "https://api2.branch.io/v1/url?url=" + Uri.encode(String.valueOf((Object) call.argument("link"))) + "&branch_key=" + getString(R.string.branch_key),
            new BranchResponseHandler(this, result)
          );
          break;
        case "CHECK_CONSENT_PROMPT":
          // True only when consent is still pending and the tracker says a prompt is due.
          result.success(!Tracker.isConsentGrantedOrNotRequired() && Tracker.isConsentShouldPrompt());
          break;
        case "CONSENT_GRANTED":
          Tracker.setConsentGranted(true);
          Tracker.clearConsentShouldPrompt();
          Tracker.sendEvent(new Tracker.Event(15));
          result.success(null);
          break;
        case "SHOW_BUO_SHARE_SHEET":
          m.a.a.a buoShareSheet = buildUniversalObject(call);
          d_2 lpShareSheet = buildLinkProperties(call);
          // The same non-empty value is written to $desktop_url, $deeplink_path and $fallback_url,
          // so all three point to one target.
          if (!TextUtils.isEmpty(buoShareSheet.a())) {
            lpShareSheet.a("$desktop_url", buoShareSheet.a());
            lpShareSheet.a("$deeplink_path", buoShareSheet.a());
            lpShareSheet.a("$fallback_url", buoShareSheet.a());
          }
          buoShareSheet.a(
            this,
            lpShareSheet,
            (linkShareSheet, errorShareSheet) -> {
              // On success the link is copied to the clipboard and offered in a chooser that
              // ShareUtils builds from the listed packages. TRACK_SHARE_COMPLETED is sent as soon
              // as the chooser starts, not when the user finishes sharing.
              if (errorShareSheet == null) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Acme", linkShareSheet);
                clipboard.setPrimaryClip(clip);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, linkShareSheet);
                shareIntent.setType("text/plain");
                String[] supportedAppPackageNames = {
                  "com.twitter.android",
                  "com.facebook.katana",
                  "com.instagram.android",
                };
                Intent chooserIntent = ShareUtils.createShareChooser(
                  this,
                  shareIntent,
                  supportedAppPackageNames
                );
                startActivity(chooserIntent);
                String analyticsShareType = null;
                String analyticsSource = null;
                // Re-read from the call because buildLinkProperties does not keep these keys, and
                // missing values are sent as empty strings.
                Map<String, String> linkProperties = call.argument("lp");
                if (linkProperties != null) {
                  analyticsShareType = linkProperties.get("analyticsShareType");
                  analyticsSource = linkProperties.get("analyticsSource");
                }
                Map<String, String> completedShareAttribution = new HashMap<>();
                completedShareAttribution.put(
                  "contentType",
                  analyticsShareType == null ?
                    "" :
                    analyticsShareType
                );
                completedShareAttribution.put("destination", "others");
                completedShareAttribution.put(
                  "source",
                  analyticsSource == null ?
                    "" :
                    analyticsSource
                );
                channel.invokeMethod(
                  TrackingAction.TRACK_SHARE_COMPLETED.name(),
                  completedShareAttribution
                );
                result.success(null);
              } else {
                result.error("BRANCH_LINK_ERROR", errorShareSheet.a(), null);
              }
            }
          );
          break;
        case "GET_SHORT_BRANCH_URL":
          m.a.a.a buoShortBranchUrl = buildUniversalObject(call);
          d_2 lpShortBranchUrl = buildLinkProperties(call);
          // Uses the same URL copying as the share sheet, but the generated link is returned to
          // Dart instead of being shared.
          if (!TextUtils.isEmpty(buoShortBranchUrl.a())) {
            lpShortBranchUrl.a("$desktop_url", buoShortBranchUrl.a());
            lpShortBranchUrl.a("$deeplink_path", buoShortBranchUrl.a());
            lpShortBranchUrl.a("$fallback_url", buoShortBranchUrl.a());
          }
          buoShortBranchUrl.a(
            this,
            lpShortBranchUrl,
            (linkShortBranchUrl, errorShortBranchUrl) -> {
              if (errorShortBranchUrl == null) {
                result.success(linkShortBranchUrl);
              } else {
                result.error("BRANCH_LINK_ERROR", errorShortBranchUrl.a(), null);
              }
            }
          );
          break;
        case "GET_DEVICE_UUID":
          result.success(getConsumerId());
          break;
        case "FIREBASE_APPLY_ACTION_CODE":
          String oobCode = call.argument("oobCode");
          // A missing oobCode fails at once with a fixed message; otherwise the task's outcome
          // answers result.
          if (oobCode != null) {
            Task<Void> applyCodeTask = FirebaseAuth.getInstance().a(oobCode);
            applyCodeTask
              .addOnSuccessListener(aVoid -> {
                result.success(true);
              })
              .addOnFailureListener(e -> {
                result.error("FIREBASE_VERIFY_EMAIL_ERROR", e.getMessage(), null);
              });
          } else {
            result.error(
              "FIREBASE_VERIFY_EMAIL_ERROR",
              "Unable to verify email. Please contact us at support@mail.example",
              null
            );
          }
          break;
        case "FIREBASE_PASSWORD_RESET":
          String code = call.argument("oobCode");
          String newPassword = call.argument("newPassword");
          if (code != null && newPassword != null) {
            // The first task must succeed before the second one, which also receives newPassword,
            // is started. A failure at either step answers with FIREBASE_PASSWORD_RESET_ERROR.
            Task<String> checkCodeTask = FirebaseAuth.getInstance().h(code);
            checkCodeTask
            .addOnSuccessListener(email -> {
              Task<Void> confirmCodeTask = FirebaseAuth.getInstance().a(code, newPassword);
              confirmCodeTask
                .addOnSuccessListener(aVoid -> {
                  result.success(true);
                })
                .addOnFailureListener(e -> {
                  result.error("FIREBASE_PASSWORD_RESET_ERROR", e.getMessage(), null);
                });
            })
            .addOnFailureListener(e -> {
              result.error("FIREBASE_PASSWORD_RESET_ERROR", e.getMessage(), null);
            });
          } else {
            result.error(
              "FIREBASE_PASSWORD_RESET_ERROR",
              "Unable to reset password. Please contact us at support@mail.example",
              null
            );
          }
          break;
        default:
          result.notImplemented();
          break;
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Makes the first posted link wait 1000 ms while the Flutter side starts up.
    coldStart = true;
    preferences = getSharedPreferences("app_preference", MODE_PRIVATE);
    initKochava();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets onResume and initBranch read the extras and data of the
    // newest launch; without it, getIntent() keeps returning the first intent.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Push opens carry either a JSON "payload" extra or flat "link", "click_action" and "type"
    // extras, and only the payload form can carry a badge.
    if (getIntent().hasExtra("payload") || getIntent().hasExtra("link")) {
      try {
        String link, campaign, type, badge = null;
        if (getIntent().hasExtra("payload")) {
          // getString throws if "link" or "click_action" is missing from the payload. The catch
          // then reports TRACK_EXCEPTION and leaves the extras in place.
          JSONObject payload = new JSONObject(getIntent().getStringExtra("payload"));
          link = payload.getString("link");
          campaign = payload.getString("click_action");
          type = payload.has("type") ? payload.getString("type") : null;
          if (payload.has("badge")) {
            badge = payload.getString("badge");
          }
        } else {
          link = getIntent().getStringExtra("link");
          campaign = getIntent().getStringExtra("click_action");
          type = getIntent().hasExtra("type") ?
            getIntent().getStringExtra("type") :
            null;
        }
        // Dispatches only a non-empty link that has a type or a campaign; a link with both empty
        // is skipped and its extras are kept.
        if (!TextUtils.isEmpty(link) && (!TextUtils.isEmpty(type) || !TextUtils.isEmpty(campaign))) {
          JSONObject params = new JSONObject();
          params.put("utm_campaign", campaign);
          params.put("utm_medium", "push");
          params.put("utm_source", "acme");
          if (badge != null) {
            params.put("badge", badge);
          }
          dispatchLink(link, params, false);
          // Set after dispatchLink, which clears it, so it holds until initBranch's session answers.
          m.a.b.b.o().a(true);
          // Removing the extras stops the next onResume from dispatching the same push again.
          getIntent().removeExtra("payload");
          getIntent().removeExtra("link");
        }
      } catch (JSONException e) {
        ChannelUtils.invokeWithPairs(
          channel,
          TrackingAction.TRACK_EXCEPTION.name(),
          "event",
          "OpenAppAttribution",
          "errorMessage",
          e.getMessage()
        );
      }
    } else if (m.a.b.b.o().f().length() > 0) {
      handleAttribution(m.a.b.b.o().f());
    } else if (!isTaskRoot()) {
      // With nothing to handle, an instance that is not the task root finishes, leaving the
      // activity below it in front.
      finish();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, including a return from the background, and before onResume handles
    // push extras.
    initBranch();
  }
}

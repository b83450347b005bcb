// Stand-in for Kochava's Tracker (an ad-attribution service, not rebuilt here). Consent state is
// kept in the configured context's preferences; attribution comes only when the host side, standing
// in for Kochava's server, hands it over through deliverAttribution.
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class Tracker {

  private static final String TAG = "Kochava";
  private static Configuration configuration;

  public static void configure(Configuration configuration) {
    Tracker.configuration = configuration;
    log("Configured app " + configuration.appGuid);
  }

  public static boolean isConsentGrantedOrNotRequired() {
    return !consentRequired() || state().getBoolean("consent_granted", false);
  }

  /** A prompt is due while consent is required, not granted and the prompt not cleared. */
  public static boolean isConsentShouldPrompt() {
    return !isConsentGrantedOrNotRequired() && !state().getBoolean("consent_prompt_cleared", false);
  }

  public static void setConsentGranted(boolean granted) {
    state().edit().putBoolean("consent_granted", granted).apply();
  }

  public static void clearConsentShouldPrompt() {
    state().edit().putBoolean("consent_prompt_cleared", true).apply();
  }

  public static void sendEvent(Event event) {
    log("Event " + event.type + " queued");
  }

  /** What Kochava's server would do: hands attribution JSON to the configured listener. */
  public static void deliverAttribution(String attribution) {
    if (configuration != null && configuration.listener != null) {
      configuration.listener.onAttributionUpdated(attribution);
    }
  }

  private static boolean consentRequired() {
    return configuration != null && configuration.intelligentConsentManagement;
  }

  private static SharedPreferences state() {
    return configuration.context.getSharedPreferences("kochava", 0);
  }

  private static void log(String message) {
    if (configuration == null || configuration.logLevel >= 3) {
      Log.i(TAG, message);
    }
  }

  public static final class Configuration {

    private final Context context;
    private String appGuid;
    private int logLevel;
    private boolean intelligentConsentManagement;
    private AttributionUpdateListener listener;

    public Configuration(Context context) {
      this.context = context;
    }

    public Configuration setAppGuid(String appGuid) {
      this.appGuid = appGuid;
      return this;
    }

    public Configuration setLogLevel(int logLevel) {
      this.logLevel = logLevel;
      return this;
    }

    public Configuration setIntelligentConsentManagement(boolean intelligentConsentManagement) {
      this.intelligentConsentManagement = intelligentConsentManagement;
      return this;
    }

    public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
      this.listener = listener;
      return this;
    }
  }

  public static final class Event {

    private final int type;

    public Event(int type) {
      this.type = type;
    }
  }
}

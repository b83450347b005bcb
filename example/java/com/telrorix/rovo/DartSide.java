package com.telrorix.rovo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Flutter's Dart side against MainActivity under Robolectric: launches the app, calls its
 * channel and reads the calls the app sends back.
 */
public class DartSide {

  public static final String CHANNEL = "com.telrorix.rovo";

  private ActivityController<MainActivity> controller;

  /**
   * Sets up Firebase as its init provider does on a device (Robolectric starts no providers), then
   * creates, starts and resumes MainActivity with the intent.
   */
  public MainActivity launch(Intent intent) {
    Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.telrorix.rovo.firebaseinitprovider");
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    return controller.get();
  }

  public MainActivity activity() {
    return controller.get();
  }

  /** A new intent while the app is in the background: pause, stop, new intent, restart, resume. */
  public void intent(Intent intent) {
    controller.pause().stop().newIntent(intent).restart().resume();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Calls the app's channel handler and runs what the main looper has due. */
  public Reply call(String method, Object arguments) {
    Reply reply = new Reply();
    messenger().call(CHANNEL, method, arguments, reply);
    shadowOf(Looper.getMainLooper()).idle();
    return reply;
  }

  /** Every call the app has sent toward Dart, oldest first. */
  public List<MethodCall> sent() {
    return messenger().sent();
  }

  /** The arguments of the calls sent with that method, oldest first. */
  public List<Object> sent(String method) {
    List<Object> found = new ArrayList<>();
    for (MethodCall call : sent()) {
      if (call.method.equals(method)) {
        found.add(call.arguments);
      }
    }
    return found;
  }

  /** Lets worker threads finish while the main looper's clock moves forward by millis. */
  public static void await(long millis) {
    for (long passed = 0; passed < millis; passed += 50) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - passed)));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private BinaryMessenger messenger() {
    return controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
  }

  /** An intent with the URI as its data (none for null or "-") and the extras as strings. */
  public static Intent intentFor(String uri, JSONObject extras) {
    Intent intent = uri == null || uri.equals("-")
        ? new Intent(Intent.ACTION_MAIN)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    if (extras != null) {
      for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
        String key = keys.next();
        intent.putExtra(key, String.valueOf(extras.opt(key)));
      }
    }
    return intent;
  }

  /** Channel arguments from alternating keys and values; values may be null. */
  public static Map<String, Object> args(Object... pairs) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put((String) pairs[i], pairs[i + 1]);
    }
    return map;
  }

  /** JSON as the channel carries it: objects become Maps, arrays Lists. */
  public static Object fromJson(Object json) throws JSONException {
    if (json instanceof JSONObject) {
      Map<String, Object> map = new LinkedHashMap<>();
      JSONObject object = (JSONObject) json;
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(object.get(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        list.add(fromJson(((JSONArray) json).get(i)));
      }
      return list;
    }
    return json == JSONObject.NULL ? null : json;
  }

  /** The reply the app gives one call. */
  public static class Reply implements MethodChannel.Result {

    public String kind;
    public Object value;
    public String code;
    public String message;

    @Override
    public void success(Object result) {
      kind = "success";
      value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      kind = "error";
      code = errorCode;
      message = errorMessage;
    }

    @Override
    public void notImplemented() {
      kind = "notImplemented";
    }

    @Override
    public String toString() {
      if (kind == null) {
        return "(no reply yet)";
      }
      return kind.equals("success") ? "success " + value
          : kind.equals("error") ? "error " + code + " " + message : kind;
    }
  }
}

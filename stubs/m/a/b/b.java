// Stand-in for Branch's SDK singleton (an attribution service, not rebuilt here), under the
// obfuscated name the app calls. A session reads only the link it is given: no server is asked.
package m.a.b;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

  private static final b instance = new b();

  private boolean pushOpen;
  private Application application;
  private JSONObject latestParams = new JSONObject();

  public static b o() {
    return instance;
  }

  /** Marks whether a push open is in progress. */
  public void a(boolean pushOpen) {
    this.pushOpen = pushOpen;
  }

  public boolean g() {
    return pushOpen;
  }

  /** The params of the latest session of this app; empty before its first. */
  public JSONObject f() {
    return latestParams;
  }

  /**
   * Starts a session for the link that opened the activity (null when none did) and calls the
   * listener back on the main looper after this returns; a link that can't be read (not
   * hierarchical, such as mailto:) ends the session with an error.
   */
  public void a(final d listener, final Uri uri, final Activity activity) {
    if (application != activity.getApplication()) {
      application = activity.getApplication();
      latestParams = new JSONObject();
    }
    SharedPreferences store = activity.getSharedPreferences("branch_session", 0);
    final boolean firstSession = !store.getBoolean("installed", false);
    store.edit().putBoolean("installed", true).apply();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (uri != null && !uri.isHierarchical()) {
        listener.a(new JSONObject(), new e("Trouble initializing Branch: unreadable link " + uri));
        return;
      }
      JSONObject params = new JSONObject();
      try {
        params.put("+is_first_session", firstSession);
        params.put("+clicked_branch_link", false);
        if (uri != null) {
          params.put("+non_branch_link", uri.toString());
        }
      } catch (JSONException impossible) {
        throw new IllegalStateException(impossible);
      }
      latestParams = params;
      listener.a(params, null);
    });
  }

  /** Session result: the referring params, or an error. */
  public interface d {
    void a(JSONObject referringParams, e error);
  }

  /** Link result: the link, or an error. */
  public interface c {
    void a(String url, e error);
  }
}

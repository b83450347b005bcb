// Stand-in for Branch's universal object, under its obfuscated name. No server shortens links, so
// a link is the long form: every field of the object, its metadata and the link properties.
package m.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import m.a.b.l0.b;
import m.a.b.l0.d_2;

public class a {

  private final Map<String, String> fields = new LinkedHashMap<>();
  private b metadata = new b();

  public a a(String canonicalIdentifier) {
    fields.put("$canonical_identifier", canonicalIdentifier);
    return this;
  }

  public a b(String canonicalUrl) {
    fields.put("$canonical_url", canonicalUrl);
    return this;
  }

  public a c(String description) {
    fields.put("$og_description", description);
    return this;
  }

  public a d(String imageUrl) {
    fields.put("$og_image_url", imageUrl);
    return this;
  }

  public a e(String title) {
    fields.put("$og_title", title);
    return this;
  }

  public a a(b metadata) {
    this.metadata = metadata;
    return this;
  }

  /** The canonical URL, or null. */
  public String a() {
    return fields.get("$canonical_url");
  }

  /**
   * Builds the link and hands it to the listener on the main looper; an object with neither
   * canonical identifier nor canonical URL has nothing to link to and gets an error.
   */
  public void a(Context context, d_2 linkProperties, m.a.b.b.c listener) {
    Handler main = new Handler(Looper.getMainLooper());
    if (!fields.containsKey("$canonical_identifier") && !fields.containsKey("$canonical_url")) {
      main.post(() -> listener.a(null, new m.a.b.e("Trouble creating a URL: no canonical identifier or URL")));
      return;
    }
    Uri.Builder link = new Uri.Builder().scheme("https").authority(context.getPackageName() + ".app.link");
    Map<String, String> all = new LinkedHashMap<>(fields);
    all.putAll(metadata.custom);
    all.putAll(linkProperties.fields);
    for (Map.Entry<String, String> field : all.entrySet()) {
      link.appendQueryParameter(field.getKey(), field.getValue());
    }
    String url = link.build().toString();
    main.post(() -> listener.a(url, null));
  }
}

// Stand-in for Branch's link properties, under their obfuscated name.
package m.a.b.l0;

import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {

  /** What a link carries: "~campaign", "~channel", "~feature", "~stage", then control params. */
  public final Map<String, String> fields = new LinkedHashMap<>();

  public d_2 a(String campaign) {
    fields.put("~campaign", campaign);
    return this;
  }

  public d_2 b(String channel) {
    fields.put("~channel", channel);
    return this;
  }

  public d_2 c(String feature) {
    fields.put("~feature", feature);
    return this;
  }

  public d_2 d(String stage) {
    fields.put("~stage", stage);
    return this;
  }

  /** A control parameter such as "$desktop_url". */
  public d_2 a(String key, String value) {
    fields.put(key, value);
    return this;
  }
}

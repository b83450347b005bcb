// Stand-in for Branch's content metadata, under its obfuscated name: custom key-value pairs.
package m.a.b.l0;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {

  public final Map<String, String> custom = new LinkedHashMap<>();

  public b a(String key, String value) {
    custom.put(key, value);
    return this;
  }
}

// Stand-in for an HTTP header, under the obfuscated name the app's response handler is given.
package g.a.a.a;

public class e_2 {

  public final String name;
  public final String value;

  public e_2(String name, String value) {
    this.name = name;
    this.value = value;
  }
}

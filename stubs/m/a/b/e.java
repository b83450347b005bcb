// Stand-in for Branch's error type, under its obfuscated name: a() is the message.
package m.a.b;

public class e {

  private final String message;

  public e(String message) {
    this.message = message;
  }

  public String a() {
    return message;
  }
}

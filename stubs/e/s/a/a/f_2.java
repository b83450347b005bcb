// Stand-in for an async HTTP client's JSON response handler, under its obfuscated name. Both
// callbacks run on the main looper.
package e.s.a.a;

import g.a.a.a.e_2;

import org.json.JSONObject;

public abstract class f_2 {

  /** A failed request: error is never null; response is the body when it was a JSON object. */
  public abstract void a(int status, e_2[] headers, Throwable error, JSONObject response);

  /** A 2xx answer whose body is a JSON object. */
  public abstract void a(int status, e_2[] headers, JSONObject response);
}

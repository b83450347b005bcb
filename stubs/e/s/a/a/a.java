// Stand-in for an async HTTP client, under its obfuscated name: a GET on a worker thread, its
// result handed to the handler on the main looper. The system property rovo.http.base (such as
// http://localhost:8080) replaces the scheme, host and port of every request, for runs on this
// machine.
package e.s.a.a;

import android.os.Handler;
import android.os.Looper;

import g.a.a.a.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class a {

  public void a(final String url, final f_2 handler) {
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      int status = 0;
      List<e_2> headers = new ArrayList<>();
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(pointed(url)).openConnection();
        status = connection.getResponseCode();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
          // The status line comes under a null name; it is no header.
          for (String value : field.getKey() == null ? List.<String>of() : field.getValue()) {
            headers.add(new e_2(field.getKey(), value));
          }
        }
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : read(in);
        Object parsed = body.trim().isEmpty() ? null : new JSONTokener(body).nextValue();
        JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        Throwable error = null;
        if (status / 100 != 2) {
          error = new IOException("HTTP status " + status);
        } else if (json == null) {
          error = new JSONException("Response is no JSON object: " + body);
        }
        deliver(main, handler, status, headers.toArray(new e_2[0]), json, error);
      } catch (IOException | JSONException | RuntimeException e) {
        deliver(main, handler, status, headers.toArray(new e_2[0]), null, e);
      }
    }).start();
  }

  private static void deliver(Handler main, f_2 handler, int status, e_2[] headers,
      JSONObject json, Throwable error) {
    main.post(() -> {
      if (error == null) {
        handler.a(status, headers, json);
      } else {
        handler.a(status, headers, error, json);
      }
    });
  }

  private static String pointed(String url) {
    String base = System.getProperty("rovo.http.base");
    if (base == null || base.isEmpty()) {
      return url;
    }
    URI target = URI.create(url);
    String query = target.getRawQuery() == null ? "" : "?" + target.getRawQuery();
    return URI.create(base).resolve(target.getRawPath() + query).toString();
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toString(StandardCharsets.UTF_8.name());
  }
}

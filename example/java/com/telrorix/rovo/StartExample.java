/*
 * Runs a text script step by step against the app under Robolectric and prints each step with what
 * it caused. Each line is trimmed, has "$code" replaced by the last issued action code, and is
 * split into a command word, a first argument and a rest. The command drives DartSide, a
 * broadcast, the Tracker or FirebaseAuth. After every step the loop prints the replies that have
 * arrived, the calls sent toward Dart and the Kochava log lines since the previous step, any
 * started activity, and the step at which the activity began finishing or was moved to back.
 */
package com.telrorix.rovo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.kochava.base.Tracker;

import io.flutter.plugin.common.MethodCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: launches the app under Robolectric and plays the Dart side from the script
 * named by -Dscript, one step a line (see README). "$code" in a line stands for the last code
 * issued by a "code" step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test
  public void run() throws Exception {
    DartSide dart = new DartSide();
    // Counts of sent calls and log items already printed; both lists only grow, so printing from
    // these indexes onward shows each entry exactly once.
    int sentShown = 0;
    int logsShown = 0;
    String lastCode = "";
    boolean finished = false;
    boolean movedToBack = false;
    // Calls still waiting for a reply, keyed by their Reply with the method name as value for the
    // printout; a reply from an asynchronous handler may arrive several steps later.
    Map<DartSide.Reply, String> awaited = new LinkedHashMap<>();
    for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
      line = line.trim().replace("$code", lastCode);
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      System.out.println("> " + line);
      // The limit of 3 keeps spaces inside the rest, so JSON stays whole: "call FOO {"a": 1}"
      // gives FOO and {"a": 1}.
      String[] words = line.split("\\s+", 3);
      String first = words.length > 1 ? words[1] : null;
      String rest = words.length > 2 ? words[2] : null;
      switch (words[0]) {
        case "launch":
          dart.launch(DartSide.intentFor(first, rest == null ? null : new JSONObject(rest)));
          break;
        case "intent":
          dart.intent(DartSide.intentFor(first, rest == null ? null : new JSONObject(rest)));
          break;
        case "call":
          // Any JSON value is accepted here, not only objects, and fromJson turns it into the Maps
          // and Lists the channel carries.
          Object arguments = rest == null ? null : DartSide.fromJson(new JSONTokener(rest).nextValue());
          awaited.put(dart.call(first, arguments), first);
          break;
        case "wait":
          DartSide.await(Long.parseLong(first));
          break;
        case "broadcast":
          Intent broadcast = DartSide.intentFor(null, rest == null ? null : new JSONObject(rest));
          RuntimeEnvironment.getApplication().sendBroadcast(broadcast.setAction(first));
          shadowOf(Looper.getMainLooper()).idle();
          break;
        case "kochava":
          // Split again with a limit of 2, so the whole remainder, including the first word, goes
          // through as one string.
          Tracker.deliverAttribution(line.split("\\s+", 2)[1]);
          break;
        case "code":
          lastCode = FirebaseAuth.getInstance().issueActionCode(first);
          System.out.println("code " + lastCode);
          break;
        default:
          throw new IllegalArgumentException("Unknown step: " + line);
      }
      // A non-null kind means the call has been answered: it is printed once and removed, while
      // unanswered calls stay for later steps.
      awaited.entrySet().removeIf(reply -> {
        if (reply.getKey().kind == null) {
          return false;
        }
        System.out.println("<- " + reply.getValue() + " " + reply.getKey());
        return true;
      });
      List<MethodCall> sent = dart.sent();
      for (; sentShown < sent.size(); sentShown++) {
        System.out.println("-> " + sent.get(sentShown).method + " " + sent.get(sentShown).arguments);
      }
      List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
      for (; logsShown < logs.size(); logsShown++) {
        ShadowLog.LogItem log = logs.get(logsShown);
        if (log.tag.equals("Kochava")) {
          System.out.println("log " + log.tag + ": " + log.msg);
        }
      }
      // getNextStartedActivity takes the intent off the queue, so each started activity is printed
      // only once.
      Intent started = shadowOf(dart.activity()).getNextStartedActivity();
      if (started != null) {
        System.out.println("started " + started);
      }
      // Printed only when the state changes from not finishing to finishing, using the flags saved
      // at the end of the previous step; moving to back is tracked the same way.
      if (dart.activity().isFinishing() && !finished) {
        System.out.println("finished");
      }
      if (shadowOf(dart.activity()).isTaskMovedToBack() && !movedToBack) {
        System.out.println("moved to back");
      }
      finished = dart.activity().isFinishing();
      movedToBack = shadowOf(dart.activity()).isTaskMovedToBack();
    }
  }
}

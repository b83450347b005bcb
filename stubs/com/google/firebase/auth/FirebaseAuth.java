// Stand-in for Firebase Auth (a sign-in service, not rebuilt here), under the obfuscated member
// names the app calls. Action codes are issued by the host side for an email, as Firebase's mail
// would send them; each is used up once applied or once its reset is confirmed.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

  private static final FirebaseAuth instance = new FirebaseAuth();

  private final Map<String, String> emailsByCode = new HashMap<>();
  private final Map<String, String> passwordsByEmail = new HashMap<>();

  public static FirebaseAuth getInstance() {
    return instance;
  }

  /** What Firebase's mail does: a new action code for the email. */
  public synchronized String issueActionCode(String email) {
    String code = UUID.randomUUID().toString();
    emailsByCode.put(code, email);
    return code;
  }

  /** Applies an email action code. */
  public synchronized Task<Void> a(String code) {
    return emailsByCode.remove(code) == null ? invalid(code) : Tasks.forResult(null);
  }

  /** Verifies a password-reset code: its email. */
  public synchronized Task<String> h(String code) {
    String email = emailsByCode.get(code);
    return email == null ? invalid(code) : Tasks.forResult(email);
  }

  /** Confirms a password reset with its code. */
  public synchronized Task<Void> a(String code, String newPassword) {
    String email = emailsByCode.remove(code);
    if (email == null) {
      return invalid(code);
    }
    passwordsByEmail.put(email, newPassword);
    return Tasks.forResult(null);
  }

  private static <T> Task<T> invalid(String code) {
    return Tasks.forException(
        new IllegalArgumentException("The action code " + code + " is invalid or was used already."));
  }
}

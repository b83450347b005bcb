// Stand-in for Firebase Dynamic Links (a link service, not rebuilt here). Only long links, which
// carry their target as the "link" query parameter, are read; short links need the service.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

  private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

  public static FirebaseDynamicLinks getInstance() {
    return instance;
  }

  /** No data gives a null result; a link without a "link" parameter fails. */
  public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
    Uri data = intent == null ? null : intent.getData();
    if (data == null) {
      return Tasks.forResult(null);
    }
    String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
    if (link == null) {
      return Tasks.forException(
          new IllegalStateException("Short dynamic links need the Dynamic Links service: " + data));
    }
    return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
  }
}

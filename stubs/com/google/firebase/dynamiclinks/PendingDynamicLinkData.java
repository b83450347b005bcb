// Stand-in for Firebase's resolved dynamic link: the deep link it points to.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

  private final Uri link;

  PendingDynamicLinkData(Uri link) {
    this.link = link;
  }

  public Uri getLink() {
    return link;
  }
}

// Stand-in for Kochava's install-referrer receiver: keeps the broadcast's "referrer" extra in the
// preferences where the tracker would read it for the install.
package com.kochava.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String referrer = intent.getStringExtra("referrer");
    context.getSharedPreferences("kochava", 0).edit().putString("install_referrer", referrer).apply();
    Log.i("Kochava", "Install referrer kept: " + referrer);
  }
}

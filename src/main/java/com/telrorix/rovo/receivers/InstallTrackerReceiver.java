/*
 * Passes every broadcast it receives, with its context and intent unchanged, to a new instance of
 * the imported ReferralReceiver.
 */
package com.telrorix.rovo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kochava.base.ReferralReceiver;

public class InstallTrackerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        new ReferralReceiver().onReceive(context, intent);
    }
}

/*
 * Supports sharing in two ways. createShareChooser builds a chooser listing every app that takes
 * the share intent's action and type, minus excluded packages, sorted by label, each as its own
 * explicit copy of that intent. resolveRedirect makes one request without following redirects and
 * returns the Location of a 301 or 302, or the given url otherwise.
 */
package com.telrorix.rovo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.telrorix.rovo.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShareUtils {

    public static Intent createShareChooser(final Context context, final Intent shareIntent, final String[] excludedPackages) {
        // Fetch all compatible activities for provided intent
        List<Intent> activityIntents = new ArrayList<>();
        List<HashMap<String, String>> allMainActivities = new ArrayList<>();
        // Only the action and type are copied, so the query ignores the share intent's data and
        // extras.
        Intent intent = new Intent(shareIntent.getAction());
        intent.setType(shareIntent.getType());
        List<ResolveInfo> relevantActivities = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!relevantActivities.isEmpty()) {
            // Filter relevant activities
            for (ResolveInfo activity : relevantActivities) {
                if (activity.activityInfo != null) {
                    if (!Arrays.asList(excludedPackages).contains(activity.activityInfo.packageName)) {
                        HashMap<String, String> appInfo = new HashMap<>();
                        appInfo.put("packageName", activity.activityInfo.packageName);
                        appInfo.put("className", activity.activityInfo.name);
                        appInfo.put("simpleName", String.valueOf(activity.activityInfo.loadLabel(context.getPackageManager())));
                        allMainActivities.add(appInfo);
                    }
                }
            }

            if (!allMainActivities.isEmpty()) {
                // Sort all activities
                Collections.sort(allMainActivities, (first, second) -> first.get("simpleName").compareTo(second.get("simpleName")));
                // Create Intents and keep them in a list
                for (HashMap<String, String> activity : allMainActivities) {
                    // Each target gets a clone of the original intent, keeping its extras, with
                    // package and class set so it opens that app directly.
                    Intent launcher = (Intent) shareIntent.clone();
                    launcher.setPackage(activity.get("packageName"));
                    launcher.setClassName(activity.get("packageName"), activity.get("className"));
                    activityIntents.add(launcher);
                }

                // Return the chooser intent with the other Intents as initial intents
                Intent chooser = Intent.createChooser(activityIntents.remove(activityIntents.size() - 1),
                        context.getString(R.string.all_share_chooser_title));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, activityIntents.toArray(new Parcelable[0]));
                return chooser;
            }
        }

        // Reached when nothing resolves or every match is excluded.
        return Intent.createChooser(shareIntent, context.getString(R.string.all_share_chooser_title));
    }

    public static String resolveRedirect(final String url, final boolean loop) throws IOException {
        // When loop is true the url comes back untouched, and the recursive call below passes
        // true, so only one hop is resolved. A 301 from a to b returns b without requesting b.
        if (loop) {
            return url;
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            try {
                // An error status has no input stream; its url is returned like any other status.
                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    connection.getInputStream().close();
                }

                // Only 301 and 302 are followed. Other redirect codes such as 307 return the
                // original url, and a missing Location header gives null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    return resolveRedirect(connection.getHeaderField("Location"), true);
                } else {
                    return url;
                }
            } finally {
                // The connection is closed even when reading the response throws.
                connection.disconnect();
            }
        }
    }
}

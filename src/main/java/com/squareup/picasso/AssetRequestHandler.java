/*
 * Serves images packaged in the app's assets. It accepts file URIs whose first path segment is
 * android_asset, strips that prefix to get the asset path, and opens the asset through the
 * AssetManager as an okio source reported as loaded from disk.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class AssetRequestHandler extends RequestHandler {
    private static final int ASSET_PREFIX_LENGTH =
            (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

    private final Context context;
    private AssetManager assetManager;
    private final Object lock = new Object();

    AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        return (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty() && "android_asset"
                .equals(uri.getPathSegments().get(0)));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    // The AssetManager is fetched under the lock on the first load and reused
                    // after that.
                    assetManager = context.getAssets();
                }
            }
        }

        okio.Source source = okio.Okio.source(assetManager.open(getFilePath(request)));
        return new Result(source, Picasso.LoadedFrom.DISK);
    }

    static String getFilePath(Request data) {
        return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}

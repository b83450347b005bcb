/*
 * Decodes Android drawable resources into bitmaps. A request is accepted when it carries a
 * non-zero resource id or an android.resource URI. Utils resolves the Resources and the id, and
 * the bitmap is decoded with options derived from the request and reported as loaded from disk.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

class ResourceRequestHandler extends RequestHandler {
    private final Context context;

    ResourceRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // drawable resources will have a URI of format android.resource://
        if (data.resourceId != 0) {
            // A non-zero resourceId is enough on its own; the URI scheme is checked only when the
            // id is zero.
            return true;
        } else {
            String scheme = data.uri.getScheme();
            return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
        }
    }

    @Override
    public Result load(Request request, int networkPolicy) throws FileNotFoundException {
        Resources res = Utils.getResources(context, request);
        int id = Utils.getResourceId(res, request);
        return new Result(decodeResource(res, id, request), Picasso.LoadedFrom.DISK);
    }

    private static Bitmap decodeResource(Resources resources, int id, Request request) {
        BitmapFactory.Options options = RequestHandler.createBitmapOptions(request);
        if (RequestHandler.requiresInSampleSize(options)) {
            // When the options need a sample size, a first decode with the same options lets
            // calculateInSampleSize work from the target width and height before the real decode
            // below.
            BitmapFactory.decodeResource(resources, id, options);
            RequestHandler.calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
        }
        return BitmapFactory.decodeResource(resources, id, options);
    }
}

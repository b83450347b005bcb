/*
 * Checks Picasso loads under Robolectric: an asset delivered to a Target and to an ImageView, a
 * resource decoded straight to its resized size, and a cancelled request that must deliver
 * nothing. Results are produced on worker threads and handed to the paused main looper. Each test
 * therefore sleeps briefly and advances the looper until its condition holds. Every test gets its
 * own Picasso, which is shut down afterwards.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PicassoLoadTest {
  private static final String ASSET = "file:///android_asset/images/square.png";
  private final Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).build();

  /**
   * A Target that records either the bitmap or the error, so a test can poll for whichever outcome
   * comes.
   */
  static class Catcher implements Target {
    Bitmap bitmap;
    Exception error;

    @Override public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) { bitmap = b; }
    @Override public void onBitmapFailed(Exception e, Drawable d) { error = e; }
    @Override public void onPrepareLoad(Drawable d) {}
  }

  @After public void tearDown() {
    picasso.shutdown();
  }

  /** Moves the main looper's clock until done, at most about 5 s. */
  private static void waitUntil(BooleanSupplier done) throws InterruptedException {
    // 100 rounds of 50 ms of looper time make about 5 s. On timeout it returns without failing,
    // and the assertions that follow report the failure.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  @Test public void assetLoadsIntoTargetAndImageView() throws Exception {
    Catcher target = new Catcher();
    picasso.load(ASSET).into(target);
    waitUntil(() -> target.bitmap != null || target.error != null);
    assertNull(target.error);
    assertEquals(16, target.bitmap.getWidth());
    assertEquals(16, target.bitmap.getHeight());

    // Skips the memory cache so the load really runs through an ImageViewAction.
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    picasso.load(ASSET).memoryPolicy(MemoryPolicy.NO_CACHE).into(view);
    waitUntil(() -> view.getDrawable() != null);
    assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
  }

  @Test public void resizedResourceIsSampledDown() throws Exception {
    Catcher target = new Catcher();
    picasso.load(android.R.drawable.ic_menu_add).resize(8, 8).into(target);
    // Also waits until the snapshot counts an original bitmap, so the size check below sees the
    // decode recorded.
    waitUntil(() -> target.error != null
        || (target.bitmap != null && picasso.getSnapshot().originalBitmapCount > 0));
    assertNull(target.error);
    assertEquals(8, target.bitmap.getWidth());
    assertEquals(8, target.bitmap.getHeight());
    // The 32x32 drawable was decoded already sampled to 8x8 ARGB (not scaled afterwards).
    assertEquals(8 * 8 * 4, picasso.getSnapshot().totalOriginalBitmapSize);
  }

  @Test public void cancelledRequestDeliversNothing() throws Exception {
    Catcher cancelled = new Catcher();
    Catcher kept = new Catcher();
    picasso.load(ASSET).into(cancelled);
    picasso.load(ASSET).into(kept);
    Looper main = Looper.getMainLooper();
    // Runs what is already due, so the main looper is idle before polling for a newly queued
    // result.
    shadowOf(main).idle();
    // Lets the result get queued for the main thread, but not delivered, then cancels.
    for (int i = 0; i < 100 && shadowOf(main).isIdle(); i++) {
      Thread.sleep(10);
      // Moves the clock without running the main looper, so a result posted by a worker stays
      // queued; isIdle turning false shows it has been posted.
      ShadowSystemClock.advanceBy(Duration.ofMillis(50));
    }
    // Makes sure a delivery is pending before the cancel, so the test covers cancelling after the
    // result was queued.
    assertFalse(shadowOf(main).isIdle());
    picasso.cancelRequest(cancelled);
    waitUntil(() -> kept.bitmap != null);
    assertNotNull(kept.bitmap);
    assertNull(cancelled.bitmap);
    assertNull(cancelled.error);
  }
}

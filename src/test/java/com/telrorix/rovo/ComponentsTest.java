/*
 * Checks app components directly under Robolectric: the background service's binder and restart
 * mode, the custom text view's layout attributes and its handling of touches on clickable spans,
 * and the font cache. The text views are built from synthetic attribute sets, so each test sets
 * exactly the attributes it checks. The font cache test wraps the context so that its first asset
 * lookup comes from system resources.
 */
package com.telrorix.rovo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import com.telrorix.rovo.custom.RVTextView;
import com.telrorix.rovo.font.FontCache;
import com.telrorix.rovo.font.FontCache.FontStyle;
import com.telrorix.rovo.services.BackgroundService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
  private final Context ctx = RuntimeEnvironment.getApplication();

  @Test
  public void backgroundServiceBindsOneBinderAndIsSticky() {
    // Only create is run; onBind must return the same binder each time, and onStartCommand must
    // ask to be restarted.
    BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
    IBinder binder = service.onBind(new Intent());
    assertNotNull(binder);
    assertSame(binder, service.onBind(new Intent()));
    assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
  }

  private RVTextView view(boolean clickableLinks, boolean skipLineSpacing) {
    // allCaps is set to the opposite of clickableLinks, so the plain view upper-cases its text and
    // the link view leaves its spans untouched.
    return new RVTextView(ctx, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.typeface, "4")
        .addAttribute(R.attr.allCaps, String.valueOf(!clickableLinks))
        .addAttribute(R.attr.clickableLinks, String.valueOf(clickableLinks))
        .addAttribute(R.attr.skipLineSpacing, String.valueOf(skipLineSpacing))
        .addAttribute(R.attr.drawableWidth, "20px")
        .addAttribute(R.attr.drawableHeight, "30px")
        .addAttribute(android.R.attr.drawableLeft, "@android:drawable/ic_menu_add")
        .addAttribute(android.R.attr.text, "from Layout")
        .build());
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void textViewAppliesLayoutAttributes() {
    RVTextView v = view(false, false);
    assertSame(FontCache.loadTypeface(ctx, FontStyle.MEDIUM), v.getTypeface());
    assertEquals(6f, v.getLineSpacingExtra(), 0f); // 3 dp at xhdpi
    // With skipLineSpacing set, the extra line spacing drops to zero.
    assertEquals(0f, view(false, true).getLineSpacingExtra(), 0f);
    // The bounds come from drawableWidth and drawableHeight in px, 20 by 30.
    assertEquals(new Rect(0, 0, 20, 30), v.getCompoundDrawables()[0].getBounds());
    assertEquals("FROM LAYOUT", v.getText().toString());
    // With only a height given, the width falls back to the drawable's intrinsic width.
    RVTextView heightOnly = new RVTextView(ctx, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.drawableHeight, "30px")
        .addAttribute(android.R.attr.drawableLeft, "@android:drawable/ic_menu_add")
        .build());
    Drawable icon = heightOnly.getCompoundDrawables()[0];
    assertEquals(new Rect(0, 0, icon.getIntrinsicWidth(), 30), icon.getBounds());
    v.setText("mixed Case");
    assertEquals("MIXED CASE", v.getText().toString());
    // Null text through either setText overload keeps the previous text instead of clearing it.
    v.setText((String) null);
    v.setText((CharSequence) null);
    assertEquals("MIXED CASE", v.getText().toString());
  }

  @Test
  public void textViewClickableLinkFiresOnceOnTouch() {
    RVTextView v = view(true, false);
    int[] clicks = {0};
    SpannableString s = new SpannableString("link");
    s.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        clicks[0]++;
      }
    }, 0, 4, 0);
    v.setText(new SpannedString(s));
    // Measured and laid out at 400 by 200, so the touch at (2, 2) lands on the first character of
    // the span.
    v.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
    v.layout(0, 0, 400, 200);
    // The click must fire on ACTION_UP only, not on ACTION_DOWN.
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
    assertEquals(0, clicks[0]);
    v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 2, 2, 0));
    assertEquals(1, clicks[0]);
  }

  @Test
  public void fontCacheCachesAndFallsBackToRegularUncached() {
    int[] calls = {0};
    Context flaky = new ContextWrapper(ctx) {
      @Override
      public AssetManager getAssets() {
        // The first call returns the system assets, which hold no app fonts, so the first load
        // falls back to the regular face; later calls get the real assets.
        return calls[0]++ == 0 ? Resources.getSystem().getAssets() : super.getAssets();
      }
    };
    Typeface fallback = FontCache.loadTypeface(flaky, FontStyle.LIGHT_ITALIC);
    assertEquals("fonts/Roboto-Regular.ttf", shadowOf(fallback).getFontDescription().getFamilyName());
    // The fallback was not cached, so this second load gives the requested light italic face.
    Typeface loaded = FontCache.loadTypeface(flaky, FontStyle.LIGHT_ITALIC);
    assertEquals("fonts/Roboto-Light-Italic.ttf", shadowOf(loaded).getFontDescription().getFamilyName());
    // Counting getAssets calls shows that the third load comes from the cache and does not touch
    // the assets.
    int callsAfterLoad = calls[0];
    assertSame(loaded, FontCache.loadTypeface(flaky, FontStyle.LIGHT_ITALIC));
    assertEquals(callsAfterLoad, calls[0]);
  }
}

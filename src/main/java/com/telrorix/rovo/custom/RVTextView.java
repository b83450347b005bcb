/*
 * Extends the AppCompat text view with XML attributes for a cached Roboto typeface, upper-casing,
 * explicit compound drawable sizes, 3 dp of extra line spacing and tappable ClickableSpans.
 * applyAttributes reads these once, from the constructor that receives an AttributeSet, and then
 * reapplies the text so the overridden setText sees allCaps and clickableLinks. When
 * clickableLinks is set, onTouchEvent maps a touch to a text offset and fires the span there
 * itself, and every setText clears the movement method.
 */
package com.telrorix.rovo.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrorix.rovo.R;
import com.telrorix.rovo.font.FontCache;

public class RVTextView extends AppCompatTextView {

    private boolean allCaps;
    private boolean clickableLinks;
    private int drawableWidth;
    private int drawableHeight;

    public RVTextView(Context context) {
        super(context);
    }

    public RVTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview the attributes are skipped, so the view shows with default
        // styling.
        if (!isInEditMode()) {
            applyAttributes(attrs);
        }
    }

    private void applyAttributes(final AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RVTextView);

        try {
            // The default 6 is outside 0 to 5, so FontStyle.valueOf falls back to REGULAR.
            int typefaceValue = typedArray.getInteger(R.styleable.RVTextView_typeface, 6);
            allCaps = typedArray.getBoolean(R.styleable.RVTextView_allCaps, false);
            boolean skipLineSpacing = typedArray.getBoolean(R.styleable.RVTextView_skipLineSpacing, false);
            drawableWidth = typedArray.getDimensionPixelSize(R.styleable.RVTextView_drawableWidth, -1);
            drawableHeight = typedArray.getDimensionPixelSize(R.styleable.RVTextView_drawableHeight, -1);
            clickableLinks = typedArray.getBoolean(R.styleable.RVTextView_clickableLinks, false);
            // TextView's constructor set the layout's text before these flags were read.
            setText(getText());

            // A size of -1 means the attribute was not given, so drawables are resized only when
            // at least one side was set; the other side keeps the drawable's own size.
            if (drawableWidth > 0 || drawableHeight > 0) {
                resizeDrawables();
            }

            setTypeface(FontCache.loadTypeface(getContext(), FontCache.FontStyle.valueOf(typefaceValue)));
            // Adds subpixel positioning while keeping the paint flags already set.
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

            if (!skipLineSpacing) {
                setLineSpacing(dpToPx(3), 1.0f);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }
    }

    public float dpToPx(float dp) {
        // densityDpi / DENSITY_DEFAULT (160) gives the scale, e.g. 480 dpi gives 3.0, so 3 dp
        // becomes 9 px.
        float density = (float) getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return dp * density;
    }

    public void resizeDrawables() {
        Drawable[] drawables = getCompoundDrawables();

        // getCompoundDrawables gives left, top, right and bottom in that order; empty slots are
        // null and are skipped.
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                Rect bounds = drawable.getBounds();
                // A side left at -1 keeps its current size: bounds (0, 0, 48, 48) with
                // drawableWidth 24 and drawableHeight -1 become (0, 0, 24, 48).
                bounds.right = bounds.left + (drawableWidth > 0 ? drawableWidth : bounds.width());
                bounds.bottom = bounds.top + (drawableHeight > 0 ? drawableHeight : bounds.height());
                drawable.setBounds(bounds);
            }
        }

        // Drawables must be reset on the TextView
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (clickableLinks) {
            CharSequence text = getText();
            // Only SpannedString text is checked here; other text types go straight to the default
            // handling.
            if (text instanceof SpannedString) {
                SpannedString spanText = (SpannedString) text;
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Turns the touch point from view coordinates into layout coordinates by
                    // removing the padding and adding the scroll offset.
                    x -= getTotalPaddingLeft();
                    y -= getTotalPaddingTop();

                    x += getScrollX();
                    y += getScrollY();

                    Layout layout = getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = spanText.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        // Both DOWN and UP over a link are consumed, so the view keeps receiving
                        // the gesture, but the click fires only on UP.
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(this);
                        }
                        return true;
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Null text is ignored and the previous text stays.
        if (text != null) {
            super.setText(allCaps ? text.toString().toUpperCase() : text, type);
            if (clickableLinks) {
                setMovementMethod(null);
            }
        }
    }

    public void setText(final String text) {
        if (text != null) {
            // TextView routes this call to setText(CharSequence, BufferType), so the override
            // above applies allCaps here too.
            super.setText(text);
            if (clickableLinks) {
                setMovementMethod(null);
            }
        }
    }
}

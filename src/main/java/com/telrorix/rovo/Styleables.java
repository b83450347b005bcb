package com.telrorix.rovo;

/**
 * Attribute sets that custom views read by index.
 */
public final class Styleables {

    public static final int[] rv = R.styleable.RVTextView;
}

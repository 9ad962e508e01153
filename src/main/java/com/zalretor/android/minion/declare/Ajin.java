/*
 * Abstract Activity that only defers to the base onCreate, with five empty concrete subclasses.
 */
package com.zalretor.android.minion.declare;

import android.app.Activity;
import android.os.Bundle;

public abstract class Ajin extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each nested subclass is concrete and adds nothing, so all behave like Ajin.
     */
    public static class _0 extends Ajin {
    }

    public static class _1 extends Ajin {
    }


    public static class _2 extends Ajin {
    }


    public static class _3 extends Ajin {
    }


    public static class _4 extends Ajin {
    }


}

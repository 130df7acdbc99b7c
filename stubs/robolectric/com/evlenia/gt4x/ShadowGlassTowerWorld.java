// Stand-in for the native game library (libgame, built apart with cocos2d-x and not rebuilt):
// keeps the purchase results the Java side hands it.
package com.evlenia.gt4x;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(GlassTowerWorld.class)
public class ShadowGlassTowerWorld extends ShadowActivity {
    public static final List<Integer> purchasesEnded = new ArrayList<>();

    @Implementation
    protected static void nativePurchaseEnded(int code) {
        purchasesEnded.add(code);
    }
}

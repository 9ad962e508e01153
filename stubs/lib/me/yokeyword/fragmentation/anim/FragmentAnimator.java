// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword:fragmentation, not served; the app's
// obfuscated me.yokeyword.fragmentation.a.b_2). The default animator: no transition animations.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}

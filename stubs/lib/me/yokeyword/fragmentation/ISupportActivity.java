// Stand-in for Fragmentation's ISupportActivity (me.yokeyword:fragmentation, not served; the app's
// obfuscated me.yokeyword.fragmentation.c_2): the members DownlineActivity implements.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    void onBackPressedSupport();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();
}

package com.lorvidor.elvetor.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The phone's ViewAnimator (robolectric.properties): the framework's own, which switches its
 * children with their animations. Robolectric's keeps the shown child apart from the one that
 * ViewSwitcher.getNextView reads, so a TextSwitcher wrote its second text into the shown view.
 */
@Implements(ViewAnimator.class)
public class HostViewAnimator extends ShadowViewGroup {
}

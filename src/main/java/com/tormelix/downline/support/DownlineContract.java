/*
 * Marker type tying DownlineFragment to Fragmentation's ISupportFragment, adding no members.
 */
package com.tormelix.downline.support;

import me.yokeyword.fragmentation.ISupportFragment;

public interface DownlineContract extends ISupportFragment {
}

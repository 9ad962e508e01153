package com.tormelix.downline.support;

import me.yokeyword.fragmentation.d_2;

/**
 * Adds no members of its own; fragments in this stack implement it.
 */
public interface DownlineContract extends d_2 {
}

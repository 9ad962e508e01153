/*
 * Declares no members and relies on Java's implicit no-argument constructor.
 */
package com.zalretor.android.lib.pip.req.category;

public class FollowedCategoryReq {
}

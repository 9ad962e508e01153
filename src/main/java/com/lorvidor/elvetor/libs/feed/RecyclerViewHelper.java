/*
 * Finds which attached child of a RecyclerView covers the midpoint of the RecyclerView along one
 * axis, comparing screen coordinates from getLocationOnScreen for both. The find methods return
 * the child View and the position methods its adapter position, using the same centre tests.
 * Children are scanned in getChildAt order and the first match wins. When nothing matches, find
 * returns null and the position methods return the child count, which is 0 for an empty list.
 */
package com.lorvidor.elvetor.libs.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHelper {

    /**
     * A child whose edge sits exactly on the midpoint also matches, so the earlier of two touching
     * children is returned.
     */
    public static View findHorizontallyCenteredChild(RecyclerView recyclerView) {
        int size = recyclerView.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, childView)) {
                    return childView;
                }
            }
        }
        return null;
    }

    public static int getHorizontalCenterPosition(RecyclerView recyclerView) {
        int size = recyclerView.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, childView)) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a child
                    // without an adapter position.
                    return recyclerView.getChildAdapterPosition(childView);
                }
            }
        }
        // With 3 attached children and none covering the midpoint this returns 3, a child count
        // rather than an adapter position.
        return size;
    }

    /**
     * Vertical counterpart of findHorizontallyCenteredChild, returning null when no child covers
     * the midpoint.
     */
    public static View findVerticallyCenteredChild(RecyclerView recyclerView) {
        int size = recyclerView.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, childView)) {
                    return childView;
                }
            }
        }
        return null;
    }

    /**
     * Vertical counterpart of getHorizontalCenterPosition, also falling back to the child count.
     */
    public static int getVerticalCenterPosition(RecyclerView recyclerView) {
        int size = recyclerView.getChildCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View childView = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, childView)) {
                    return recyclerView.getChildAdapterPosition(childView);
                }
            }
        }
        return size;
    }

    public static boolean isHorizontallyCentered(RecyclerView recyclerView, View childView) {
        int size = recyclerView.getChildCount();
        int recyclerViewLocation[] = new int[2];
        int childLocation[] = new int[2];
        recyclerView.getLocationOnScreen(recyclerViewLocation);
        // RecyclerView at screen x 100 with width 600 gives x 400; a child at 350 with width 100
        // spans 350 to 450, both ends inclusive, so it counts as centered.
        int x = recyclerViewLocation[0] + recyclerView.getWidth() / 2;

        // With no attached children this returns false whatever childView is passed.
        if (size > 0) {
            childView.getLocationOnScreen(childLocation);
            if (childLocation[0] <= x && childLocation[0] + childView.getWidth() >= x) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVerticallyCentered(RecyclerView recyclerView, View childView) {
        int size = recyclerView.getChildCount();
        int recyclerViewLocation[] = new int[2];
        int childLocation[] = new int[2];
        recyclerView.getLocationOnScreen(recyclerViewLocation);
        // RecyclerView at screen y 200 with height 800 gives y 600; a child at 550 with height 120
        // spans 550 to 670 and counts as centered.
        int y = recyclerViewLocation[1] + recyclerView.getHeight() / 2;

        if (size > 0) {
            childView.getLocationOnScreen(childLocation);
            if (childLocation[1] <= y && childLocation[1] + childView.getHeight() >= y) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Groups one text overlay's track view, its on-screen text item and its slider; UgcVideoProcessor
 * reads view and assItem to place and time the text.
 */
package ugc.shark;

import android.view.View;

import uhuh.ugc.shark.view.AssItemLayout;
import uhuh.ugc.shark.view.MultiSlider;

public class AssTarget {
    View view;
    AssItemLayout assItem;
    MultiSlider slider;

    public AssTarget(View view, AssItemLayout assItem, MultiSlider range) {
        this.view = view;
        this.assItem = assItem;
        this.slider = range;
    }
}

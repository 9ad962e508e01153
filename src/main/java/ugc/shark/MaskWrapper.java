/*
 * Groups a mosaic mask's track view, its mosaic view and its slider;
 * UgcVideoProcessor.computeMaskRange turns the mask's layout into start and end seconds.
 */
package ugc.shark;

import android.view.View;

import uhuh.ugc.shark.view.CustomMosaicView;
import uhuh.ugc.shark.view.MultiSlider;

public class MaskWrapper {
    public View mask;
    public CustomMosaicView mosaicView;
    public MultiSlider slider;

    public MaskWrapper(View mask, CustomMosaicView mosaic, MultiSlider slider) {
        this.mask = mask;
        this.mosaicView = mosaic;
        this.slider = slider;
    }
}

/*
 * Abstract layer over DownlineFragment that adds no behaviour, so subclasses inherit the delegate
 * wiring unchanged.
 */
package com.tormelix.middlesource.frameworkline;

import com.tormelix.downline.source.DownlineFragment;

public abstract class BaseFrameworkFragment extends DownlineFragment {

}

/*
 * Abstract layer over DownlineActivity that adds no behaviour, so subclasses inherit the delegate
 * wiring unchanged.
 */
package com.tormelix.middlesource.frameworkline;

import com.tormelix.downline.source.DownlineActivity;

public abstract class BaseFrameworkActivity extends DownlineActivity {



}

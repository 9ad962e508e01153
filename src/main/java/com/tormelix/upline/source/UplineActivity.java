/*
 * Abstract activity base that adds nothing to BaseInitialActivity for subclasses.
 */
package com.tormelix.upline.source;

import com.tormelix.middlesource.initialline.BaseInitialActivity;

public abstract class UplineActivity extends BaseInitialActivity {

}

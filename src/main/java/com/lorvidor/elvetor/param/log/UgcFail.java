/*
 * A "ugc_fail" event carrying only the category id; a JSON failure is printed through the desugar
 * ThrowableExtension helper.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;

@Deprecated
public class UgcFail extends UgcEvent{

  public UgcFail(int categoryId) {
    try {
      body.put("category_id", categoryId);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public String getEventType() {
    return "ugc_fail";
  }
}

/*
 * Serializes any object to a JSON string with a fresh default Gson on each call.
 */
package com.lorvidor.elvetor.util;

import com.google.gson.Gson;

public class JsonUtils {

  public static String toJson(Object o) {
    Gson gson = new Gson();
    return gson.toJson(o);
  }
}

/*
 * Deprecated key and text holder; both fields have getters only and are never assigned here.
 */
package com.lorvidor.elvetor.param.Config;

@Deprecated
public class BaseConfig {
    private String key;
    private String text;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}

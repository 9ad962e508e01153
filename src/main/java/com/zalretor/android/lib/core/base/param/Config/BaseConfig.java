/*
 * Read-only key and text pair; the class declares no setter or constructor that assigns either
 * field.
 */
package com.zalretor.android.lib.core.base.param.Config;

/**
 * @Desc 配置信息
 */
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

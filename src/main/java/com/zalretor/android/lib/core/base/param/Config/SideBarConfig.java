/*
 * A config entry that also carries an array of nested BaseConfig entries, which getConfig hands
 * back as is.
 */
package com.zalretor.android.lib.core.base.param.Config;

/**
 * @Desc 侧边栏配置信息
 */
public class SideBarConfig extends BaseConfig{

    /**
     * Package-private and null until something in this package assigns it; getConfig returns the
     * same array reference, not a copy.
     */
    BaseConfig config[];

    public BaseConfig[] getConfig() {
        return config;
    }
}

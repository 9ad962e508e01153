/*
 * Deprecated config that adds a nested BaseConfig array to the inherited key and text.
 */
package com.lorvidor.elvetor.param.Config;

@Deprecated
public class SideBarConfig extends BaseConfig{
    BaseConfig[] config;

    public BaseConfig[] getConfig() {
        return config;
    }
}

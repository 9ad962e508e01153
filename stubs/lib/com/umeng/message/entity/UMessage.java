// Stand-in for Umeng push's UMessage (Umeng push SDK, not served): the fields the app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String custom;

    public Map<String, String> extra = new HashMap<>();
}

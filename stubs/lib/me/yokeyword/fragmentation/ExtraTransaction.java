// Stand-in for Fragmentation's ExtraTransaction (me.yokeyword:fragmentation, not served; the app's
// obfuscated me.yokeyword.fragmentation.a_2). The app only hands it out, never calls into it.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
}

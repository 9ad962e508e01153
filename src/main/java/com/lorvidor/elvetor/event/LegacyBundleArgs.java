/*
 * A deprecated empty subclass of BundleBase that relies on BundleBase's no-argument constructor.
 */
package com.lorvidor.elvetor.event;

@Deprecated
public class LegacyBundleArgs extends BundleBase {
}

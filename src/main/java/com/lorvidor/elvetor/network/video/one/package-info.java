/**
 * Marks the whole single-video request package as deprecated.
 */
@Deprecated
package com.lorvidor.elvetor.network.video.one;

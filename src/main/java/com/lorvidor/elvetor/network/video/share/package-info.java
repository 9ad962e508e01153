/**
 * Marks the whole video share package as deprecated.
 */
@Deprecated
package com.lorvidor.elvetor.network.video.share;

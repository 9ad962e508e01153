/**
 * Marks the video package as deprecated.
 */
@Deprecated
package com.lorvidor.elvetor.network.video;

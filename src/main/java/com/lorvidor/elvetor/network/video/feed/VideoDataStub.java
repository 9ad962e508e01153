/*
 * Declares an empty VideoData subclass that inherits all fields and the parcel code.
 */
package com.lorvidor.elvetor.network.video.feed;

@Deprecated
public class VideoDataStub extends VideoData {


}

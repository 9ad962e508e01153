package uhuh.ugc.shark.style;

/**
 * Size, length, bitrate and rotation of one video, as read by MediaMetadataRetriever or from the
 * ffmpeg output. duration is in milliseconds.
 */
public class VideoInfo {

    public int width;

    public int height;

    public long duration;

    public int bitrate;

    public int rotation;
}

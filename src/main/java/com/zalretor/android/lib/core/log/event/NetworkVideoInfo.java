/*
 * Reports a video network event whose type is supplied by the caller and whose JSON body copies
 * each value of a VideoNetworkInfo under a short key matching its getter's name. The constructor
 * fills the body once; getEventType and getEventBody then return the stored type and body.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.req.VideoNetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkVideoInfo implements ILogEvent {

    /**
     * Starts empty; the constructor overwrites it with event_type, and setEventType can replace it
     * later, changing what getEventType returns without touching the body.
     */
    private String EventType = "";

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    private JSONObject body = new JSONObject();

    public NetworkVideoInfo(VideoNetworkInfo videoInfo, String event_type) {
        try {
            // Set before the puts, so the type is kept even if a put throws and the remaining keys
            // are skipped.
            this.EventType = event_type;
            body.put("vid", videoInfo.getVid());
            body.put("wid", videoInfo.getWid());
            body.put("log_type", videoInfo.getLog_type());
            body.put("ctgid", videoInfo.getCtgid());
            body.put("sr", videoInfo.getSr());
            body.put("npl", videoInfo.getNpl());
            body.put("bfs", videoInfo.getBfs());
            body.put("bf", videoInfo.getBf());
            body.put("pl", videoInfo.getPl());
            body.put("bs", videoInfo.getBs());
            body.put("ff", videoInfo.getFf());
            body.put("bc", videoInfo.getBc());
            body.put("br", videoInfo.getBr());
            body.put("n", videoInfo.getN());
            body.put("m", videoInfo.getM());
            body.put("dns", videoInfo.getDns());
            body.put("ip", videoInfo.getIp());
            body.put("si", videoInfo.getSi());
            body.put("vu", videoInfo.getVu());
            body.put("vd", videoInfo.getVd());
            body.put("errt", videoInfo.getErrt());
            body.put("verrt", videoInfo.getVerrt());
            body.put("pc", videoInfo.getPc());
            body.put("tn", videoInfo.isTn());
            body.put("ex", videoInfo.getEx());


        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return EventType;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}

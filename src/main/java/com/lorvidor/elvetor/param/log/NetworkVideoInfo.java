/*
 * Wraps a VideoNetworkInfo as a log event whose type the caller chooses rather than one fixed in
 * code. The constructor copies each getter of the info into a body key of the same short name.
 * getEventType returns whatever type was last set, so this one class serves several event types.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.param.req.VideoNetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NetworkVideoInfo implements ILogEvent {
    /**
     * Starts empty, but the constructor overwrites it. setEventType can replace it later, which
     * changes what an already built event reports.
     */
    private String EventType = "";
    private JSONObject body = new JSONObject();

    public void setEventType(String eventType){
        EventType = eventType;
    }

    public NetworkVideoInfo(VideoNetworkInfo info,String eventType) {
        try {
            this.EventType = eventType;
            // If any put throws, the later keys are skipped; the event type is set before the
            // first put, so it survives such a failure.
            body.put("vid", info.getVid());
            body.put("wid", info.getWid());
            body.put("log_type", info.getLog_type());
            body.put("ctgid", info.getCtgid());
            body.put("sr", info.getSr());
            body.put("npl", info.getNpl());
            body.put("bfs", info.getBfs());
            body.put("bf", info.getBf());
            body.put("pl", info.getPl());
            body.put("bs", info.getBs());
            body.put("ff", info.getFf());
            body.put("bc", info.getBc());
            body.put("br", info.getBr());
            body.put("n", info.getN());
            body.put("m", info.getM());
            body.put("dns", info.getDns());
            body.put("ip", info.getIp());
            body.put("si", info.getSi());
            body.put("vu", info.getVu());
            body.put("vd",info.getVd());
            body.put("errt",info.getErrt());
            body.put("verrt",info.getVerrt());
            body.put("pc",info.getPc());
            body.put("tn",info.isTn());
            body.put("ex",info.getEx());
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

/*
 * Holds the editable state of one overlay item on a video: its surface, type and id, its current
 * position and size, and the time window it covers. Setting either time bound first copies the old
 * bound into a last-time field, so callers can compare the window before and after an edit. A
 * deque of ActionModel entries backs size(). A separate published ActionModel is held and replaced
 * through its own accessors.
 */
package com.tormelix.yhtool.ugcsource.model;

import com.tormelix.yhtool.ugcsource.model.core.Model;

import java.util.ArrayDeque;

public class ModelImpl implements Model {
    /**
     * Defaults to 0, while type and id use -1 until their setters are called.
     */
    int surfaceId = 0;
    int modelType = -1;
    int modelId = -1;
    boolean isPersistence = false;

    /**
     * Current position and size; ImageUtils.captureView overwrites width and height with the even
     * size of the saved snapshot.
     */
    int CurrLocationX = 0;
    int CurrLocationY = 0;
    int CurrWidth = 0;
    int CurrHeight = 0;
    double CurrTimeStart = 0;
    double CurrTimeEnd = 0;

    /**
     * Hold the bounds that were current before the latest setCurrTimeStart or setCurrTimeEnd call;
     * both start at 0.
     */
    double lastTimeStart = 0;
    double lastTimeEnd = 0;

    public int getSurfaceId() {
        return surfaceId;
    }

    public void setSurfaceId(int surfaceId) {
        this.surfaceId = surfaceId;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    @Override
    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId){
        this.modelId=modelId;
    }

    public void setPersistence(boolean persistence) {
        isPersistence = persistence;
    }

    @Override
    public int size() {
        // Counts the entries in the ActionModels deque, not any pixel or time extent.
        return ActionModels.size();
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public int getCurrLocationX() {
        return CurrLocationX;
    }

    @Override
    public void setCurrLocationX(int currLocationX) {
        CurrLocationX = currLocationX;
    }

    @Override
    public int getCurrLocationY() {
        return CurrLocationY;
    }

    @Override
    public void setCurrLocationY(int currLocationY) {
        CurrLocationY = currLocationY;
    }

    @Override
    public int getCurrWidth() {
        return CurrWidth;
    }

    @Override
    public void setCurrWidth(int currWidth) {
        CurrWidth = currWidth;
    }

    @Override
    public int getCurrHeight() {
        return CurrHeight;
    }

    @Override
    public void setCurrHeight(int currHeight) {
        CurrHeight = currHeight;
    }

    @Override
    public double getCurrTimeStart() {
        return CurrTimeStart;
    }

    @Override
    public void setCurrTimeStart(double currTimeStart) {
        // The old start is saved before it is overwritten, so moving start from 2.0 to 3.5 leaves
        // lastTimeStart at 2.0; swapping the two lines would make both fields hold the new value.
        lastTimeStart = CurrTimeStart;
        CurrTimeStart = currTimeStart;
    }

    @Override
    public double getCurrTimeEnd() {
        return CurrTimeEnd;
    }

    @Override
    public void setCurrTimeEnd(double currTimeEnd) {
        // Uses the same save-then-overwrite order as the start bound, so getLastTimeEnd reports
        // the end value from before this call.
        lastTimeEnd = CurrTimeEnd;
        CurrTimeEnd = currTimeEnd;
    }

    @Override
    public String toString() {
        return "MosaicModel{" +
                "surfaceId=" + surfaceId +
                ", modelType=" + modelType +
                ", modelId=" + modelId +
                ", isPersistence=" + isPersistence +
                ", CurrLocationX=" + CurrLocationX +
                ", CurrLocationY=" + CurrLocationY +
                ", CurrWidth=" + CurrWidth +
                ", CurrHeight=" + CurrHeight +
                ", CurrTimeStart=" + CurrTimeStart +
                ", CurrTimeEnd=" + CurrTimeEnd +
                ", ActionModels=" + ActionModels +
                '}';
    }

    /**
     * Declared below toString but set up with the instance, so size() and toString never see it
     * null.
     */
    private ArrayDeque<ActionModel> ActionModels = new ArrayDeque<ActionModel>();

    @Override
    public double getLastTimeStart() {
        return lastTimeStart;
    }

    @Override
    public double getLastTimeEnd() {
        return lastTimeEnd;
    }

    @Override
    public ActionModel getActionModelPublish() {
        return mActionModelPublish;
    }

    @Override
    public void setActionModelPublish(ActionModel mActionModelPublish) {
        this.mActionModelPublish = mActionModelPublish;
    }

    /**
     * Starts as a new ActionModel rather than null, so getActionModelPublish returns an object
     * until a caller sets something else.
     */
    ActionModel mActionModelPublish=new ActionModel();
}

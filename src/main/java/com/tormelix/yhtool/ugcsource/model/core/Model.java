/*
 * Declares the contract for an overlay item: its count of action entries, its type and id, its
 * current position, size and time window, the previous time window, and a published ActionModel.
 * Only position, size, the current time bounds and the published entry can be written through it.
 */
package com.tormelix.yhtool.ugcsource.model.core;

import com.tormelix.yhtool.ugcsource.model.ActionModel;

public interface Model {

    int size();

    int getModelType();
    int getModelId();

    int getCurrLocationX();

    void setCurrLocationX(int currLocationX);

    int getCurrLocationY();

    void setCurrLocationY(int currLocationY);

    int getCurrWidth();

    void setCurrWidth(int currWidth);

    int getCurrHeight();

    void setCurrHeight(int currHeight);

    // 相对于视频的开始时间，如果为0表示在视频的起始
    double getCurrTimeStart();

    void setCurrTimeStart(double currTimeStart);

    double getCurrTimeEnd();

    void setCurrTimeEnd(double currTimeEnd);

    double getLastTimeStart();

    double getLastTimeEnd();

    ActionModel getActionModelPublish();

    void setActionModelPublish(ActionModel mActionModelPublish);
}

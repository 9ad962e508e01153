package com.tormelix.yhtool.ugcsource.model;

/**
 * Where a model is drawn on the published video: its rect as the canvas last reported it.
 */
public class ActionModel {

    private double locationX;
    private double locationY;
    private double width;
    private double height;

    public double getLocationX() {
        return locationX;
    }

    public void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ActionModel{x=" + locationX + ", y=" + locationY + ", w=" + width + ", h=" + height + '}';
    }
}

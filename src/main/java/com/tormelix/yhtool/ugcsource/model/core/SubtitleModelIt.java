/*
 * Adds read and write access to a file path on top of Model.
 */
package com.tormelix.yhtool.ugcsource.model.core;

public interface SubtitleModelIt extends Model{
    String getFilePath();
    void setFilePath(String filePath);
}

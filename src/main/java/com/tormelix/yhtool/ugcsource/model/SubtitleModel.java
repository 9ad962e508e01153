/*
 * Adds subtitle data to the shared overlay state: a colour type code, text content and a file
 * path, each read and written through plain accessors.
 */
package com.tormelix.yhtool.ugcsource.model;

import com.tormelix.yhtool.ugcsource.model.core.SubtitleModelIt;

public class SubtitleModel extends ModelImpl implements SubtitleModelIt {
    /**
     * Stays -1 until setColorType is called; content and filePath stay null until they are set.
     */
    int colorType = -1;
    String content = null;

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    String filePath;

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorTextDefault) {
        this.colorType = colorTextDefault;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

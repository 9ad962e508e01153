/*
 * Turns the scroll position of the frame strip and the two thumbs of the range seek bar into a cut
 * window in milliseconds, and reports it to registered listeners. refresh() must run first: it
 * reads the clip length and strip width from UgcCache, caps the selectable length at 60000 ms,
 * derives the conversion rates, writes startAngle and total back to the cache, and loads the
 * default full selection. After that, the scroll and range handlers feed updateProgress and
 * updateRange, which recompute the window and call onTimeChanged with its width, start and end.
 */
package com.tormelix.yhtool.ugcsource.videosourcehandlepart.timecut;

import android.net.Uri;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.view.scroll.HVScrollView;
import com.tormelix.yhtool.ugcsource.view.seekbar.OnRangeChangedListener;
import com.tormelix.yhtool.ugcsource.view.seekbar.RangeSeekBar;

import java.util.ArrayList;

public class TimeSelector {

    private double frameMaxLength = 0;   //最大帧个数
    private double selectUnit = 0;  //捕获单元
    private double timeUnit = 0;   //时间单元
    private double maxTimeLength = 0; //最大时长
    private double selectFrameMax = 0;//选取的最大宽度 百分之百 最大可选取宽度
    private double pendingFrameShift = 0;//待定的位移
    private double pendingOffset = 0;//待定位
    private double leftPx = 0;  //开始位置 位移
    private double rightPx = 0; //结束位置位移
    private double leftBound = 0; //左边界
    private double rightBound = 0;//右边界
    private double selectWidth = 0;//选取结束与开始位置的宽度差 毫秒为单位
    private double progress = 0;  //原定进度
    private double offset = 0;    //偏移
    private double startPercent = 0;//开始百分点
    private double endPercent = 100;//结束百分点  满
    private double timeRate = 0;//时/帧 比率
    private double frameRate = 0;//时/帧 比率

    private ScrollChangeHandler scrollHandler = new ScrollChangeHandler();
    private RangeChangeHandler rangeHandler = new RangeChangeHandler();
    /**
     * Listeners are called in order of registration; they must not add or remove themselves inside
     * a callback, since the for-each loops would throw ConcurrentModificationException.
     */
    private ArrayList<TimeCutListener> cutListeners = new ArrayList<>();

    public HVScrollView.OnScrollChangeListener getScrollHandler() {
        return scrollHandler;
    }

    public OnRangeChangedListener getRangeHandler() {
        return rangeHandler;
    }

    /**
     * 默认是全选
     */
    public void refresh(){
        // Clips longer than 60000 ms are capped, so the window never covers more than one minute.
        maxTimeLength = UgcCache.getInstance().state.loadedCount>60000? 60000:UgcCache.getInstance().state.loadedCount;
        Logger.log("select_time_max_length == " + maxTimeLength);
        if (UgcCache.getInstance().state.loadedCount == 0){
        }
        selectFrameMax = UgcCache.getInstance().position.maxLength;
        UgcCache.getInstance().metrics.startAngle = (int) (selectFrameMax / 10);
        Logger.log("select_time_max_length == " + maxTimeLength + " time_max_length == " + UgcCache.getInstance().state.loadedCount);
        // With loadedCount 90000 and maxLength 1000, timeRate is 0.667, frameMaxLength 1500,
        // frameRate 60 ms per strip unit and timeUnit 600 ms per percent; a 30000 ms clip gives
        // timeRate 1 and a frameMaxLength equal to maxLength.
        timeRate = maxTimeLength/UgcCache.getInstance().state.loadedCount;
        frameMaxLength = selectFrameMax/ timeRate;//s 最长s/每秒帧数  = 帧总数
        frameRate = UgcCache.getInstance().state.loadedCount /frameMaxLength;
        Logger.log("frame_max_length == " + frameMaxLength +" select_frame_max_length == " +selectFrameMax +" time_rate == " + timeRate);
        selectUnit = selectFrameMax /100;
        timeUnit = maxTimeLength /100;
        // Despite the names, leftPx and rightPx hold milliseconds: percent times timeUnit, cut to
        // whole numbers, so 0 and 100 give 0 and 60000.
        leftPx = (int) (startPercent * timeUnit);
        rightPx = (int) (endPercent * timeUnit);
        selectWidth = rightPx - leftPx;

        //截取时间
        UgcCache.getInstance().metrics.total = 2000.0/timeUnit;

        //通知
        for(TimeCutListener listener:cutListeners){
            // The player is reloaded inside the loop, once for each non-null listener, before that
            // listener is told about the full window starting at 0.
            if (listener != null){
                // The long-clip branch reports 60000 as both the width and the end, matching the
                // cap above.
                if (UgcCache.getInstance().state.loadedCount>60000){
                    VideoPlayerManager.getInstance().loadVideo(Uri.parse(UgcCache.getInstance().state.subtitle), 0, 60000);
                    listener.onTimeChanged(60000,0,60000);
                }else {
                    VideoPlayerManager.getInstance().loadVideo(Uri.parse(UgcCache.getInstance().state.subtitle), 0, UgcCache.getInstance().state.loadedCount);
                    listener.onTimeChanged(UgcCache.getInstance().state.loadedCount,0,UgcCache.getInstance().state.loadedCount);
                }
            }
        }
    }


    private void updateProgress(double value) {
        progress = value;
        // The scroll position is scaled by frameRate into a time offset that shifts both edges:
        // with frameRate 60, scroll 100 and edges 0 and 60000, the window becomes 6000 to 66000,
        // still 60000 wide.
        offset = progress * frameRate;
        leftBound = offset +leftPx;
        rightBound = rightPx + offset;
        selectWidth = rightBound - leftBound;
        for(TimeCutListener listener:cutListeners){
            if (listener != null){
                listener.onTimeChanged(selectWidth,leftBound,rightBound);
            }
        }
    }


    private void  updateRange(float start, float end){
        startPercent = start;
        endPercent = end;
        // start and end are percentages from the seek bar: 25 and 75 with timeUnit 600 give 15000
        // and 45000.
        leftPx = (int) (startPercent * timeUnit);
        rightPx = (int) (endPercent * timeUnit);
        selectWidth = rightPx - leftPx;

        // Re-applies the last scroll progress so that a range change keeps the current offset.
        updateProgress(progress);
    }

    class ScrollChangeHandler implements HVScrollView.OnScrollChangeListener{

        @Override
        public void onScrollChange(HVScrollView v, int lastX, int curX, int lastY, int curY) {
            Logger.log("tab","onScrollChange111");
            // Only the lastX argument drives the window; the other coordinates are just forwarded.
            updateProgress(lastX);
            for (TimeCutListener listener:cutListeners){
                if (listener != null){
                    listener.onScrollChanged(v,lastX,curX,lastY,curY);
                }
            }
        }
    }

    class RangeChangeHandler implements OnRangeChangedListener{

        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            updateRange(leftValue,rightValue);
            //拖拽通知，暂时没用上
            for(TimeCutListener listener:cutListeners){
                if (listener != null){
                    listener.onRangeChanged(view,leftValue,rightValue,isFromUser);
                }
            }
        }

        @Override
        public void onRangeUp(RangeSeekBar view, boolean isTrue) {
            // Both onRangeUp and onRangeTouch reach listeners as onRangeTouch, with the same flag
            // passed through.
            for(TimeCutListener listener:cutListeners){
                if (listener != null){
                    listener.onRangeTouch(view,isTrue);
                }
            }
        }

        @Override
        public void onRangeTouch(RangeSeekBar view, boolean isTrue) {
            for(TimeCutListener listener:cutListeners){
                if (listener != null){
                    listener.onRangeTouch(view,isTrue);
                }
            }
        }
    }


    //回调接口
    public interface TimeCutListener{
        void onTimeChanged(double select,double start,double end);
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
        void onRangeTouch(RangeSeekBar view, boolean isTrue);
        void onScrollChanged(HVScrollView v, int lastX, int curX, int lastY, int curY);

    }

    public void setOnTimeCutListener(TimeCutListener listener){
        // A listener already present is not added again, so registering on every show is harmless.
        if(!cutListeners.contains(listener)){
            cutListeners.add(listener);
        }
    }

    public void removeOnTimeCutListener(TimeCutListener listener){
        // contains and remove compare with equals, so removing an absent listener does nothing.
        if(cutListeners.contains(listener)){
            cutListeners.remove(listener);
        }
    }

    /**
     * Stays zero until refresh() has run.
     */
    public double getFrameMaxLength(){
        return frameMaxLength;
    }

}

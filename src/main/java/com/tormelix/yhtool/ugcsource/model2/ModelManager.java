/*
 * Holds the editor's effect models by id and turns them into native filter units for export.
 * Mosaic add and move read a model's current rectangle and time range and forward them to
 * VideoEffectManager for the player, while buildFilterUnits reads each model's publish-side
 * rectangle instead. Subtitle text is gathered into a shared buffer as a side effect of
 * buildFilterUnits, so getSubtitleText reflects the last build. getInstance hands out one shared
 * manager until reset drops it.
 */
package com.tormelix.yhtool.ugcsource.model2;

import android.app.Activity;
import android.graphics.RectF;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.elvetor.nativePort.CGEFFmpegNativeLibrary;
import org.elvetor.nativePort.CGEFFmpegNativeLibrary.filterUnit;

public class ModelManager {
    /**
     * Keyed by model id; putModel skips null models and replaces any entry already stored under
     * the same id.
     */
    private HashMap<Integer,Model> models = new HashMap<>();
    private static volatile ModelManager instance = null;
    private static Byte[] LOCK = new Byte[1];
    public ModelManager(){
        subtitleText = new StringBuffer();
    }

    public static ModelManager getInstance(){
        if(null == instance){
            synchronized (LOCK){
                if(null == instance){
                    instance = new ModelManager();
                }
            }
        }
        return instance;
    }

    public void putModel(int id, Model model){
        if(null != model) {
            models.put(id,model);
        }
    }

    public Model getModel(int id){
        return models.get(id);
    }

    /**
     * Does nothing when the activity is null or the id is unknown; start and end are narrowed to
     * int before being sent.
     */
    public void addMosaicForModel(Activity activity,int id){
        if(activity != null) {
            Model model = getModel(id);
            if(null != model){
                Logger.log("model == "+model.toString());
                VideoEffectManager.getInstance().addMosaic(model.getCurrLocationX(),model.getCurrLocationY(),
                        model.getCurrWidth(),model.getCurrHeight(),(int)model.getCurrTimeStart(),(int)model.getCurrTimeEnd(),id);
            }
        }
    }

    public void moveRectForModel(UgcEditActivity activity, int id){
        if(activity != null) {
            Model model = getModel(id);
            if(null != model){
                VideoEffectManager.getInstance().moveRect(model.getCurrLocationX(),model.getCurrLocationY(),
                        model.getCurrWidth(),model.getCurrHeight(),(int)model.getCurrTimeStart(),(int)model.getCurrTimeEnd(),id);
            }
        }
    }

    public void removeModel(int id){
        Model model = getModel(id);
        if(null != model){
            models.remove(id);
        }
    }

    /**
     * Empties the map and queues the player's filter clear, which runs later on the thread pool
     * rather than before this returns.
     */
    public void clearModels(){
        models.clear();
        models = new HashMap<>();
        VideoEffectManager.getInstance().clearFilters();
    }

    public StringBuffer subtitleText;

    /**
     * Null when no type-1 model exists; otherwise the text left by the most recent
     * buildFilterUnits call, so that must run first.
     */
    public String getSubtitleText() {
        if(hasSubtitleModel()){
            return subtitleText.toString();
        }
       return null;
    }

    //遍历所有特效，添加到filterUnit中
    public List<filterUnit> buildFilterUnits(){
        // Checked before the loop so the trailing-separator removal below runs only when at least
        // one subtitle content was appended.
        boolean isHasSubtitle = hasSubtitleModel();
        subtitleText.setLength(0);
        Set<Integer> integers = models.keySet();
        filterUnit filterUnit;
        ArrayList<filterUnit> units = new ArrayList<>();
        // Any exception, for example a type-1 model that is not a SubtitleModel, makes the method
        // return null instead of a partial list.
        try {
            // HashMap key order decides both unit order and subtitle order, and it need not match
            // the order models were added.
            for (Integer integer : integers) {
                Model model = models.get(integer);
                if(null != model){
                    filterUnit = new filterUnit();
                    filterUnit.proType = model.getModelType();
                    // Geometry comes from the publish-side action model, while the time range uses
                    // the current values.
                    filterUnit.x = (float) model.getActionModelPublish().getLocationX();
                    filterUnit.y = (float) model.getActionModelPublish().getLocationY();
                    filterUnit.w = (float) model.getActionModelPublish().getWidth();
                    filterUnit.h = (float) model.getActionModelPublish().getHeight();
                    filterUnit.index = model.getModelId();
                    filterUnit.start = (int)model.getCurrTimeStart();
                    filterUnit.end = (int)model.getCurrTimeEnd();
                    // type 1 is a subtitle: it carries a rendered image and its text
                    if(model.getModelType() == 1){
                        filterUnit.picUrl = ((SubtitleModel)model).getFilePath();
                        if(isHasSubtitle){
                            subtitleText.append(((SubtitleModel)model).getContent()).append(",");
                        }
                    }
                    units.add(filterUnit);
                }

            }

            // Drops the final separator: contents "Hi" and "Bye" build "Hi,Bye," and end as
            // "Hi,Bye".
            if(isHasSubtitle){
                subtitleText.deleteCharAt(subtitleText.length()-1);
            }

            for (CGEFFmpegNativeLibrary.filterUnit u : units){
                Logger.log("filterUnit == "+u.index+" filterUnit.w "+u.w);
            }
        }catch (Exception e){
            units = null;
        }
        return units;
    }

    /**
     * Ignored when rect is null or the id is unknown; writes the rect's edges into the
     * publish-side model that buildFilterUnits reads.
     */
    public void updateLocation(RectF rect, int id) {
        Model model = getModel(id);
        if (null != rect && null != model) {
            model.getActionModelPublish().setLocationX(rect.left);
            model.getActionModelPublish().setLocationY(rect.top);
            model.getActionModelPublish().setWidth(rect.right);
            model.getActionModelPublish().setHeight(rect.bottom);
        }
    }

    /**
     * Clearing instance makes the next getInstance build a fresh manager; references already held
     * still point at this one. Unlike clearModels, player filters are left alone.
     */
    public void reset(){
        this.models.clear();
        models = new HashMap<>();
        instance = null;
    }

    public boolean hasSubtitleModel(){
        Set<Integer> integers = models.keySet();
        for (Integer integer : integers) {
            Model model = models.get(integer);
            if(null == model){
                continue;
            }
            if(model.getModelType() == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Counts non-null models whose type equals modelType; 0 for an empty map or an unused type.
     */
    public int countModelsOfType(int modelType) {
        int result = 0;
        Set<Integer> keys = models.keySet();
        for (Integer key : keys) {
            Model model = models.get(key);
            if(null != model){
                if(model.getModelType() == modelType){
                    result++;
                }
            }
        }
        return result;
    }
}

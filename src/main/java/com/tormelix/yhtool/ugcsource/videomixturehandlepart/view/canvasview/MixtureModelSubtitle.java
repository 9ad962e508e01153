/*
 * Binds a subtitle overlay view to a SubtitleModel and turns each deselection into a rendered
 * subtitle effect. Deselecting copies the position, size and text into the model and queues a
 * background task. That task saves the view as a PNG and registers it with VideoEffectManager.
 * Selecting removes that effect so the text can be edited again. exportGeneration, guarded by this
 * object's lock, ties each queued export to the selection cycle that started it.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.overlay.PublishManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.util.ImageUtils;
import com.tormelix.yhtool.ugcsource.util.ThreadPools;

import java.io.File;

public class MixtureModelSubtitle extends MixtureViewSubtitleImpl {
    int viewId = -1;
    Model model;
    /**
     * Raised on every selection and compared against the value each queued export captured.
     */
    private int exportGeneration;

    public MixtureModelSubtitle(Context context) {
        super(context);
    }

    public MixtureModelSubtitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureModelSubtitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void set_id(int id) {
        viewId = id;
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public void setModel(Model model) {
        this.model = model;
    }
    @Override
    public View getContentView() {
        return content;
    }

    @Override
    public void setSelectionState(boolean isSelected) {
        Logger.log("setSelectionState == " + isSelected);
        if (!isSelected) {
            if ( content != null) {
                // 保存改变的值
                getModel().setCurrLocationY((int)getY() + iconHalfWidth);
                getModel().setCurrLocationX((int)getX() + iconHalfWidth);
                getModel().setCurrWidth(content.getWidth());
                getModel().setCurrHeight(content.getHeight());
                Logger.log( "subtitleView == " + content.getWidth() + " " + content.getHeight() );

                text = content.getText().toString();

                ((SubtitleModel)model).setContent(text);
                // Geometry and text are written to the model before the export is queued, because
                // the background task reads the model's location, size and times when it runs.
                exportSubtitleImage( content, model );
            }
        } else {
            // Incrementing under the lock makes any export queued before this selection skip
            // registration. For example, deselecting queues generation 0; reselecting raises it to
            // 1 and deletes the effect; the late task then sees 0 != 1 and adds nothing.
            synchronized (this) {
                exportGeneration++;
                VideoEffectManager.getInstance().deleteFilterAt(getModel().getModelId());
            }
        }

        super.setSelectionState(isSelected);
    }

    private void exportSubtitleImage(final View view, final Model model) {
        // Captured on the calling thread when the task is queued; the task compares it with the
        // current value under the lock.
        final int generation = exportGeneration;
        ThreadPools.getCpuPool().execute(new Runnable() {
            @Override
            public void run() {
                // The file path is stored in the model before the snapshot is written, so it is
                // set even when writing fails.
                String pngName = PublishManager.getInstance().saveViewPng(view);
                if (getModel() != null) {
                    ((SubtitleModel)getModel()).setFilePath(pngName);
                }

                boolean isPngSucc = ImageUtils.saveViewSnapshot( new File(pngName), view, model);
                Logger.log( "isPngSucc == " + isPngSucc );
                // The subtitle effect is registered only if the snapshot file was written and the
                // view was not selected again since the task was queued.
                // Otherwise the effect removed on selection stays removed.
                synchronized (MixtureModelSubtitle.this) {
                if (isPngSucc && generation == exportGeneration) {
                    VideoEffectManager.getInstance().addSubtitle(pngName,
                            getModel().getCurrLocationX(),
                            getModel().getCurrLocationY(),
                            getModel().getCurrWidth(),
                            getModel().getCurrHeight(),
                            (int)getModel().getCurrTimeStart(),
                            (int)getModel().getCurrTimeEnd(),
                            getModel().getModelId());
                    Logger.log( "id == " + getModel().getModelId()
                            + " " + getModel().getCurrWidth()
                            + " " + getModel().getCurrHeight() );
                }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // 移动接口
    @Override
    public void move(float dx, float dy  ) {
        super.move(dx, dy  );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When the editable flag from the base subtitle view is set, the next layout clears it and
        // records the view's position, shifted by iconHalfWidth, and the content size in the model
        // once.
        if (editable) {
            editable = false;
            getModel().setCurrLocationY((int) getY() + iconHalfWidth);
            getModel().setCurrLocationX((int) getX() + iconHalfWidth);
            getModel().setCurrWidth(content.getWidth());
            getModel().setCurrHeight(content.getHeight());
        }

        super.onLayout(changed, left, top, right, bottom);
    }

}

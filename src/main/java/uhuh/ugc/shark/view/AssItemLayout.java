package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.pj.R;

import java.io.File;
import java.io.FileOutputStream;

import uhuh.ugc.shark.style.VideoInfo;

/**
 * One subtitle on the video: the stroked text, a delete button at its top-left corner and a
 * resize handle at its bottom-right corner. A tap selects it in the AssLayout that holds it, and
 * the delete button removes it there.
 */
public class AssItemLayout extends RelativeLayout {

    /**
     * Text colour per subtitle style, indexed by type; the outline stays black.
     */
    private static final int[] TEXT_COLORS = {
            Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW,
            0xFFFF5A5F, 0xFF4FC3F7, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF000000
    };

    private StrokeTextView contentTx;
    private ImageView del;
    private ImageView adjust;

    private int type;
    private int status;
    private int immType;
    private String assContent = "描述一下你的视频吧";

    public AssItemLayout(Context context, int type) {
        super(context);
        int iconSize = ViewUtils.dpToPx(context, 24);
        int margin = iconSize / 2;

        contentTx = new StrokeTextView(context);
        contentTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        contentTx.setStrokeOutLineColor(R.color.black);
        contentTx.setText(assContent);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(margin, margin, margin, margin);
        addView(contentTx, textParams);

        del = new ImageView(context);
        del.setImageResource(R.drawable.edit_icon_bubble_delete);
        LayoutParams delParams = new LayoutParams(iconSize, iconSize);
        delParams.addRule(ALIGN_PARENT_LEFT);
        delParams.addRule(ALIGN_PARENT_TOP);
        addView(del, delParams);
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof AssLayout) {
                    ((AssLayout) getParent()).notifyItemRemoved(AssItemLayout.this);
                }
            }
        });

        adjust = new ImageView(context);
        adjust.setImageResource(R.drawable.edit_icon_bubble_zoom);
        LayoutParams adjustParams = new LayoutParams(iconSize, iconSize);
        adjustParams.addRule(ALIGN_PARENT_RIGHT);
        adjustParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(adjust, adjustParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof AssLayout) {
                    ((AssLayout) getParent()).notifyItemSelected(AssItemLayout.this);
                }
            }
        });
        setType(type);
    }

    public void setType(int type) {
        this.type = type;
        contentTx.setTextColor(TEXT_COLORS[type >= 0 && type < TEXT_COLORS.length ? type : 0]);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getImmType() {
        return immType;
    }

    public void setImmType(int immType) {
        this.immType = immType;
    }

    public String getAssContent() {
        return assContent;
    }

    public void setAssContent(String assContent) {
        this.assContent = assContent;
        contentTx.setText(assContent);
    }

    public View getContentTx() {
        return contentTx;
    }

    public View getDel() {
        return del;
    }

    public View getAdjust() {
        return adjust;
    }

    public boolean isDelShowing() {
        return del.getVisibility() == View.VISIBLE;
    }

    public void showControls() {
        del.setVisibility(View.VISIBLE);
        adjust.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        del.setVisibility(View.GONE);
        adjust.setVisibility(View.GONE);
    }

    /**
     * Writes the text as a PNG named after this item's hash into dir, scaled from screen pixels to
     * video pixels the same way as its position (video width over screen width), times the
     * item's own scale.
     */
    public void saveBitmap(File dir, VideoInfo videoInfo) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scale = (float) videoInfo.width / dm.widthPixels * getScaleX();
        int w = Math.max(1, Math.round(contentTx.getWidth() * scale));
        int h = Math.max(1, Math.round(contentTx.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        contentTx.draw(canvas);
        File file = new File(dir, Math.abs(hashCode()) + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        bitmap.recycle();
    }
}

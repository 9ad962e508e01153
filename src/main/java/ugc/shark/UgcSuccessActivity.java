package ugc.shark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.BaseActivity;
import com.lorvidor.elvetor.param.UGCSuccessData;

/**
 * Shown once a user video has been published: its cover and a confirmation. Opened by both
 * editors and the camera screen with the extras cover_path, categoryId and, when the server sent
 * it, ugc_data.
 */
public class UgcSuccessActivity extends BaseActivity {

    private String coverPath;
    private UGCSuccessData ugcData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coverPath = getIntent().getStringExtra("cover_path");
        ugcData = (UGCSuccessData) getIntent().getSerializableExtra("ugc_data");

        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        int padding = (int) (24 * density);
        root.setPadding(padding, padding, padding, padding);

        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(coverPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
            if (bitmap != null) {
                cover.setImageBitmap(bitmap);
            }
        }
        root.addView(cover, new LinearLayout.LayoutParams((int) (180 * density), (int) (240 * density)));

        TextView title = new TextView(this);
        title.setText("发布成功");
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, 0);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        if (ugcData != null) {
            TextView vid = new TextView(this);
            vid.setText("视频ID " + ugcData.getVid());
            vid.setTextColor(Color.LTGRAY);
            vid.setGravity(Gravity.CENTER);
            root.addView(vid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView done = new TextView(this);
        done.setText("完成");
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setPadding(0, padding, 0, padding);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}

/*
 * Button whose background is built in code from custom XML attributes: shape, a solid colour or a
 * gradient, stroke, corner radii, size and text gravity. The constructor reads every attribute
 * into fields, and then init installs the background. That background is either a single drawable
 * or, when the selector flag is set, a state list of three drawables for pressed, disabled and
 * default. createDrawable makes a fresh GradientDrawable in a shared field. The apply helpers and
 * setSelectorColor each configure whatever that field holds, so they only make sense inside
 * createDrawable, in its order.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lorvidor.elvetor.R;

public class MelonButton extends AppCompatButton {
    private Context context;
    /**
     * Replaced on every createDrawable call. The apply helpers configure the current value, so
     * each selector state gets its own instance.
     */
    private GradientDrawable drawable;

    private int gravity;
    private int shape;

    // Gradient
    private int gradientOrientation;
    private int startColor;
    private int centerColor;
    private int endColor;
    private int gradientType;
    private int gradientRadius;
    private float gradientCenterX;
    private float gradientCenterY;
    private boolean useLevel;

    // Size
    private int width;	// Shape must be a rectangle
    private int height; // Shape must be a rectangle

    // Selector
    private boolean useSelector;
    private int solidColor;
    private int pressedColor;
    private int disabledColor;
    private int enabledColor;

    /**
     * Fallback for the solid colour and the stroke colour when those attributes are missing.
     */
    private int defaultColor = 0xffff9f00;
    /**
     * Fallback for the pressed, disabled and enabled colours.
     */
    private int defaultStateColor = 0xffff9f00;
    private int extraPadding;

    // Stroke
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;
    private int strokeColor;

    // Radius
    private float cornerRadius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public MelonButton(Context context) {
        this(context, null);
    }

    public MelonButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelonButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stored before readAttributes, which uses it to obtain the styled attributes.
        this.context = context;
        readAttributes(attrs);
        // init must come after readAttributes, because every drawable is built from the fields
        // read there.
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        // Indices into R.styleable.MelonButton
        TypedArray attr = context.obtainStyledAttributes(attrs,R.styleable.MelonButton);

        // The default of 0 maps to centred text in applyGravity.
        gravity = attr.getInt(15, 0);
        shape = attr.getInt(19, 0);

        solidColor = attr.getColor(22, defaultColor);
        pressedColor = attr.getColor(18, defaultStateColor);
        disabledColor = attr.getColor(16, defaultStateColor);
        enabledColor = attr.getColor(17, defaultStateColor);

        cornerRadius = attr.getDimensionPixelSize(2, 0);
        topLeftRadius = attr.getDimensionPixelSize(3, 0);
        topRightRadius = attr.getDimensionPixelSize(4, 0);
        bottomLeftRadius = attr.getDimensionPixelSize(0, 0);
        bottomRightRadius = attr.getDimensionPixelSize(1, 0);

        strokeWidth = attr.getDimensionPixelSize(26, 0);
        dashWidth = attr.getDimensionPixelSize(25, 0);
        dashGap = attr.getDimensionPixelSize(24, 0);
        strokeColor = attr.getColor(23, defaultColor);

        width = attr.getDimensionPixelSize(21, 0);
        // Height defaults to 48 dp converted to pixels, for example 48 * 3.0 + 0.5 = 144 px at
        // density 3. Width defaults to 0.
        height = attr.getDimensionPixelSize(20, dpToPx(context, 48));

        // A value of -1 means no gradient. applyGradient then uses solidColor, and
        // setSelectorColor may recolour per state.
        gradientOrientation = attr.getInt(11, -1);
        extraPadding = attr.getDimensionPixelSize(5, 0);
        // The centre is a fraction of the button, from 0 to 1.
        gradientCenterX = attr.getFloat(7, 0);
        gradientCenterY = attr.getFloat(8, 0);
        gradientRadius = attr.getDimensionPixelSize(10, 0);

        startColor = attr.getColor(12, -1);
        // -1 marks the centre colour as unset, which makes applyGradient build a two-colour
        // gradient.
        centerColor = attr.getColor(6, -1);
        endColor = attr.getColor(9, -1);

        gradientType = attr.getInt(13, 0);
        useLevel = attr.getBoolean(14, false);
        useSelector = attr.getBoolean(27, false);

        // Returns the array for reuse, so it must come after the last read.
        attr.recycle();
    }

    private void init() {
        setClickable(true);
        // setBackground only exists from API 16. Older devices use setBackgroundDrawable instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(useSelector? getSelector() : createDrawable(0));
        } else {
            setBackground(useSelector? getSelector() : createDrawable(0));
        }
        applyGravity();
    }

    /**
     * States are matched in the order they are added: pressed while enabled, then not enabled,
     * then the empty set that matches anything. The empty entry has to come last, or it would win
     * for every state.
     */
    public StateListDrawable getSelector() {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, createDrawable(android.R.attr.state_pressed));
        sld.addState(new int[] { -android.R.attr.state_enabled }, createDrawable(-android.R.attr.state_enabled));
        // Passing state_enabled makes the catch-all entry use enabledColor.
        sld.addState(new int[] { }, createDrawable(android.R.attr.state_enabled));
        return sld;
    }

    /**
     * The state argument only matters to setSelectorColor. init passes 0, which matches none of
     * its cases, so the colour from applyGradient stays. setSelectorColor runs last so that a
     * state colour overrides solidColor.
     */
    public GradientDrawable createDrawable(int state) {
        drawable = new GradientDrawable();
        applyShape();
        applyGradient();
        applySize();
        applyStroke();
        applyCornerRadius();
        setSelectorColor(state);
        return drawable;
    }

    private void applyGravity() {
        // Any value outside 0 to 4 leaves the gravity the button already has.
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.CENTER);
                break;
            case 1:
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 2:
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case 3:
                this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            case 4:
                this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
        }
    }

    private void setSelectorColor(int state) {
        // With a gradient, no state colour is applied, so all three selector drawables look the
        // same.
        if(gradientOrientation == -1) {
            switch (state) {
                case android.R.attr.state_enabled:
                    drawable.setColor(enabledColor);
                    break;

                // A negated attribute id is the state-list form of "not enabled" and is matched
                // here as a plain int.
                case -android.R.attr.state_enabled:
                    drawable.setColor(disabledColor);
                    break;

                case android.R.attr.state_pressed:
                    drawable.setColor(pressedColor);
                    break;
            }
        }
    }

    private void applyGradient() {
        if (gradientOrientation != -1) {
            // Below API 16 this branch sets nothing, so the drawable gets neither colours nor a
            // gradient.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                drawable.setOrientation(getOrientation(gradientOrientation));

                // Without a centre colour, only start and end are used.
                if (centerColor == -1) {
                    drawable.setColors(new int[]{startColor, endColor});
                } else {
                    drawable.setColors(new int[]{startColor, centerColor, endColor});
                }

                switch (gradientType) {
                    case 0:
                        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        break;
                    case 1:
                        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                        // The radius only takes effect for radial gradients, so it is set only in
                        // this case.
                        drawable.setGradientRadius(gradientRadius);
                        break;
                    case 2:
                        drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                        break;
                }

                drawable.setUseLevel(useLevel);

                // Both coordinates must be non-zero for a custom centre. If either is 0, the
                // drawable's default centre is kept.
                if(gradientCenterX != 0 && gradientCenterY != 0) {
                    drawable.setGradientCenter(gradientCenterX, gradientCenterY);
                }
            }
        } else {
            drawable.setColor(solidColor);
        }
    }

    private GradientDrawable.Orientation getOrientation(int orientation) {
        // Returns null for any value outside 0 to 7.
        GradientDrawable.Orientation result = null;

        switch (orientation) {
            case 0:
                result = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 1:
                result = GradientDrawable.Orientation.TR_BL;
                break;
            case 2:
                result = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 3:
                result = GradientDrawable.Orientation.BR_TL;
                break;
            case 4:
                result = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 5:
                result = GradientDrawable.Orientation.BL_TR;
                break;
            case 6:
                result = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 7:
                result = GradientDrawable.Orientation.TL_BR;
                break;
        }

        return result;
    }

    private void applyShape() {
        switch (shape) {
            case 0:
                drawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case 1:
                drawable.setShape(GradientDrawable.OVAL);
                break;
            case 2:
                drawable.setShape(GradientDrawable.LINE);
                break;
            case 3:
                drawable.setShape(GradientDrawable.RING);
                break;
        }
    }

    private void applySize() {
        // Shape 0 is the rectangle case in applyShape, and only rectangles get an explicit size.
        if(shape == 0) {
            drawable.setSize(width, height);
        }
    }

    private void applyStroke() {
        // A dash width of 0, the default, draws a continuous line rather than dashes.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    private void applyCornerRadius() {
        if(shape == 0) {
            // A non-zero overall radius takes precedence over the four per-corner values.
            if(cornerRadius != 0) {
                drawable.setCornerRadius(cornerRadius);
            } else {
                // The radii array holds an x and y pair per corner, clockwise from top-left, so
                // each value appears twice: top-left, top-right, bottom-right, bottom-left.
                drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
            }
        }
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 1.5 is 7.5 + 0.5 = 8 px, where plain truncation would give 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

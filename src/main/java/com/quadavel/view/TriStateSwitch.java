/*
 * Three-position switch built from a background image and a toggle image inflated into a
 * RelativeLayout. The current State picks the colours of both drawables and the toggle's alignment
 * rule (left, centre or right). Each change cross-fades from the previous drawable to the new one,
 * and a shared LayoutTransition animates the toggle's move. The constructor must inflate the
 * layout before reading attributes, because applying them calls setState, which uses both image
 * views. A click moves to the next state while the switch is enabled, and setState(String) maps
 * API names to states.
 */
package com.quadavel.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavel.utils.Utils;
import com.upc.quadavel.ro.R;

import static com.quadavel.view.TriStateSwitch.State.STATE_LEFT;
import static com.quadavel.view.TriStateSwitch.State.STATE_MIDDLE;
import static com.quadavel.view.TriStateSwitch.State.STATE_RIGHT;

public class TriStateSwitch extends RelativeLayout
        implements Checkable, View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Milliseconds, used both for the layout transition and for the drawable cross-fades.
     */
    private static final int ANIMATION_DURATION = 150;
    /**
     * Default size in dp, converted to pixels in onMeasure when the parent does not fix the size
     * exactly.
     */
    private static final int DEFAULT_WIDTH = 60;
    private static final int DEFAULT_HEIGHT = 30;

    /**
     * Created once and shared by this view and the inner container, so that changing the toggle's
     * rules animates.
     */
    private LayoutTransition mLayoutTransition;
    protected ImageView mImgBkg;
    protected SquareImageView mImgToggle;
    protected static final float ALPHA_ENABLED = 1;
    protected static final float ALPHA_DISABLED = 0.6f;
    private State mCurrentState;
    private int mBkgLeftColor, mBkgMiddleColor, mBkgRightColor;
    private int mToggleLeftColor, mToggleMiddleColor, mToggleRightColor;
    /**
     * Set from the enabled attribute, default true; onClick checks it and setSwitchAlpha dims from
     * it.
     */
    private Boolean mIsEnabled;


    public TriStateSwitch(Context context) {
        this(context, null);
    }

    public TriStateSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriStateSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads through getTypedArrayResource, so a subclass can supply its own styleable array.
        final TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, getTypedArrayResource(), defStyle, 0);

        // Inflation comes first because setupCustomAttributes ends in setState, which needs
        // mImgBkg and mImgToggle.
        setupLayout();

        try {
            setupCustomAttributes(attributes);
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            attributes.recycle();
        }
        // The listener removes itself on the first layout change, so it re-measures only once.
        addOnLayoutChangeListener(this);
        setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag lives in mIsEnabled, which onClick checks; only a real change reruns
        // setupSwitchAppearance, which also updates the alpha.
        if (mIsEnabled != enabled) {
            mIsEnabled = enabled;
            setupSwitchAppearance();
        }
    }

    /**
     * Each colour setter rebuilds both drawables at once; a colour for a state that is not current
     * is stored and shows only when that state is reached.
     */
    public void setSwitchBkgLeftColor(int color) {
        this.mBkgLeftColor = color;
        setupSwitchAppearance();
    }

    public void setSwitchBkgMiddleColor(int color) {
        this.mBkgMiddleColor = color;
        setupSwitchAppearance();
    }

    public void setSwitchBkgRightColor(int color) {
        this.mBkgRightColor = color;
        setupSwitchAppearance();
    }

    public void setSwitchToggleLeftColor(int color) {
        this.mToggleLeftColor = color;
        setupSwitchAppearance();
    }

    public void setSwitchToggleMiddleColor(int color) {
        this.mToggleMiddleColor = color;
        setupSwitchAppearance();
    }

    public void setSwitchToggleRightColor(int color) {
        this.mToggleRightColor = color;
        setupSwitchAppearance();
    }

    protected void setSwitchAlpha() {
        setAlpha(mIsEnabled ? ALPHA_ENABLED : ALPHA_DISABLED);
    }

    public int getSwitchStandardWidth() {
        return (int) Utils.convertDpToPixel(getContext(), DEFAULT_WIDTH);
    }

    public int getSwitchStandardHeight() {
        return (int) Utils.convertDpToPixel(getContext(), DEFAULT_HEIGHT);
    }

    /**
     * Overridable, so a subclass can have the constructor read a different styleable array.
     */
    public int[] getTypedArrayResource() {
        return R.styleable.TriStateSwitch;
    }

    /**
     * Casts rounded_border_bkg to GradientDrawable, so that resource must be a shape drawable; any
     * state other than left or middle takes the right toggle colour.
     */
    public Drawable getSwitchCurrentToggleBkgDrawable() {
        Drawable mToggleBkg = ContextCompat
                .getDrawable(getContext(), R.drawable.rounded_border_bkg);
                ((GradientDrawable) mToggleBkg)
                        .setColor((mCurrentState == STATE_LEFT) ? mToggleLeftColor :
                                ((mCurrentState == STATE_MIDDLE) ? mToggleMiddleColor : mToggleRightColor));
        return mToggleBkg;
    }

    /**
     * Click order is left to right, right to left, and middle to right, so once the switch leaves
     * the middle a click never brings it back. The trailing return is reached only by a state that
     * no case covers.
     */
    private State getNextState() {
        switch (mCurrentState) {
            case STATE_LEFT:
                return STATE_RIGHT;
            case STATE_RIGHT:
                return STATE_LEFT;
            case STATE_MIDDLE:
                return STATE_RIGHT;
        }

        return STATE_MIDDLE;
    }
     /**
      * "Da" selects right, "Nu" selects left, and any other string, "Blank" included, selects
      * middle; a null value throws NullPointerException.
      */
     public void setState(final String value) {
        setState(value.equals(State.STATE_RIGHT.getApiName())? State.STATE_RIGHT : ((value.equals(State.STATE_LEFT.getApiName())? State.STATE_LEFT:State.STATE_MIDDLE)));
    }
    /**
     * Colours are rebuilt first, then the toggle's alignment rule changes and the layout
     * transition animates the move.
     */
    public void setState(final State state) {
        mCurrentState = state;
        setupSwitchAppearance();
        changeToggleGravity();
    }

    public State getState() {
        return mCurrentState;
    }

    /**
     * Same pattern as the toggle drawable, using the background colours.
     */
    public Drawable getSwitchCurrentBkgDrawable() {
        Drawable mBkg = ContextCompat.getDrawable(getContext(), R.drawable.rounded_border_bkg);
        if (mCurrentState == STATE_LEFT) {
            ((GradientDrawable) mBkg).setColor(mBkgLeftColor);
        } else if(mCurrentState == STATE_MIDDLE){
            ((GradientDrawable) mBkg).setColor(mBkgMiddleColor);
        } else {
            ((GradientDrawable) mBkg).setColor(mBkgRightColor);
        }

        return mBkg;
    }

    private void setupLayout() {
        // Clearing children lets this run again without stacking a second inflated layout.
        removeAllViews();

        if (mLayoutTransition == null) {
            mLayoutTransition = new LayoutTransition();
            mLayoutTransition.setDuration(ANIMATION_DURATION);
            // Only above Jelly Bean are CHANGING transitions enabled, with a fast-out-linear-in
            // curve, so on older versions the toggle jumps instead of sliding.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                mLayoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                mLayoutTransition.setInterpolator(LayoutTransition.CHANGING, new FastOutLinearInInterpolator());
            }
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // switch_view must provide the three ids looked up below, and the toggle must be a
        // SquareImageView or the cast fails.
        inflater.inflate(R.layout.switch_view, this, true);

        mImgToggle = (SquareImageView) findViewById(R.id.rm_switch_view_toggle);
        mImgBkg = (ImageView) findViewById(R.id.rm_switch_view_bkg);
        RelativeLayout mContainer = (RelativeLayout) findViewById(R.id.rm_switch_view_container);

        // Setting the transition on both this view and the container animates layout changes in
        // either.
        setLayoutTransition(mLayoutTransition);
        mContainer.setLayoutTransition(mLayoutTransition);
    }

    private void setupCustomAttributes(final TypedArray a) {
        mIsEnabled = a.getBoolean(R.styleable.TriStateSwitch_enabled, true);
        // The state attribute is used as an ordinal: 0 left, 1 middle (the default), 2 right; any
        // other value throws ArrayIndexOutOfBoundsException.
        mCurrentState = State.values()[a.getInt(R.styleable.TriStateSwitch_state, 1)];

        mBkgLeftColor = a.getColor(R.styleable.TriStateSwitch_switchBkgLeftColor, STATE_LEFT.getBkgDefaultColor());
        mBkgMiddleColor = a.getColor(R.styleable.TriStateSwitch_switchBkgMiddleColor, STATE_MIDDLE.getBkgDefaultColor());
        mBkgRightColor = a.getColor(R.styleable.TriStateSwitch_switchBkgRightColor, STATE_RIGHT.getBkgDefaultColor());

        mToggleLeftColor = a.getColor(R.styleable.TriStateSwitch_switchToggleLeftColor, STATE_LEFT.getToggleDefaultColor());
        mToggleMiddleColor = a.getColor(R.styleable.TriStateSwitch_switchToggleMiddleColor, STATE_MIDDLE.getToggleDefaultColor());
        mToggleRightColor = a.getColor(R.styleable.TriStateSwitch_switchToggleRightColor, STATE_RIGHT.getToggleDefaultColor());

        // Applies the state and colours just read; this is the first draw of both images.
        setState(mCurrentState);
    }

    /**
     * Builds both new drawables, then for each image either sets the new one directly when nothing
     * is shown yet, or cross-fades from the current one. If the current drawable is already a
     * TransitionDrawable, its second layer, the colour last shown, becomes the start, so
     * transitions never nest.
     */
    private void setupSwitchAppearance() {

        Drawable mBkg = getSwitchCurrentBkgDrawable();


        Drawable mToggleBkg = getSwitchCurrentToggleBkgDrawable();


        if (mImgBkg.getDrawable() != null) {
            Drawable[] arrayDrawableBkg = {
                    (mImgBkg.getDrawable() instanceof TransitionDrawable) ? ((TransitionDrawable) mImgBkg.getDrawable()).getDrawable(1) : mImgBkg.getDrawable(),
                    mBkg
            };
            TransitionDrawable mTransitionBkg = new TransitionDrawable(arrayDrawableBkg);
            mTransitionBkg.setCrossFadeEnabled(true);
            mImgBkg.setImageDrawable(mTransitionBkg);
            mTransitionBkg.startTransition(ANIMATION_DURATION);
        } else {
            mImgBkg.setImageDrawable(mBkg);
        }


        // The toggle cross-fades only when it already has a background; with none, each new
        // drawable is set as its image, without a fade.
        if (mImgToggle.getBackground() != null) {
            Drawable[] arrayDrawableToggle = {
                    (mImgToggle.getBackground() instanceof TransitionDrawable) ? ((TransitionDrawable) mImgToggle.getBackground()).getDrawable(1) : mImgToggle.getBackground(),
                    mToggleBkg
            };
            TransitionDrawable mTransitionToggle = new TransitionDrawable(arrayDrawableToggle);
            mTransitionToggle.setCrossFadeEnabled(true);
            // Older versions use the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mImgToggle.setBackground(mTransitionToggle);
            } else {
                mImgToggle.setBackgroundDrawable(mTransitionToggle);
            }
            mTransitionToggle.startTransition(ANIMATION_DURATION);
        } else {
            mImgToggle.setImageDrawable(mToggleBkg);
        }
       // Alpha is refreshed on every appearance change, which is how setEnabled applies the
       // dimming.
       setSwitchAlpha();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int defaultWidth = 0;
        int defaultHeight = 0;

        // For a dimension not fixed EXACTLY, the standard size replaces the spec when the mode is
        // UNSPECIFIED or when the AT_MOST limit is larger; a smaller limit keeps the parent's
        // AT_MOST spec. For example, AT_MOST 200 px with a 120 px default becomes EXACTLY 120.
        if (widthMode != MeasureSpec.EXACTLY) {
            defaultWidth = getSwitchStandardWidth();
            if (widthMode == MeasureSpec.UNSPECIFIED
                    || (widthMode == MeasureSpec.AT_MOST
                    && defaultWidth < MeasureSpec.getSize(widthMeasureSpec))) {
                widthMeasureSpec =
                        MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            defaultHeight = getSwitchStandardHeight();
            if (heightMode == MeasureSpec.UNSPECIFIED
                    || (heightMode == MeasureSpec.AT_MOST
                    && defaultHeight < MeasureSpec.getSize(heightMeasureSpec))) {
                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
            }
        }

        // Keep the height no larger than the width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width < height) {
            // The height keeps its own mode and only takes the width's size; for example width 120
            // and height 150 give height 120.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(heightMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (this.mIsEnabled) {
            toggle();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Raw pixel sizes carry no mode bits, so they read as UNSPECIFIED and onMeasure
        // substitutes the standard width and height.
        removeOnLayoutChangeListener(this);
        measure(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Adds the new state's rule, then clears the other two, so exactly one horizontal alignment
     * rule remains; setLayoutParams then triggers the relayout that the transition animates.
     */
    protected void changeToggleGravity(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgToggle.getLayoutParams();
        layoutParams.addRule(getCurrentLayoutRule());
        removePreviousRules(layoutParams);
        mImgToggle.setLayoutParams(layoutParams);
    }

    private int getCurrentLayoutRule(){
        return mCurrentState == STATE_LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : ((mCurrentState == STATE_MIDDLE) ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void removePreviousRules(final RelativeLayout.LayoutParams layoutParams){
        if(mCurrentState == STATE_LEFT){
            removeRules(layoutParams, new int[]{CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT});
        }
        if(mCurrentState == STATE_MIDDLE){
            removeRules(layoutParams, new int[]{ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT});
        }
        if(mCurrentState == STATE_RIGHT){
            removeRules(layoutParams, new int[]{ALIGN_PARENT_LEFT, CENTER_HORIZONTAL});
        }
    }

    protected void removeRules(final RelativeLayout.LayoutParams layoutParams, final int[] rules){
        for (int rule: rules) {
            removeRule(layoutParams, rule);
        }
    }

    @SuppressWarnings("deprecation")
    protected void removeRule(final RelativeLayout.LayoutParams layoutParams, final int rule) {
        // Before removeRule existed, addRule with 0 clears the rule.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(rule);
        }
        else{
            layoutParams.addRule(rule, 0);
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    /**
     * Called by onClick, but as a public Checkable method it also runs while the switch is
     * disabled.
     */
    @Override
    public void toggle() {
        setState(getNextState());
    }

    /**
     * Each state carries the default background and toggle colours used when the matching
     * attribute is absent, and the API name that setState(String) matches. Declaration order
     * matters because the state attribute is read as an ordinal.
     */
    public enum State {
        STATE_LEFT(Color.parseColor("#6A6A6A"), Color.parseColor("#ffffff"), "Nu"),
        STATE_MIDDLE(Color.parseColor("#E60000"), Color.parseColor("#E60000"), "Blank"),
        STATE_RIGHT(Color.parseColor("#61CB47"), Color.parseColor("#ffffff"), "Da");

        int                 bkgDefaultColor,toggleDefaultColor;
        String apiName;

        State(int bkgColor, int toggleColor, String apiName) {
            this.bkgDefaultColor       = bkgColor;
            this.toggleDefaultColor        = toggleColor;
            this.apiName = apiName;
        }

        public int getBkgDefaultColor() {
            return bkgDefaultColor;
        }

        public int getToggleDefaultColor() {
            return toggleDefaultColor;
        }

        public String getApiName() {
            return apiName;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}

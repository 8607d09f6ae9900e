/*
 * Text view that applies one of ten app fonts and can force its text to upper case, both chosen
 * through XML attributes. The constructor reads textStyle, defaulting to BOOK, maps it through
 * TextStyle to a typeface, then reads isUpperCase. It then sets the current text again so the case
 * rule also covers text the superclass set before the flag was known.
 */
package com.quadavel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadavel.services.Fonts;
import com.upc.quadavel.ro.R;

public class QuadaVelTextView extends AppCompatTextView {

    public static String TAG = QuadaVelTextView.class.getSimpleName();
    /**
     * Still false while the superclass constructor runs, so any text set then is stored unchanged
     * until the constructor sets it again.
     */
    private boolean isUpperCase;

    public QuadaVelTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style attribute, so an inflated view
        // starts from the same base style as a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public QuadaVelTextView(Context context) {
        this(context, null);
    }

    public QuadaVelTextView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuadaVelText);
        // An attribute value outside 0 to 9 makes fromId throw IllegalArgumentException during
        // inflation.
        setUpTextStyle(a.getInt(R.styleable.QuadaVelText_textStyle, TextStyle.BOOK.getId()));
        isUpperCase = a.getBoolean(R.styleable.QuadaVelText_isUpperCase, false);
        // Runs the text already present back through setText now that isUpperCase is known;
        // without this, text from XML would keep its original case.
        setText(getText(), null);
        a.recycle();
    }

    public enum TextStyle {
        BOLD(0),
        BOLD_ITALIC(1),
        HEAVY_ITALIC_PS(2),
        HEAVY_PS(3),
        LIGHT(4),
        LIGHT_ITALIC(5),
        REGULAR(6),
        REGULAR_ITALIC(7),
        ULTRA_HEAVY(8),
        BOOK(9);


        TextStyle(int id) {
            this.id = id;
        }

        private int id;

        public int getId() {
            return id;
        }

        /**
         * Linear search over the constants by id; an unknown id, for example 10, throws
         * IllegalArgumentException instead of returning null.
         */
        public static TextStyle fromId(int id) {
            for (TextStyle type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Takes the integer id rather than the enum, so attribute values can be passed straight in;
     * for example 4 resolves to LIGHT and sets Fonts.getVfLightFont().
     */
    public void setUpTextStyle(int type) {
        switch (TextStyle.fromId(type)) {
            case BOLD:
                this.setTypeface(Fonts.getBoldFont());
                break;
            case BOLD_ITALIC:
                this.setTypeface(Fonts.getBoldItalicFont());
                break;
            case HEAVY_ITALIC_PS:
                this.setTypeface(Fonts.getTfHeavyItalicPSFont());
                break;
            case HEAVY_PS:
                this.setTypeface(Fonts.getTfHeavyPsFont());
                break;
            case LIGHT:
                this.setTypeface(Fonts.getVfLightFont());
                break;
            case LIGHT_ITALIC:
                this.setTypeface(Fonts.getTfLightItalicFont());
                break;
            case REGULAR:
                this.setTypeface(Fonts.getVodafoneRegularFont());
                break;
            case REGULAR_ITALIC:
                this.setTypeface(Fonts.getTfRegularItalicFont());
                break;
            case ULTRA_HEAVY:
                this.setTypeface(Fonts.getVfUltraHeavy());
                break;
            case BOOK:
                this.setTypeface(Fonts.getTfBook());
                break;
            default:
                break;
        }
    }

    /**
     * Overrides the two-argument form so text set from code after construction also follows the
     * upper-case flag.
     */
    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        if (isUpperCase) {
            setUpperCaseText(text, type);
        } else {
            super.setText(text, type);
        }
    }

    private void setUpperCaseText(CharSequence text, TextView.BufferType type) {
        // A null text passes through as null; otherwise toString drops any spans before
        // upper-casing with the default locale, so styled text loses its styling.
        super.setText(text != null ? text.toString().toUpperCase() : text, type);
    }
}

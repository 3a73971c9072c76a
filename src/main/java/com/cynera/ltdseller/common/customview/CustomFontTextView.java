/*
 * A TextView that takes its typeface from the font_name styled attribute through FontCache, and
 * that can imitate letter spacing. When spacing is on, setText keeps the caller's text in rawText
 * and shows a copy with a no-break space between characters, each space narrowed by a ScaleXSpan.
 * getText returns rawText, not the displayed copy. onMeasure adds height when the font's
 * recommended spacing is larger than the line height.
 */
package com.cynera.ltdseller.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.util.FontCache;

public class CustomFontTextView extends AppCompatTextView {
    private float letterSpacingExtra;
    private boolean letterSpacingEnabled = false;
    /**
     * This field has no initializer, so a value stored by setText while the superclass constructor
     * runs survives field initialization.
     */
    private CharSequence rawText;

    /**
     * Without attributes no font is looked up, so this constructor keeps the default typeface.
     */
    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs, defStyle);
    }

    private void applyCustomFont(Context context, AttributeSet attrs, int style) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String fontName = array.getString(R.styleable.CustomFontTextView_font_name);

        Typeface typeface = FontCache.getTypeface(fontName, context);
        if (typeface != null) {
            // -1 selects the one-argument setTypeface; any other value is passed through as the
            // style argument.
            if (style == -1) {
                setTypeface(typeface);
            } else {
                setTypeface(typeface, style);
            }
        }
    }

    @Override
    public CharSequence getText() {
        return rawText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a null argument this returns the font's recommended line spacing. For example, if
        // that is 20 px and getLineHeight is 18 px, the measured height grows by 2 px.
        int fontHeight = getPaint().getFontMetricsInt(null);
        int lineHeight = getLineHeight();
        int difference = fontHeight - lineHeight;
        if (difference > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + difference);
        }
    }

    /**
     * After this call spacing stays on, because nothing resets letterSpacingEnabled, and every
     * later setText rebuilds the spaced text.
     */
    public void setLetterSpacingExtra(float letterSpacing) {
        letterSpacingExtra = letterSpacing;
        letterSpacingEnabled = true;
        applyLetterSpacing();
    }

    private void applyLetterSpacing() {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < rawText.length(); i++) {
            builder.append(rawText.charAt(i));
            if(i+1 < rawText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        float newLetterSpacing;
        // -1 is a special value that gives a factor of 0.1. Any other value v gives 1 + v; for
        // example, 2 gives 3.0, so each space is drawn at 0.3 of its width.
        if(letterSpacingExtra == -1.0) {
            newLetterSpacing = 0.1f;
        } else {
            newLetterSpacing = 1.0f + letterSpacingExtra;
        }
        if(builder.toString().length() > 1) {
            for(int i = 1; i < builder.toString().length(); i+=2) {
                finalText.setSpan(new ScaleXSpan(newLetterSpacing / 10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stored before branching, so getText and any later applyLetterSpacing work from the
        // newest text.
        rawText = text;
        if(!letterSpacingEnabled) {
            super.setText(text, type);
        } else {
            applyLetterSpacing();
        }
    }
}

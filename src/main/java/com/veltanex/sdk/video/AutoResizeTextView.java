package com.veltanex.sdk.video;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.TextMetricsCallback;

/**
 * Text view that auto adjusts text size to fit within the view. If the text
 * size equals the minimum text size and still does not fit, append with an
 * ellipsis.
 */
public class AutoResizeTextView extends TextView {

    /**
     * Shared by every instance. Layouts are drawn onto it without a backing bitmap, only so they
     * can be measured.
     */
    private static final Canvas measureCanvas = new Canvas();

    private boolean needsResize = false;
    private float maxTextSize = 0;
    private float minTextSize = 20;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private boolean addEllipsis = true;
    private float defaultTextSize;

    private TextMetricsCallback resizeListener;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultTextSize = getTextSize();
    }

    /**
     * Leaves textPaint at size, so the caller must set the final size afterwards. Returns the
     * total height in px when wrapped at width.
     */
    private int measureHeight(CharSequence text, TextPaint textPaint, int width, float size) {
        textPaint.setTextSize(size);
        StaticLayout layout = new StaticLayout(
                text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        layout.draw(measureCanvas);
        return layout.getHeight();
    }

    /**
     * Resets the text size of the view to its default size.
     */
    public void resetTextSize() {
        // defaultTextSize holds px, as returned by getTextSize, hence the px unit here.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        maxTextSize = defaultTextSize;
    }

    /**
     * Resize contained text to fit within the constraints given.
     * @param maxWidth Maximum width of the text.
     * @param maxHeight Maximum height of the text.
     */
    public void resizeText(final int maxWidth, final int maxHeight) {
        final CharSequence text = getText();
        // Do not resize if the view does not have dimensions or text
        if (text == null || text.length() == 0 || maxHeight <= 0 || maxWidth <= 0 || defaultTextSize == 0) {
            return;
        }

        // Get the text view's paint object
        TextPaint textPaint = getPaint();

        // Store the current text size
        float oldTextSize = textPaint.getTextSize();

        // maxTextSize only caps the starting size; 0 or less means no cap.
        float textSize;
        if (maxTextSize > 0) {
            textSize = Math.min(defaultTextSize, maxTextSize);
        } else {
            textSize = defaultTextSize;
        }

        // Measure the text height at the starting size
        int textHeight = measureHeight(text, textPaint, maxWidth, textSize);

        // Until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        while (textHeight > maxHeight && textSize > minTextSize) {
            // Steps down 2 px, clamped so the last step lands exactly on minTextSize, which the
            // equality check below relies on. With a default of 45 and a min of 20 the sizes are
            // 45, 43, … 21, 20. If the start size is already at or below minTextSize, nothing
            // shrinks and no ellipsis is added.
            textSize = Math.max(textSize - 2, minTextSize);
            textHeight = measureHeight(text, textPaint, maxWidth, textSize);
        }

        // If we had reached our minimum text size and still don't fit, append
        // with ellipsis
        if (addEllipsis && textSize == minTextSize && textHeight > maxHeight) {
            int newEnd;
            // Draw using a static layout
            StaticLayout layout = new StaticLayout(
                    text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
            layout.draw(measureCanvas);
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                // Get how many lines we can draw with our set height
                int lastLine = layout.getLineForVertical(maxHeight) - 1;

                // If atleast one line can be drawn, draw it with ellipsis
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = textPaint.measureText("...");

                    // Trim characters off until we have enough room to draw ellipsis
                    newEnd = end;
                    while (maxWidth < lineWidth + ellipseWidth) {
                        --newEnd;
                        lineWidth = textPaint.measureText(text.subSequence(start, newEnd + 1).toString());
                    }
                    // setText runs onTextChanged, which resets the text size to the default and
                    // sets needsResize. So the fitted size is put on the paint after this point,
                    // and directly, because the setTextSize overrides would overwrite
                    // defaultTextSize.
                    setText(text.subSequence(0, newEnd) + "...");

                // If atleast one line cannot be drawn, just set the view's text as nothing
                } else {
                    setText("");
                }
            }
        }

        // Apply the fitted text size and reapply the line spacing
        textPaint.setTextSize(textSize);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        if (resizeListener != null) {
            resizeListener.applyTextMetrics(this, oldTextSize, textSize);
        }

        // Also clears the flag set by setText above, so the next layout does not resize again.
        needsResize = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // If we are told to resize, do so
        if (changed || needsResize) {
            // Compound padding includes drawables. A 300 px wide view with 10 px on each side
            // leaves 280.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        // Resizing runs before super.onLayout so the fitted size is already in place for this
        // pass.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    /**
     * When the text changes, set the force resize flag to true and reset the text size.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        needsResize = true;
        // New text starts again from the default size, not the size fitted for the previous text.
        resetTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns px whatever unit was passed, matching resetTextSize.
        defaultTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        defaultTextSize = getTextSize();
    }
}

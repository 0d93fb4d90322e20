/*
 * Draws a filled circle with centred text, used as a number badge. onDraw paints the circle and
 * then the text with one shared Paint. drawText resets that Paint first, so the circle's settings
 * do not carry over. XML attributes override the field defaults when present. Every setter except
 * setTextSize asks for a redraw.
 */
package com.zenravik.android.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenravik.android.common.util.Tools;
import com.norvoria.android.R;

/**
 * <p/>
 * 数字圆形view
 */
public class NumberCircleView extends View {

    private int circleBgColor = 0xFFEF0000;
    private String text = "";
    private int textColor = 0xFFFFFFFF;
    private int textSize = Tools.dipToPixel(10);
    private Paint mPaint = null;


    public NumberCircleView(Context context) {
        this(context, null);
    }

    public NumberCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.numberCircleView);
            circleBgColor = a.getColor(R.styleable.numberCircleView_circleBgColor, circleBgColor);
            // getString gives null when the attribute is absent, replacing the "" default.
            // drawText's isEmpty check treats null as no text.
            text = a.getString(R.styleable.numberCircleView_text);
            textColor = a.getColor(R.styleable.numberCircleView_textColor, textColor);
            textSize = a.getDimensionPixelSize(R.styleable.numberCircleView_textSize, textSize);
            a.recycle();
        }
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawText(canvas);
    }

    private void drawCircle(Canvas canvas) {
        mPaint.setColor(circleBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        float maxWidth = getWidth();
        float maxHeight = getHeight();
        float centerX = maxWidth / 2;
        float centerY = maxHeight / 2;
        // The radius is half the smaller side: a 40x30 view draws radius 15 centred at (20, 15).
        float radius = Math.min(maxWidth, maxHeight) / 2;
        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }

    private void drawText(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize);
            mPaint.setStyle(Paint.Style.FILL);

            float maxWidth = getWidth();
            float maxHeight = getHeight();
            Rect rect = new Rect();
            // The bounds height centres the text vertically and measureText centres it
            // horizontally. With a view height of 30 and a bounds height of 10, the baseline is
            // (30 + 10) / 2 = 20.
            mPaint.getTextBounds(text, 0, text.length(), rect);
            float textWidth = mPaint.measureText(text);
            float rectHeight = rect.height();
            canvas.drawText(text, (maxWidth - textWidth) / 2, (maxHeight + rectHeight) / 2, mPaint);
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Numbers above 99 show a three-dot text, so 99 shows "99" but 100 shows dots. Negative
     * numbers are shown as they are.
     */
    public void setNumber(int number) {
        if (number > 99) {
            text = "···";
        } else {
            text = number + "";
        }
        invalidate();
    }

    public void setCircleBgColor(int circleBgColor) {
        this.circleBgColor = circleBgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setBgColorAndTextColor(int circleBgColor, int textColor) {
        this.circleBgColor = circleBgColor;
        this.textColor = textColor;
        invalidate();
    }

    /**
     * No invalidate here, so the new size appears only on the next redraw.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}

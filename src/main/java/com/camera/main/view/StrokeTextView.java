/*
 * Draws outlined text by keeping a second TextView, built from the same attributes and styled as a
 * 1-pixel grey stroke, and painting it beneath this view's own text. onMeasure copies the text
 * across and measures it. onLayout and setLayoutParams pass on the same bounds and params, and
 * onDraw paints the stroke first.
 */
package com.camera.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    private TextView outlineTextView=null;
    public StrokeTextView(Context context) {
        super(context);
        outlineTextView=new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView=new TextView(context,attrs,defStyle);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView=new TextView(context,attrs);
        init();
    }

    public void init(){
        TextPaint textPaint=outlineTextView.getPaint();
        textPaint.setStrokeWidth(1.0f);
        textPaint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(Color.parseColor("#888888"));

        // Gravity is copied once here, so a later setGravity on this view doesn't reach the
        // outline.
        outlineTextView.setGravity(getGravity());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the stroke before super puts the filled text on top of it.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left,top,right,bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text is synced only during measure, and a change posts a redraw so the outline shows the
        // new text.
        if(outlineTextView.getText()==null || !outlineTextView.getText().equals(getText())){
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}

/*
 * A TextView that paints its text with a blue horizontal gradient spanning its measured width.
 * onDraw never calls super.onDraw; it draws the text once at x 0 itself, so padding and gravity do
 * not position it.
 */
package com.ixrovo.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorText extends androidx.appcompat.widget.AppCompatTextView{
    public int measuredWidth = 0;
    public Paint paint;
    public Rect textBounds = new Rect();

    public LinearGradient gradient;

    public ColorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //获得TextView的宽度:
        measuredWidth = this.getMeasuredWidth();
        paint = this.getPaint();
        //获得TextView要显示的文字对应矩形框
        String testString = this.getText().toString();
        paint.getTextBounds(testString, 0, testString.length(), textBounds);
        //创建Shader对象
        gradient = new LinearGradient(0, 0, measuredWidth, 0,
                new int[] { 0xFF508DFF, 0xFF3BB8FE}, null, Shader.TileMode.REPEAT);
        //设置画笔的渲染
        paint.setShader(gradient);
        //正常情况下居中显示，传入的x是左侧位置，y是底部位置
        canvas.drawText(testString, 0, this.getMeasuredHeight() / 2
                + (textBounds.height() / 2) , paint);
    }
}

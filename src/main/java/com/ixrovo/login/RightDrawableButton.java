/*
 * A Button that centres its text and right-hand compound drawable as one group. It adds text
 * width, drawable width and drawable padding, sets the right padding to the space left over, then
 * shifts the canvas by half of it before the normal draw.
 */
package com.ixrovo.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RightDrawableButton extends androidx.appcompat.widget.AppCompatButton{
    public RightDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas){
        if(getCompoundDrawables() != null ){
            // Compound drawables come in left, top, right, bottom order, so index 2 is the right
            // one.
            Drawable drawableRight = getCompoundDrawables()[2];
            if(drawableRight != null) {
                String text = getText().toString();//获取按钮上的文字
                float textWidth = getPaint().measureText(text);//获取按钮上文字的宽度
                int drawablePadding = getCompoundDrawablePadding();//获取按钮上的图标与文字的间距
                int drawableWidth = drawableRight.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;//按钮内容的宽度（包括了文字的宽度，也包括了图标的宽度和文字与图标的间距）
                // Example: width 300, text 100, drawable 24, padding 8 gives a body of 132, right
                // padding 168 and a shift of 84. The left, top and bottom padding are reset to 0.
                setPadding(0,0, (int) (this.getWidth() - bodyWidth),0);
                canvas.translate((this.getWidth()-bodyWidth)/2,0);
            }
        }
        super.onDraw(canvas);
    }

    public RightDrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

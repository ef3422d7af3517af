/*
 * Draws a fixed-size filled circle with a thin black outline as a custom View, whose fill color
 * callers change through changeColor. Each constructor runs init, so both paints exist before
 * onDraw.
 */
package landator.soccer.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleButton extends View{
	 
    private Paint mPaint;
    private Paint strokepaint;
 
    public ColorCircleButton(Context context) {
        super(context);
        init();
    }
 
    public ColorCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
 
    public ColorCircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
 
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(0f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        
        strokepaint = new Paint();
        strokepaint.setColor(Color.LTGRAY);
        strokepaint.setStyle(Paint.Style.STROKE);
        strokepaint.setStrokeWidth(0.3f);
        strokepaint.setAntiAlias(true);
        // setARGB replaces the light gray set above, so the outline is opaque black.
        strokepaint.setARGB(255, 0, 0, 0);
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
    	// Center (18,16) and radius 16 are in raw pixels, unaffected by view size or density, so
    	// the circle spans x 2 to 34 and y 0 to 32.
    	canvas.drawCircle(18, 16, 16, mPaint);
    	canvas.drawCircle(18, 16, 16, strokepaint);

    }
    
    public void changeColor(int color) {
        mPaint.setColor(color);
        // invalidate schedules onDraw so the new fill shows.
        invalidate();
    }
}

package landator.soccer.app.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Team bar: paints the given colours as equal vertical stripes, side by side, across the bounds.
 */
public class ColorBarDrawable extends Drawable
{
	private int[] colors;
	private Paint paint = new Paint();

	public ColorBarDrawable(int[] colors)
	{
		this.colors = colors;
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect b = getBounds();
		for (int i = 0; i < colors.length; i++)
		{
			// stripe i spans [left + i * w / n, left + (i + 1) * w / n)
			paint.setColor(colors[i]);
			canvas.drawRect(b.left + b.width() * i / colors.length, b.top,
					b.left + b.width() * (i + 1) / colors.length, b.bottom, paint);
		}
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.OPAQUE;
	}
}

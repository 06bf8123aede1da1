/*
 * A custom view that draws two lines of text supplied by a Transformation given at construction.
 * The first line is the payment text in black, and the second is the status text in a color chosen
 * from describe_colorstate. Its size is fixed at the display width by 120 pixels, whatever the
 * parent asks for.
 */
package com.fenriro.creditcardmgrappview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class Creditcardmgrappview  extends View{

	/**
	 * The callback the view reads its text and color state from on every draw.
	 */
	public interface Transformation {
		/**
		 * Apply a transformation to the canvas.
		 */
		void transform(Canvas canvas);
		String describe_creditcardstatus();
		String describe_paymoney();
		int describe_colorstate();
	}
	
	private final Transformation transformation;
	public Creditcardmgrappview(Context context, Transformation xform) {
		super(context);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		transformation = xform;
		
		// onMeasure ignores the parent's specs and uses the suggested minimums, so these two
		// values (with any background minimum) set the view's size.
		this.setMinimumWidth(display.getWidth());
		this.setMinimumHeight(120);
		Log.v("debug","width:"+display.getWidth()+"height:"+display.getHeight());
	}
	

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSuggestedMinimumWidth(),getSuggestedMinimumHeight());
    }
    
    /**
     * Draw the new frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	canvas.drawColor(Color.WHITE); 	
    	Paint paint = new Paint(); 
    	paint.setTextSize(16);
    	paint.setColor(Color.BLACK); 
    	// Text baselines are 40 and 70 pixels down and 5 pixels in, so both lines fit in the
    	// 120-pixel minimum height.
    	canvas.drawText(transformation.describe_paymoney(), 5, 40, paint);

    	int color = Color.BLACK;
    	
    	// 0 gives red, 1 yellow, 2 or 3 blue; any other value leaves the status text black.
    	switch(transformation.describe_colorstate()){
    		case 0:
    		color = Color.RED;break;
    		case 1:
    		color = Color.YELLOW;break;
    		case 2:
    		case 3:
    		color = Color.BLUE;break;
    	}
    	paint.setColor(color);
    	canvas.drawText(transformation.describe_creditcardstatus(), 5, 70, paint);
    }
}

/*
 * Extends a GridView that lays out every row at full height, never scrolls on its own, and reports
 * taps on empty space to an optional listener.
 */
package com.daltavia.ui.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}
	
	private OnTouchBlankListener OnTouchBlankListener; 

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写该方法,达到使GridView适应ScrollView的效果
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits. AT_MOST with this huge bound lets the grid take the full height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Consuming every move here means neither the grid nor its children see drags, so the grid
		// does not scroll itself.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public interface OnTouchBlankListener {  
        void onTouchBlank(); 
    } 
	
	   @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        // pointToPosition returns -1 where no item lies under the touch. Only the up event
	        // fires the listener and is consumed, while the down still reaches super.
	        if (OnTouchBlankListener != null && pointToPosition((int) event.getX(), (int) event.getY()) == -1) {
	            if (event.getAction() == MotionEvent.ACTION_UP) {
	            	OnTouchBlankListener.onTouchBlank();
	            	return true;
	            }
	        }
	        return super.onTouchEvent(event);
	    }
	    
	   public void setOnTouchBlankListener(OnTouchBlankListener listener) {  
	        this.OnTouchBlankListener = listener;  
	    }

}

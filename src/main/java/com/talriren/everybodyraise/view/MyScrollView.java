/*
 * ScrollView that logs each touch action, then leaves scrolling to the parent class. It also
 * blocks the automatic scroll that a focused WebView, NoScrollListview or HorizontalListView would
 * trigger.
 */
package com.talriren.everybodyraise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * 不让WebView和内嵌列表获取焦点时自动滚动的scrollview。
 */
public class MyScrollView extends ScrollView {
    public static String TAG = "MyScrollView";

  public MyScrollView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.e("scrollview","touch_action_down");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("scrollview","touch_action_move");
                break;
            case MotionEvent.ACTION_UP:
                Log.e("scrollview","touch_action_up");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e("scrollview","touch_action_cancel");
                break;
        }

        // Logging has no effect on handling; the parent class still decides scrolling and the
        // return value.
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping super stops ScrollView from scrolling to the newly focused child. Subclasses of
        // the three types match too, and focus on any other view scrolls as usual.
        if(focused instanceof WebView || focused instanceof NoScrollListview||focused instanceof HorizontalListView){
        }else{
            super.requestChildFocus(child, focused);
        }
    }
}

/*
 * Declares callbacks for the start and the end of a wheel's scrolling.
 */
package com.app.mingshidao.date.wheelview;

public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}

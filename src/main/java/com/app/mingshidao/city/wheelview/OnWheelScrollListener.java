/*
 * Declares callbacks for the start and the end of a wheel's scrolling.
 */
package com.app.mingshidao.city.wheelview;

public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}

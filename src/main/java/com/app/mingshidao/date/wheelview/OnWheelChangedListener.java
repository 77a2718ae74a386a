/*
 * Declares a callback that receives a wheel with its old and new values.
 */
package com.app.mingshidao.date.wheelview;

public interface OnWheelChangedListener {
    
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Declares a callback that receives a wheel with its old and new values.
 */
package com.app.mingshidao.city.wheelview;

public interface OnWheelChangedListener {
    
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

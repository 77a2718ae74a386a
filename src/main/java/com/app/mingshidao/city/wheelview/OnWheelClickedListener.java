/*
 * Declares a callback that receives a wheel and the index of a clicked item.
 */
package com.app.mingshidao.city.wheelview;

public interface OnWheelClickedListener {
    
    void onItemClicked(WheelView wheel, int itemIndex);
}

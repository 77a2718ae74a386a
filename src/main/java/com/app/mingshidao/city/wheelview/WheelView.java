package com.app.mingshidao.city.wheelview;

/**
 * The wheel type named by this package's listener interfaces; nothing in the app uses this package.
 */
public class WheelView {
}

/*
 * Declares no fields or methods; instances carry no data besides their type.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class WXPayResBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;
}

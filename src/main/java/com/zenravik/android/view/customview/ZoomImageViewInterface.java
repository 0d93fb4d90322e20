/*
 * A callback taking any object and returning a boolean result.
 */
package com.zenravik.android.view.customview;

public interface ZoomImageViewInterface {
    boolean callBack(Object obj);
}

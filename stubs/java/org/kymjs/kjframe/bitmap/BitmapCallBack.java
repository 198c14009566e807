/* Stand-in for KJFrame's BitmapCallBack (org.kymjs.kjframe.bitmap): the app only ever passes null for it. */
package org.kymjs.kjframe.bitmap;

public abstract class BitmapCallBack {
}

// Stand-in for the GDT (Tencent) ad SDK, not the real one.
package com.qq.e.ads.nativ;

/** Ad size in dp; a width or height that is not positive means "fit the parent / content". */
public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

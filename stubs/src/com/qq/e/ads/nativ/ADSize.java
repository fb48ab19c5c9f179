// Stand-in for the Tencent ad SDK's native express ad size (com.qq.e.ads.nativ.ADSize); -1 full width, -2 auto height.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}

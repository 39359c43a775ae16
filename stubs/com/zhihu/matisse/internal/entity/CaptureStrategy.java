// Stand-in for Matisse's CaptureStrategy: capture settings, unused by the platform picker.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}

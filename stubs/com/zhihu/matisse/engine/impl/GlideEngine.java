// Stand-in for Matisse's GlideEngine: the platform picker draws its own thumbnails, so this is a marker only.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}

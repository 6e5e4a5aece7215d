/*
 * Stand-in for Matisse (com.zhihu.matisse), not the library. This picker hands the choice to the
 * system's own picker, which draws its own thumbnails, so nothing is asked of an image engine: the
 * type only carries the app's engine through SelectionCreator.imageEngine.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}

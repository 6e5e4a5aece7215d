package com.cyrabex.hexiaoyu;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to the Matisse picker: the picker in use draws its own thumbnails, so
 * this engine carries no members.
 */
public class GlideImageEngine implements ImageEngine {
}

// Stand-in for the Zhihu Matisse picker library (com.zhihu.matisse), written from this app's callers:
// the Glide thumbnail loader the callers pass; nothing is loaded through it (see ImageEngine).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}

// Stand-in for the Zhihu Matisse picker library (com.zhihu.matisse), written from this app's callers:
// the thumbnail loader a pick is given. The system picker draws its own thumbnails, so it has no
// members.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}

// Stand-in for Matisse 0.5.2 (com.zhihu.matisse.engine.impl.GlideEngine): the engine Matisse's own
// gallery grid loads thumbnails with. The system picker started by this stand-in shows its own
// thumbnails, so the engine is only handed to SelectionCreator.imageEngine and has no members.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}

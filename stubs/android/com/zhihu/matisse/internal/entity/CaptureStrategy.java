// Stand-in for Matisse 0.5.2 (com.zhihu.matisse.internal.entity.CaptureStrategy): where Matisse's
// camera entry would store its photo (public storage or not, and the FileProvider authority).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

// Stand-in for Matisse 0.5.2 (com.zhihu.matisse.filter.Filter): a rule a picked file must pass to be
// part of the selection (see SelectionCreator.addFilter, applied in Matisse.obtainPathResult).
package com.zhihu.matisse.filter;

public abstract class Filter {

    /** True if the picked file at path may be selected. */
    public abstract boolean accept(String path);
}

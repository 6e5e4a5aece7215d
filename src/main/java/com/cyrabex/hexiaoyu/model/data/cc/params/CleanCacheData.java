/*
 * Holds a list of directory strings; getDirs hands back the stored list itself, which is null if
 * never set.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

import java.util.List;

public class CleanCacheData {

    private List<String> dirs;

    public List<String> getDirs() {
        return dirs;
    }

}

/*
 * Declares the cache contract for channel items, which are added as ChannelItem objects, changed
 * through ContentValues and read back as string-keyed maps.
 */
package com.norbelia.zixun.channl.dao;

import android.content.ContentValues;

import com.norbelia.zixun.channl.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
    public boolean addCache(ChannelItem feed);

    public boolean deleteCache(String string, String[] strings);

    public boolean updateCache(ContentValues cv, String string,
                               String[] strings);

    /**
     * Returns one record as a map, where listCache returns several.
     */
    public Map<String, String> viewCache(String str, String[] strings);

    public List<Map<String, String>> listCache(String str, String[] strings);

    public void clearFeedTable();
}

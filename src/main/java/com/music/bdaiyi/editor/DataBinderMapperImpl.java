/*
 * Data binding mapper for a module that declares no bound layouts of its own. Real binders come
 * from the two dependency mappers. Here the tag table is empty, so no layout needs a tag, both
 * getDataBinder overloads return null, and getLayoutId gives 0 for any tag.
 */
package com.music.bdaiyi.editor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray requiredTagIds = new SparseIntArray(0);
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added: the base-adapters one and the one from
        // com.chad.library.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, which maps to "_all".
        return BrIds.brNames.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // requiredTagIds is empty, so get() yields its default 0 and this tag check never runs.
        if(requiredTagIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // Guards view[0] below: a null or empty array returns null instead of throwing.
        if(view == null || view.length == 0) {
            return null;
        }
        if(requiredTagIds.get(layoutId) > 0) {
            Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    private static class BrIds {
        static final SparseArray<String> brNames = new SparseArray<String>(1);
        static {
            brNames.put(0, "_all");
        }
    }

    /**
     * Empty, so every lookup in getLayoutId misses and returns 0.
     */
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

    }
}

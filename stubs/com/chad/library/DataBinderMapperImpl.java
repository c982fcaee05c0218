// Stand-in for BaseRecyclerViewAdapterHelper's data binding mapper (com.chad.library.DataBinderMapperImpl):
// like the data binding library's own, it has no layouts to bind.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}

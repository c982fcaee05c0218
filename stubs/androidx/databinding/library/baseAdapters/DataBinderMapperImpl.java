// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl: the mapper of the data binding
// library's own module, which has no layouts to bind.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

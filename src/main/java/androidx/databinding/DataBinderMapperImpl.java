/*
 * Registers the app's own generated mapper as the only child of this merged mapper, once, at
 * construction.
 */
package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads by this name: it joins the app's own mapper, which in
 * turn brings the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.teldetro.DataBinderMapperImpl());
    }
}

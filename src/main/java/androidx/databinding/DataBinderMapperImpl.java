package androidx.databinding;

/**
 * Normally written by the data binding compiler: DataBindingUtil creates it to find the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.callevel.eduhadoop.DataBinderMapperImpl());
    }
}

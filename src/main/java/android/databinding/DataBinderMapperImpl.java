package android.databinding;

/**
 * The mapper that DataBindingUtil loads: it hands on to the app's generated mapper.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.dorrivik.lekste.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: this app's mapper and, through it, its
 * libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.hh.wifikey.DataBinderMapperImpl());
  }
}

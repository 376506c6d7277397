package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil creates by this name: it starts from
 * com.dorvidor.sinzartv's mapper, which brings in the mappers of the modules it depends on.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorvidor.sinzartv.DataBinderMapperImpl());
  }
}

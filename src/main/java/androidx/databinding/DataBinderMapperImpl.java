/*
 * A merged data binding mapper, seeded with the app module's generated mapper when it is
 * constructed.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new me.daltavia.DataBinderMapperImpl());
  }
}

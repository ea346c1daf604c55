// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, which no registry serves here).
package androidx.databinding;

/**
 * The mapper DataBindingUtil asks: it merges the app's own mapper, jp.zallelix.app.DataBinderMapperImpl,
 * with the mappers that one depends on. The app's mapper is found by name, so this builds while
 * that class is still out of the build (then no layout has a binding).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            // Loaded by reflection; the generated class calls its constructor directly.
            addMapper((DataBinderMapper) Class.forName("jp.zallelix.app.DataBinderMapperImpl").newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's DataBinderMapperImpl is not in the build", e);
        }
    }
}

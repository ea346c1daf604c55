// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, which no registry serves here).
package androidx.databinding;

/**
 * The component that binding adapters would be reached through; this app declares no adapters, so
 * it has no members.
 */
public interface DataBindingComponent {
}

/*
 * An empty data binding component interface that declares no methods.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

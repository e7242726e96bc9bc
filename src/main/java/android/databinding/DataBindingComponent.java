package android.databinding;

/**
 * What a data binding build generates to hand instance binding adapters to the bindings. All of
 * this app's binding adapters are static, so it declares none.
 */
public interface DataBindingComponent {
}

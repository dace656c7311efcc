// Stand-in for the support library's ActionBar: MainActivity only declares a field of this type.
package android.support.v7.app;

/**
 * Has none of the real ActionBar's members; only the type exists.
 */
public abstract class ActionBar {
}

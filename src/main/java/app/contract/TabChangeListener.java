/*
 * Has one abstract method, so a lambda taking the position can implement it.
 */
package app.contract;

public interface TabChangeListener {
    void onTabChange(int position);
}

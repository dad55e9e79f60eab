/*
 * Reports the position of a clicked list item.
 */
package garbedex.smartcareer.interfaces;

public interface RecyclerViewClickListener {
    void itemClicked(int position);
}

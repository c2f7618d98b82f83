package listeners;

/**
 * Receives the position of a tapped list row.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}

package androidx.recyclerview.widget;

/**
 * Stand-in for the app's own fork of AndroidX's ItemTouchHelper (not served by any registry): it
 * hands the whole drag and swipe handling on to ItemTouchHelper.
 */
public class TreeItemTouchHelper extends ItemTouchHelper {
    public TreeItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}

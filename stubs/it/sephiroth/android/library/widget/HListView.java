// Stand-in for the sephiroth HListView library's HListView: a horizontally scrolling list of the
// views of a ListAdapter (all the work is in AdapterView).
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the sephiroth HListView library's AdapterView: a horizontal scroll view whose one
// child is a horizontal row holding a view for every item of the adapter, in order.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final LinearLayout mRow;
    private T mAdapter;
    private OnItemClickListener mOnItemClickListener;

    // Rebuilds the row whenever the adapter reports a change.
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    // Reports a tap on an item view with the position it has in the row now.
    private final View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRow.indexOfChild(v);
            if (position < 0 || mAdapter == null || mOnItemClickListener == null) {
                return;
            }
            mOnItemClickListener.onItemClick(AdapterView.this, v, position, mAdapter.getItemId(position));
        }
    };

    public AdapterView(Context context) {
        this(context, null);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public T getAdapter() {
        return mAdapter;
    }

    public void setAdapter(T adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void rebuild() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Every item view is built here with a null convertView, unlike the library's list,
            // which reuses views scrolled out of sight.
            View item = mAdapter.getView(i, null, mRow);
            item.setOnClickListener(mItemClick);
            mRow.addView(item);
        }
    }
}

// Stand-in for the FlowLayout library's TagAdapter (com.zhy:flowlayout-lib, not served by any
// registry): holds the tag data and makes one view per tag through getView.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private TagFlowLayout attached;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    void attach(TagFlowLayout layout) {
        this.attached = layout;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tag views of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (attached != null) {
            attached.reload();
        }
    }
}

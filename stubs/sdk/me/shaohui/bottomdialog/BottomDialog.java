// Stand-in for BottomDialog (shaohui, not served by any registry): a bottom dialog built by a
// chain; the app's ViewListener binds the inflated layout.
package me.shaohui.bottomdialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class BottomDialog extends BaseBottomDialog {

    /**
     * Unlike the library, these settings are not saved with the instance state, so a dialog
     * re-created by the system has layout 0 and dismisses itself in onCreateView.
     */
    private FragmentManager fragmentManager;
    private int layoutRes;
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;
    private ViewListener viewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dim) {
        this.dimAmount = dim;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancel) {
        this.cancelOutside = cancel;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View v) {
        if (viewListener != null) {
            viewListener.bindView(v);
        }
    }

    @Override
    public FragmentManager getBottomFragmentManager() {
        return fragmentManager;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public boolean getCancelOutside() {
        return cancelOutside;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}

// Stand-in for MagicIndicator's ClipPagerTitleView (not served by any registry): a tab title that
// shows its text in the text colour, and in the clip colour while selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends TextView implements IPagerTitleView {

    private int textColor;
    private int clipColor;
    private boolean selectedTitle;

    public ClipPagerTitleView(Context context) {
        this(context, null);
    }

    public ClipPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        textColor = getCurrentTextColor();
        clipColor = textColor;
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        applyColor();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int color) {
        clipColor = color;
        applyColor();
    }

    private void applyColor() {
        super.setTextColor(selectedTitle ? clipColor : textColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selectedTitle = true;
        applyColor();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selectedTitle = false;
        applyColor();
    }
}

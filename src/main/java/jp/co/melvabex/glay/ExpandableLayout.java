/*
 * A FrameLayout whose visibility follows one flag: VISIBLE when expanded, GONE otherwise, with no
 * animation.
 */
package jp.co.melvabex.glay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A box whose content shows only while it is expanded; it starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * False at creation, matching the GONE set in the constructor.
     */
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Changing visibility directly elsewhere would leave this flag out of step with what is
        // shown.
        setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }
}

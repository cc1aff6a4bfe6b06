// Stand-in for the ExpandableLayout library's ExpandableLayout (net.cachapa.expandablelayout): a FrameLayout that shows (expanded) or hides (collapsed) its content.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Collapsed = {@code GONE}, expanded = {@code VISIBLE}; the change is immediate (no animation).
 * An animated {@link #expand()}/{@link #collapse()} still reports the in-between state to the
 * listener first: {@code (fraction, EXPANDING)} then {@code (1, EXPANDED)}, or
 * {@code (fraction, COLLAPSING)} then {@code (0, COLLAPSED)}. {@code setExpanded(x, false)}
 * reports only the final state. {@link #isExpanded()} is true while expanding or expanded.
 * Starts collapsed; a layout attribute named {@code el_expanded} (any namespace) can start it
 * expanded. Duration and interpolator are kept but, as nothing animates, have no effect.
 */
public class ExpandableLayout extends FrameLayout {

    /** The states reported to {@link OnExpansionUpdateListener}. */
    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    /** Told about every change of the expansion. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private int duration = 300;
    private Interpolator interpolator;
    private float expansion;
    private int state = State.COLLAPSED;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean expanded = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("el_expanded".equals(name)) {
                    expanded = attrs.getAttributeBooleanValue(i, false);
                } else if ("el_duration".equals(name)) {
                    duration = attrs.getAttributeIntValue(i, duration);
                }
            }
        }
        expansion = expanded ? 1f : 0f;
        state = expanded ? State.EXPANDED : State.COLLAPSED;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded() && expansion == (expand ? 1f : 0f)) {
            return;
        }
        if (animate) {
            state = expand ? State.EXPANDING : State.COLLAPSING;
            if (expand) {
                setVisibility(VISIBLE);
            }
            notifyListener();
        }
        expansion = expand ? 1f : 0f;
        state = expand ? State.EXPANDED : State.COLLAPSED;
        setVisibility(expand ? VISIBLE : GONE);
        notifyListener();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }
}

// Replacement for chauthai's ViewBinderHelper: remembers by row id whether a SwipeRevealLayout is
// open, so a recycled layout shows the state of the row it is bound to; with openOnlyOne, opening
// one row closes the others.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.helperListener = new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeRevealLayout view) {
                openIds.remove(id);
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                if (openOnlyOne) {
                    for (String other : new HashSet<>(openIds)) {
                        if (other.equals(id)) continue;
                        SwipeRevealLayout otherLayout = layouts.get(other);
                        if (otherLayout != null) otherLayout.close(true);
                        openIds.remove(other);
                    }
                }
                openIds.add(id);
            }

            @Override
            public void onSlide(SwipeRevealLayout view, float slideOffset) {
            }
        };
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
    }
}

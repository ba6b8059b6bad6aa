/* Stand-in for PatternLocker (not served): hears a pattern being drawn, finished and cleared. */
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}

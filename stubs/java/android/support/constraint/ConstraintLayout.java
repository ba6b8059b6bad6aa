/* Stand-in for the support library's ConstraintLayout (served only outside Maven Central): a container the
 * app finds by id; it stacks its children like a FrameLayout and reads no constraint attributes. */
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

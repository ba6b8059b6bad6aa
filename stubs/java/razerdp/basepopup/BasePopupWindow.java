/* Stand-in for BasePopup (not served for the support library): a full-screen popup window whose view,
 * enter and exit animations and tap-to-dismiss view come from the subclass. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final View popupView;
    private final View animaView;
    private final Animation showAnimation;
    private final Animation exitAnimation;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        showAnimation = initShowAnimation();
        exitAnimation = initExitAnimation();
        popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) dismissView.setOnClickListener(v -> dismiss());
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    public abstract View getClickToDismissView();

    public Context getContext() {
        return context;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showPopupWindow() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        View anchor = ((Activity) c).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (animaView != null && showAnimation != null) animaView.startAnimation(showAnimation);
    }

    /** Plays the exit animation, if any, then closes the window. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) return;
        if (animaView == null || exitAnimation == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animaView.startAnimation(exitAnimation);
    }

    /** Moves by a fraction of its own height. */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    protected Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    /** Fades in, or out when in is false. */
    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
}

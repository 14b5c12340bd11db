// Stand-in for BasePopup 2.x (not served): BasePopupWindow, a content view in a real PopupWindow over the activity.
package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * The view from onCreateContentView() sits, placed by the popup gravity (default centre), on a
 * dimmed full-screen layer shown in a PopupWindow over the activity's decor view. Showing plays the
 * show animation and animator on the content; dismissing plays the dismiss ones and closes when
 * they end. A tap on the dimmed layer dismisses, unless setAllowDismissWhenTouchOutside(false).
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout layer;
    private final View content;
    private final PopupWindow window;
    private boolean outsideTouchDismiss = true;

    public BasePopupWindow(Context context) {
        this.context = context;
        layer = new FrameLayout(context);
        layer.setBackgroundColor(0x80000000);
        layer.setOnClickListener(v -> {
            if (outsideTouchDismiss) {
                dismiss();
            }
        });
        content = onCreateContentView();
        content.setClickable(true);
        layer.addView(content);
        setPopupGravity(Gravity.CENTER);
        window = new PopupWindow(layer, MATCH_PARENT, MATCH_PARENT, true);
    }

    /**
     * Show animation of the content, or null.
     */
    protected abstract Animation onCreateShowAnimation();

    /**
     * Exit animation of the content, or null.
     */
    protected abstract Animation onCreateDismissAnimation();

    /**
     * Creates the content view, usually with createPopupById(layoutId).
     */
    public abstract View onCreateContentView();

    /**
     * Show animator, or null.
     */
    public Animator onCreateShowAnimator() {
        return null;
    }

    /**
     * Exit animator, or null.
     */
    public Animator onCreateDismissAnimator() {
        return null;
    }

    /**
     * Inflates the content layout, keeping its layout size.
     */
    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, layer, false);
    }

    /**
     * Finds a view in the content view.
     */
    protected View findViewById(int id) {
        return content.findViewById(id);
    }

    /**
     * Where the content sits on the screen.
     */
    protected void setPopupGravity(int gravity) {
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
    }

    /**
     * Whether a tap outside the content dismisses the popup.
     */
    protected void setAllowDismissWhenTouchOutside(boolean dismiss) {
        outsideTouchDismiss = dismiss;
    }

    /**
     * The view the animations run on.
     */
    protected View getDisplayAnimateView() {
        return content;
    }

    /**
     * Default show animation: the content grows from its centre in 300 ms.
     */
    protected Animation getDefaultScaleAnimation() {
        Animation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        return scale;
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public void showPopupWindow() {
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            content.startAnimation(animation);
        }
        Animator animator = onCreateShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        if (!window.isShowing()) {
            return;
        }
        long wait = 0;
        Animation animation = onCreateDismissAnimation();
        if (animation != null) {
            content.startAnimation(animation);
            wait = animation.getDuration();
        }
        Animator animator = onCreateDismissAnimator();
        if (animator != null) {
            animator.start();
            wait = Math.max(wait, animator.getTotalDuration());
        }
        content.postDelayed(window::dismiss, wait);
    }
}

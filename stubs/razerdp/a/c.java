// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow, shrunk to razerdp.a.c; not served): content view in a real PopupWindow over the activity.
package razerdp.a;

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
 * The view from c() sits, placed by the popup gravity (default centre), on a dimmed full-screen
 * layer shown in a PopupWindow over the activity's decor view. Showing plays a()/d() on the
 * content; dismissing plays b()/e() and closes when they end. A tap on the dimmed layer
 * dismisses, unless i(false).
 */
public abstract class c {
    private final Context context;
    private final FrameLayout layer;
    private final View content;
    private final PopupWindow window;
    private boolean outsideTouchDismiss = true;

    public c(Context context) {
        this.context = context;
        layer = new FrameLayout(context);
        layer.setBackgroundColor(0x80000000);
        layer.setOnClickListener(v -> {
            if (outsideTouchDismiss) {
                dismiss();
            }
        });
        content = c();
        content.setClickable(true);
        layer.addView(content);
        j(Gravity.CENTER);
        window = new PopupWindow(layer, MATCH_PARENT, MATCH_PARENT, true);
    }

    /**
     * Show animation of the content, or null.
     */
    protected abstract Animation a();

    /**
     * Exit animation of the content, or null.
     */
    protected abstract Animation b();

    /**
     * Creates the content view, usually with d(layoutId).
     */
    public abstract View c();

    /**
     * Show animator, or null.
     */
    public Animator d() {
        return null;
    }

    /**
     * Exit animator, or null.
     */
    public Animator e() {
        return null;
    }

    /**
     * createPopupById: inflates the content layout, keeping its layout size.
     */
    protected View d(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, layer, false);
    }

    /**
     * findViewById in the content view.
     */
    protected View e(int id) {
        return content.findViewById(id);
    }

    /**
     * setPopupGravity: where the content sits on the screen.
     */
    protected void j(int gravity) {
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
    }

    /**
     * Whether a tap outside the content dismisses the popup.
     */
    protected void i(boolean dismiss) {
        outsideTouchDismiss = dismiss;
    }

    /**
     * getDisplayAnimateView: the view the animations run on.
     */
    protected View v() {
        return content;
    }

    /**
     * Default show animation: the content grows from its centre in 300 ms.
     */
    protected Animation J() {
        Animation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        return scale;
    }

    /**
     * setViewClickListener
     */
    protected void a(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * dismiss
     */
    protected void G() {
        dismiss();
    }

    public void showPopupWindow() {
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = a();
        if (animation != null) {
            content.startAnimation(animation);
        }
        Animator animator = d();
        if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        if (!window.isShowing()) {
            return;
        }
        long wait = 0;
        Animation animation = b();
        if (animation != null) {
            content.startAnimation(animation);
            wait = animation.getDuration();
        }
        Animator animator = e();
        if (animator != null) {
            animator.start();
            wait = Math.max(wait, animator.getTotalDuration());
        }
        content.postDelayed(window::dismiss, wait);
    }
}

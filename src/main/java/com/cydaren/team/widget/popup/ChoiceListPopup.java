/*
 * Shows a centred list popup built from a ChoiceListBuilder, which collects plain strings and
 * tagged ClickItemEvent entries in order. build() creates the popup, and its constructor binds
 * that list to the ListView in the inflated layout. A tap is routed to the OnChoiceListener by the
 * tapped entry's type: plain strings report their index, and tagged entries report their tag. The
 * listener is read at tap time, so setListener may be called after build(). Showing and hiding use
 * a combined tilt, slide and fade animator.
 */
package com.cydaren.team.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydaren.team.R;
import com.cydaren.team.model.ClickItemEvent;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ChoiceListPopup extends BasePopupWindow {
    private ListView listView;
    private OnChoiceListener listener;

    private ChoiceListPopup(Context context) {
        super(context);
    }

    private ChoiceListPopup(Context context, ChoiceListBuilder builder) {
        this(context);
        // The ListView must be found before bindList runs, because bindList sets its adapter and
        // click listener.
        listView = (ListView) findViewById(R.id.popup_list);
        bindList(context, builder);
        setPopupGravity(Gravity.CENTER);
        // Tapping outside does not close the popup, and selecting an item does not close it
        // either, so closing is left to dismissPopup().
        setAllowDismissWhenTouchOutside(false);
    }

    private void bindList(Context context, ChoiceListBuilder builder) {
        // With a null or empty list no adapter or click listener is set, so the popup shows an
        // empty list.
        if (builder.getItems() == null || builder.getItems().size() == 0) {
            return;
        }
        final ItemAdapter adapter = new ItemAdapter(context, builder.getItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    // Reads the raw entry through getItems() because the adapter's getItem()
                    // returns only the display text, which would lose the ClickItemEvent and its
                    // tag.
                    Object item = adapter.getItems().get(i);
                    // The index is the position in the mixed list. After
                    // addItem("A").addClickItem(7, "B").addItem("C"), tapping C calls
                    // onItemSelected(2), and tapping B calls onClickItem(7, event).
                    if (item instanceof String) {
                        listener.onItemSelected(i);
                    }
                    if (item instanceof ClickItemEvent) {
                        ClickItemEvent clickItemEvent = (ClickItemEvent) item;
                        listener.onClickItem(clickItemEvent.getClickTag(), clickItemEvent);
                    }
                }
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // No view Animation is supplied here, so the show and dismiss effects are defined only by
        // the Animator overrides below.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    @Override
    public Animator onCreateShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(getDisplayAnimateView(), "rotationX", 90, 0).setDuration(400);
        ObjectAnimator slide = ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", 250, 0).setDuration(400);
        ObjectAnimator fade = ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 0, 1).setDuration(600);
        // The set lasts as long as its longest child. Rotation and slide end at 400 ms, and the
        // fade then runs alone until 600 ms.
        set.playTogether(rotation, slide, fade);
        return set;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Mirrors onCreateShowAnimator(): the same properties and durations, played in reverse.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(getDisplayAnimateView(), "rotationX", 0, 90).setDuration(400);
        ObjectAnimator slide = ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", 0, 250).setDuration(400);
        ObjectAnimator fade = ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 1, 0).setDuration(600);
        set.playTogether(rotation, slide, fade);
        return set;
    }

    @Override
    public View onCreateContentView() {
        // This layout must contain the popup_list ListView that the constructor looks up.
        return createPopupById(R.layout.popup_list_chose_money_type);
    }

    /**
     * Turns the builder's item list, which it holds by reference and does not copy, into rows that
     * each show one text.
     */
    class ItemAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            // Returns the display text, not the stored object. Callers that need the entry itself
            // use getItems().
            return getItemText(position);
        }

        ItemAdapter(Context context, @NonNull List<Object> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return items.size();
        }

        public String getItemText(int position) {
            if (items.get(position) instanceof String) {
                return (String) items.get(position);
            }
            if (items.get(position) instanceof ClickItemEvent) {
                return ((ClickItemEvent) items.get(position)).getItemTx();
            }
            // Entries of any other type show as empty text, although the builder only ever adds
            // String and ClickItemEvent values.
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemViewHolder holder = null;
            // A recycled row keeps its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            if (view == null) {
                holder = new ItemViewHolder();
                // attachToRoot is false because the ListView adds the returned row itself, while
                // passing the parent still lets the row's layout parameters be resolved.
                view = inflater.inflate(R.layout.item_popup_list, viewGroup, false);
                holder.textView = (TextView) view.findViewById(R.id.item_tx);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }
            holder.textView.setText(getItemText(position));
            return view;
        }

        public List<Object> getItems() {
            return items;
        }

        class ItemViewHolder {
            public TextView textView;
        }
    }

    /**
     * Entries keep insertion order, and that order gives both the row order and the index passed
     * to onItemSelected.
     */
    public static class ChoiceListBuilder {
        private Activity activity;

        public ChoiceListBuilder(Activity activity) {
            this.activity = activity;
        }

        private List<Object> items = new ArrayList<>();

        public ChoiceListBuilder addItem(String item) {
            items.add(item);
            return this;
        }

        public ChoiceListBuilder addClickItem(int tag, String item) {
            items.add(new ClickItemEvent(tag, item));
            return this;
        }

        public List<Object> getItems() {
            return items;
        }

        public ChoiceListPopup build() {
            // Each call creates a new popup that shares this builder's item list.
            return new ChoiceListPopup(activity, this);
        }
    }

    /**
     * onItemSelected receives taps on plain strings by list position, and onClickItem receives
     * taps on tagged entries with the tag given to addClickItem.
     */
    public interface OnChoiceListener {
        void onItemSelected(int index);

        void onClickItem(int tag, ClickItemEvent item);
    }

    public OnChoiceListener getListener() {
        return listener;
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void showPopup() { showPopupWindow(); }

    public void dismissPopup() { dismiss(); }
}

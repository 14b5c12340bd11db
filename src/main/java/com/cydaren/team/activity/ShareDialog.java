/*
 * Bottom-anchored share sheet that lists the ShareBean.getDatas() entries as a five-column grid of
 * round icons with names, between a "分享" header label and a "取消" footer label. onCreate sets up a
 * dimmed full-width window, fills ShareAdapter and passes item taps to the listener given at
 * construction. The static show creates and shows it, then marks it non-cancelable, so the back
 * key does nothing. A tap on the footer label, or any touch the dialog itself receives, dismisses
 * it.
 */
package com.cydaren.team.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydaren.team.R;
import com.cydaren.team.model.ShareBean;
import com.cydaren.utils.android.ui.CircleImageView;

import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private RecyclerView shareList;
    /**
     * Kept for inflating views, looking up colours and building the grid layout manager.
     */
    private Context context;
    private View.OnClickListener shareListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and is still passed to setOnItemClickListener.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;


    public ShareDialog(Context context) {
        super(context, R.style.dialogFullscreen);
        this.context = context;
    }

    public ShareDialog(@NonNull Context context, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        super(context, R.style.dialogFullscreen);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_bottom);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assignment keeps only the dim flag; with bottom gravity and full width, the sheet spans
        // the foot of the screen over a half-dimmed background.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shareList = (RecyclerView) this.findViewById(R.id.mRecyclerView);
        GridLayoutManager gm = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        shareList.setLayoutManager(gm);
        ShareAdapter adapter = new ShareAdapter(ShareBean.getDatas());
        shareList.setAdapter(adapter);
        //cancelButtom
        View customView = LayoutInflater.from(context).inflate(R.layout.item_group_footer,null);
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_group_footer,null);
        TextView cancel_text = (TextView) customView.findViewById(R.id.content);
        TextView share_text = (TextView) headerView.findViewById(R.id.content);

        share_text.setText("分享");
        cancel_text.setText("取消");

        cancel_text.setTextColor(ContextCompat.getColor(context, R.color.text_app)); share_text.setTextColor(ContextCompat.getColor(context, R.color.text_app));
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The header and footer sit around the grid rows; only the footer text has a dismiss
        // listener.
        adapter.addHeaderView(headerView);
        adapter.addFooterView(customView);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

        public ShareAdapter(@Nullable List<ShareBean> data) {
            super(R.layout.item_group_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareBean item) {
            convertItem(helper, item);
        }

        /**
         * Each item shows its name, and its image resource id in the circular image view.
         */
        protected void convertItem(BaseViewHolder helper, ShareBean item) {
            helper.setText(R.id.tv_name, item.getName());
            CircleImageView circleImageView = helper.getView(R.id.cvAvatar);
            circleImageView.setImageResource(item.getImage());

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Any touch that reaches the dialog without being consumed by its views closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * setCancelable(false) after show turns off back-key dismissal, while touches and the cancel
     * label still close the dialog; the dialog is returned so the caller can dismiss it after a
     * choice.
     */
    public static ShareDialog show(Activity context, BaseQuickAdapter.OnItemClickListener shareListener) {
        ShareDialog dialog = new ShareDialog(context, shareListener);
        dialog.show();
        dialog.setCancelable(false);
        return dialog;
    }
}

/*
 * Lists contact and group notices, showing a name, a message and, for notices still waiting on an
 * answer, agree and refuse buttons. Pressing a button runs acceptInvite or refuseInvite, which
 * call the Hyphenate EMClient contact or group manager on a background thread, then mark the
 * notice as agreed or refused, store that status through InviteMessageDao and update the buttons
 * on the UI thread. The context must be an Activity, because results are posted with runOnUiThread
 * on it. Answered rows keep a disabled button, which getView uses to decide that such a row is not
 * reused.
 */
package com.cydaren.team.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.cydaren.team.R;
import com.cydaren.team.db.InviteMessageDao;
import com.cydaren.team.domain.ContactNotice;

import java.util.List;

public class InviteMessageAdapter extends ArrayAdapter<ContactNotice> {

    private Context context;
    /**
     * One DAO per adapter, created from the same context and used by both answer methods to
     * persist the new status.
     */
    private InviteMessageDao inviteDao;

    public InviteMessageAdapter(Context context, int resource, List<ContactNotice> objects) {
        super(context, resource, objects);
        this.context = context;
        inviteDao = new InviteMessageDao(context);
    }

    /**
     * Builds or reuses a row, then fills it from the notice at this position in one of three ways:
     * BEAGREED shows a fixed text, the three pending types show the reason or a fallback plus both
     * buttons, and every other type shows a text chosen by the switch below. A null notice leaves
     * the row as it was built or last bound.
     */
    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        InviteViewHolder holder;
        View view;
        // A row whose buttons show the result of an earlier accept or refuse is not reused: a new
        // row brings back their texts, backgrounds and enabled state for the notice bound now.
        if (convertView == null || !((InviteViewHolder) convertView.getTag()).agreeButton.isEnabled()
                || !((InviteViewHolder) convertView.getTag()).refuseButton.isEnabled()) {
            // A fresh holder and row are made here; the row is tagged so later calls can cast
            // convertView's tag back to InviteViewHolder, which the recycling test above relies
            // on.
            holder = new InviteViewHolder();
            view = View.inflate(context, R.layout.em_row_invite_msg, null);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.messageText = (TextView) view.findViewById(R.id.message);
            holder.agreeButton = (Button) view.findViewById(R.id.agree);
            holder.refuseButton = (Button) view.findViewById(R.id.refuse);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InviteViewHolder) view.getTag();
        }

        final ContactNotice contact = getItem(position);

        if (contact != null) {
            // Both buttons start hidden so a reused row never keeps buttons from a pending notice
            // it showed before; only the pending branch turns them back on.
            holder.agreeButton.setVisibility(View.GONE);
            holder.refuseButton.setVisibility(View.GONE);

            // Reason and sender are the default texts; the branches below may replace the message.
            holder.messageText.setText(contact.getReason());
            holder.nameText.setText(contact.getSender());

            if (contact.getType() == ContactNotice.EventType.BEAGREED) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.refuseButton.setVisibility(View.GONE);
                // An agreed friend request shows a fixed string instead of its reason.
                holder.messageText.setText(context.getResources().getString(R.string.Has_agreed_to_your_friend_request));
            } else if (contact.getType() == ContactNotice.EventType.BEINVITEED || contact.getType() == ContactNotice.EventType.BEAPPLYED
                    || contact.getType() == ContactNotice.EventType.GROUPINVITATION) {
                //new message arrived
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.VISIBLE);
                if (contact.getType() == ContactNotice.EventType.BEINVITEED) {// 用户申请加你为好友
                    //reason为message
                    if (contact.getReason() == null) {
                        // Only a null reason falls back to the default request text here; an empty
                        // reason, unlike in the two group cases, leaves the message blank.
                        holder.messageText.setText(context.getResources().getString(R.string.Request_to_add_you_as_a_friend));
                    }
                } else if (contact.getType() == ContactNotice.EventType.BEAPPLYED) {// 用户申请加入群聊
                    if (TextUtils.isEmpty(contact.getReason())) {
                        // The group name is appended right after the string resource, with no
                        // separator added by the code.
                        holder.messageText
                                .setText(context.getResources().getString(R.string.Apply_to_the_group_of)
                                        + contact.getGroupName());
                    }
                } else if (contact.getType() == ContactNotice.EventType.GROUPINVITATION) {// 群聊

                    if (TextUtils.isEmpty(contact.getReason())) {
                        holder.messageText
                                .setText(context.getResources().getString(R.string.invite_join_group)
                                        + contact.getGroupName());
                    }
                }

                // The holder is copied to a final local so the click listeners can reach this
                // row's buttons; the listeners also capture this notice, so each bind replaces
                // them with ones for the current item.
                final InviteViewHolder h = holder;
                holder.agreeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The buttons passed are the ones of this row at click time; acceptInvite
                        // later disables agree, which stops the row from being reused for another
                        // notice.
                        acceptInvite(h.agreeButton, h.refuseButton, contact);
                    }
                });
                holder.refuseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        refuseInvite(h.agreeButton, h.refuseButton, contact);
                    }
                });

            } else {
                // Types not named in the switch keep the empty string, so their message is blank.
                String str = "";
                // Answered group invitations and the group events that name a target format their
                // text with getExtra, the multi-device contact events format with the sender, and
                // the rest use a plain string resource.
                switch (contact.getType()) {
                    case AGREED:
                        str = context.getResources().getString(R.string.Has_agreed_to);
                        break;
                    case REFUSED:
                        str = context.getResources().getString(R.string.Has_refused_to);
                        break;
                    //accept group invitation
                    case GROUPINVITATION_ACCEPTED:
                        str = String.format(context.getResources().getString(R.string.accept_join_group), contact.getExtra());
                        break;
                    //decline group invitation
                    case GROUPINVITATION_DECLINED:
                        str = String.format(context.getResources().getString(R.string.refuse_join_group), contact.getExtra());
                        break;
                    case MULTI_DEVICE_CONTACT_ADD:
                        // String.format fills the resource's placeholder with the sender; a
                        // resource without a placeholder simply ignores the argument.
                        str = String.format(context.getResources().getString(R.string.multi_device_contact_add), contact.getSender());
                        break;
                    case MULTI_DEVICE_CONTACT_BAN:
                        str = String.format(context.getResources().getString(R.string.multi_device_contact_ban), contact.getSender());
                        break;
                    case MULTI_DEVICE_CONTACT_ALLOW:
                        str = String.format(context.getResources().getString(R.string.multi_device_contact_allow), contact.getSender());
                        break;
                    case MULTI_DEVICE_CONTACT_ACCEPT:
                        str = String.format(context.getResources().getString(R.string.multi_device_contact_accept), contact.getSender());
                        break;
                    case MULTI_DEVICE_CONTACT_DECLINE:
                        str = String.format(context.getResources().getString(R.string.multi_device_contact_decline), contact.getSender());
                        break;
                    case MULTI_DEVICE_GROUP_CREATE:
                        str = context.getResources().getString(R.string.multi_device_group_create);
                        break;
                    case MULTI_DEVICE_GROUP_DESTROY:
                        str = context.getResources().getString(R.string.multi_device_group_destroy);
                        break;
                    case MULTI_DEVICE_GROUP_JOIN:
                        str = context.getResources().getString(R.string.multi_device_group_join);
                        break;
                    case MULTI_DEVICE_GROUP_LEAVE:
                        str = context.getResources().getString(R.string.multi_device_group_leave);
                        break;
                    case MULTI_DEVICE_GROUP_APPLY:
                        str = context.getResources().getString(R.string.multi_device_group_apply);
                        break;
                    case MULTI_DEVICE_GROUP_APPLY_ACCEPT:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_apply_accept), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_APPLY_DECLINE:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_apply_decline), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_INVITE:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_invite), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_INVITE_ACCEPT:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_invite_accept), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_INVITE_DECLINE:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_invite_decline), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_KICK:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_kick), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_BAN:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_ban), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_ALLOW:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_allow), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_BLOCK:
                        str = context.getResources().getString(R.string.multi_device_group_block);
                        break;
                    case MULTI_DEVICE_GROUP_UNBLOCK:
                        str = context.getResources().getString(R.string.multi_device_group_unblock);
                        break;
                    case MULTI_DEVICE_GROUP_ASSIGN_OWNER:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_assign_owner), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_ADD_ADMIN:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_add_admin), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_REMOVE_ADMIN:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_remove_admin), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_ADD_MUTE:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_add_mute), contact.getExtra());
                        break;
                    case MULTI_DEVICE_GROUP_REMOVE_MUTE:
                        str = String.format(context.getResources().getString(R.string.multi_device_group_remove_mute), contact.getExtra());
                        break;
                }


                // Set once after the switch, so in this branch the reason shown by default is
                // always replaced.
                holder.messageText.setText(str);

            }
        }
        return view;
    }

    /**
     * Holds the row's views as its tag; the enabled state of the two buttons doubles as the marker
     * that the row has been answered.
     */
    private static class InviteViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView messageText;
        Button agreeButton;
        Button refuseButton;
    }

    /**
     * 同意好友请求或者群申请
     */
    private void acceptInvite(final Button agreeButton, final Button refuseButton, final ContactNotice contact) {
        // The dialog cannot be dismissed by touching outside, so it stays until the background
        // work posts its result.
        final ProgressDialog pd = new ProgressDialog(context);
        String progressText = context.getResources().getString(R.string.Are_agree_with);
        // Strings are read on the calling thread before the background thread starts, and captured
        // by the runnables.
        final String doneText = context.getResources().getString(R.string.Has_agreed_to);
        final String failureText = context.getResources().getString(R.string.Agree_with_failure);
        pd.setMessage(progressText);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // The SDK call and the database update run on a new thread, off the UI thread that showed
        // the dialog.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The call depends on the type: a friend invitation is accepted by sender, a
                    // join application by sender and group id, and a group invitation by group id
                    // and the notice's extra value.
                    if (contact.getType() == ContactNotice.EventType.BEINVITEED) {// 邀请加好友
                        EMClient.getInstance().contactManager().acceptInvitation(contact.getSender());
                    } else if (contact.getType() == ContactNotice.EventType.BEAPPLYED) { // 申请加群
                        EMClient.getInstance().groupManager().acceptApplication(contact.getSender(), contact.getGroupId());
                    } else if (contact.getType() == ContactNotice.EventType.GROUPINVITATION) {//邀请加群
                        EMClient.getInstance().groupManager().acceptInvitation(contact.getGroupId(), contact.getExtra());
                    }
                    // Reached only when the SDK call did not throw; the type is changed before its
                    // ordinal is read, so the stored status is that of AGREED.
                    contact.setType(ContactNotice.EventType.AGREED);
                    ContentValues values = new ContentValues();
                    values.put("status", contact.getType().ordinal());
                    // The notice's time is the key handed to the DAO for the update, and the
                    // status is saved as the enum ordinal, so reordering EventType would change
                    // what stored numbers mean.
                    inviteDao.updateMessage(contact.getTime(), values);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // The done text replaces the label, the background is cleared and
                            // agree is disabled, which marks the row as answered for getView;
                            // refuse becomes INVISIBLE, keeping its space in the layout.
                            pd.dismiss();
                            agreeButton.setText(doneText);
                            agreeButton.setBackground(null);
                            agreeButton.setEnabled(false);
                            refuseButton.setVisibility(View.INVISIBLE);
                        }
                    });

                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // If the SDK call throws, the notice keeps its type and nothing is
                            // stored, so the buttons stay active for another try.
                            pd.dismiss();

                            // The exception message is appended straight after the failure text; a
                            // null message is printed as "null" by string concatenation.
                            Toast.makeText(context, failureText + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 拒绝好友请求或者群申请
     */
    private void refuseInvite(final Button agreeButton, final Button refuseButton, final ContactNotice contact) {
        // Mirrors acceptInvite with refusal texts, decline calls and the REFUSED status; the
        // differences are noted below.
        final ProgressDialog pd = new ProgressDialog(context);
        String progressText = context.getResources().getString(R.string.Are_refuse_with);
        final String doneText = context.getResources().getString(R.string.Has_refused_to);
        final String failureText = context.getResources().getString(R.string.Refuse_with_failure);
        pd.setMessage(progressText);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    if (contact.getType() == ContactNotice.EventType.BEINVITEED) {// 邀请加好友
                        EMClient.getInstance().contactManager().declineInvitation(contact.getSender());
                    } else if (contact.getType() == ContactNotice.EventType.BEAPPLYED) { // 申请加群
                        // Both group declines pass "" as their last argument, while the friend
                        // decline takes only the sender.
                        EMClient.getInstance().groupManager().declineApplication(contact.getSender(), contact.getGroupId(), "");
                    } else if (contact.getType() == ContactNotice.EventType.GROUPINVITATION) {
                        EMClient.getInstance().groupManager().declineInvitation(contact.getGroupId(), contact.getExtra(), "");
                    }
                    // As in acceptInvite, the type changes only after the SDK call returns, and
                    // before its ordinal is stored.
                    contact.setType(ContactNotice.EventType.REFUSED);

                    ContentValues values = new ContentValues();
                    values.put("status", contact.getType().ordinal());
                    inviteDao.updateMessage(contact.getTime(), values);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // Here refuse gets the done text and is disabled while agree becomes
                            // INVISIBLE, the reverse of acceptInvite; either disabled button makes
                            // getView build a new row.
                            refuseButton.setText(doneText);
                            refuseButton.setBackground(null);
                            refuseButton.setEnabled(false);
                            agreeButton.setVisibility(View.INVISIBLE);
                        }
                    });

                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // Failures are shown with a short toast here, against a long one in
                            // acceptInvite.
                            Toast.makeText(context, failureText + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

}

package com.cydaren.team.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.cydaren.hyphenate.easeui.ui.BaseConversationFragment;
import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.hyphenate.easeui.widget.chatrow.ChatRowProvider;
import com.cydaren.team.domain.RobotUser;
import com.cydaren.team.utils.AppHelper;

import java.util.Map;

/**
 * chat fragment, BaseConversationFragment subclass
 */
public class ChatFragment2 extends BaseConversationFragment implements BaseConversationFragment.ChatFragmentHelper {

    /**
     * if it is chatBot
     */
    private boolean isRobotChat;

    private static final int REQUEST_CODE_PICK_IMAGE = 12;

    private static final int ITEM_PICK_IMAGE = 12;

    private static final int EXTEND_MENU_ITEM_11 = 11;

    private static final int EXTEND_MENU_ITEM_14 = 14;

    private static final int EXTEND_MENU_ITEM_13 = 13;

    private static final int EXTEND_MENU_ITEM_16 = 16;

    private static final int EXTEND_MENU_ITEM_17 = 17;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initChat() {
        setChatFragmentHelper(this);
        if (chatType == 1) { // single chat
            Map<String, RobotUser> robotMap = AppHelper.getInstance().getRobotMap();
            if (robotMap != null && robotMap.containsKey(toChatUsername)) {
                isRobotChat = true;
            }
        }
        super.initChat();
    }

    @Override
    public void setMessageAttributes(EMMessage message) {
        if (isRobotChat) {
            message.setAttribute("em_robot_message", isRobotChat);
        }
        message.setAttribute("nick", SpUtils.getInstance().getString("user_nickname"));
        message.setAttribute("avatar", SpUtils.getInstance().getString("user_img"));
        message.setAttribute("hxID", SpUtils.getInstance().getString("ease_account"));
        message.setAttribute("customerId", SpUtils.getInstance().getString("user_id"));
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case ITEM_PICK_IMAGE:
                selectImage();
                break;
        }
        return true;
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {

        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public ChatRowProvider getCustomChatRowProvider() {
        return null;
    }



    /**
     * select image
     */
    protected void selectImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

}

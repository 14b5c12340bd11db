package com.cydaren.team;

/**
 * Push permission names.
 */
public final class PushPermissions {
    /**
     * Contains permission name constants.
     */
    public static final class PermissionNames {
        /**
         * Each name is prefixed with APPLICATION_ID, for example
         * com.cydaren.team.permission.MIPUSH_RECEIVE, so all three follow the package id.
         */
        public static final String MIPUSH_RECEIVE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
        public static final String PROCESS_PUSH_MSG_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.PROCESS_PUSH_MSG";
    }
}

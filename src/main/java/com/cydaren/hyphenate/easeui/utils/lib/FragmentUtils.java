/*
 * Static helpers that each open one FragmentTransaction on the given manager and commit it at
 * once. add stacks a fragment in a container, load replaces the container's contents, and show
 * switches the visible fragment among those sharing a container id. None of them adds to the back
 * stack.
 */
package com.cydaren.hyphenate.easeui.utils.lib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 在容器中放置 Fragment
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * 把 fragment 加入容器（与已有的叠放）
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * 用 fragment 替换容器中原有的内容
     */
    public static void loadFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * 显示 fragment（未加入时先加入），隐藏同一容器中的其他 fragment
     */
    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            // getId() of an added fragment is its container id, so only siblings in the same
            // container are hidden, and the target is skipped so its own show is not undone.
            if (f != fragment && f.getId() == containerId) {
                transaction.hide(f);
            }
        }
        // Adding an already-added fragment throws, so it is added only on its first show, and
        // later calls just hide and show.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        }
        transaction.show(fragment).commit();
    }
}

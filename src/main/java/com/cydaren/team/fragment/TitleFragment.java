/*
 * Builds its arguments by calling the parent's factory and copying that fragment's Bundle, so both
 * classes read the same keys.
 */
package com.cydaren.team.fragment;

/**
 * 创建活动第一步的标题编辑页，内容与 CreateActivitiesTitleFragment 相同：传入已有标题时预先填好。
 */
public class TitleFragment extends CreateActivitiesTitleFragment {

    public static TitleFragment newInstance(boolean isEdite, String edite) {
        TitleFragment fragment = new TitleFragment();
        fragment.setArguments(CreateActivitiesTitleFragment.newInstance(isEdite, edite).getArguments());
        return fragment;
    }

}

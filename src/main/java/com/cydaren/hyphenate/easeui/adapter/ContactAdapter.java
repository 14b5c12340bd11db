/*
 * Shows contacts as list rows with nickname and avatar, and groups them by initial letter for a
 * side index. setUsers sorts a copy of the given users and swaps them in with a single change
 * notification, and getView fills rows from the sorted items. getSections scans the current items
 * and rebuilds the section list and the first position of each section. getPositionForSection and
 * getSectionForPosition read those lists, so they depend on getSections having run over the
 * current data.
 */
package com.cydaren.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydaren.hyphenate.easeui.domain.EaseUser;
import com.cydaren.team.R;
import com.cydaren.utils.android.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人列表（行布局含 avatar、name）。按首字母分组（A-Z，"#" 在最后），供 EaseSidebar 跳到分组。
 */
public class ContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {

    /**
     * Row layout id, kept so getView inflates the same layout that was passed to the super
     * constructor.
     */
    private final int resource;
    private final List<String> sections = new ArrayList<>();
    /**
     * Index i holds the adapter position of the first user in sections[i]; both lists are rebuilt
     * together in getSections.
     */
    private final List<Integer> sectionPositions = new ArrayList<>();

    public ContactAdapter(Context context, int resource, List<EaseUser> users) {
        super(context, resource, users);
        this.resource = resource;
    }

    public EaseUser getUser(int position) {
        return getItem(position);
    }

    /**
     * 换成这些联系人，按首字母、再按昵称排序
     */
    public void setUsers(Collection<EaseUser> users) {
        List<EaseUser> sorted = new ArrayList<>(users);
        // Different letters sort alphabetically with "#" after all of them, so letters B, #, A
        // sort to A, B, #. Equal letters, "#" included, fall back to String.compareTo on
        // nicknames.
        Collections.sort(sorted, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                String left = lhs.getInitialLetter();
                String right = rhs.getInitialLetter();
                if (left.equals(right)) {
                    return lhs.getNickname().compareTo(rhs.getNickname());
                } else if ("#".equals(left)) {
                    return 1;
                } else if ("#".equals(right)) {
                    return -1;
                }
                return left.compareTo(right);
            }
        });
        // Turned off so clear and addAll don't each notify; the notifyDataSetChanged below sends
        // one notification and, per ArrayAdapter, sets the flag back to true.
        setNotifyOnChange(false);
        clear();
        addAll(sorted);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        EaseUser user = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getNickname());
        ImageLoader2.loadAvatar(getContext(), user.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }

    /**
     * 各分组的首字母，按列表中出现的先后
     */
    @Override
    public Object[] getSections() {
        // The items are sorted, so each letter forms one contiguous run and the first index seen
        // for a letter is where its group starts: letters A, A, B, # give sections [A, B, #] and
        // positions [0, 2, 3].
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            if (!sections.contains(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Looks up the item's letter in the sections last built by getSections.
        return sections.indexOf(getItem(position).getInitialLetter());
    }
}

/*
 * Serves a caller-owned fragment list to a pager, like a plain list adapter. It also tells each
 * fragment its own page index through its arguments.
 */
package app.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PositionFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;


    public PositionFragmentAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any arguments the fragment already had are replaced by a fresh Bundle. For example,
        // position 2 gives getArguments().getInt("position") == 2.
        Fragment fragment = fragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}

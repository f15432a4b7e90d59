/*
 * Shows every card whose isCollect is set, in a vertical list through CardAdapter. The view is
 * built once in onCreateView, and the list is queried again in onResume.
 */
package com.elrinor.cdn.b6g.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinor.cdn.b6g.CardAdapter;
import com.elrinor.cdn.b6g.R;
import com.elrinor.cdn.b6g.bean.CardCategory;

import app.card.core.main.util.RealmManager;
import io.realm.Realm;

/**
 * The collected cards, read again each time the tab is shown.
 */
public class CollectionFragment extends Fragment {

    public RecyclerView rvCard;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        rvCard = view.findViewById(R.id.rvCard);
        rvCard.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Realm categoryRealm = Realm.getInstance(RealmManager.getInstance().getCategoryConfig());
        // A fresh query and a new adapter on each resume pick up cards collected or uncollected on
        // other screens in the meantime.
        rvCard.setAdapter(new CardAdapter(getActivity(), categoryRealm.where(CardCategory.class).equalTo("isCollect", true).findAll()));
    }
}

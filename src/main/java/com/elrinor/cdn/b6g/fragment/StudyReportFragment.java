/*
 * Report tab. Once the view exists, loadData counts groups with studyState 1 and all groups in the
 * card database, plus collected cards in the category database, and writes those figures into
 * format strings. The settings icon opens SettingActivity with pageValue 3, where the word and
 * photo tabs pass 1 and 2.
 */
package com.elrinor.cdn.b6g.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrinor.cdn.b6g.R;
import com.elrinor.cdn.b6g.SettingActivity;
import com.elrinor.cdn.b6g.bean.CardCategory;
import com.elrinor.cdn.b6g.bean.CardDatabase;

import app.card.core.main.util.RealmManager;
import io.realm.Realm;

/**
 * How many groups were studied, of all, and how many cards are collected.
 */
public class StudyReportFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        view.findViewById(R.id.ivSetting).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("pageValue", 3)));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here and not in onCreateView, because loadData reads the views through getView(),
        // which is set only after onCreateView returns.
        loadData();
    }

    public void loadData() {
        View view = getView();
        // When there is no view yet, loadData returns without counting.
        if (view == null) return;
        Realm realm = Realm.getInstance(RealmManager.getInstance().getCardConfig());
        // For example, 4 studied groups out of 20 fill report_study with 4 and 20.
        int studied = realm.where(CardDatabase.class).equalTo("studyState", 1).findAll().size();
        int all = realm.where(CardDatabase.class).findAll().size();
        // Collected cards live in the category database, not the card database queried above.
        int collected = Realm.getInstance(RealmManager.getInstance().getCategoryConfig()).where(CardCategory.class).equalTo("isCollect", true).findAll().size();
        ((TextView) view.findViewById(R.id.tvStudyCount)).setText(getString(R.string.report_study, studied, all));
        ((TextView) view.findViewById(R.id.tvCollectCount)).setText(getString(R.string.report_collect, collected));
    }
}

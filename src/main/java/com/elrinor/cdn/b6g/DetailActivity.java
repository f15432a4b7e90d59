/*
 * Opens one group passed as the Serializable extra cardData and marks its stored copy as studied
 * in the card database. It then lists the group's cards from the category database through
 * CardAdapter.
 */
package com.elrinor.cdn.b6g;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrinor.cdn.b6g.bean.CardCategory;
import com.elrinor.cdn.b6g.bean.CardDatabase;

import app.card.core.main.util.RealmManager;
import io.realm.Realm;

/**
 * The cards of one group ("cardData"); opening it marks the group studied.
 */
public class DetailActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rvCard)
    public RecyclerView rvCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A Serializable extra arrives as a deserialized copy, not as the stored database row.
        CardDatabase group = (CardDatabase) getIntent().getSerializableExtra("cardData");
        tvTitle.setText(group.realmGet$groupTitle());
        Realm realm = Realm.getInstance(RealmManager.getInstance().getCardConfig());
        // Because the extra is a copy, the stored row is looked up again by group title before it
        // is changed.
        CardDatabase stored = realm.where(CardDatabase.class).equalTo("groupTitle", group.realmGet$groupTitle()).findFirst();
        // studyState 1 is the value StudyReportFragment counts as studied.
        realm.executeTransaction(r -> stored.realmSet$studyState(1));
        Realm categoryRealm = Realm.getInstance(RealmManager.getInstance().getCategoryConfig());
        rvCard.setLayoutManager(new LinearLayoutManager(this));
        // A card must match the group on card type, title and English title, so groups that share
        // a title across types stay apart.
        rvCard.setAdapter(new CardAdapter(this, categoryRealm.where(CardCategory.class)
                .equalTo("cardType", group.realmGet$cardType())
                .equalTo("groupTitle", group.realmGet$groupTitle())
                .equalTo("groupTitle_en", group.realmGet$groupTitle_en()).findAll()));
    }

    @OnClick(R.id.ivPageBack)
    public void onBack() {
        finish();
    }
}

/*
 * Tab of card groups of one card type, shown two per row. refreshData reloads the groups of
 * cardType from the card database and redraws the list. It runs when the view is created, on every
 * resume and on BuyProSuccessEvent and ProVipEvent, so the lock icons follow purchases and VIP
 * changes. Each row uses isLocked to decide whether a tap opens MainActivity's recharge dialog or
 * the group's detail. PhotoCardFragment changes only the four configuration fields in its
 * constructor.
 */
package com.elrinor.cdn.b6g.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrinor.cdn.b6g.MainActivity;
import com.elrinor.cdn.b6g.R;
import com.elrinor.cdn.b6g.SettingActivity;
import com.elrinor.cdn.b6g.bean.BuyProSuccessEvent;
import com.elrinor.cdn.b6g.bean.CardDatabase;
import com.elrinor.cdn.b6g.bean.ProVipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.card.core.main.util.RealmManager;
import app.ui.AppUtils;
import io.realm.Realm;

/**
 * The word card groups (card type 1); PhotoCardFragment shows the photo groups the same way.
 */
public class WordCardFragment extends Fragment {

    /**
     * These configuration fields are set in the constructor, before the view is built. cardType
     * filters the query, cardName goes to the recharge dialog, pageValue goes to SettingActivity,
     * and title is a string resource id.
     */
    public int cardType = 1;
    public String cardName = "word";
    public int pageValue = 1;
    public int title = R.string.word_card;
    /**
     * Replaced whole by refreshData; the adapter reads this field on every call instead of keeping
     * its own list.
     */
    public List<CardDatabase> groups = new ArrayList<>();
    public GroupAdapter adapter = new GroupAdapter();

    /**
     * A pro group is locked unless the user is VIP or the group was unlocked today.
     */
    public static boolean isLocked(CardDatabase group) {
        // For example, a pro group (isPro 1) is open to a non-VIP user when tryUseDate equals
        // today, while the same group with yesterday's date or null is locked.
        return group.realmGet$isPro() == 1 && !AppUtils.isVip() && !AppUtils.getCurrentDate().equals(group.realmGet$tryUseDate());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // fragment's whole life, even while it has no view. EventBus needs at least one @Subscribe
        // method here, and the two handlers provide them.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        view.findViewById(R.id.ivSetting).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("pageValue", pageValue)));
        RecyclerView rvCard = view.findViewById(R.id.rvCard);
        rvCard.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvCard.setAdapter(adapter);
        // Fills the list as soon as the view exists; onResume repeats the query.
        refreshData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        Realm realm = Realm.getInstance(RealmManager.getInstance().getCardConfig());
        // groups has to be replaced before the notify call, because getItemCount and binding both
        // read it.
        groups = realm.where(CardDatabase.class).equalTo("cardType", cardType).findAll();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyProSuccessEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProVipEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner, non-static class, so it reads groups, cardName and getActivity() of the enclosing
     * fragment.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
            CardDatabase group = groups.get(position);
            holder.tvGroupTitle.setText(group.realmGet$groupTitle());
            // Glide is bound to the view, so the load stops when the view is detached.
            Glide.with(holder.ivGroup).load(group.realmGet$group_img()).into(holder.ivGroup);
            // Worked out at bind time and captured by the click listener, so a row changes only
            // when refreshData rebinds it, for example after the date changes while the screen
            // stays open.
            boolean locked = isLocked(group);
            holder.ivLock.setVisibility(locked ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // The host activity must be MainActivity; the cast fails for any other host.
                MainActivity activity = (MainActivity) getActivity();
                if (locked) {
                    activity.showRechargeDialog(cardName, group);
                } else {
                    activity.openDetail(group);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public class GroupHolder extends RecyclerView.ViewHolder {
            public ImageView ivGroup;
            public TextView tvGroupTitle;
            public ImageView ivLock;

            public GroupHolder(@NonNull View view) {
                super(view);
                ivGroup = view.findViewById(R.id.ivGroup);
                tvGroupTitle = view.findViewById(R.id.tvGroupTitle);
                ivLock = view.findViewById(R.id.ivLock);
            }
        }
    }
}

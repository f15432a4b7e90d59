/*
 * Binds each card of the given list to a row with its image through Glide, English name, phonetic,
 * Chinese and pinyin. The phonetic follows the voice_english preference that ChooseVoiceActivity
 * writes, read again on every bind. The collect icon flips the card's isCollect inside a
 * transaction on the category database. The share icon opens ShareActivity with the card and its
 * group title.
 */
package com.elrinor.cdn.b6g;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.elrinor.cdn.b6g.bean.CardCategory;

import java.util.List;

import app.card.core.main.util.RealmManager;
import io.realm.Realm;

/**
 * Cards with image, English name, phonetic of the chosen voice, Chinese with pinyin, a collect
 * toggle and a share button.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

    public Activity activity;
    /**
     * Held by reference, not copied, so whoever changes it must notify the adapter.
     */
    public List<CardCategory> cards;

    public CardAdapter(Activity activity, List<CardCategory> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CardCategory card = cards.get(position);
        Glide.with(activity).load(card.realmGet$img()).into(holder.ivCard);
        holder.tvEnglish.setText(card.realmGet$name_en());
        // Only the exact value voice_en picks the American spelling; an unset preference reads as
        // the empty default and, like voice_uk, shows the British one.
        boolean american = SPUtils.getInstance().getString("voice_english", "").equals("voice_en");
        holder.tvPhonetic.setText(american ? card.realmGet$spell_ap() : card.realmGet$spell_ep());
        holder.tvChinese.setText(card.realmGet$name_ch());
        holder.tvPinyin.setText(card.realmGet$spell_ch());
        holder.ivCollect.setSelected(card.realmGet$isCollect());
        holder.ivCollect.setOnClickListener(v -> {
            // Flips the flag inside a write transaction on the category database, so an
            // uncollected card becomes collected and a collected one uncollected.
            Realm.getInstance(RealmManager.getInstance().getCategoryConfig()).executeTransaction(realm -> card.realmSet$isCollect(!card.realmGet$isCollect()));
            // The flag is read back after the transaction, so the icon shows the value now set on
            // the card.
            holder.ivCollect.setSelected(card.realmGet$isCollect());
        });
        // The card travels as a Parcelable extra, so ShareActivity receives a copy rebuilt by
        // CardCategory's CREATOR, not this instance.
        holder.ivShare.setOnClickListener(v -> activity.startActivity(new Intent(activity, ShareActivity.class)
                .putExtra("cardCategory", card).putExtra("cardType", card.realmGet$groupTitle())));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public ImageView ivCard;
        public TextView tvEnglish;
        public TextView tvPhonetic;
        public TextView tvChinese;
        public TextView tvPinyin;
        public ImageView ivCollect;
        public ImageView ivShare;

        public CardHolder(@NonNull View view) {
            super(view);
            ivCard = view.findViewById(R.id.ivCard);
            tvEnglish = view.findViewById(R.id.tvEnglish);
            tvPhonetic = view.findViewById(R.id.tvPhonetic);
            tvChinese = view.findViewById(R.id.tvChinese);
            tvPinyin = view.findViewById(R.id.tvPinyin);
            ivCollect = view.findViewById(R.id.ivCollect);
            ivShare = view.findViewById(R.id.ivShare);
        }
    }
}

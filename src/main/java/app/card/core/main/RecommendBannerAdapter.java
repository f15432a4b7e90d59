/*
 * Feeds a list of cards to a banner library adapter. onCreateHolder inflates one page layout per
 * holder, and onBindView fills that page with the card's English name and loads the card image
 * through Glide, tied to the stored activity. RechargeBannerAdapter reuses it unchanged.
 */
package app.card.core.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrinor.cdn.b6g.R;
import com.elrinor.cdn.b6g.bean.CardCategory;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner of a group's cards: each page shows a card's image and English name.
 */
public class RecommendBannerAdapter extends BannerAdapter<CardCategory, RecommendBannerAdapter.CardHolder> {

    /**
     * Glide requests are bound to this activity's lifecycle, so image loads stop when the activity
     * is destroyed.
     */
    public Activity activity;

    public RecommendBannerAdapter(Activity activity, List<CardCategory> cards) {
        super(cards);
        this.activity = activity;
    }

    @Override
    public CardHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner adds the page itself.
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_card, parent, false));
    }

    @Override
    public void onBindView(CardHolder holder, CardCategory card, int position, int size) {
        holder.tvName.setText(card.realmGet$name_en());
        Glide.with(activity).load(card.realmGet$img()).into(holder.ivCard);
    }

    /**
     * Looks up both views once per page, so binding only has to set content.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public ImageView ivCard;
        public TextView tvName;

        public CardHolder(@NonNull View view) {
            super(view);
            ivCard = view.findViewById(R.id.ivCard);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}

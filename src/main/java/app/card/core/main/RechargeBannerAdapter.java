package app.card.core.main;

import android.app.Activity;

import com.elrinor.cdn.b6g.bean.CardCategory;

import java.util.List;

/**
 * Banner of the cards of the group that the recharge dialog offers.
 */
public class RechargeBannerAdapter extends RecommendBannerAdapter {

    /**
     * Adds nothing to RecommendBannerAdapter, so the recharge banner binds its pages the same way.
     */
    public RechargeBannerAdapter(Activity activity, List<CardCategory> cards) {
        super(activity, cards);
    }
}

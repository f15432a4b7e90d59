package com.elrinor.cdn.b6g.fragment;

import com.elrinor.cdn.b6g.R;

/**
 * The photo card groups (card type 2).
 */
public class PhotoCardFragment extends WordCardFragment {

    /**
     * Set in the constructor so the values are in place before onCreateView and the click handlers
     * read them.
     */
    public PhotoCardFragment() {
        cardType = 2;
        cardName = "photo";
        pageValue = 2;
        title = R.string.photo_card;
    }
}

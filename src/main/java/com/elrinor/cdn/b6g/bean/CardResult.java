package com.elrinor.cdn.b6g.bean;

import java.util.List;

/**
 * One card group of card.json, read with Gson. LiteracyCardType: 1 word, 2 photo.
 */
public class CardResult {
    public String groupTitle;
    public String groupTitle_en;
    public int isPro;
    /**
     * Capitalised as in card.json, because Gson maps fields by their exact names.
     */
    public int LiteracyCardType;
    public int backCardIndex;
    public String group_img;
    public List<CardCategory> items;
}

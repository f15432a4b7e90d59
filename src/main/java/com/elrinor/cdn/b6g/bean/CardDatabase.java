/*
 * Record of one card group in the card database, passed whole between screens as a Serializable
 * extra. isPro and tryUseDate feed WordCardFragment.isLocked, and studyState is set by
 * DetailActivity and counted by StudyReportFragment. cardType is what each card tab filters its
 * groups by.
 */
package com.elrinor.cdn.b6g.bean;

import java.io.Serializable;

/**
 * A card group in the card database. cardType: 1 word, 2 photo; studyState: 1 studied, 2 not yet.
 */
public class CardDatabase implements Serializable {
    /**
     * Only 1 marks a pro group; a group with any other value is never locked.
     */
    public int isPro;
    public int cardType;
    public String childResult;
    public String groupTitle;
    public String groupTitle_en;
    public int backCardIndex;
    public String group_img;
    public int studyState;
    /**
     * Compared as a string with AppUtils.getCurrentDate(), so it opens a pro group only on the day
     * it holds; null never matches.
     */
    public String tryUseDate;
    public long cardUnlockTime;

    public int realmGet$isPro() {
        return isPro;
    }

    public void realmSet$isPro(int isPro) {
        this.isPro = isPro;
    }

    public int realmGet$cardType() {
        return cardType;
    }

    public void realmSet$cardType(int cardType) {
        this.cardType = cardType;
    }

    public void realmSet$childResult(String childResult) {
        this.childResult = childResult;
    }

    public String realmGet$groupTitle() {
        return groupTitle;
    }

    public void realmSet$groupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String realmGet$groupTitle_en() {
        return groupTitle_en;
    }

    public void realmSet$groupTitle_en(String groupTitle_en) {
        this.groupTitle_en = groupTitle_en;
    }

    public void realmSet$backCardIndex(int backCardIndex) {
        this.backCardIndex = backCardIndex;
    }

    public String realmGet$group_img() {
        return group_img;
    }

    public void realmSet$group_img(String group_img) {
        this.group_img = group_img;
    }

    public void realmSet$studyState(int studyState) {
        this.studyState = studyState;
    }

    public String realmGet$tryUseDate() {
        return tryUseDate;
    }

    public void realmSet$tryUseDate(String tryUseDate) {
        this.tryUseDate = tryUseDate;
    }

    public void realmSet$cardUnlockTime(long cardUnlockTime) {
        this.cardUnlockTime = cardUnlockTime;
    }
}

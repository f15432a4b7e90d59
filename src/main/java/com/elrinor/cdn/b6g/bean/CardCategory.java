/*
 * Plain card record that moves between screens as a Parcelable. The Parcel constructor and
 * writeToParcel handle the eleven fields in the same order, and CREATOR rebuilds a card from that
 * stream. The realmGet$ and realmSet$ pairs are plain field accessors, which the adapters use to
 * read and change cards.
 */
package com.elrinor.cdn.b6g.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of a group, in the category database.
 */
public class CardCategory implements Parcelable {
    public int back_color_type;
    public String img;
    public String name_ch;
    public String name_en;
    public String spell_ep;
    public String spell_ap;
    public String spell_ch;
    public boolean isCollect;
    public int cardType;
    public String groupTitle;
    public String groupTitle_en;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public CardCategory() {
    }

    /**
     * Reads must mirror writeToParcel field for field. A Parcel carries no field names, so adding
     * or moving a field on one side only shifts every later value.
     */
    public CardCategory(Parcel in) {
        back_color_type = in.readInt();
        img = in.readString();
        name_ch = in.readString();
        name_en = in.readString();
        spell_ep = in.readString();
        spell_ap = in.readString();
        spell_ch = in.readString();
        // Booleans travel as ints, and only 1 reads back as true.
        isCollect = in.readInt() == 1;
        cardType = in.readInt();
        groupTitle = in.readString();
        groupTitle_en = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(back_color_type);
        dest.writeString(img);
        dest.writeString(name_ch);
        dest.writeString(name_en);
        dest.writeString(spell_ep);
        dest.writeString(spell_ap);
        dest.writeString(spell_ch);
        // true is written as 1 and false as 0, to match the read in the Parcel constructor.
        dest.writeInt(isCollect ? 1 : 0);
        dest.writeInt(cardType);
        dest.writeString(groupTitle);
        dest.writeString(groupTitle_en);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: it rebuilds a card when a Parcelable extra such as the one
     * CardAdapter sends is read, and newArray backs typed arrays.
     */
    public static final Creator<CardCategory> CREATOR = new Creator<CardCategory>() {
        @Override
        public CardCategory createFromParcel(Parcel in) {
            return new CardCategory(in);
        }

        @Override
        public CardCategory[] newArray(int size) {
            return new CardCategory[size];
        }
    };

    public int realmGet$back_color_type() {
        return back_color_type;
    }

    public void realmSet$back_color_type(int back_color_type) {
        this.back_color_type = back_color_type;
    }

    public String realmGet$img() {
        return img;
    }

    public void realmSet$img(String img) {
        this.img = img;
    }

    public String realmGet$name_ch() {
        return name_ch;
    }

    public void realmSet$name_ch(String name_ch) {
        this.name_ch = name_ch;
    }

    public String realmGet$name_en() {
        return name_en;
    }

    public void realmSet$name_en(String name_en) {
        this.name_en = name_en;
    }

    public String realmGet$spell_ep() {
        return spell_ep;
    }

    public void realmSet$spell_ep(String spell_ep) {
        this.spell_ep = spell_ep;
    }

    public String realmGet$spell_ap() {
        return spell_ap;
    }

    public void realmSet$spell_ap(String spell_ap) {
        this.spell_ap = spell_ap;
    }

    public String realmGet$spell_ch() {
        return spell_ch;
    }

    public void realmSet$spell_ch(String spell_ch) {
        this.spell_ch = spell_ch;
    }

    public boolean realmGet$isCollect() {
        return isCollect;
    }

    public void realmSet$isCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void realmSet$cardType(int cardType) {
        this.cardType = cardType;
    }

    public String realmGet$groupTitle() {
        return groupTitle;
    }

    public void realmSet$groupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void realmSet$groupTitle_en(String groupTitle_en) {
        this.groupTitle_en = groupTitle_en;
    }
}

/*
 * Holds a user profile as an id, a name, an avatar string and a list of typed integer items. The
 * set of items, their ranges, steps and units come from ProfileConfigLoader through loadDefault.
 * fromEntity starts from those defaults and fills each item's value from the matching User field,
 * and toEntity walks the list the other way to build a new User. A field only crosses over when
 * the list holds an item of its type. The per-field getters scan the same list.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;

import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.profile.ProfileConfigLoader;

import java.util.LinkedList;

public class UserInfo {

    /**
     * Element names that UserItemType.fromString matches exactly and case-sensitively, so "gender"
     * gives INVALID.
     */
    private static final String XML_TAG_GENDER = "Gender";
    private static final String XML_TAG_HEIGHT = "Height";
    private static final String XML_TAG_WEIGHT = "Weight";
    private static final String XML_TAG_GOAL = "Goal";
    private static final String XML_TAG_MAXHEARTRATE = "MaxHeartrate";

    public enum Gender {

        NONE, FEMALE, MALE;

        /**
         * Maps a stored number back by ordinal: 0 gives NONE and 2 gives MALE. Anything outside
         * 0..2, such as 5 or -1, falls back to FEMALE through the caught index exception, not
         * NONE.
         */
        static public Gender fromInt(int i) {
            Gender gender;
            try {
                gender = Gender.values()[i];
            } catch (ArrayIndexOutOfBoundsException ex) {
                gender = Gender.FEMALE;
            }
            return gender;
        }

        public Integer value() {
            return ordinal();
        }

        /**
         * Returns the ordinal as digits, so MALE prints "2" rather than its name, and any code
         * showing or storing a gender through toString gets the number.
         */
        public String toString() {
            return String.valueOf(ordinal());
        }
    }

    /**
     * One editable profile field: its type, a key, a permitted range with a step interval and
     * unit, and the current value. The setters do no range checking, so a value outside min..max
     * is kept as given.
     */
    public static class UserItem {

        private UserItemType mType;
        private int mKey;
        private int mMinValue;
        private int mMaxValue;
        private int mValue;
        private int mInterval;
        private String mUnit;

        public UserItem() {

        }

        public void setType(UserItemType type) {
            this.mType = type;
        }

        public UserItemType getType() {
            return mType;
        }

        public int getKey() {
            return mKey;
        }

        public void setKey(int key) {
            this.mKey = key;
        }

        public void setMinValue(int min) {
            this.mMinValue = min;
        }

        public int getMinValue() {
            return mMinValue;
        }

        public void setMaxValue(int max) {
            this.mMaxValue = max;
        }

        public int getMaxValue() {
            return mMaxValue;
        }

        public void setValue(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public void setInterval(int interval) {
            this.mInterval = interval;
        }

        public int getInterval() {
            return mInterval;
        }

        public void setUnit(String unit) {
            this.mUnit = unit;
        }

        public String getUnit() {
            return mUnit;
        }

        @Override
        public String toString() {
            return new String("- " + mType + " : " + mValue);
        }
    }

    private Long mId;

    /**
     * Starts empty rather than null, so toEntity sets an empty username unless setName changes it;
     * only a null name is skipped there.
     */
    private String mName = "";

    private String mAvatar;

    /**
     * Replaced wholesale by loadDefault; the getters below still guard against it being null.
     */
    private LinkedList<UserItem> mUserItemList = new LinkedList<>();

    public UserInfo() {

    }

    /**
     * Loads the default list first so that every configured item exists, then overwrites item
     * values from the entity. An entity field with no configured item is dropped, and an item type
     * with no User field keeps its default. It also stores the entity in the static
     * LovewinApplication.user, so calling this changes app-wide state.
     */
    public static UserInfo fromEntity(Context context, User entity) {
        UserInfo userInfo = UserInfo.loadDefault(context);
        LovewinApplication.user = entity;
        userInfo.mId = entity.getId();
        userInfo.mName = entity.getUsername();
        userInfo.mAvatar = entity.getAvatar();
        LinkedList<UserItem> listItem = userInfo.getUserItemList();
        for (int index = 0; index < listItem.size(); index++) {
            UserItem userItem = listItem.get(index);
            if (UserItemType.GENDER == userItem.getType()) {
                userItem.setValue(entity.getGender());
            } else if (UserItemType.HEIGHT == userItem.getType()) {
                userItem.setValue(entity.getHeight());
            } else if (UserItemType.WEIGHT == userItem.getType()) {
                userItem.setValue(entity.getWeight());
            } else if (UserItemType.GOAL == userItem.getType()) {
                userItem.setValue(entity.getGoal());
            } else if (UserItemType.MAXHEARTRATE == userItem.getType()) {
                userItem.setValue(entity.getMaxHeartrate());
            }
        }
        return userInfo;
    }

    /**
     * Builds a fresh User and copies id, name and avatar only when they are non-null. Each item's
     * value goes to the User field of its type, so with two HEIGHT items the later one wins.
     * Fields that have no item keep whatever new User() gives them.
     */
    public static User toEntity(UserInfo userInfo) {
        User entity = new User();
        if (userInfo.getId() != null) {
            entity.setId(userInfo.getId());
        }
        if (userInfo.getName() != null) {
            entity.setUsername(userInfo.getName());
        }
        if (userInfo.getAvatar() != null) {
            entity.setAvatar(userInfo.getAvatar());
        }
        LinkedList<UserItem> listItem = userInfo.getUserItemList();
        for (int index = 0; index < listItem.size(); index++) {
            UserItem userItem = listItem.get(index);
            if (UserItemType.GENDER == userItem.getType()) {
                entity.setGender(userItem.getValue());
            } else if (UserItemType.HEIGHT == userItem.getType()) {
                entity.setHeight(userItem.getValue());
            } else if (UserItemType.WEIGHT == userItem.getType()) {
                entity.setWeight(userItem.getValue());
            } else if (UserItemType.GOAL == userItem.getType()) {
                entity.setGoal(userItem.getValue());
            } else if (UserItemType.MAXHEARTRATE == userItem.getType()) {
                entity.setMaxHeartrate(userItem.getValue());
            }
        }
        return entity;
    }

    /**
     * Takes its list straight from ProfileConfigLoader.load, so the item order and which types
     * exist depend on that configuration.
     */
    public static UserInfo loadDefault(Context context) {
        UserInfo userInfo = new UserInfo();
        userInfo.mUserItemList = ProfileConfigLoader.load(context);
        return userInfo;
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public LinkedList<UserItem> getUserItemList() {
        return mUserItemList;
    }

    /**
     * Returns the value of the first GOAL item, or 0 when the list is null or has none. The
     * height, weight and max heart rate getters below work the same way for their types.
     */
    public int getGoal() {
        int value = 0;
        if (mUserItemList != null) {
            for (int index = 0; index < mUserItemList.size(); index++) {
                UserItem item = mUserItemList.get(index);
                if (UserItemType.GOAL == item.getType()) {
                    value = item.getValue();
                    break;
                }
            }
        }
        return value;
    }

    public int getHeight() {
        int value = 0;
        if (mUserItemList != null) {
            for (int index = 0; index < mUserItemList.size(); index++) {
                UserItem item = mUserItemList.get(index);
                if (UserItemType.HEIGHT == item.getType()) {
                    value = item.getValue();
                    break;
                }
            }
        }
        return value;
    }

    public int getWeight() {
        int value = 0;
        if (mUserItemList != null) {
            for (int index = 0; index < mUserItemList.size(); index++) {
                UserItem item = mUserItemList.get(index);
                if (UserItemType.WEIGHT == item.getType()) {
                    value = item.getValue();
                    break;
                }
            }
        }
        return value;
    }

    public int getMaxHeartrate() {
        int value = 0;
        if (mUserItemList != null) {
            for (int index = 0; index < mUserItemList.size(); index++) {
                UserItem item = mUserItemList.get(index);
                if (UserItemType.MAXHEARTRATE == item.getType()) {
                    value = item.getValue();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * INVALID marks a configuration element name that matched none of the known tags.
     */
    public enum UserItemType {

        GENDER, HEIGHT, WEIGHT, GOAL, MAXHEARTRATE, INVALID;

        /**
         * Calls equals on the argument, so a null name throws NullPointerException.
         */
        public static UserItemType fromString(String name) {
            if (name.equals(XML_TAG_GENDER)) {
                return UserItemType.GENDER;
            } else if (name.equals(XML_TAG_HEIGHT)) {
                return UserItemType.HEIGHT;
            } else if (name.equals(XML_TAG_WEIGHT)) {
                return UserItemType.WEIGHT;
            } else if (name.equals(XML_TAG_GOAL)) {
                return UserItemType.GOAL;
            } else if (name.equals(XML_TAG_MAXHEARTRATE)) {
                return UserItemType.MAXHEARTRATE;
            }
            return UserItemType.INVALID;
        }
    }
}

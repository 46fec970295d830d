/*
 * Describes an ad placement by id plus a pass-through string, filled either directly or through a
 * Builder that edits one CqPos and returns that same instance.
 */
package com.cybeno.sdk.api;

/**
 * Pos在线数据
 */
public class CqPos {
    // String
    public String id; // 广告（源）id
    public String extra; // 自定义透传字段

    /**
     * Both fields start as empty strings rather than null, so a pos built without id() or extra()
     * still carries non-null values unless a setter later stores null.
     */
    public CqPos() {
        id = "";
        extra = "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Every Builder method writes into this one instance, and build() hands it out without
         * copying.
         */
        public final CqPos pos = new CqPos();

        /**
         * 设置 pos id
         */
        public Builder id(String id) {
            setId(pos, id);
            return this;
        }

        /**
         * 自定义透传字段
         */
        public Builder extra(String extra) {
            setExtra(pos, extra);
            return this;
        }

        public CqPos build() {
            return pos;
        }
    }

    //
    // Get & Set
    //
    public static String setId(CqPos pos, String id) {
        pos.id = id;
        return pos.id;
    }

    public String id() {
        return id;
    }

    public static String setExtra(CqPos pos, String extra) {
        pos.extra = extra;
        return pos.extra;
    }

    public String extra() {
        return extra;
    }
}

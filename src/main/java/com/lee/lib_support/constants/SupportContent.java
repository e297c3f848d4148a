/*
 * Builds the fixed list of entries for the support page once, when the class loads. Each entry
 * pairs an action id with the text that is displayed for it.
 */
package com.lee.lib_support.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持页的条目，id 为 SupportFragment 处理的动作
 */
public class SupportContent {

    /**
     * A shared, mutable static list; the adapter shows its entries in this order.
     */
    public static final List<SupportItem> ITEMS = new ArrayList<>();

    static {
        ITEMS.add(new SupportItem("ad", "看广告，赚积分"));
        ITEMS.add(new SupportItem("adjfq", "精品应用推荐"));
        // The listener compares this id with its trailing space.
        ITEMS.add(new SupportItem("attention ", "关注我们的微博"));
    }

    public static class SupportItem {
        public final String id;
        public final String content;

        public SupportItem(String id, String content) {
            this.id = id;
            this.content = content;
        }

        /**
         * Returning the display text lets list widgets that call toString show the label.
         */
        @Override
        public String toString() {
            return content;
        }
    }
}

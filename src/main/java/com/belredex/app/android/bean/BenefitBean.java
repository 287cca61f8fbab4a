/*
 * Two lists, benefits and image items, whose element types are static nested classes, so they can
 * be created without a BenefitBean instance.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class BenefitBean {

    public List<Benefit> benefit;
    public List<ImageItemInfo> imageItemInfo;

    public static class Benefit {
        public String type;
        public String name;
        public String hasNew;
        public String isOpen;

        /**
         * The output leaves out isOpen, so two benefits that differ only in that flag print the
         * same text.
         */
        @Override
        public String toString() {
            return "Benefit{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", hasNew='" + hasNew + '\'' +
                    '}';
        }
    }

    public static class ImageItemInfo {
        public String id;
        public String imageUrl;
        public String type;
        public String link;
        public String sort;

        /**
         * Prints all five image fields in declaration order, each quoted, with null values shown
         * as null.
         */
        @Override
        public String toString() {
            return "ImageItemInfo{" +
                    "id='" + id + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", type='" + type + '\'' +
                    ", link='" + link + '\'' +
                    ", sort='" + sort + '\'' +
                    '}';
        }
    }
}

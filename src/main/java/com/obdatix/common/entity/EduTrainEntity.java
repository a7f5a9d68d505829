/*
 * Serializable payload for a training listing: base info with a video, and lists of courses,
 * welfare items and learning items, plus a lecturer, all as public nested static classes so the
 * whole tree serializes together. The only logic is in `BaseInfo.getUnionTypes`, which builds a
 * display line from the union-type items and caches it.
 */
package com.obdatix.common.entity;

import com.obdatix.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class EduTrainEntity implements Serializable {

    public BaseInfo baseInfo;
    public ArrayList<Course> courseList;
    public Lecturer lecturerInfo;
    public ArrayList<Welfare> welfareList;
    public ArrayList<Learn> learnList;

    public static class UnionTypeItem implements Serializable {
        public String key;
        public String name;

    }

    public static class Learn implements Serializable {
        public String icon;
        public String key;
    }

    public static class Welfare implements Serializable {
        public String content;
        public String icon;
        public String key;
        public String name;
    }

    public static class Course implements Serializable {
        public String content;
        public String icon;
        public String key;
        public String name;
    }

    public static class Lecturer implements Serializable {
        public String content;
        public String icon;
        public String name;
    }

    public static class Video implements Serializable {
        public String cover;
        public String src;
    }

    public static class BaseInfo implements Serializable {
        public String btnText;
        public String discountSalary;
        public String noProtocolBtnText;
        public String headerImage;
        public String salary;
        public String partJobId;
        public String title;
        /**
         * Cache for `getUnionTypes`; once it holds a string, later changes to `unionType` are not
         * reflected.
         */
        public String strUnionType;
        public ArrayList<UnionTypeItem> unionType;
        public Video video;

        /**
         * Builds the prefix "擅长领域：" followed by each item's name and a "、" separator, then drops
         * the trailing "、". Names "A" and "B" give "擅长领域：A、B". The `isNotEmpty` guard ensures at
         * least one separator exists to delete. With no cached text and an empty list, this
         * returns null.
         */
        public String getUnionTypes() {
            if (strUnionType == null && CollectionUtil.isNotEmpty(unionType)) {
                StringBuilder sb = new StringBuilder();
                sb.append("擅长领域：");
                for (UnionTypeItem item : unionType) {
                    // A null `name` is appended as the text "null".
                    sb.append(item.name).append("、");
                }
                sb.deleteCharAt(sb.length() - 1);
                strUnionType = sb.toString();
            }

            return strUnionType;
        }
    }
}

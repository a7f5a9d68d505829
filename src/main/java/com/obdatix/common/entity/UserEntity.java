package com.obdatix.common.entity;

/**
 * The logged-in user's profile as the resume API gives it. sex is "MALE" or "FEMALE" (empty when
 * not set); birthday is "yyyy-MM-dd"; profession is 1 (student), 2 (worker), 5 (free) or 0.
 */
public class UserEntity {

    private long userId;
    private String name;
    private String mobile;
    private String headImg;
    private String sex;
    private String birthday;
    private int profession;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSex() {
        return sex;
    }

    public boolean isMale() {
        return "MALE".equals(sex);
    }

    public boolean isFemale() {
        return "FEMALE".equals(sex);
    }

    public String getBirthday() {
        return birthday;
    }

    public int getProfession() {
        return profession;
    }

    /**
     * A task the "Me" page may offer the user.
     */
    public static class IntTask {
    }
}

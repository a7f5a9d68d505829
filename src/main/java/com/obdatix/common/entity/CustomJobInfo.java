/*
 * Holds three strings, birthday, sex and user, with plain accessors; `isComplete` reports whether
 * all three are filled.
 */
package com.obdatix.common.entity;

import com.obdatix.common.util.StringUtil;

public class CustomJobInfo {

    public String mBirthday;
    public String mSex;
    public String mUser;

    public String getBirthday() {
        return mBirthday;
    }

    public String getSex() {
        return mSex;
    }

    public String getUser() {
        return mUser;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setUser(String user) {
        mUser = user;
    }


    /**
     * True only when `StringUtil.isEmpty` is false for all three fields. For example, birthday and
     * sex set with user empty gives false.
     */
    public boolean isComplete() {
        if (!StringUtil.isEmpty(mBirthday)
                && !StringUtil.isEmpty(mSex)
                && !StringUtil.isEmpty(mUser)
            ) {
            return  true;
        }else {
            return false;
        }
    }
}

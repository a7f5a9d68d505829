/*
 * Works out a person's age in whole years from a birthday Calendar and the current clock.
 */
package app.core.common.util;

import java.util.Calendar;

public class AgeUtil {

    /**
     * Full years from the birthday to today; 0 without a birthday.
     */
    public static int calculateAgeByYear(Calendar birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Takes a year off while this year's birthday is still ahead: day 200 at birth and day 100
        // now, ten years on, gives 10 - 1 = 9.
        if (now.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }
}

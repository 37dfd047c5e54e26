// Stand-in for an outside class that can't be had: wind force grades from speeds in m/s.
package com.hw.weather.help;

public class WindHelp {
    /** lower bounds (m/s) of Beaufort grades 1 to 17 */
    private static final float[] GRADE_START = { 0.3f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f, 20.8f, 24.5f,
            28.5f, 32.7f, 37.0f, 41.5f, 46.2f, 51.0f, 56.1f };

    public static int changeWindSpeedtoGrade(float speed) {
        int grade = 0;
        while (grade < GRADE_START.length && speed >= GRADE_START[grade]) {
            grade++;
        }
        return grade;
    }

    /** forecast wind code: 0 up to grade 3, then 1 for grades 3-4, 2 for 4-5, ... 9 for 11-12 and above */
    public static int windSpeedToWindCode_Ah(float speed) {
        return Math.min(9, Math.max(0, changeWindSpeedtoGrade(speed) - 3));
    }
}

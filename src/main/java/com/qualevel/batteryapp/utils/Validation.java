/*
 * Checks the name and password stored through User against fixed values and reports the outcome.
 */
package com.qualevel.batteryapp.utils;

public class Validation {

    public static String validate(User  user)
    {
        if(user.getName().equals("admin") && user.getPass().equals("admin"))
            return "success";
        else
            return "fails"+user.getName();
    }
}

package com.weltemex.doushijiaoyan.app;

import android.app.Activity;
import android.app.Application;

import com.weltemex.doushijiaoyan.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Holds the logged-in user and role for every screen (LoginActivity sets them
 * from the Login reply) and the screens registered with addActivity, which exit() finishes.
 */
public class DoushiApp extends Application {
    /**
     * These are static fields, so every screen in the process sees the same user and role. Both
     * are null until they are set.
     */
    private static UserModel user;
    /**
     * "0" dealer, "1" manager.
     */
    private static String role;
    private List<Activity> activities = new ArrayList<>();

    public static UserModel getCurrentUser() {
        return user;
    }

    public static void setUser(UserModel user) {
        DoushiApp.user = user;
    }

    public static String getRole() {
        return role;
    }

    public static void setRole(String role) {
        DoushiApp.role = role;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps a screen from being listed twice, so exit() finishes it only
        // once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every registered screen. The process is left running.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing the list drops the references, so finished screens are not held here.
        activities.clear();
    }
}

package com.cynera.ltdseller.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The fragment transactions the hosting activities and fragments make on a container. Each
 * fragment is tagged, and its back stack entry named, by its class name.
 */
public class FragmentUtils {

    /** Shows the fragment in the container in place of the current one, without a back entry. */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        // commit runs asynchronously and throws IllegalStateException if called after the activity
        // has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /** Shows the fragment in place of the current one; Back returns to the current one. */
    public static void replaceFragmentWithBackStack(FragmentActivity activity, Fragment fragment, int containerId) {
        // The back entry is named by the class name, so popping by that name returns here.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /** Shows the fragment on top of the current one, which stays added; Back removes it. */
    public static void addFragmentToBackStack(FragmentActivity activity, Fragment fragment, int containerId) {
        // add keeps the current fragment's view underneath, so the added fragment needs an opaque
        // background to hide it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /** Goes back one back stack entry. */
    public static void popBackStack(FragmentActivity activity) {
        // Asynchronous; with an empty back stack it does nothing.
        activity.getSupportFragmentManager().popBackStack();
    }

    /** Goes back to the first fragment, emptying the back stack. */
    public static void popAllBackStack(FragmentActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

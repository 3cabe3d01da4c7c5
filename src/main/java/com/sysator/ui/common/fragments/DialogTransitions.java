/*
 * Carries the screen a dialog leads to and starts or closes screens through the host. The host
 * must implement FragmentNavigation, because both methods cast it to that interface. A Transition
 * keeps its target as a class name, its arguments and its mode, so it can be written to a Parcel
 * and outlive the dialog. startTransition turns that name back into a class and asks the host to
 * show it. closeFragment finds a screen by its tag and asks the host to dismiss it.
 */
package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Closes dialogs and moves on to the screen a dialog leads to once the user agreed.
 */
public class DialogTransitions {

    /**
     * The screen to show after a dialog, with its arguments and how it joins the stack.
     */
    public static class Transition implements Parcelable {

        /**
         * Kept as a name string so the transition can be parcelled; startTransition turns it back
         * into a class with Class.forName.
         */
        private final String fragmentClass;
        private final Bundle arguments;
        private final FragmentNavigation.FragmentTransactionMode mode;
        private boolean animated = true;
        private boolean accepted = true;

        public Transition(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentNavigation.FragmentTransactionMode mode) {
            this.fragmentClass = fragmentClass.getName();
            this.arguments = arguments;
            this.mode = mode;
        }

        /**
         * Reads the fields in the order writeToParcel writes them: class name, bundle, mode
         * ordinal, animated, accepted. Changing one order without the other misreads every field
         * after it.
         */
        private Transition(Parcel in) {
            fragmentClass = in.readString();
            arguments = in.readBundle(getClass().getClassLoader());
            // The mode travels as its ordinal, so ordinal 1 reads back as REPLACE; an ordinal
            // outside values() throws ArrayIndexOutOfBoundsException.
            mode = FragmentNavigation.FragmentTransactionMode.values()[in.readInt()];
            // Booleans travel as 1 or 0, and any non-zero value reads back as true.
            animated = in.readInt() != 0;
            accepted = in.readInt() != 0;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public boolean isAnimated() {
            return animated;
        }

        /**
         * Whether the user agreed to the change; true unless turned down.
         */
        public boolean isAccepted() {
            return accepted;
        }

        public void setAccepted(boolean accepted) {
            this.accepted = accepted;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(fragmentClass);
            out.writeBundle(arguments);
            out.writeInt(mode.ordinal());
            out.writeInt(animated ? 1 : 0);
            out.writeInt(accepted ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Transition> CREATOR = new Creator<Transition>() {
            @Override
            public Transition createFromParcel(Parcel in) {
                return new Transition(in);
            }

            @Override
            public Transition[] newArray(int size) {
                return new Transition[size];
            }
        };
    }

    private final FragmentActivity host;

    public DialogTransitions(FragmentActivity host) {
        this.host = host;
    }

    /**
     * Closes the screen with the tag; the stand-in host does not animate screens.
     */
    public void closeFragment(String tag, boolean animated) {
        final Fragment screen = host.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing tag, or a fragment that is not a BaseFragment, leaves the stack unchanged.
        if (screen instanceof BaseFragment) {
            ((FragmentNavigation) host).dismissFragment((BaseFragment) screen);
        }
    }

    @SuppressWarnings("unchecked")
    public void startTransition(Transition transition) {
        // A class name that no longer resolves is rethrown unchecked as IllegalStateException, so
        // callers need no try block.
        try {
            ((FragmentNavigation) host).showFragment((Class<? extends BaseFragment>) Class.forName(transition.fragmentClass),
                    transition.arguments, transition.mode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.sysator.ui.common.fragments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The changes that dialogs ask the user to confirm.
 */
public final class DialogTransitions {

    private DialogTransitions() {
    }

    /**
     * A change that waits on a dialog, such as discarding an offer, by name; it is accepted unless
     * the user turns it down.
     */
    public static class Transition implements Parcelable {

        public static final Creator<Transition> CREATOR = new Creator<Transition>() {
            @Override
            public Transition createFromParcel(Parcel in) {
                final Transition transition = new Transition(in.readString());
                transition.setAccepted(in.readInt() != 0);
                return transition;
            }

            @Override
            public Transition[] newArray(int size) {
                return new Transition[size];
            }
        };

        public final String name;
        private boolean accepted = true;

        public Transition(String name) {
            this.name = name;
        }

        public boolean isAccepted() {
            return accepted;
        }

        public void setAccepted(boolean accepted) {
            this.accepted = accepted;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(name);
            out.writeInt(accepted ? 1 : 0);
        }
    }
}

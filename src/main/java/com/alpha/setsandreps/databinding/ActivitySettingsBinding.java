/*
 * Gives typed access to the single FrameLayout inside the activity_settings layout, whose root is
 * a ConstraintLayout. inflate creates the layout and hands its root to bind. bind looks up that
 * one child and either returns a binding or throws an exception naming the missing ID.
 */
package com.alpha.setsandreps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alpha.setsandreps.R;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout idFrameLayout;

    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout idFrameLayout) {
        this.rootView = rootView;
        this.idFrameLayout = idFrameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. attachToParent is honoured by the explicit
        // addView, which fails with a null parent.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // With only one lookup, the block exits only when idFrameLayout is missing, and id then
        // holds R.id.idFrameLayout for the message.
        missingId: {
            id = R.id.idFrameLayout;
            FrameLayout idFrameLayout = rootView.findViewById(id);
            if (idFrameLayout == null) {
                break missingId;
            }

            return new ActivitySettingsBinding((ConstraintLayout) rootView, idFrameLayout);
        }
        // getResourceName turns the numeric ID into its resource name, of the form
        // package:id/entry, so the exception shows a readable name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

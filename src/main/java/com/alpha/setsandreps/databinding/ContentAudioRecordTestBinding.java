/*
 * Wraps the content_audio_record_test layout, rooted in a ConstraintLayout, without references to
 * any child views, so a binding exposes only its root through getRoot.
 */
package com.alpha.setsandreps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alpha.setsandreps.R;

public final class ContentAudioRecordTestBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ContentAudioRecordTestBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentAudioRecordTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentAudioRecordTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent supplies layout params only; attaching happens through the addView below.
        View root = inflater.inflate(R.layout.content_audio_record_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAudioRecordTestBinding bind(@NonNull View rootView) {
        // With no IDs to look up, the only check is for a null root, and the message is just the
        // parameter name rather than a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a ConstraintLayout.
        return new ContentAudioRecordTestBinding((ConstraintLayout) rootView);
    }
}

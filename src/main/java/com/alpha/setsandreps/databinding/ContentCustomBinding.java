/*
 * Gives typed access to two floating action buttons and a ListView in the content_custom layout,
 * rooted in a RelativeLayout. inflate builds the layout and passes its root to bind. bind resolves
 * the three children by ID in a fixed order and throws an exception naming the first missing one,
 * so each returned binding holds all three views.
 */
package com.alpha.setsandreps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alpha.setsandreps.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ContentCustomBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton buttonAdd;

    @NonNull
    public final FloatingActionButton buttonStart;

    @NonNull
    public final ListView listCustom;

    /**
     * Private constructor; its only caller is bind, after all three lookups succeed.
     */
    private ContentCustomBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton buttonAdd, @NonNull FloatingActionButton buttonStart,
            @NonNull ListView listCustom) {
        this.rootView = rootView;
        this.buttonAdd = buttonAdd;
        this.buttonStart = buttonStart;
        this.listCustom = listCustom;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView. The inflater itself is always
        // told not to attach.
        View root = inflater.inflate(R.layout.content_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentCustomBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.buttonAdd;
            FloatingActionButton buttonAdd = rootView.findViewById(id);
            if (buttonAdd == null) {
                break missingId;
            }

            id = R.id.buttonStart;
            FloatingActionButton buttonStart = rootView.findViewById(id);
            if (buttonStart == null) {
                break missingId;
            }

            // The resource ID is list_custom while the field is listCustom, so a failure message
            // shows the underscore form of the name.
            id = R.id.list_custom;
            ListView listCustom = rootView.findViewById(id);
            if (listCustom == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; any other view type throws
            // ClassCastException.
            return new ContentCustomBinding((RelativeLayout) rootView, buttonAdd, buttonStart,
                    listCustom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

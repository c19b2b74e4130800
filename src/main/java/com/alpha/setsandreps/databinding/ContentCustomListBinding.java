/*
 * Gives typed access to three image buttons and two text views in the content_custom_list layout,
 * rooted in a LinearLayout. A binding comes from bind, called either directly on an inflated tree
 * or through inflate, which creates the tree first. bind resolves delete, edit, more, textTime and
 * title in that order and throws at the first gap, so all five public fields are non-null.
 */
package com.alpha.setsandreps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alpha.setsandreps.R;

public final class ContentCustomListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton delete;

    @NonNull
    public final ImageButton edit;

    @NonNull
    public final ImageButton more;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView title;

    private ContentCustomListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton delete,
            @NonNull ImageButton edit, @NonNull ImageButton more, @NonNull TextView textTime,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.delete = delete;
        this.edit = edit;
        this.more = more;
        this.textTime = textTime;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentCustomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent with attachToParent false gives the root that parent's layout params
     * without adding it, for containers that add child views themselves.
     */
    @NonNull
    public static ContentCustomListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_custom_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentCustomListBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // findViewById searches rootView and its descendants and returns null when no view carries
        // the ID, which is what sends control to the break.
        missingId: {
            id = R.id.delete;
            ImageButton delete = rootView.findViewById(id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.edit;
            ImageButton edit = rootView.findViewById(id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.more;
            ImageButton more = rootView.findViewById(id);
            if (more == null) {
                break missingId;
            }

            id = R.id.textTime;
            TextView textTime = rootView.findViewById(id);
            if (textTime == null) {
                break missingId;
            }

            // Example: if every ID but title resolves, the first four checks pass and id ends as
            // R.id.title, so the exception reports title.
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new ContentCustomListBinding((LinearLayout) rootView, delete, edit, more,
                    textTime, title);
        }
        // The numeric ID is converted to its resource name so the message is readable. The
        // conversion runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

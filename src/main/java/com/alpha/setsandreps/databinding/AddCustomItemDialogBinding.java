/*
 * Gives typed access to the eleven views of the add_custom_item_dialog layout, rooted in a
 * LinearLayout. These are a done button, three image buttons, two HoldButton views, two TextViews,
 * and three EditTexts for title, minutes and seconds. Instances come only from bind, called either
 * directly or through inflate, which creates the layout and forwards its root. bind checks every
 * ID in a fixed order and throws at the first one findViewById cannot resolve, so the eleven
 * public fields are never null once a binding exists.
 */
package com.alpha.setsandreps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.views.HoldButton;

/**
 * All view fields are final and public, so callers read them directly but cannot reassign them.
 * The root stays private and is reached through getRoot.
 */
public final class AddCustomItemDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnDone;

    @NonNull
    public final AppCompatImageButton butAddAudio;

    /**
     * HoldButton is the app's own view class from the views package. bind's assignment casts the
     * found view to it, so a view of another type under this ID would throw ClassCastException.
     */
    @NonNull
    public final HoldButton butCustomMin;

    @NonNull
    public final HoldButton butCustomPlus;

    @NonNull
    public final AppCompatImageButton butDeleteAudio;

    @NonNull
    public final AppCompatImageButton butPlayAudio;

    @NonNull
    public final TextView textAudio;

    @NonNull
    public final TextView textDotWork;

    /**
     * The minute and second inputs are typed as EditText, while textDotWork is typed only as
     * TextView.
     */
    @NonNull
    public final EditText textMinutesCustom;

    @NonNull
    public final EditText textSecondsCustom;

    @NonNull
    public final EditText textTitle;

    /**
     * Private, so only bind can construct an instance, and bind passes views only after each has
     * passed its null check.
     */
    private AddCustomItemDialogBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnDone, @NonNull AppCompatImageButton butAddAudio,
            @NonNull HoldButton butCustomMin, @NonNull HoldButton butCustomPlus,
            @NonNull AppCompatImageButton butDeleteAudio,
            @NonNull AppCompatImageButton butPlayAudio, @NonNull TextView textAudio,
            @NonNull TextView textDotWork, @NonNull EditText textMinutesCustom,
            @NonNull EditText textSecondsCustom, @NonNull EditText textTitle) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.butAddAudio = butAddAudio;
        this.butCustomMin = butCustomMin;
        this.butCustomPlus = butCustomPlus;
        this.butDeleteAudio = butDeleteAudio;
        this.butPlayAudio = butPlayAudio;
        this.textAudio = textAudio;
        this.textDotWork = textDotWork;
        this.textMinutesCustom = textMinutesCustom;
        this.textSecondsCustom = textSecondsCustom;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddCustomItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddCustomItemDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params for the root. Attaching is left to the
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.add_custom_item_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddCustomItemDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Example: if a layout lacked both butDeleteAudio and textTitle, the checks reach
        // butDeleteAudio first and break with id set to its ID, so textTitle is never checked or
        // reported.
        missingId: {
            id = R.id.btnDone;
            AppCompatButton btnDone = rootView.findViewById(id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.butAddAudio;
            AppCompatImageButton butAddAudio = rootView.findViewById(id);
            if (butAddAudio == null) {
                break missingId;
            }

            id = R.id.butCustomMin;
            HoldButton butCustomMin = rootView.findViewById(id);
            if (butCustomMin == null) {
                break missingId;
            }

            id = R.id.butCustomPlus;
            HoldButton butCustomPlus = rootView.findViewById(id);
            if (butCustomPlus == null) {
                break missingId;
            }

            id = R.id.butDeleteAudio;
            AppCompatImageButton butDeleteAudio = rootView.findViewById(id);
            if (butDeleteAudio == null) {
                break missingId;
            }

            id = R.id.butPlayAudio;
            AppCompatImageButton butPlayAudio = rootView.findViewById(id);
            if (butPlayAudio == null) {
                break missingId;
            }

            id = R.id.textAudio;
            TextView textAudio = rootView.findViewById(id);
            if (textAudio == null) {
                break missingId;
            }

            id = R.id.textDotWork;
            TextView textDotWork = rootView.findViewById(id);
            if (textDotWork == null) {
                break missingId;
            }

            id = R.id.textMinutesCustom;
            EditText textMinutesCustom = rootView.findViewById(id);
            if (textMinutesCustom == null) {
                break missingId;
            }

            id = R.id.textSecondsCustom;
            EditText textSecondsCustom = rootView.findViewById(id);
            if (textSecondsCustom == null) {
                break missingId;
            }

            id = R.id.textTitle;
            EditText textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new AddCustomItemDialogBinding((LinearLayout) rootView, btnDone, butAddAudio,
                    butCustomMin, butCustomPlus, butDeleteAudio, butPlayAudio, textAudio,
                    textDotWork, textMinutesCustom, textSecondsCustom, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

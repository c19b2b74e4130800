/*
 * Gives typed access to the eighteen views of the content_main layout, rooted in a RelativeLayout.
 * These are eight HoldButton views in Min and Plus pairs for Pre, Rest, Sets and Work, a floating
 * action button, a spinner, two TextViews, and six EditTexts for sets, preparation and the minutes
 * and seconds of work and rest. inflate builds the layout and forwards its root to bind, and bind
 * also works on a tree inflated elsewhere. bind resolves the IDs in the order of the fields and
 * throws at the first that cannot be found, so every field of a constructed binding is non-null
 * and cannot be reassigned.
 */
package com.alpha.setsandreps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.views.HoldButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Only the root is private. It is exposed through getRoot, which narrows the ViewBinding return
 * type to RelativeLayout.
 */
public final class ContentMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each HoldButton is the app's own view class from the views package. findViewById's generic
     * result is cast to it on assignment, so a view of another type under the ID throws
     * ClassCastException rather than reaching the null check.
     */
    @NonNull
    public final HoldButton butPreMin;

    @NonNull
    public final HoldButton butPrePlus;

    @NonNull
    public final HoldButton butRestMin;

    @NonNull
    public final HoldButton butRestPlus;

    @NonNull
    public final HoldButton butSetsMin;

    @NonNull
    public final HoldButton butSetsPlus;

    @NonNull
    public final HoldButton butWorkMin;

    @NonNull
    public final HoldButton butWorkPlus;

    @NonNull
    public final FloatingActionButton floatingActionButton;

    /**
     * The field name spinnerTimerItems differs from the resource ID spinner_timer_items, which is
     * the form failure messages show.
     */
    @NonNull
    public final Spinner spinnerTimerItems;

    /**
     * textDotRest and textDotWork are typed only as TextView, unlike the six EditText fields that
     * follow.
     */
    @NonNull
    public final TextView textDotRest;

    @NonNull
    public final TextView textDotWork;

    @NonNull
    public final EditText textMinutesRest;

    @NonNull
    public final EditText textMinutesWork;

    @NonNull
    public final EditText textPrepare;

    @NonNull
    public final EditText textSecondsRest;

    @NonNull
    public final EditText textSecondsWork;

    @NonNull
    public final EditText textSets;

    /**
     * Private, with nineteen parameters. The only caller is bind, which passes the root and the
     * eighteen views in field order after every null check has passed.
     */
    private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull HoldButton butPreMin,
            @NonNull HoldButton butPrePlus, @NonNull HoldButton butRestMin,
            @NonNull HoldButton butRestPlus, @NonNull HoldButton butSetsMin,
            @NonNull HoldButton butSetsPlus, @NonNull HoldButton butWorkMin,
            @NonNull HoldButton butWorkPlus, @NonNull FloatingActionButton floatingActionButton,
            @NonNull Spinner spinnerTimerItems, @NonNull TextView textDotRest,
            @NonNull TextView textDotWork, @NonNull EditText textMinutesRest,
            @NonNull EditText textMinutesWork, @NonNull EditText textPrepare,
            @NonNull EditText textSecondsRest, @NonNull EditText textSecondsWork,
            @NonNull EditText textSets) {
        this.rootView = rootView;
        this.butPreMin = butPreMin;
        this.butPrePlus = butPrePlus;
        this.butRestMin = butRestMin;
        this.butRestPlus = butRestPlus;
        this.butSetsMin = butSetsMin;
        this.butSetsPlus = butSetsPlus;
        this.butWorkMin = butWorkMin;
        this.butWorkPlus = butWorkPlus;
        this.floatingActionButton = floatingActionButton;
        this.spinnerTimerItems = spinnerTimerItems;
        this.textDotRest = textDotRest;
        this.textDotWork = textDotWork;
        this.textMinutesRest = textMinutesRest;
        this.textMinutesWork = textMinutesWork;
        this.textPrepare = textPrepare;
        this.textSecondsRest = textSecondsRest;
        this.textSecondsWork = textSecondsWork;
        this.textSets = textSets;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container layout params and no attachment; the caller places the
        // returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. With attachToParent true, the addView below does
        // it and then needs a non-null parent.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        // Each step first stores the ID, then looks it up, so at every break id already holds the
        // ID that failed.
        missingId: {
            id = R.id.butPreMin;
            HoldButton butPreMin = rootView.findViewById(id);
            if (butPreMin == null) {
                break missingId;
            }

            id = R.id.butPrePlus;
            HoldButton butPrePlus = rootView.findViewById(id);
            if (butPrePlus == null) {
                break missingId;
            }

            id = R.id.butRestMin;
            HoldButton butRestMin = rootView.findViewById(id);
            if (butRestMin == null) {
                break missingId;
            }

            id = R.id.butRestPlus;
            HoldButton butRestPlus = rootView.findViewById(id);
            if (butRestPlus == null) {
                break missingId;
            }

            id = R.id.butSetsMin;
            HoldButton butSetsMin = rootView.findViewById(id);
            if (butSetsMin == null) {
                break missingId;
            }

            id = R.id.butSetsPlus;
            HoldButton butSetsPlus = rootView.findViewById(id);
            if (butSetsPlus == null) {
                break missingId;
            }

            id = R.id.butWorkMin;
            HoldButton butWorkMin = rootView.findViewById(id);
            if (butWorkMin == null) {
                break missingId;
            }

            id = R.id.butWorkPlus;
            HoldButton butWorkPlus = rootView.findViewById(id);
            if (butWorkPlus == null) {
                break missingId;
            }

            // Example: if the eight HoldButtons resolve but floatingActionButton does not, control
            // leaves at this ninth check with id equal to R.id.floatingActionButton. The spinner
            // and later views are never looked up.
            id = R.id.floatingActionButton;
            FloatingActionButton floatingActionButton = rootView.findViewById(id);
            if (floatingActionButton == null) {
                break missingId;
            }

            id = R.id.spinner_timer_items;
            Spinner spinnerTimerItems = rootView.findViewById(id);
            if (spinnerTimerItems == null) {
                break missingId;
            }

            id = R.id.textDotRest;
            TextView textDotRest = rootView.findViewById(id);
            if (textDotRest == null) {
                break missingId;
            }

            id = R.id.textDotWork;
            TextView textDotWork = rootView.findViewById(id);
            if (textDotWork == null) {
                break missingId;
            }

            id = R.id.textMinutesRest;
            EditText textMinutesRest = rootView.findViewById(id);
            if (textMinutesRest == null) {
                break missingId;
            }

            id = R.id.textMinutesWork;
            EditText textMinutesWork = rootView.findViewById(id);
            if (textMinutesWork == null) {
                break missingId;
            }

            id = R.id.textPrepare;
            EditText textPrepare = rootView.findViewById(id);
            if (textPrepare == null) {
                break missingId;
            }

            id = R.id.textSecondsRest;
            EditText textSecondsRest = rootView.findViewById(id);
            if (textSecondsRest == null) {
                break missingId;
            }

            id = R.id.textSecondsWork;
            EditText textSecondsWork = rootView.findViewById(id);
            if (textSecondsWork == null) {
                break missingId;
            }

            // This last lookup is the eighteenth, and passing it is the only way to reach the
            // constructor.
            id = R.id.textSets;
            EditText textSets = rootView.findViewById(id);
            if (textSets == null) {
                break missingId;
            }

            // The cast requires the root view itself to be a RelativeLayout, so passing a child or
            // ancestor of this layout's root throws ClassCastException.
            return new ContentMainBinding((RelativeLayout) rootView, butPreMin, butPrePlus,
                    butRestMin, butRestPlus, butSetsMin, butSetsPlus, butWorkMin, butWorkPlus,
                    floatingActionButton, spinnerTimerItems, textDotRest, textDotWork,
                    textMinutesRest, textMinutesWork, textPrepare, textSecondsRest,
                    textSecondsWork, textSets);
        }
        // Reached only after a break. getResourceName gives a name of the form package:id/entry,
        // so the message reads by name rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

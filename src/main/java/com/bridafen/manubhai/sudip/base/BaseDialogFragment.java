package com.bridafen.manubhai.sudip.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the dialogs that name their layout through getLayoutResourceId. The layout is inflated
 * as the dialog's view and initializeComponent runs once that view exists, so subclasses can use
 * getView() there. Clicks of the views a subclass registers with this listener go to onClick.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Layout inflated as this dialog's root view.
     */
    public abstract int getLayoutResourceId();

    /**
     * Container inside this dialog's layout that holds the given child screen (0 = none).
     */
    public abstract int getFragmentContainerResourceId(BaseFragment fragment);

    /**
     * Finds and sets up the views; called after the view is created.
     */
    public abstract void initializeComponent();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Null-safe visibility change for a view of this dialog.
     */
    protected void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}

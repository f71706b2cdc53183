package com.bridafen.manubhai.sudip.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens that name their layout through getLayoutResource: the layout is inflated
 * as the fragment's view, and subclasses find their views in onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Layout inflated as this fragment's root view.
     */
    protected abstract int getLayoutResource();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Null-safe visibility change for a view of this screen.
     */
    protected void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}

package com.webank.facelight.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the face screens. onCreateView calls setFragmentView, in which a subclass names its
 * layout (setFragmentLayout), inflates it (initBaseViews), wires clicks to its onClick
 * (setClickListener) and looks up its views (findView).
 */
public abstract class FaceBaseFragment extends Fragment implements View.OnClickListener {
    private LayoutInflater inflater;
    private ViewGroup container;
    private int layoutId;
    private View rootView;

    public abstract void setFragmentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        setFragmentView();
        return rootView;
    }

    public void setFragmentLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void initBaseViews() {
        rootView = inflater.inflate(layoutId, container, false);
    }

    public void setClickListener(int id) {
        rootView.findViewById(id).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}

package app.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui.ClipEmptyFragment;
import app.ui.FragmentArgs;

public final class MyClipMoveAction extends PageUriMoveAction {
    public MyClipMoveAction(@NonNull ManagedFragment fragment) {
        super(fragment, "app://my_all_clip");
    }

    @Override
    public ManagedFragment createFragment() {
        Bundle args = FragmentArgs.createArgs("app://my_all_clip", pageUri, null);
        ClipEmptyFragment fragment = new ClipEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

package app.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui.FragmentArgs;
import app.ui.MagazineFollowFragment;

public final class MyFollowMagazineMoveAction extends PageUriMoveAction {
    public MyFollowMagazineMoveAction(@NonNull ManagedFragment fragment) {
        super(fragment, "app://my_follow/magazine");
    }

    @Override
    public ManagedFragment createFragment() {
        Bundle args = FragmentArgs.createArgs("app://my_follow/magazine", pageUri, null);
        MagazineFollowFragment fragment = new MagazineFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

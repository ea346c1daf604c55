/*
 * Click listener for a button-pair layout. owner is kept as the enclosing instance for the inner
 * AppUrlInput class, while the separate fragment argument goes only to the ViewClickBase
 * constructor.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.databinding.ButtonPairBaseBinding;
import app.fragment.ManagedFragment;
import app.ui2.ViewActions;

/**
 * 入力クリア　ボタンクリックリスナー
 */
public final class ClearInputClickListener extends ViewActions.ViewClickBase
{
    public final ButtonPairBaseBinding binding;
    public final SupportFragment owner;

    public ClearInputClickListener(SupportFragment owner, ManagedFragment fragment, ButtonPairBaseBinding binding)
    {
        super(fragment);
        this.binding = binding;
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View view)
    {
        // Builds a new AppUrlInput on the first item's input on each click.
        owner.new AppUrlInput(binding.firstItem.titleInput).launchFromInput();
    }
}

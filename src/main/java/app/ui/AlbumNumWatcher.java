/*
 * Keeps the title counter label up to date as the album title is edited. The label is formatted
 * from the current text length and the owner's titleMaxLength.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import jp.zallelix.app.R;

public class AlbumNumWatcher implements TextWatcher {
    public final AlbumEditFragment owner;

    public AlbumNumWatcher(AlbumEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        // afterTextChanged and onTextChanged write the same label, so a 12-character title with a
        // limit of 30 shows 12 and 30 either way. The owner's binding is used without a null
        // check, so it must exist while the watcher is attached.
        this.owner.binding.titleCount.setText(this.owner.getString(R.string.label_edit_album_num, new Object[]{Integer.valueOf(length), Integer.valueOf(this.owner.titleMaxLength)}));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int length = charSequence.length();
        this.owner.binding.titleCount.setText(this.owner.getString(R.string.label_edit_album_num, new Object[]{Integer.valueOf(length), Integer.valueOf(this.owner.titleMaxLength)}));
    }
}

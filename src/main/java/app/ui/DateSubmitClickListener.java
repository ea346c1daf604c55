/*
 * Click handler that reads a date from the first input of a button pair and parses it as
 * "yyyy/MM/dd HH:mm". When the date differs from the stored preview date, it stores the date and
 * runs a progress task whose callback gets the input holder. Otherwise it shows a message and
 * refocuses the input.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import app.action.ProgressTask;
import app.action.StatefulMoveTask;
import app.databinding.ButtonPairBaseBinding;
import app.fragment.ManagedFragment;
import app.ui2.ViewActions;
import app.view.DateFormats;
import app.view.UrlCodec;
import jp.zallelix.app.application.AppContext;
import app.ui.SupportFragment.InputHolder;

public final class DateSubmitClickListener extends ViewActions.ViewClickBase {
    public final SupportFragment supportFragment;

    public final ButtonPairBaseBinding binding;

    public DateSubmitClickListener(SupportFragment supportFragment, ManagedFragment fragment, ButtonPairBaseBinding buttonPairBaseBinding) {
        super(fragment);
        this.supportFragment = supportFragment;
        this.binding = buttonPairBaseBinding;
    }

    @Override
    public final void onClick(@NonNull View view) {
        EditText editor = this.binding.firstItem.titleInput;
        // The holder wraps the editor and is passed on only along the preview path, to the
        // open-home callback.
        SupportFragment.InputHolder inputHolder = this.supportFragment.new InputHolder(editor);
        Date date = null;
        Editable editable = editor.getEditableText();
        // Null or empty text skips parsing and leaves date null, so the click ends with the
        // no-preview-needed message.
        if (editable != null && !UrlCodec.isNullOrEmpty(editable.toString())) {
            String text = editable.toString();
            Pattern pattern = DateFormats.colonPattern;
            if (!TextUtils.isEmpty(text)) {
                try {
                    // A parse failure is swallowed and leaves date null; for example, text that
                    // uses dashes instead of slashes fails here.
                    date = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(text);
                } catch (ParseException e) {
                }
            }
            // Only non-empty text that failed to parse gets here: the format error is shown, focus
            // goes back to the input and nothing else runs.
            if (date == null) {
                SupportFragment.PreviewIds ids = SupportFragment.previewIds;
                this.supportFragment.showMessageNow("日付の形式が正しくありません", true);
                editor.requestFocus();
                return;
            }
        }
        AppContext.Settings settings = AppContext.getSettings();
        // Entering the same date as the stored preview date counts as no change and gives the
        // no-preview-needed message.
        if (date != null && !DateFormats.equalsNullSafe(date, settings.previewDate)) {
            settings.previewDate = date;
            StatefulMoveTask moveTask = new ProgressTask(this.supportFragment.getActivity(), "プレビューを開始します。\n最大５分お待ち下さい。\n社内Wifi or VPNで接続しないとエラーになります!!", 1, true);
            moveTask.addCallback(new OpenHomeCallback(inputHolder));
            moveTask.execute();
            return;
        }
        SupportFragment.PreviewIds ids = SupportFragment.previewIds;
        this.supportFragment.showMessageNow("プレビューは不要です。", true);
        editor.requestFocus();
    }
}

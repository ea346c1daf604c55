/*
 * Reads, saves and restores the answer to one radio-button question. The checked button id minus
 * one is used as the selector index, so button id 1 maps to the first selector. Saved state keeps
 * the raw id in a Bundle under the question name.
 */
package app.channel.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import java.util.HashMap;

import jp.zallelix.app.data.NodeQuestion;

public final class RadioQuestionBinding implements QuestionnaireComponent.AnswerAccessor {
    public final RadioGroup group;
    public final NodeQuestion question;

    public RadioQuestionBinding(RadioGroup group, NodeQuestion question) {
        this.group = group;
        this.question = question;
    }

    @Override
    public void collectAnswer(HashMap<String, String> out) {
        // No checked button gives -1, so value is -2 and nothing is written; ids beyond the
        // selector list are skipped too.
        final int value = group.getCheckedRadioButtonId() - 1;
        if (value < 0 || value >= question.selectors.size()) {
            return;
        }
        out.put(question.name, question.selectors.get(value));
    }

    @Override
    public void saveAnswer(HashMap<String, Object> out) {
        int buttonId = group.getCheckedRadioButtonId();
        Bundle b = new Bundle();
        b.putInt("buttonId", buttonId);
        out.put(question.name, b);
    }

    @Override
    public void restoreAnswer(HashMap<String, Object> in) {
        Bundle b = (Bundle) in.get(question.name);
        // A missing entry checks -1, which clears the group.
        group.check(b != null ? b.getInt("buttonId", -1) : -1);
    }
}
